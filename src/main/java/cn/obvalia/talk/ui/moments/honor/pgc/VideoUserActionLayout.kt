/*
 * Builds a bar with a collect counter and a share counter for a video. A collect tap goes to the
 * hosting Context when it implements CollectListener. A share tap builds a share link from the
 * shared PGC config and the current video id, opens the share helper for an Activity context, then
 * asks a DismissListener host to dismiss and records an event. The host pushes collect state,
 * collect count and share count in through updateCollect and setShareCount.
 */
package cn.obvalia.talk.ui.moments.honor.pgc

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.drawable.DrawableIds
import app.drawable.LayoutRes2
import app.drawable.ViewIds
import app.analytics.ReportUtils
import cn.obvalia.talk.ui.moments.livedata.PgcConfigLiveData
import cn.obvalia.talk.ui.moments.livedata.PgcVideoLiveData
import cn.obvalia.talk.ui.moments.honor.pgc.v.CollectListener
import cn.obvalia.talk.ui.moments.honor.pgc.v.DismissListener
import cn.obvalia.talk.ui.moments.honor.pgc.view.PgcShareHelper
import com.alvevel.business.app.AppInstance

class VideoUserActionLayout :ConstraintLayout{

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    /**
     * This is the only constructor that inflates and wires clicks; both shorter constructors reach
     * it, and it throws if either text view is missing from the layout.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        inflate(context, LayoutRes2.growup_pgc_video_user_action_layout, this)
        findViewById<AppCompatTextView>(ViewIds.tvPgcCollect)!!.setOnClickListener(CollectClickListener(context))
        // Share first, then dismiss, then report; the last two run even when share returns early
        // for lack of config.
        findViewById<AppCompatTextView>(ViewIds.tvPgcShare)!!.setOnClickListener {
            share()
            (context as? DismissListener)?.run {
                onDismiss2()
            }
            ReportUtils.reportTaggedDefault("Share_channel", "[PGC原视频分享渠道弹窗]弹出次数")
        }
    }


    /**
     * Casts the captured context on every tap; a context that is not a CollectListener makes
     * collect taps do nothing.
     */
    private class CollectClickListener(private val context: Context?) : View.OnClickListener {

        override fun onClick(view: View?) {
            (context as? CollectListener)?.run {
                onCollect()
            }
        }
    }

    /**
     * Returns without doing anything if the config value or its baseConfig is null; otherwise it
     * stores the built link in finalSharedUrl before sharing, and a null video id appears in the
     * link as "null".
     */
    private fun share() {
        PgcConfigLiveData.liveData().value?.let {
            val config = it.baseConfig
            config?.let { pgcBaseConfig ->
                pgcBaseConfig.finalSharedUrl = "${pgcBaseConfig.videoSharedUrl}?uid=${AppInstance.getAppComponent().account.uid}&id=${PgcVideoLiveData.getInstance().value?.videoId}&channnel=0"
                (context as? Activity)?.let { activity ->
                    PgcShareHelper.shareWithImage(activity, pgcBaseConfig.finalSharedUrl, PgcVideoLiveData.getInstance().value?.videoId)
                }
            }
        }
    }

    /**
     * The icon sits on the left of the text through a compound drawable. The count is shown as a
     * plain number, so 1200 appears as "1200".
     */
    fun updateCollect(isCollected:Boolean, count: Long) {
        if (isCollected) {
            findViewById<AppCompatTextView>(ViewIds.tvPgcCollect)?.setCompoundDrawablesWithIntrinsicBounds(DrawableIds.growup_ic_collect_check, 0, 0, 0)
        } else {
            findViewById<AppCompatTextView>(ViewIds.tvPgcCollect)?.setCompoundDrawablesWithIntrinsicBounds(DrawableIds.growup_ic_collect_unselect, 0, 0, 0)
        }
        findViewById<AppCompatTextView>(ViewIds.tvPgcCollect)?.text = "$count"
    }

    @SuppressLint("SetTextI18n")
    fun setShareCount(shareCount: Long?) {
        // A null count shows as "0".
        findViewById<AppCompatTextView>(ViewIds.tvPgcShare)?.text = "${shareCount ?: 0}"
    }
}
