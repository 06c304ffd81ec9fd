/*
 * Measures how much of each visible list row lies inside the list's on-screen band and shares
 * cards that are more than 70% inside. postDetection schedules a pass, and each pass fills
 * reportedIds with the ids that qualify. reportCard shares only ids missing from the previous
 * pass's map, so a card that stays in view is shared once. reset clears both maps, so every
 * visible card counts as new again.
 */
package app.chat.card

import android.view.View
import android.widget.ListView
import app.chat.card.message.CardChatMessage
import app.chat.card.message.FeedType
import com.obvalia.message.chat.base.holder.shareCard
import com.obvalia.message.chat.base.holder.ChatShareHolder
import com.obvalia.utils.Logger2
import me.jessyan.autosize.utils.ScreenUtils

/**
 * 卡片可见性监听
 */
internal class CardVisibilityTracker(
    private val listView: ListView,
    pageId: String
) {
    private var reportedIds = HashMap<Long, Boolean>()
    private var previousReportedIds = HashMap<Long, Boolean>()
    /**
     * Used as the screen's lower edge to clip the list's bottom.
     */
    private var screenBottom: Int = ScreenUtils.getScreenSize(listView.context)[1]

    /**
     * 探测结果可视
     */
    private fun detectVisibleCards() {
        val parentLocation = IntArray(2)
        val location = IntArray(2)
        listView.getLocationOnScreen(parentLocation)
        val top = parentLocation[1]
        val bottom = (top + listView.height).coerceAtMost(screenBottom)
        // Returning before the maps rotate keeps the last pass's ids, so cards are not treated as
        // new on the next pass.
        if (bottom <= 0) return

        val firstVisiblePosition = listView.firstVisiblePosition
        val lastVisiblePosition = listView.lastVisiblePosition

        // The maps rotate instead of being reallocated: the last pass's ids move to
        // previousReportedIds and the older map is cleared for reuse.
        val swap = previousReportedIds
        previousReportedIds = reportedIds
        reportedIds = swap
        reportedIds.clear()
        for (i in firstVisiblePosition..lastVisiblePosition) {
            val view = getViewAtPosition(i, listView)
            if (view != null) {
                view.getLocationOnScreen(location)
                val start = location[1]
                val oldEnd = location[1] + view.height
                var percent: Float
                val shareMessage =
                    (view.tag as? ChatShareHolder)?.shareMessage
                // Zero when the tag is not a ChatShareHolder or has no share message, which keeps
                // the row from being reported.
                val lid =
                    shareMessage?.serverMsgId ?: 0L

                // view同时超出父view顶部和底部
                if (start <= top && oldEnd >= bottom) {
                    // The view covers the whole band. For example, with top 200, height 1200 and
                    // bottom 1000, percent is 800 / 1200, about 0.67.
                    percent = ((bottom - top) / view.height.toFloat()).coerceAtMost(1.0f)
                } else if (start + 1 <= top && oldEnd > top) {
                    // view顶部超过,底部没超过
                    percent = (oldEnd - top) / view.height.toFloat()
                } else if (start >= top && oldEnd <= bottom) {
                    // view完全在父view中
                    percent = 1.0f
                } else if (start + 1 <= bottom && oldEnd > bottom) {
                    // view底部超过,顶部没超过
                    percent = (bottom - start) / view.height.toFloat()
                } else {
                    // Reached for a view wholly above top or wholly below bottom. For a partial
                    // case, start 100, height 500, top 200 and bottom 1000 take the second branch:
                    // 400 / 500 = 0.8.
                    percent = 0.0f
                }
                Logger2.log(
                    "yyyy:chat share card :" + location[0] + "," + location[1]
                            + ",view.height:" + view.height + ",parent.bottom:"
                            + bottom + ",percent:" + percent + ",lid:" + lid
                )
                if (percent > 0.7 && lid > 0 && shareMessage != null) {
                    reportCard(shareMessage, lid, i)
                    reportedIds[lid] = true
                }
            }
        }
    }

    /**
     * Null outside the adapter's range. Attached rows are found by their offset from the first
     * visible position; other positions are built by the adapter with no recycled view.
     */
    private fun getViewAtPosition(position: Int, view: ListView): View? {
        val firstPosition: Int = view.firstVisiblePosition
        val lastPosition: Int = firstPosition + view.childCount - 1
        return if (position < 0 || position >= view.adapter.count) {
            null
        } else {
            if (position in firstPosition..lastPosition) {
                view.getChildAt(position - firstPosition)
            } else {
                view.adapter
                    .getView(position, null, view)
            }
        }
    }

    private fun reportCard(shareMessage: CardChatMessage, lid: Long, index: Int) {
        // Example: a card that qualifies in passes 1 and 2 is shared in pass 1 only. If it fails
        // in pass 3 and qualifies in pass 4, it is shared again.
        if (previousReportedIds[lid] != true) {
            val type = shareMessage.cType
            // The label passed to shareCard; the second read-book type, the second achievement
            // type and any other type get an empty one.
            val typeStr = when (type) {
                FeedType.TYPE_READ_BOOK_PK_1 -> "read_book_pk"
                FeedType.TYPE_READ_BOOK_PK_2 -> ""
                FeedType.TYPE_VIDEO_DYNAMIC -> "video_dynamic"
                FeedType.TYPE_PICTURE_BOOK -> "picture_book"
                FeedType.TYPE_BUSINESS_CARD -> "business_card"
                FeedType.TYPE_ACHIEVEMENT_1 -> "achievement"
                FeedType.TYPE_ACHIEVEMENT_2 -> ""
                FeedType.TYPE_GRADE_PK -> "grade_pk"
                FeedType.TYPE_PICTURE_DYNAMIC -> "picture_dynamic"
                FeedType.TYPE_READ_REPORT -> "read_report"
                else -> ""
            }
            Logger2.log("yyyy:type:$typeStr")
            shareCard(shareMessage, typeStr, false)
        }
        reportedIds[lid] = true
    }

    /**
     * 重置数据
     */
    fun reset() {
        reportedIds.clear()
        previousReportedIds.clear()
    }

    /**
     * 延迟探测
     */
    fun postDetection(delay: Long) {
        // Runs on the view's message queue after delay milliseconds.
        listView.postDelayed({
            Logger2.log("yyyy:postDelayDetectCardVisiblePercent")
            detectVisibleCards()
        }, delay)
    }
}
