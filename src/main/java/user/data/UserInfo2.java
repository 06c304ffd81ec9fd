/*
 * Holds one signed-in user's values and has no logic of its own. Most fields are public and are
 * written directly by whatever reads the provider. The third-party auth values and the sub-member
 * data sit behind getters and setters. Nothing here validates or links fields, so related ones
 * such as uid and uidStr can disagree.
 */
package user.data;

/**
 * The device's signed-in user as the personal-center provider holds it (UserInfoLoader fills it
 * from the user row, then from the book/school row). Unset fields keep their defaults.
 */
public class UserInfo2 {
    /**
     * Number fields stay 0 and string fields stay null until something fills them.
     */
    public int uid;
    public String uidStr;
    public String uidParent;
    public String username;
    public String realName;
    public String password;
    public String accessToken;
    public long accessTokenExpire;
    public String classToken;
    public String photoUri;
    public int gender;
    public String genderStr;
    public int birthYear;
    public int birthMonth;
    public int birthDay;
    public int money;
    public int bean;
    public String mobile;
    public long regDate;
    public int gradeOrg;

    public int stage;
    public int grade;
    public String gradeStr;
    public int schoolId;
    public String schoolName;
    public int provinceId;
    public int cityId;
    public int districtId;
    public String provStr;
    public String cityStr;
    public String districtStr;

    /**
     * These are reached only through the accessors below, and each setter stores its argument as
     * given, null included.
     */
    private String submemberData;
    private String thirdAuthUid;
    private String thirdAuthToken;
    private long thirdAuthExpireIn;
    private long thirdAuthOkTime;

    /**
     * The id of the (sub) account the provider row stands for, as a string.
     */
    public String getSubUid() {
        // This reads the string id, not the int uid, so it returns null while only uid has been
        // set.
        return uidStr;
    }

    public String getSubmemberData() {
        return submemberData;
    }

    public void setSubmemberData(String submemberData) {
        this.submemberData = submemberData;
    }

    public String getThirdAuthUid() {
        return thirdAuthUid;
    }

    public void setThirdAuthUid(String thirdAuthUid) {
        this.thirdAuthUid = thirdAuthUid;
    }

    public String getThirdAuthToken() {
        return thirdAuthToken;
    }

    public void setThirdAuthToken(String thirdAuthToken) {
        this.thirdAuthToken = thirdAuthToken;
    }

    public long getThirdAuthExpireIn() {
        return thirdAuthExpireIn;
    }

    public void setThirdAuthExpireIn(long thirdAuthExpireIn) {
        this.thirdAuthExpireIn = thirdAuthExpireIn;
    }

    public long getThirdAuthOkTime() {
        return thirdAuthOkTime;
    }

    public void setThirdAuthOkTime(long thirdAuthOkTime) {
        this.thirdAuthOkTime = thirdAuthOkTime;
    }
}
