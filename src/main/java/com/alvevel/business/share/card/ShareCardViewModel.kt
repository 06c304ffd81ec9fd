package com.alvevel.business.share.card

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.alvevel.business.share.ClassShareListBean
import com.alvevel.business.share.requestShareList

/**
 * Loads the pages of groups a card can be shared to. Every page, or the error of a failed one,
 * arrives on cardLiveData.
 */
class ShareCardViewModel : ViewModel() {
    private val liveData = MutableLiveData<ClassShareListBean>()

    /**
     * One callback serves every page requested by this ViewModel.
     */
    private val callback = ShareCardCallback(liveData)

    val cardLiveData: LiveData<ClassShareListBean>
        get() = liveData

    fun loadCard(offset: Int, limit: Int, owner: Long) {
        requestShareList(callback, offset, limit, owner)
    }

    /**
     * Detaching the callback drops pages that arrive after clearing.
     */
    override fun onCleared() {
        super.onCleared()
        callback.clearLiveData()
    }
}
