/*
 * Reports ad tracking events. report screens the params, and sendEvent takes the tracker URLs from
 * params.adInfo or, if that is null, from the session stored in the AdTracker. It expands the
 * macros in each URL, sends each URL through ReportSender, and then records the event in the
 * AdTracker. Until setStorage is called, only URLs supplied in adInfo are sent and nothing is
 * recorded.
 */
package app.ad.tracking

import ad.sdk.TrackEvent
import ad.sdk.TrackParams
import ad.data.AdTracker
import ad.data.TrackData
import ad.sdk.getOsVersion
import com.obvalia.network.HttpTask
import com.obvalia.network.Util
import com.obvalia.utils.AppContext
import com.obvalia.utils.Logger2

/**
 *  埋点数据上报
 */
class TrackReporter {

    /**
     * One shared callback for every report request. It only logs the outcome and does no retry.
     */
    private object ReportCallback : HttpTask.TaskFinishListener {
        override fun onTaskFinish(task: HttpTask) {
            if (task.response.success) {
                Logger2.info("ADLOG   report success")
            } else {
                Logger2.info("ADLOG    report fail")
            }
        }
    }

    private var storage: AdTracker? = null

    /**
     *  替换上报数据中的参数
     */
    private fun replaceMacros(string: String, creativeId: Long, params: TrackParams): String {
        // One clock reading fills both timestamp macros of a URL, so they match within that URL;
        // each URL reads the clock again.
        val currentTimeMillis = System.currentTimeMillis()
        // For example, "…&t=___TIMESTAMP___&c=__CREATIVE__" with creativeId 42 becomes
        // "…&t=<millis>&c=42". The down and up X/Y macros receive index, count, sequence and
        // duration in that order. The IP macro becomes empty when no address is found.
        return string
            .replace("___TIMESTAMP___", currentTimeMillis.toString())
            .replace("__IP__", Util.getIPAddress(AppContext.getContext()) ?: "")
            .replace("___CLICK_UP_TS___", currentTimeMillis.toString())
            .replace("___DOWN_X___", params.index.toString())
            .replace("___DOWN_Y___", params.count.toString())
            .replace("___UP_X___", params.sequence.toString())
            .replace("___UP_Y___", params.duration.toString())
            .replace("__IMEI__", getOsVersion())
            .replace("__IDFA__", "")
            .replace("__CREATIVE__", creativeId.toString())
    }

    /**
     * 上报
     * @param id 广告ID
     * @param event 事件
     * @param data 为空时从 storage 中取对应的数据
     */
    private fun sendEvent(id: Long, event: TrackEvent, data: TrackData?, params: TrackParams) {
        var trackData = data
        // A null data argument means the session is looked up in storage by event and ad id.
        if (trackData == null) {
            trackData = storage?.getSession(event, id)
        }
        if (trackData != null) {
            // Every URL is sent on its own request; one URL's failure does not stop the others.
            for (url in trackData.urls) {
                ReportSender.sendReport(
                    replaceMacros(
                        url,
                        trackData.createId,
                        params
                    ),
                    ReportCallback
                )
            }

            // The event is recorded once all sends have been started, whatever their results. It
            // is skipped when no tracking data was found.
            storage?.trackEvent(event, id)
        }
    }

    /**
     * 外界赋值
     */
    fun setStorage(storage: AdTracker) {
        this.storage = storage
    }

    /**
     *  埋点上报 ，对外接口
     */
    fun report(params: TrackParams) {
        // An id of -1 or an illegal track type ends the call without sending or recording
        // anything.
        if (params.id == -1L) {
            return
        }
        if (params.trackType == TrackEvent.TRACK_ILLEGAL) {
            return
        }
        sendEvent(params.id, params.trackType, params.adInfo, params)
    }
}
