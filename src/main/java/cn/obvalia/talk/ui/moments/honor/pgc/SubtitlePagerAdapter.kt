/*
 * Gives the subtitle pager one PgcSubtitleFragment per subtitle entry, built from its position and
 * both texts. The page count follows the subtitles list, and notifyDataSetChanged forces every
 * page to be rebuilt.
 */
package cn.obvalia.talk.ui.moments.honor.pgc

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import cn.obvalia.talk.ui.moments.model.pgc.SubtitleInfo

class SubtitlePagerAdapter(fm: FragmentManager) : FragmentStatePagerAdapter(fm) {
    /**
     * notifyDataSetChanged 后仍需强制重建的页面数
     */
    private var pendingRefreshCount = 0
    /**
     * After replacing this list, callers must call notifyDataSetChanged to rebuild the pages.
     */
    var subtitles: List<SubtitleInfo>? = null

    override fun getCount(): Int {
        return subtitles?.size ?: 0
    }

    override fun getItem(position: Int): Fragment {
        val subtitle = subtitles?.get(position)
        return PgcSubtitleFragment.newInstance(position, subtitle?.subtitle, subtitle?.subtitleEn)
    }

    /**
     * Returns POSITION_NONE for the first count lookups after a notify, so the pager destroys and
     * recreates those pages; with 5 subtitles, the next 5 calls return NONE.
     */
    override fun getItemPosition(`object`: Any): Int {
        return if (pendingRefreshCount > 0) {
            pendingRefreshCount --
            POSITION_NONE
        }
        else super.getItemPosition(`object`)
    }

    override fun notifyDataSetChanged() {
        // Set before super, because super triggers the getItemPosition calls that use this count;
        // it is read from the new list.
        pendingRefreshCount = count
        super.notifyDataSetChanged()
    }
}
