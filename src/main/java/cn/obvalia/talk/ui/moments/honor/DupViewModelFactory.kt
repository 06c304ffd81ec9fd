/*
 * Supplies DupViewModel instances to ViewModelProviders, casting each one to the requested class.
 */
package cn.obvalia.talk.ui.moments.honor

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import cn.obvalia.talk.ui.moments.viewmodel.DupViewModel

class DupViewModelFactory : ViewModelProvider.Factory {
    override fun <T : ViewModel?> create(modelClass: Class<T>): T {
        return DupViewModel() as T
    }
}
