/*
 * Fades the detail page's title bar according to scroll distance and triggers a card exposure
 * check whenever scrolling comes to rest.
 */
package cn.obvalia.talk.ui.moments.honor.studentunion.detail

import android.app.Activity
import androidx.recyclerview.widget.RecyclerView
import cn.obvalia.talk.ui.moments.livedata.PostExposureViewModel
import cn.obvalia.talk.ui.widget.TransTitleBar

class DetailScrollListener(private val activity: Activity,
                           private val titleBar: TransTitleBar,
                           private val statisticsHelper: PostExposureViewModel) : RecyclerView.OnScrollListener() {

    private val screenWidth = activity.resources.displayMetrics.widthPixels
    private var scrolledY = 0

    init {
        titleBar.setShareVisible(false)
        titleBar.setMoreVisible(false)
        titleBar.resetIconTint()
    }

    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        super.onScrollStateChanged(recyclerView, newState)
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            statisticsHelper.onPostExposed(0L)
        }
    }


    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)
        // scrolledY is a running sum of dy, so it tracks the net offset since the listener began
        // receiving callbacks.
        scrolledY += dy
        if (scrolledY > screenWidth + 100) {
            //不再处理
        } else {
            // Rounds to two decimals. With a 1080-pixel screen width and 540 pixels scrolled this
            // gives 0.5; once the offset passes width + 100, the last applied alpha stays.
            val progress = Math.round(scrolledY * 100.0f / screenWidth) / 100.0f
            titleBar.applyAlpha(activity, progress)
        }
    }
}
