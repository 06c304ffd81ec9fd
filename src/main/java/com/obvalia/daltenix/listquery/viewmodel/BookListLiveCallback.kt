/*
 * Forwards getBookList results into LiveData: success sets the bean, an error sets an
 * EngBigBooksBean holding only that error, and after clear both do nothing; setValue needs the
 * main thread.
 */
package com.obvalia.daltenix.listquery.viewmodel

import androidx.lifecycle.MutableLiveData
import app.network.NetworkErrorBean
import com.obvalia.daltenix.booklist.beans.EngBigBooksBean
import com.obvalia.daltenix.listquery.BookItemCallback

/**
 * book data callBack
 */
class BookListLiveCallback(private var liveData: MutableLiveData<EngBigBooksBean>?) :
    BookItemCallback {

    override fun onItem(bean: EngBigBooksBean) {
        liveData?.value = bean
    }

    fun clear() {
        liveData = null
    }

    override fun onError(bean: NetworkErrorBean) {
        liveData?.value = EngBigBooksBean(error = bean)
    }

}
