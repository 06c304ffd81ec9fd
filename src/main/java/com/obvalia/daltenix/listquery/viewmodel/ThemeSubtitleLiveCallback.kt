/*
 * Forwards getThemeSubtitles results into LiveData: success sets the bean, an error sets an
 * EngBigHeaderBean holding only that error, and after clear both do nothing; setValue needs the
 * main thread.
 */
package com.obvalia.daltenix.listquery.viewmodel

import androidx.lifecycle.MutableLiveData
import app.network.NetworkErrorBean
import com.obvalia.daltenix.booklist.beans.EngBigHeaderBean
import com.obvalia.daltenix.listquery.BookDetailCallback

/**
 * subtitle data callBack
 */
class ThemeSubtitleLiveCallback(private var liveData: MutableLiveData<EngBigHeaderBean>?) :
    BookDetailCallback {

    override fun onDetail(bean: EngBigHeaderBean) {
        liveData?.value = bean
    }

    fun clear() {
        liveData = null
    }

    override fun onError(bean: NetworkErrorBean) {
        liveData?.value = EngBigHeaderBean(error = bean)
    }
}
