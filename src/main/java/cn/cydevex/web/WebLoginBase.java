package cn.cydevex.web;

/**
 * Base of the third-party logins a web page can ask for (WeChat, ...). A login reports to its
 * {@link AuthCallback} once: success, failure with a message, or cancel.
 */
public abstract class WebLoginBase {

    /** The login in use, made by the subclass's getInstance. */
    protected static WebLoginBase instance;

    /**
     * Told how a login ended. Failures and cancels come to onFailure and onCancel; unless those
     * are overridden, they are handed on to onError and onFail.
     */
    public interface AuthCallback {
        /** Starts a login with the login in use; with none made yet, it fails at once. */
        static void login(AuthCallback callback) {
            WebLoginBase login = instance;
            if (login == null) {
                callback.onFailure("login not available");
                return;
            }
            login.login(callback);
        }

        void onSuccess();

        default void onFailure(String message) {
            onError(message);
        }

        default void onCancel() {
            onFail();
        }

        default void onError(String message) {
        }

        default void onFail() {
        }
    }

    public abstract void login(AuthCallback callback);
}
