package account;

/**
 * Account operations reached through AccountManager.getConfig(), implemented by AccountTasks. Most
 * of them cancel a running request of the same kind before starting a new one.
 */
public interface AccountRequests {
    void modifyBirthday(long date, ModifyBirthdayTask.ModifyBirthdayCallback callback);

    void modifyPassword(String password, ModifyPasswordTask.ModifyPasswordCallback callback);

    void findPassword(String phone, String area, String captcha, String password, FindPasswordTask.Callback2 callback);

    void login(String phone, String area, String password, int loginType, LoginTask.BasicCallback callback);

    void modifyGender(int gender, ModifyGenderTask.ModifyGenderCallback callback);

    void uploadAvatar(String avatarPath, AvatarUploadTask.UploadCallback callback);

    void sendCaptcha(String phone, String area, CaptchaTask.CaptchaType type, long puid, String userName, CaptchaTask.CaptchaCallback callback);

    /**
     * Asks for a verify code sent to the phone. A captchaId of 0 sends no picture code.
     */
    void requestVerifyCode(String area, String phone, CaptchaTask.CaptchaType type, long captchaId, String captchaCode, CaptchaTask.CaptchaCallback callback);

    void guestRegister(GuestRegisterTask.GuestRegisterCallback callback);

    /**
     * Starts over as a new guest: registers a guest account, as after a logout.
     */
    default void reset(GuestRegisterTask.GuestRegisterCallback callback) {
        guestRegister(callback);
    }

    void modifyNickName(String nickname, ModifyNickNameTask.ModifyNickNameCallback callback);

    void register(UserProfile info, RegisterTask.RegisterCallback callback);

    /**
     * Registers a phone number with its verify code and a password, the name left to the server.
     */
    void register(String area, String phone, String code, String password, FindPasswordTask.Callback2 callback);

    void modifyPhone(String area, String phone, String pwd, String code, ModifyPhoneTask.ModifyPhoneCallback callback);

}
