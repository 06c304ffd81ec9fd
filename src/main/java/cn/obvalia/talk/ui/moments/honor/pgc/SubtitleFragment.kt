/*
 * Shows the subtitles as horizontal pages and keeps them in step with media playback in both
 * directions. The host pushes playback positions through seekToProgress, which moves the pager.
 * When the user swipes, the new page's start and end times go back to the host activity through
 * SelectListener, ProgressListener and TimeListener, if the activity implements them. The
 * page-change listener and seekToProgress share two flags: externalSyncPaused stops playback from
 * moving the pager during a drag, and pageChangeEnabled is set when a drag starts so that only the
 * selection that follows is reported. The list comes from the shared SubtitleLiveData, and views
 * are looked up through a per-id cache that onDestroyView empties.
 */
package cn.obvalia.talk.ui.moments.honor.pgc

import cn.obvalia.talk.ui.moments.honor.pgc.v.ProgressListener
import cn.obvalia.talk.ui.moments.honor.pgc.v.SelectListener
import cn.obvalia.talk.ui.moments.honor.pgc.v.TimeListener
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import cn.cydevex.ui.widget.ViewPagerFixed
import cn.obvalia.talk.ui.moments.livedata.SubtitleLiveData
import com.obvalia.utils.Logger2
import app.drawable.LayoutRes2
import app.drawable.ViewIds
import app.service.ServiceLocator
import com.alvevel.business.service.profile.IReadProfileService

/**
 * 字幕
 */

class SubtitleFragment : Fragment() {

    companion object Factory {

        fun create(): SubtitleFragment {
            return SubtitleFragment()
        }

    }

    /**
     * Set to the hosting activity in onAttach, not to the passed context, and nulled in onDetach;
     * the public methods treat null as detached and do nothing or return page 0.
     */
    var hostContext: Context? = null
        private set
    /**
     * Keyed by view id; it must be emptied when the view is destroyed, or stale views from the old
     * hierarchy would be returned.
     */
    private val viewCache = HashMap<Int, View?>()

    /**
     * 页码切换开关
     */
    var pageChangeEnabled = false

    /**
     * 手动滑动页面开关，为true时暂停外部的滚动同步
     */
    var externalSyncPaused = false

    /**
     * Falls back to 0 both when detached and when the pager view cannot be found.
     */
    val currentPageIndex: Int
        get() = if (hostContext == null) 0 else {
            (findViewCached(ViewIds.vpSubtitle) as? ViewPagerFixed)?.currentItem ?: 0
        }

    /**
     * Looks up the subtitle at the pager's current item; null when the LiveData has no value or
     * that entry is null.
     */
    private fun getCurrentEndTime(): Long? {
        var endTime: Long? = null
        SubtitleLiveData.getInstance().value?.let {
            val viewPager = findViewCached(ViewIds.vpSubtitle) as? ViewPagerFixed
            val currentItem = viewPager?.currentItem!!
            endTime = it[currentItem]?.endTime
        }
        return endTime
    }

    private fun getCurrentStartTime(): Long? {
        var startTime: Long? = null
        SubtitleLiveData.getInstance().value?.let {
            val viewPager = findViewCached(ViewIds.vpSubtitle) as? ViewPagerFixed
            val currentItem = viewPager?.currentItem!!
            startTime = it[currentItem]?.startTime
        }
        return startTime
    }

    /**
     * Returns early when detached, when progress is null, or when findSubtitleIndex gives a
     * negative index.
     */
    fun seekToProgress(mediaProgress: Long?, pendingProgress: Long?) {
        Logger2.d("hhhh:progress=$mediaProgress")
        if (hostContext == null) return
        val pageIndex = mediaProgress?.let {
            SubtitleLiveData.getInstance().findSubtitleIndex(it)
        } ?: return
        Logger2.d("hhhh:page=$pageIndex")
        if (pageIndex < 0) return
        val viewPager = (findViewCached(ViewIds.vpSubtitle) as? ViewPagerFixed)
        // A missing pager counts as changed, but the safe call below then does nothing.
        val isPageChanged = viewPager == null || pageIndex != viewPager.currentItem
        // Example: playback reaches subtitle 3 while page 2 shows and no drag is running, so the
        // pager moves to 3; onPageSelected fires, but with pageChangeEnabled false nothing is
        // reported back to the host.
        if (isPageChanged && !externalSyncPaused) {
            (findViewCached(ViewIds.vpSubtitle) as? ViewPagerFixed)?.currentItem = pageIndex
        }
    }

    /**
     * Unlike seekToProgress, this jump ignores externalSyncPaused.
     */
    fun goToPage(page: Int) {
        if (hostContext == null) return
        (findViewCached(ViewIds.vpSubtitle) as? ViewPagerFixed)?.currentItem = page
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        hostContext = activity

        // Reports the first subtitle's start and end times to the host on attach, using 0 for each
        // when the list is empty or not loaded.
        val mediaStartTime = SubtitleLiveData.getInstance().value?.getOrNull(0)?.startTime

        val pendingStartTime = SubtitleLiveData.getInstance().value?.getOrNull(0)?.endTime

        (hostContext as? TimeListener)?.onTimeChanged(
            mediaStartTime ?: 0, pendingStartTime ?: 0
        )
    }
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        // The layout must contain vpSubtitle, because onViewCreated casts it without a null check.
        return inflater.inflate(LayoutRes2.growup_subtitle_horizon_scroll_fg, container, false)
    }

    override fun onDetach() {
        super.onDetach()
        hostContext = null
    }

    override fun onResume() {
        super.onResume()
        (ServiceLocator.getService("/profile/user") as IReadProfileService).let {
            if (!it.isValid) it.clearState()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The adapter must be set before the scroll duration and first page are applied.
        val pagerAdapter = SubtitlePagerAdapter(childFragmentManager)
        (findViewCached(ViewIds.vpSubtitle) as ViewPagerFixed).adapter = pagerAdapter
        (findViewCached(ViewIds.vpSubtitle) as ViewPagerFixed).setCustomizeScrollDuration(200)
        (findViewCached(ViewIds.vpSubtitle) as ViewPagerFixed).setCurrentItem(0)
        // Bound to the view lifecycle. Each update rebuilds the pages and reports the current
        // index and the new count to the host.
        SubtitleLiveData.getInstance().observe(viewLifecycleOwner) {
            Logger2.d("cccc:subtitle update $it")
            pagerAdapter.subtitles = it
            pagerAdapter.notifyDataSetChanged()

            (hostContext as?ProgressListener)
                ?.onProgress((findViewCached(ViewIds.vpSubtitle) as ViewPagerFixed).currentItem, pagerAdapter.count)
        }
        // Fills the adapter at once, because the observer only delivers once the view lifecycle
        // has started.
        pagerAdapter.subtitles = SubtitleLiveData.getInstance().value
        pagerAdapter.notifyDataSetChanged()
        (findViewCached(ViewIds.vpSubtitle) as ViewPagerFixed).addOnPageChangeListener(object :
            ViewPager.OnPageChangeListener {

            // The page shown when the current drag began; it is compared with the final page when
            // the drag ends.
            private var scrollStartPage: Int = 0

            override fun onPageSelected(position: Int) {
                Logger2.d("hhhh:onPageSelected $position")
                // The flag is consumed here, so later page moves made by playback sync are not
                // echoed back to the host.
                if (pageChangeEnabled) {
                    pageChangeEnabled = false
                    val curSubtitle = pagerAdapter.subtitles?.get(position)
                    curSubtitle?.let {
                        Logger2.d("hhhh:onPageSelected2 $position")
                        (hostContext as? SelectListener)?.onSelected(it.startTime)
                    }
                    (hostContext as? ProgressListener)
                        ?.onProgress(position, pagerAdapter.count)

                    (hostContext as? TimeListener)?.onTimeChanged(
                        getCurrentStartTime() ?: 0, getCurrentEndTime() ?: 0)
                }
            }

            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {

            }

            // DRAGGING pauses external sync, records the start page and arms pageChangeEnabled;
            // any other state resumes sync. Example: a drag from page 4 that snaps back to 4
            // disarms the flag, while a drag to page 5 has already used it up in onPageSelected.
            override fun onPageScrollStateChanged(state: Int) {
                Logger2.d("hhhh:onPageSelected state：$state")
                when (state) {
                    ViewPager.SCROLL_STATE_DRAGGING -> {
                        externalSyncPaused = true
                        scrollStartPage = (findViewCached(ViewIds.vpSubtitle) as ViewPagerFixed).currentItem
                        pageChangeEnabled = true
                    }
                    else -> {
                        externalSyncPaused = false
                        if (scrollStartPage == (findViewCached(ViewIds.vpSubtitle) as ViewPagerFixed).currentItem) {
                            pageChangeEnabled = false
                        }
                    }
                }
            }
        })
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // 清理 View 缓存
        clearViewCache()
    }
    /**
     * 清理 View 缓存，在 onDestroyView 中调用，防止 View 泄漏
     */
    fun clearViewCache() {
        viewCache.clear()
    }

    fun findViewCached(id: Int): View? {
        // getOrPut treats a stored null as absent, so an id that found no view is looked up again
        // on the next call.
        return viewCache.getOrPut(id) {
            view?.findViewById(id)
        }
    }
}
