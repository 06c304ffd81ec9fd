/*
 * Keeps one process-wide MutableLiveData of strings behind a singleton, into which the
 * phone-change screen posts the entered phone number after code verification returns.
 */
package com.obvalia.login;

import androidx.lifecycle.MutableLiveData;

import org.jetbrains.annotations.NotNull;

public final class LoginLiveDataHolder {
    public static final LoginLiveDataHolder instance = new LoginLiveDataHolder();

    @NotNull
    private static final MutableLiveData<String> liveData = new MutableLiveData<>();

    private LoginLiveDataHolder() {
    }

    @NotNull
    public final MutableLiveData<String> getLiveData() {
        return liveData;
    }
}
