package com.obvalia.account;

/**
 * The callbacks of a login: the login screens implement them and hand themselves to the account
 * model's login calls, which report through them.
 */
public class LoginTask {

    /** A phone-and-password login. */
    public interface Listener {
        /**
         * @param isLogin           whether the user is now logged in
         * @param loginType         the kind of account (1 student, else teacher)
         * @param des               the server's message, shown on failure
         * @param firstLogin        the account logs in for the first time
         * @param setPasswordStatus whether the account still has to set a password
         */
        void onLoginFinished(boolean isLogin, int loginType, String des, boolean firstLogin,
                             int setPasswordStatus);
    }

    /** A login through a third-party sign-in (WeChat and the like). */
    public interface OnLoginListener {
        void onLoginStart();

        /** The third-party sign-in itself finished, before the app's own login. */
        void onSdkLoginFinished(boolean successful, int requestType, String message);

        void onLoginFinished(boolean successful, int requestType, String message, boolean newUser,
                             int loginType);
    }
}
