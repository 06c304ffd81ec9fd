/*
 * Exposes the login mode from the given provider as LiveData.
 */
package com.obvalia.login.v2.login.config

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class GuestViewModel(
    private val repository: Provider<LoginMode>
) : ViewModel() {
    private val modeLiveData = MutableLiveData<LoginMode>()

    /**
     * Each call reads the provider again and pushes the value with setValue, so it must run on the
     * main thread.
     */
    fun getLoginMode(): LiveData<LoginMode> {
        modeLiveData.setValue(repository.get())
        return modeLiveData
    }
}
