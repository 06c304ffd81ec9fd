/*
 * Shows a pointer image above a target rectangle, once per user. canShowGuide reads a per-user
 * preference flag that defaults to true. showNearRect makes the view visible, positions
 * ivGuideTopicPop relative to the rect, then clears that flag so later canShowGuide calls for the
 * same user return false.
 */
package cn.obvalia.talk.ui.moments.honor

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import app.util.DeviceUtils
import app.util.NavBarUtils
import com.alvevel.business.app.AppHolder
import com.alvevel.reading.R
import com.obvalia.utils.Logger2
import kotlinx.android.synthetic.main.view_popular_topic_guide.view.*

class TopicHotGuideLayout : ConstraintLayout {

  constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
    context, attrs, defStyleAttr
  ) {
    View.inflate(context, R.layout.view_popular_topic_guide, this)
  }

  constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

  constructor(context: Context) : this(context, null)


  // The key joins a fixed prefix with the current user id, so each account keeps its own shown
  // state; a missing key counts as not shown yet.
  private fun shouldShowGestureGuide(): Boolean {
    return AppHolder.getInstance().preferences
      .getBoolean("sp_topic_guide_gesture" + AppHolder.getInstance().mediaService.userId, true)
  }

  private fun markGestureGuideShown() {
    AppHolder.getInstance().preferences
      .edit()
      .putBoolean("sp_topic_guide_gesture" + AppHolder.getInstance().mediaService.userId, false)
      .apply()
  }

  fun canShowGuide() = shouldShowGestureGuide()

  fun showNearRect(rect: Rect) {
    visibility = View.VISIBLE
    val params = ivGuideTopicPop.layoutParams as LayoutParams
    val navbarHeight = NavBarUtils.getNavBarHeight(context)
    // Raises the image 110dp above the rect top and also subtracts the navigation bar height; e.g.
    // top 1000px, 110dp as 330px and a 126px bar give 544.
    params.topMargin = rect.top - DeviceUtils.dpToPx(110F, context) - navbarHeight
    // The left margin is the rect's horizontal midpoint, so the image's left edge starts there:
    // left 60 and right 300 give 180.
    params.leftMargin = rect.left + (rect.right - rect.left) / 2
    Logger2.log("yyyy:setPosition:${params.topMargin},${params.leftMargin},${navbarHeight}")
    ivGuideTopicPop.layoutParams = params
    markGestureGuideShown()
  }

  override fun onDetachedFromWindow() {
    super.onDetachedFromWindow()
  }
}
