/*
 * Runs the account network requests behind AccountRequests, keeping the latest task of each kind
 * in its own field. Most methods cancel the running task of that kind before building and starting
 * a new one, so only the newest request of a kind reports back. Guest registration works
 * differently: callbacks are queued in a set, at most one GuestRegisterTask runs, and a failure
 * retries while the account still has uid 0. AccountManager owns the single instance and calls it
 * from logout and re-auth.
 */
package account;

import android.os.Handler;
import android.text.TextUtils;

import com.obvalia.network.Util;
import com.obvalia.utils.CharUtils;

import java.util.HashSet;

class AccountTasks implements AccountRequests {
    /**
     * Callbacks waiting for the running guest registration; all are called with its one result and
     * then cleared.
     */
    private final HashSet<GuestRegisterTask.GuestRegisterCallback> pendingCallbacks = new HashSet<>();
    private ModifyPasswordTask phoneTask;
    private CaptchaTask bindTask;
    private FindPasswordTask authTask;
    private LoginTask loginTask;
    private ModifyGenderTask smsTask;
    private GuestRegisterTask tokenTask;
    private AvatarUploadTask weixinTask;
    private NonceAuthTask refreshTask;
    private ModifyBirthdayTask infoTask;
    private ModifyNickNameTask codeTask;
    private RegisterTask registerTask;
    private ModifyPhoneTask thirdPartyTask;
    /**
     * Attempts started since the last guestRegister call; retryAuth stops at 3.
     */
    private int retryCount;

    @Override
    public void modifyBirthday(long date, ModifyBirthdayTask.ModifyBirthdayCallback callback) {
        if (infoTask != null) {
            infoTask.cancel();
        }

        infoTask = new ModifyBirthdayTask(date, callback);
        infoTask.request();
    }

    @Override
    public void modifyPassword(String password, ModifyPasswordTask.ModifyPasswordCallback callback) {
        if (phoneTask != null) {
            phoneTask.cancel();
        }

        phoneTask = new ModifyPasswordTask(password, callback);
        phoneTask.request();
    }

    @Override
    public void findPassword(String phone, String area, String captcha, String pwd, FindPasswordTask.Callback2 callback) {
        if (authTask != null) {
            authTask.request.cancel();
        }

        authTask = new FindPasswordTask(phone, area, captcha, pwd, callback);
        authTask.send();
    }

    @Override
    public void login(String phone, String area, String password, int loginType, LoginTask.BasicCallback callback) {
        if (loginTask != null) {
            loginTask.request.cancel();
        }

        loginTask = new LoginTask(phone, area, password, loginType, callback);
        loginTask.start();
    }

    @Override
    public void modifyGender(int gender, ModifyGenderTask.ModifyGenderCallback callback) {
        if (smsTask != null) {
            smsTask.cancel();
        }

        smsTask = new ModifyGenderTask(gender, callback);
        smsTask.request();
    }

    @Override
    public void uploadAvatar(String avatarPath, AvatarUploadTask.UploadCallback callback) {
        weixinTask = new AvatarUploadTask(avatarPath, callback);
        weixinTask.start();
    }

    @Override
    public void guestRegister(GuestRegisterTask.GuestRegisterCallback callback) {
        // A null callback, as from logout, still starts registration but waits for no result.
        if (callback != null) {
            pendingCallbacks.add(callback);
        }

        // Resets the retry budget; if a registration is already running startAuthTask returns, and
        // the added callback gets that task's result.
        retryCount = 0;
        startAuthTask();
    }

    @Override
    public void sendCaptcha(String phone, String area, CaptchaTask.CaptchaType type, long puid, String userName, CaptchaTask.CaptchaCallback callback) {
        if (bindTask != null) {
            bindTask.request.cancel();
        }

        bindTask = new CaptchaTask(phone, area, type, puid, userName, callback);
        bindTask.send();
    }

    @Override
    public void requestVerifyCode(String area, String phone, CaptchaTask.CaptchaType type, long captchaId, String captchaCode, CaptchaTask.CaptchaCallback callback) {
        // Shares the running captcha request with sendCaptcha: a new one cancels it.
        if (bindTask != null) {
            bindTask.request.cancel();
        }

        bindTask = new CaptchaTask(area, phone, type, captchaId, captchaCode, callback);
        bindTask.send();
    }

    @Override
    public void modifyNickName(String nickname, ModifyNickNameTask.ModifyNickNameCallback callback) {
        if (codeTask != null) {
            codeTask.cancel();
        }

        codeTask = new ModifyNickNameTask(nickname, callback);
        codeTask.request();
    }

    @Override
    public void register(UserProfile info, RegisterTask.RegisterCallback callback) {
        if (registerTask != null) {
            registerTask.request.cancel();
        }

        registerTask = new RegisterTask(info, callback);
        registerTask.startRegister();
    }

    @Override
    public void register(String area, String phone, String code, String password, final FindPasswordTask.Callback2 callback) {
        // The profile carries its values in the fields RegisterTask sends them from: the phone in
        // nickname, the area in avatarUrl, the code in phone and the password in country. No name
        // is given, so the server names the account (auto_name).
        UserProfile info = new UserProfile();
        info.nickname = phone;
        info.avatarUrl = area;
        info.phone = code;
        info.country = password;
        info.verified = true;
        // Adapts the result to Callback2 and allows a null callback; the registration then follows
        // register(UserProfile), cancelling any running one.
        register(info, new RegisterTask.RegisterCallback() {
            @Override
            public void onResult(boolean status, String msg) {
                if (callback != null) {
                    callback.onResult(status, msg);
                }
            }
        });
    }

    @Override
    public void modifyPhone(String area, String phone, String pwd, String code, ModifyPhoneTask.ModifyPhoneCallback callback) {
        // An empty pwd reuses AccountManager's stored password as it is; a typed one goes through
        // CharUtils.encode first, the same step RegisterTask applies.
        if (TextUtils.isEmpty(pwd)) {
            pwd = AccountManager.getInstance().getPassword();
        } else {
            pwd = CharUtils.encode(pwd);
        }

        if (thirdPartyTask != null) {
            thirdPartyTask.cancel();
        }

        thirdPartyTask = new ModifyPhoneTask(area, phone, pwd, code, callback);
        thirdPartyTask.request();
    }

    private void startAuthTask() {
        // At most one guest registration runs; later calls only add callbacks.
        if (tokenTask != null) {
            return;
        }

        tokenTask = new GuestRegisterTask(new GuestRegisterTask.GuestRegisterCallback() {
            @Override
            public void onResult(boolean status, String msg) {
                // Cleared first so retryAuth, called below, can start a new task.
                tokenTask = null;
                for (GuestRegisterTask.GuestRegisterCallback callback : pendingCallbacks) {
                    callback.onResult(status, msg);
                }
                pendingCallbacks.clear();

                if (!status) {
                    retryAuth();
                }
            }
        });

        tokenTask.request();
        // Counts each attempt started, retries included.
        retryCount++;
    }

    private void retryAuth() {
        // Another login has given the account a uid, so a guest is no longer needed.
        if (0 != AccountManager.getInstance().getUid()) {
            return;
        }

        // Example: guestRegister sets 0, the first attempt makes 1, two failed retries make 2 and
        // 3, and the third failure stops here: three attempts in all.
        if (retryCount >= 3) {
            return;
        }

        // Offline, the check runs again every 10 minutes (600000 ms) without using up an attempt;
        // new Handler() needs a Looper on the calling thread.
        if (!Util.isNetWorkConnected(AccountManager.getHost().getContext())) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    retryAuth();
                }
            }, 10 * 60 * 1000);

            return;
        }

        startAuthTask();
    }

    public void startNonceAuth(long uid, String password, String loginIdentify, NonceAuthTask.NonceAuthCallback callback) {
        // Only one nonce auth runs at a time; a new one cancels any still running.
        if (refreshTask != null) {
            refreshTask.cancel();
        }

        refreshTask = new NonceAuthTask(uid, password, loginIdentify, callback);
        refreshTask.fetchNonce();
    }
}
