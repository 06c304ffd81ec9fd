package cn.cydevex.web;

/**
 * Base of the third-party logins a web page can ask for (WeChat, ...). A login reports to its
 * {@link AuthCallback} once: success, failure with a message, or cancel.
 */
public abstract class WebLoginBase {

    /** The login in use, made by the subclass's getInstance. */
    protected static WebLoginBase instance;

    public interface AuthCallback {
        void onSuccess();

        void onFailure(String message);

        void onCancel();
    }

    public abstract void login(AuthCallback callback);
}
