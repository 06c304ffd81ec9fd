package core.startup.home;

import app.core.AppController;

/**
 * The start's step for entering the home screen: the home screen calls init once its views are
 * set up, and the startup work that waited for the user to be past the privacy terms runs then.
 */
public class HomeInitializer {

    private static final HomeInitializer instance = new HomeInitializer();

    private HomeInitializer() {
    }

    public static HomeInitializer getInstance() {
        return instance;
    }

    /**
     * May run each time the home screen is created; AppController runs the waiting work only once.
     */
    public void init() {
        AppController.getInstance().initWhenEnterApp();
    }
}
