/*
 * Builds the overlay row with back, collect and share icons above a video. Back and collect taps
 * are passed to the hosting Context, and only when it implements CloseListener or CollectListener.
 * A share tap builds a link from the shared PGC config and the current video id, opens the share
 * helper when the context is an Activity, then asks a DismissListener host to dismiss and records
 * an event. The host can hide or show the collect and share icons and swap the collect icon to
 * show its state.
 */
package cn.obvalia.talk.ui.moments.honor.pgc

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import app.drawable.DrawableIds
import app.drawable.LayoutRes2
import app.drawable.ViewIds
import app.analytics.ReportUtils
import cn.obvalia.talk.ui.moments.livedata.PgcConfigLiveData
import cn.obvalia.talk.ui.moments.livedata.PgcVideoLiveData
import cn.obvalia.talk.ui.moments.honor.pgc.v.CloseListener
import cn.obvalia.talk.ui.moments.honor.pgc.v.CollectListener
import cn.obvalia.talk.ui.moments.honor.pgc.v.DismissListener
import cn.obvalia.talk.ui.moments.honor.pgc.view.PgcShareHelper
import com.alvevel.business.app.AppInstance

/**
 * The two shorter constructors chain into the three-argument one, which is the only place the
 * layout is inflated and the clicks are wired.
 */
class VideoNavigationFloatLayout : ConstraintLayout {

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attributes: AttributeSet?) : this(context, attributes, 0)
    constructor(context: Context, attributes: AttributeSet?, defStyle: Int) : super(context, attributes, defStyle) {
        inflate(context, LayoutRes2.growup_pgc_video_nav_control, this)

        findViewById<AppCompatImageView>(ViewIds.ivBack)!!.setOnClickListener(BackClickListener(context))
        findViewById<AppCompatImageView>(ViewIds.ivCollect)!!.setOnClickListener(CollectClickListener(context))
        // The order is share, then dismiss, then report; the dismiss and the report still happen
        // when share finds no config and does nothing.
        findViewById<AppCompatImageView>(ViewIds.ivShare)!!.setOnClickListener {
            share()
            (context as? DismissListener)?.run {
                onDismiss2()
            }
            ReportUtils.reportTaggedDefault("Share_channel", "[PGC原视频分享渠道弹窗]弹出次数")
        }
    }


    /**
     * Looks up the CloseListener cast on every tap rather than once, so a context that does not
     * implement it simply makes back taps do nothing.
     */
    private class BackClickListener(private val context: Context?) : View.OnClickListener {

        override fun onClick(view: View?) {
            (context as? CloseListener)?.run {
                onClose()
            }
        }
    }

    /**
     * Works like BackClickListener, but sends the tap to a CollectListener context.
     */
    private class CollectClickListener(private val context: Context?) : View.OnClickListener {

        override fun onClick(view: View?) {
            (context as? CollectListener)?.run {
                onCollect()
            }
        }
    }


    /**
     * Does nothing unless both the config value and its baseConfig are non-null. For example, a
     * videoSharedUrl U, uid 7 and video id 42 give "U?uid=7&id=42&channel=0". A null video id is
     * written into the text as "null".
     */
    private fun share() {
        PgcConfigLiveData.liveData().value?.let {
            val config = it.baseConfig
            config?.let { pgcBaseConfig ->
                pgcBaseConfig.finalSharedUrl = "${pgcBaseConfig.videoSharedUrl}?uid=${AppInstance.getAppComponent().account.uid}&id=${PgcVideoLiveData.getInstance().value?.videoId}&channel=0"
                (context as? Activity)?.let { activity ->
                    PgcShareHelper.shareWithImage(activity, pgcBaseConfig.finalSharedUrl, PgcVideoLiveData.getInstance().value?.videoId)
                }
            }
        }
    }

    /**
     * GONE rather than INVISIBLE, so the two icons also stop taking up layout space.
     */
    fun hideActions() {
        findViewById<AppCompatImageView>(ViewIds.ivCollect)!!.visibility = View.GONE
        findViewById<AppCompatImageView>(ViewIds.ivShare)!!.visibility = View.GONE
    }

    fun showActions() {
        findViewById<AppCompatImageView>(ViewIds.ivCollect)!!.visibility = View.VISIBLE
        findViewById<AppCompatImageView>(ViewIds.ivShare)!!.visibility = View.VISIBLE
    }

    /**
     * Changes only the icon. The safe call means a missing view is skipped here, whereas the other
     * methods use non-null assertions and would throw.
     */
    fun setCollectStatus(isCollected: Boolean) {
        if (isCollected) {
            findViewById<AppCompatImageView>(ViewIds.ivCollect)?.setImageResource(DrawableIds.growup_ic_collect_check)
        } else {
            findViewById<AppCompatImageView>(ViewIds.ivCollect)?.setImageResource(DrawableIds.growup_ic_collect_uncheck)
        }
    }
}
