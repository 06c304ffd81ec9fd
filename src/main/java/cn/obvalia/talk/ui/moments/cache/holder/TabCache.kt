/*
 * Supplies the moments tab list to a LiveData given through setTabLiveData, and every list posted
 * starts with three built-in tabs. A failed request posts only the built-in tabs, while a
 * successful one appends the server's tabs after them.
 */
package cn.obvalia.talk.ui.moments.cache.holder

import androidx.lifecycle.MutableLiveData

import cn.obvalia.talk.ui.moments.api.MomentsApi
import cn.obvalia.talk.ui.moments.model.pgc.PgcTabInfo

import app.drawable.StringIds

import com.obvalia.utils.AppContext

/**
 * 朋友圈tab缓存
 */
class TabCache : BaseCallback(), MomentsApi.PgcGroupCallback {

    private var tabLiveData: MutableLiveData<MutableList<PgcTabInfo>>? = null

    /**
     * 创建默认tab
     */
    private fun buildDefaultTabs(): MutableList<PgcTabInfo> {
        // A new list is built on each call, so every post is a distinct list; all three tabs have
        // id 0 and take name and desc from the same string, and only the first has flag 1.
        val list = mutableListOf<PgcTabInfo>()
        list.add(
            PgcTabInfo(
                id = 0,
                name = AppContext.getContext().getString(StringIds.latest),
                desc = AppContext.getContext().getString(StringIds.latest),
                flag = 1
            )
        )
        list.add(
            PgcTabInfo(
                id = 0,
                name = AppContext.getContext().getString(StringIds.hot_recommend),
                desc = AppContext.getContext().getString(StringIds.hot_recommend),
                flag = 0
            )
        )
        list.add(
            PgcTabInfo(
                id = 0,
                name = AppContext.getContext().getString(StringIds.friend_study),
                desc = AppContext.getContext().getString(StringIds.friend_study),
                flag = 0
            )
        )
        return list
    }

    override fun onError(s: String?) {
        tabLiveData?.setValue(buildDefaultTabs())
    }

    override fun onGroups(list: List<PgcTabInfo>?) {
        // Nothing is posted when no LiveData is set or after release; a null server list leaves
        // only the built-in tabs.
        tabLiveData?.let {
            val merged = mutableListOf<PgcTabInfo>()
            merged.addAll(buildDefaultTabs())
            if (list != null) {
                merged.addAll(list)
            }
            it.setValue(merged)
        }
    }

    fun release() {
        tabLiveData = null
    }

    /**
     * This must be set before the request returns, or the result is dropped.
     */
    fun setTabLiveData(data: MutableLiveData<MutableList<PgcTabInfo>>?) {
        tabLiveData = data
    }

}
