/*
 * Holds LiveData for the book detail, share text, collect state and error text, and fills it from
 * DalteNixApi callbacks. Detail and collect results arrive through listener objects kept in
 * fields. onCleared cancels the stored task and detaches those listeners. Share text and its
 * errors are sent with postValue.
 */
package com.obvalia.daltenix.api.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.MutableLiveData
import com.obvalia.network.HttpTask
import com.obvalia.daltenix.api.DalteNixApi
import com.obvalia.daltenix.china.detail.beans.ChineseBookBean
import com.obvalia.daltenix.china.detail.beans.ChineseBookProductBean
import com.obvalia.daltenix.china.detail.beans.ChineseBookShare

class BookDetailViewModel : ViewModel() {
    private var detailListener: DetailListener? = null
    private var collectListener: CollectListener? = null
    private val bookLiveData = MutableLiveData<ChineseBookBean?>()
    private val shareLiveData = MutableLiveData<ChineseBookShare>()
    private val collectLiveData = MutableLiveData<Boolean>()
    private val errorLiveData = MutableLiveData<String>()

    private var collectTask: HttpTask? = null

    override fun onCleared() {
        // collectTask holds whichever task was started last, by loadDetail or by toggleCollect.
        collectTask?.cancel()
        // Clearing the listeners drops their LiveData references, so a response that arrives late
        // is discarded.
        collectListener?.clear()
        detailListener?.clear()
        super.onCleared()
    }

    fun toggleCollect(add: Boolean, bean: ChineseBookProductBean) {
        // Each call makes a new listener and replaces the field; an earlier listener is not
        // cleared and can still deliver its result.
        val collectListener = CollectListener(collectLiveData)
        this.collectListener = collectListener

        collectTask = DalteNixApi.updatePlaylist(add, bean, collectListener)
    }

    fun getCollectLiveData(): MutableLiveData<Boolean> {
        return collectLiveData
    }

    fun getBookLiveData(): LiveData<ChineseBookBean?> {
        return bookLiveData
    }

    fun loadDetail(bookId: Long) {
        val detailListener = DetailListener(bookLiveData)
        this.detailListener = detailListener

        collectTask = DalteNixApi.loadDetail(bookId, detailListener)
    }

    fun getErrorLiveData(): MutableLiveData<String> {
        return errorLiveData
    }

    fun getShareLiveData(): MutableLiveData<ChineseBookShare> {
        return shareLiveData
    }

    fun loadShare() {
        // postValue lets the callbacks run on any thread; in this class errorLiveData is written
        // only here.
        DalteNixApi.fetchShare(
            { shareLiveData.postValue(it) },
            { errorLiveData.postValue(it) }
        )
    }

    fun shareProduct(bookId: Long, productId: Long, onResult: (Boolean) -> Unit) {
        // The result goes straight to the caller's lambda and does not pass through LiveData.
        DalteNixApi.shareBook(bookId, productId, onResult)
    }
}
