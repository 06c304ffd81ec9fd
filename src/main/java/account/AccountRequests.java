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

    void guestRegister(GuestRegisterTask.GuestRegisterCallback callback);

    void modifyNickName(String nickname, ModifyNickNameTask.ModifyNickNameCallback callback);

    void register(UserProfile info, RegisterTask.RegisterCallback callback);

    void modifyPhone(String area, String phone, String pwd, String code, ModifyPhoneTask.ModifyPhoneCallback callback);

}
