/*
 * Publishes a tab list for a tabbed screen through LiveData. loadTabs asks PgcService for tabs,
 * and each callback sets tabs exactly once. Success yields the built-in tabs followed by the
 * fetched ones, while an error yields only the built-ins.
 */
package cn.obvalia.talk.ui.moments.viewmodel.pgc

import android.arch.lifecycle.MutableLiveData
import android.arch.lifecycle.ViewModel

import cn.obvalia.talk.ui.moments.api.PgcService
import cn.obvalia.talk.ui.moments.model.pgc.PgcTabInfo
import com.alvevel.reading.R
import com.obvalia.utils.ContextUtil

class PgcTabViewModel : ViewModel() {
    val tabs = MutableLiveData<List<PgcTabInfo>>()

    fun loadTabs() {
        PgcService.loadTabs(object : PgcService.TabsCallback {

            override fun onTabsLoaded(list: List<PgcTabInfo>) {
                // Built-in tabs always come before the loaded ones
                val tabList = mutableListOf<PgcTabInfo>()
                tabList.addAll(getDefaultTabs())
                tabList.addAll(list)
                // Assigning value requires the main thread, so this depends on the callback
                // arriving there.
                tabs.value = tabList
            }

            override fun onError(message: String?) {
                // The error message is ignored, and observers still receive the three built-in
                // tabs.
                tabs.value = getDefaultTabs()
            }

        })
    }

    /**
     * Builds a new list on every call, so callers may append to it safely; labels resolve through
     * the global context at call time.
     */
    private fun getDefaultTabs(): MutableList<PgcTabInfo> {
        val tabList = mutableListOf<PgcTabInfo>()
        tabList.add(PgcTabInfo(
                0,
                ContextUtil.getContext().getString(R.string.latest),
                ContextUtil.getContext().getString(R.string.latest),
                1))
        tabList.add(PgcTabInfo(
                0,
                ContextUtil.getContext().getString(R.string.hot_recommend),
                ContextUtil.getContext().getString(R.string.hot_recommend),
                0))
        tabList.add(PgcTabInfo(
                0,
                ContextUtil.getContext().getString(R.string.friend_study),
                ContextUtil.getContext().getString(R.string.friend_study),
                0))
        return tabList
    }
}
