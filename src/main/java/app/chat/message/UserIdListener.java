package app.chat.message;

/**
 * Single-method callback that receives a user id through onUserIdChanged.
 */
public interface UserIdListener {
    void onUserIdChanged(long userId);
}
