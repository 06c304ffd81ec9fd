package com.obvalia.utils;

/**
 * Who is using the app: the signed-in user and this device.
 */
public class AppIdentity {
    private AppIdentity() {
    }

    public static User user() {
        return User.instance;
    }

    public static Device device() {
        return Device.instance;
    }

    public static class User {
        private static final User instance = new User();

        /**
         * Id of the signed-in user, 0 without one.
         */
        public long getId() {
            return AppConfig.getInstance().getUid();
        }

        /**
         * The parameter key ab test variants of this user are looked up by: the user id, under
         * which the user's attributes are registered with the ab test manager.
         */
        public long getDefaultVariant() {
            return getId();
        }
    }

    public static class Device {
        private static final Device instance = new Device();

        public String getIdString() {
            return AppConfig.getInstance().getDeviceId();
        }
    }
}
