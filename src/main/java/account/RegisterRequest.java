package account;

/**
 * The fields of one phone registration (RegisterTask2), each sent under its own key: area, cate,
 * atype, phone, code, vtype, pw, refer_code, srcreg, gender and birthday.
 */
public class RegisterRequest {
    /** Area (country) code of the phone number. */
    public String area;
    public int category;
    public int accountType;
    public String phone;
    /** The verify code the user received. */
    public String code;
    /** How the code was verified (the vtype the code was sent for). */
    public String verifyType;
    /** Optional; sent encoded. */
    public String password;
    /** Optional invitation code. */
    public String referCode;
    /** Optional registration source. */
    public String srcReg;
    /** Sent only when positive. */
    public int gender;
    /** Sent only when not -1. */
    public long birthday = -1;
}
