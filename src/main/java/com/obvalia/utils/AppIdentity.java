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
    }

    public static class Device {
        private static final Device instance = new Device();

        public String getIdString() {
            return AppConfig.getInstance().getDeviceId();
        }
    }
}
