/*
 * Plays a single video on top of VideoPlayActivity. Launcher.start turns a JsonMap of options into
 * Intent extras, and onCreate reads the "lid" extra back into podcastId. Each onPause publishes
 * that id together with currentPosition through VideoActionInfoLiveData, so an observer can resume
 * from the same spot. When playback finishes, the activity sends a completion report built from
 * StatisticDataHelper, and it closes when the destroy-all event arrives.
 */
package cn.obvalia.talk.ui.moments.honor.podcast

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import analytics.report.JsonMap
import app.analytics.ReportUtils
import cn.obvalia.talk.ui.moments.honor.podcast.detail.StatisticDataHelper
import cn.obvalia.talk.ui.moments.livedata.VideoActionInfoLiveData
import cn.obvalia.talk.ui.moments.model.podcast.VideoInfo
import com.alvevel.business.app.ActivityEvent
import com.alvevel.business.app.AppInstance
import com.alvevel.media.video.ui.VideoPlayActivity
import com.obvalia.utils.AppContext
import com.obvalia.utils.EventMessage
import kotlin.jvm.JvmStatic

class FullVideoActivity : VideoPlayActivity() {

    /**
     * Filled from the "lid" extra in onCreate and published by onPause; it stays 0 when the extra
     * is absent.
     */
    private var podcastId = 0L

    companion object Launcher {
        @JvmStatic
        fun start(activity: Activity, param: JsonMap) {
            val path = param.getString("path")
            val forceLand = param.getBoolean("forceland")
            val requestCode = param.getInt("request_code")
            val seekToPosition = param.getInt("seekto_position")
            val lid = param.getLong("lid")
            val i = Intent(activity, FullVideoActivity::class.java)
            i.putExtra("path", path)
            i.putExtra("forceland", forceLand)
            i.putExtra("seekto_position", seekToPosition)
            i.putExtra("lid", lid)
            // request_code only picks the launch mode and is not put in the Intent; zero or a
            // negative value launches without expecting a result.
            if (requestCode > 0) {
                activity.startActivityForResult(i, requestCode)
            } else {
                activity.startActivity(i)
            }
        }
    }

    override fun onPlayComplete() {
        val maps = HashMap<String, String>(3)
        maps["postId"] = StatisticDataHelper.getInstance().postId.toString()
        maps["postOwnerId"] = StatisticDataHelper.getInstance().postOwnerId.toString()
        maps["likeUserId"] = StatisticDataHelper.getInstance().loginId.toString()
        ReportUtils.reportWithParams(
            AppContext.getContext(),
            "Post_report",
            "视频播放完整",
            maps
        )
    }

    override fun isCanFullScreen(): Boolean {
        return false
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results go to the share service after the base class has handled them, so that service
        // sees every result this activity receives.
        AppInstance.getAppComponent().shareService.onActivityResult(requestCode, resultCode, data)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        podcastId = intent?.getLongExtra("lid", 0L) ?: 0L
    }

    override fun onEventMainThread(event: EventMessage) {
        // Any other event id is ignored here.
        if (ActivityEvent.kDestroyAllActivities == event.eventId) {
            finish()
        }
    }

    override fun onPause() {
        super.onPause()
        VideoInfo().apply {
            needSeekTo = currentPosition
            podcastId = this@FullVideoActivity.podcastId
        }.let {
            VideoActionInfoLiveData.getInstance()
                .setValue(it)
        }
    }

}
