/*
 * Measures how much of each attached RecyclerView child lies inside the list's on-screen bounds
 * and reports exposures through ExposureTracker. checkAfterDelay posts checkVisibleItems on the
 * view. Each pass moves the current tags into the previous map, classifies each Taggable child by
 * overlap, reports children more than 70% visible with a nonzero lid, and passes each of them to
 * onItemVisible.
 */
package ad.exposure

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.obvalia.utils.Logger2

/**
 * 列表曝光分析
 */
abstract class RecyclerExposureTracker(private val recyclerView: RecyclerView?): ExposureTracker() {


    /**
     * 计算显示区域
     */
    private fun checkVisibleItems() {
        if (recyclerView == null) {
            return
        }
        val listLocation = IntArray(2)
        val childScreenLocation = IntArray(2)
        val childWindowLocation = IntArray(2)

        // Only staggered-grid and linear managers are measured, and GridLayoutManager counts as
        // linear. Any other layout ends the pass before the tag maps change.
        val manager = when (val layoutManager = recyclerView.layoutManager) {
            is StaggeredGridLayoutManager -> layoutManager
            is LinearLayoutManager -> layoutManager
            else -> {
                Logger2.log("XPJ:" + null)
                return
            }
        }

        recyclerView.getLocationOnScreen(listLocation)
        val listTop = listLocation[1]
        val listBottom = listLocation[1] + recyclerView.height

        // A list lying wholly above the screen's top edge skips the pass and leaves both tag maps
        // as they were.
        if (listBottom <= 0) {
            return
        }

        val childCount = manager.childCount

        // 当前显示的 tag 移入之前的集合，当前集合清空
        getPreviousTags().clear()
        getPreviousTags().putAll(getCurrentTags())

        // The move must come before the loop, so reportExposure compares against the last pass and
        // not against this one.
        getCurrentTags().clear()

        // A null child from the manager stops the whole loop instead of skipping one slot.
        for (i in 0 until childCount) {
            // 获取cardView
            val child = manager.getChildAt(i) ?: break

            child.getLocationOnScreen(childScreenLocation)
            child.getLocationInWindow(childWindowLocation)
            Logger2.log("XPJ:cardLoc2:    " + childWindowLocation[0])

            val top = childScreenLocation[1]
            val bottom = childScreenLocation[1] + child.height

            Logger2.log("XPJ report tag is ----------------------------->>>>>" + child.getTag())

            var percent = 0f
            val tag = child.getTag()

            if (tag !is Taggable) {
                // 数据类型不匹配
                continue
            }
            val lid = tag.getTag()
            // A child lying fully outside the list bounds matches no branch and keeps percent 0
            // and placement TOP.
            var position = Placement.TOP

            //item覆盖整个列表区域
            if (top <= listTop && bottom >= listBottom) {
                percent = 1f
                position = Placement.MIDDLE

            } else if (top + 1 <= listTop && bottom > listTop) {
                //头顶压在列表list头部
                percent = (bottom - listTop).toFloat() / child.height
                position = Placement.BOTTOM

            } else if (top >= listTop && bottom <= listBottom) {
                //整个item被包含到列表中
                percent = 1f
                position = Placement.ALL

            } else if (top + 1 <= listBottom && bottom > listBottom) {
                //头顶压在列表list底部
                percent = (listBottom - top).toFloat() / child.height
                position = Placement.TOP
            }

            val adapterPosition = recyclerView.layoutManager?.getPosition(child) ?: 0
            Logger2.log("XPJ:  percent:        $percent,lid:       $lid" )
            // Example: height 200, listTop 100, top 40 and bottom 240 give (240 - 100) / 200 =
            // 0.7, which is not above 0.7, so nothing is reported.
            if (percent > 0.7 && lid != 0L) {
                reportExposure(adapterPosition, tag)
                getCurrentTags()[lid] = true
            }

            onItemVisible(adapterPosition, child, percent, position)

        }
    }

    /**
     * 根据屏幕上显示出来的item占比来做具体处理
     */
    abstract fun onItemVisible(position: Int, view: View,percent: Float, placement: Placement)

    /**
     * 在延迟后进行判断
     */
    override fun checkAfterDelay(delay: Long) {
        // With a null RecyclerView nothing is posted. Otherwise the check runs on the view's
        // message queue after delay milliseconds.
        recyclerView?.postDelayed({
            checkVisibleItems()
        }, delay)
    }
}
