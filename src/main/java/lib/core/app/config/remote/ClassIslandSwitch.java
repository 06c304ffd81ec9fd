package lib.core.app.config.remote;

import com.alvevel.business.util.config.AppConfig;

/**
 * The server's switch between the class island and the growing-up island on the island home:
 * read from the app config, off when the config does not say.
 */
public class ClassIslandSwitch {

    public static boolean isEnabled() {
        return AppConfig.getInstance().getBoolean("android_class_island", false);
    }
}
