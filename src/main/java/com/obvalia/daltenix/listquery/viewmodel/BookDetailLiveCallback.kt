/*
 * Forwards getThemeBookDetail results into LiveData: success sets the bean, an error sets an
 * EngLittleAlbumBean holding only that error, and after clear both do nothing; setValue needs the
 * main thread.
 */
package com.obvalia.daltenix.listquery.viewmodel

import androidx.lifecycle.MutableLiveData
import app.network.NetworkErrorBean
import com.obvalia.daltenix.booklist.beans.EngLittleAlbumBean
import com.obvalia.daltenix.listquery.ItemListCallback

/**
 * Item列表的数据提供方
 */
class BookDetailLiveCallback(private var liveData: MutableLiveData<EngLittleAlbumBean>?) :
    ItemListCallback {

    override fun onItemList(bean: EngLittleAlbumBean) {
        liveData?.value = bean
    }

    fun clear() {
        liveData = null
    }

    override fun onError(bean: NetworkErrorBean) {
        liveData?.value = EngLittleAlbumBean(error = bean)
    }
}
