package com.obvalia.utils;

/**
 * The account and device facts sent with requests (see AppConfig).
 */
public class AccountInfo {
    private AccountInfo() {
    }

    public static Account getAccount() {
        return AppConfig.getAccount();
    }

    /**
     * Device id and channel.
     */
    public static AppConfig getDevice() {
        return AppConfig.getDevice();
    }

    public static int getCategory() {
        return AppConfig.getCategory();
    }
}
