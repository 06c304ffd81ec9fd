package com.obvalia.login;

import androidx.lifecycle.p;

import org.jetbrains.annotations.NotNull;

/**
 * One instance holding one static liveData. Every getLiveData call returns the same object.
 */
public final class LoginLiveDataHolder {
    public static final LoginLiveDataHolder instance = new LoginLiveDataHolder();

    @NotNull
    private static final p<String> liveData = new p<>();

    private LoginLiveDataHolder() {
    }

    @NotNull
    public final p<String> getLiveData() {
        return liveData;
    }
}
