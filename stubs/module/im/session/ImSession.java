/*
 * Stand-in for the instant-messaging SDK's session (module.im.session), which no registry serves.
 * Only the members this app calls: it keeps the account the app signs in with; no connection is
 * ever made, so no message arrives through it.
 */
package module.im.session;

public final class ImSession {

    private static final ImSession INSTANCE = new ImSession();

    private long userId;
    private int sceneType;
    private String token;

    private ImSession() {
    }

    public static ImSession getInstance() {
        return INSTANCE;
    }

    public void setAccount(long userId, int sceneType, String token) {
        this.userId = userId;
        this.sceneType = sceneType;
        this.token = token;
    }
}
