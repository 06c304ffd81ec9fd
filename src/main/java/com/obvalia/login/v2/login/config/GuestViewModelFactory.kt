/*
 * Builds a GuestViewModel backed by LoginExperiment for any requested class, ignoring modelClass.
 */
package com.obvalia.login.v2.login.config

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class GuestViewModelFactory : ViewModelProvider.Factory {

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel?> create(modelClass: Class<T>): T {
        return GuestViewModel(LoginExperiment) as T
    }
}
