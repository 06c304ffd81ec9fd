/*
 * Reports video play and valid play events, both carrying media_id and locate, under a page name
 * kept in a companion object shared by all instances and by ExposureReporter.
 */
package app.subtitle

import com.obvalia.utils.AppContext
import app.analytics.ReportUtils

class VideoPlayTracker {
    private var canReport = true

    private fun buildParams(mediaId: Long): MutableMap<String, String> {
        val map: MutableMap<String, String> = HashMap(4)
        map["media_id"] = mediaId.toString()
        map["locate"] = "1"
        return map
    }

    private fun reportValid(mediaId: Long) {
        ReportUtils.reportWithParams(
            AppContext.getContext(),
            page,
            "视频有效播放",
            buildParams(mediaId)
        )
    }

    /**
     * canReport allows one valid play report each time progress climbs past 3000: the sequence
     * 1000, 3500, 4000, 500, 3200 reports at 3500 and at 3200, because any value of 3000 or less
     * re-arms it.
     */
    fun onProgress(mediaId: Long, progress: Int) {
        if (progress <= 3000) {
            canReport = true
            return
        }
        if (progress > 3000 && canReport) {
            reportValid(mediaId)
            canReport = false
        }
    }

    fun reportPlay(mediaId: Long) {
        ReportUtils.reportWithParams(
            AppContext.getContext(),
            page,
            "视频播放",
            buildParams(mediaId)
        )
    }

    companion object {
        private var currentPage = ""

        var page: String
            get() = currentPage
            set(page) {
                currentPage = page
            }
    }
}
