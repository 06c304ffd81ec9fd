package cn.obvalia.talk.ui.moments.honor

import android.arch.lifecycle.ViewModel
import android.arch.lifecycle.ViewModelProvider

import cn.obvalia.talk.ui.moments.viewmodel.DupViewModel

class DupViewModelFactory : ViewModelProvider.Factory {
    /**
     * Always returns a new DupViewModel, whatever modelClass is requested.
     */
    override fun <T : ViewModel?> create(modelClass: Class<T>): T {
        return DupViewModel() as T
    }
}
