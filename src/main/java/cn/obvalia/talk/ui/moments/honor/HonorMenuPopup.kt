/*
 * A dropdown menu popup built from honor_menu_layout whose entries open publish history,
 * favourites, the level page, dubbing, the union list and the home class tab. Most entries route
 * through Router or an Activity launcher and then dismiss the popup; some also send an analytics
 * event. The level entry picks its address from PgcConfigLiveData, hides the badge and notifies
 * OnLevelClickListener. The constructor sets the final width from the measured content, and
 * showNearView uses that width to place the popup relative to its anchor. setBadgeVisible shows or
 * hides the badge and records the value in badgeVisible.
 */
package cn.obvalia.talk.ui.moments.honor

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.text.TextUtils
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.util.DeviceUtils
import cn.cydevex.ui.UiUtil
import cn.obvalia.talk.R
import cn.obvalia.talk.ui.moments.livedata.PgcConfigLiveData
import cn.obvalia.talk.ui.moments.honor.pgc.PGCCollectActivity
import cn.obvalia.talk.ui.moments.honor.pgc.PGCDubActivity
import cn.obvalia.talk.ui.moments.honor.record.MyMomentsActivity
import cn.obvalia.talk.ui.moments.model.pgc.PgcConfigInfoExtend
import app.analytics.ReportUtils
import app.router2.Router

class HonorMenuPopup(context: Context) : PopupWindow() {
    private var tvPublishHistory: TextView? = null
    private var tvMyCollect: TextView? = null
    private var layoutLevel: ConstraintLayout? = null
    private var ivBadge: ImageView? = null
    private var tvDub: TextView? = null
    private var maxWidth: Int? = 0
    private var tvUnion: TextView? = null
    private var tvHome: TextView? = null
    /**
     * Called only from the level entry's click handler, after routing and hiding the badge and
     * before the popup dismisses.
     */
    var listener: OnLevelClickListener? = null

    /**
     * Holds the last value passed to setBadgeVisible; hiding the badge from the level click does
     * not change it.
     */
    private var badgeVisible = false

    init {
        val contentView: LinearLayout = View.inflate(
            context,
            R.layout.honor_menu_layout,
            null
        ) as LinearLayout
        setContentView(contentView)

        // WRAP_CONTENT is only a starting size; the end of init replaces width with the measured
        // content width.
        width = WindowManager.LayoutParams.WRAP_CONTENT
        height = WindowManager.LayoutParams.WRAP_CONTENT
        // A transparent drawable keeps the popup visually frameless; a non-null background is what
        // lets outside touches dismiss a PopupWindow on older Android versions.
        setBackgroundDrawable(ColorDrawable(0x00000000))
        setAnimationStyle(R.style.anim_honor_menu_popup)
        // A focusable popup receives key events, so Back dismisses it instead of reaching the
        // activity.
        isFocusable = true
        isTouchable = true
        isOutsideTouchable = true
        tvPublishHistory = contentView.findViewById(R.id.tv_publish_history)
        tvMyCollect = contentView.findViewById(R.id.tv_my_collect)
        contentView.findViewById<View>(R.id.view_line)
        contentView.findViewById<View>(R.id.view_line2)
        layoutLevel = contentView.findViewById(R.id.layout_level)
        contentView.findViewById<TextView>(R.id.tv_level)
        ivBadge = contentView.findViewById(R.id.iv_badge)
        contentView.findViewById<View>(R.id.view_line_3)
        tvDub = contentView.findViewById(R.id.tv_dub)
        contentView.findViewById<View>(R.id.view_line_union)
        tvUnion = contentView.findViewById(R.id.tv_union)
        tvHome = contentView.findViewById(R.id.tv_home)

        // Each entry handler passes the activity obtained from the clicked view to its target,
        // then calls dismiss so the menu does not stay over the new screen.
        tvPublishHistory?.setOnClickListener {
            ReportUtils.reportTagged(
                UiUtil.getActivityFromView(tvPublishHistory),
                "Moments_Page",
                "发布历史点击"
            )
            MyMomentsActivity.openMyMoments(UiUtil.getActivityFromView(tvPublishHistory))
            dismiss()
        }

        tvMyCollect?.setOnClickListener {
            ReportUtils.reportTaggedDefault("Community_Home", "点击我的收藏")
            PGCCollectActivity.launch(UiUtil.getActivityFromView(tvMyCollect))
            dismiss()
        }

        layoutLevel?.setOnClickListener {
            val pgcConfigInfo = PgcConfigLiveData.getInstance().getConfigInfo()
            // Default level page: the /web route with a percent-encoded address as its url query
            // parameter.
            var url = "/web?url=https%3A%2F%2Fwww.app-host.example%2Fpicturebook%2Fapp%2Ftask-center.html"
            // The third extend entry may override the level page address
            pgcConfigInfo?.baseConfig?.extendList?.let {
                // All three checks must hold to override: at least three entries, the third named
                // exactly as the level label, and a non-empty jumpUrl; a two-entry list or an
                // empty jumpUrl keeps the default.
                if (it.size > 2 && "我的等级" == it[2].name)
                    if (!TextUtils.isEmpty(it[2].jumpUrl))
                        url = it[2].jumpUrl
            }
            Router.getInstance().open(UiUtil.getActivityFromView(layoutLevel), url)
            // The badge is hidden before the listener runs, so a listener reading the view state
            // already sees it gone.
            hideBadgeIcon()
            listener?.onLevelClick()
            ReportUtils.reportTaggedDefault("Level_report", "我的等级点击")
            dismiss()
        }

        tvDub?.setOnClickListener {
            PGCDubActivity.launch(UiUtil.getActivityFromView(tvDub))
            dismiss()
        }

        tvUnion?.setOnClickListener {
            Router.getInstance().open(UiUtil.getActivityFromView(tvUnion), "/stu_union/list")
            dismiss()
        }
        tvUnion?.setOnClickListener {
            Router.getInstance().open(UiUtil.getActivityFromView(tvUnion), "/stu_union/list")
            dismiss()
        }
        tvHome?.setOnClickListener {
            Router.getInstance().open(UiUtil.getActivityFromView(tvUnion), "/tab/home/class")
            dismiss()
        }

        if (badgeVisible) {
            showBadgeIcon()
        }

        maxWidth = width - DeviceUtils.dpToPx(34f, context)

        val pgcConfigInfo = PgcConfigLiveData.getInstance().getConfigInfo()
        val baseConfig = pgcConfigInfo?.baseConfig
        updateExtendList(baseConfig?.extendList)
        // Content is measured here so measuredWidth is known before the popup is ever shown.
        contentView.measure(
            WindowManager.LayoutParams.WRAP_CONTENT,
            WindowManager.LayoutParams.WRAP_CONTENT
        )
        val measuredWidth = contentView.measuredWidth
        // Fixing width to a pixel value lets showNearView compute its offset before the window is
        // laid out.
        width = measuredWidth
    }

    fun updateExtendList(list: List<PgcConfigInfoExtend>?) {
    }

    private fun hideBadgeIcon() {
        ivBadge?.visibility = View.GONE
    }

    private fun showBadgeIcon() {
        ivBadge?.visibility = View.VISIBLE
    }

    /**
     * Applies the change to the icon at once, then stores it.
     */
    fun setBadgeVisible(visible: Boolean) {
        if (visible) {
            showBadgeIcon()
        } else {
            hideBadgeIcon()
        }
        badgeVisible = visible
    }

    /**
     * xoff shifts the popup left of the anchor's left edge; e.g. width 300, anchor 100 and 19.5dp
     * giving 39 px yields -(300 - 50 - 39) = -211, putting the popup's right edge 39 px right of
     * the anchor's centre.
     */
    fun showNearView(view: View) {
        showAsDropDown(
            view, -(width - view.width / 2 - DeviceUtils.dpToPx(19.5f, view.context)), 0
        )
    }

    /**
     * Lets the host react to a level tap, for example to record that the badge was seen.
     */
    interface OnLevelClickListener {
        fun onLevelClick()
    }
}
