/*
 * Turns each ent in an ad response into show and click tracking sessions in the AdTracker, keyed
 * by the ent's adid. Each session carries the ent's impression or click tracker URLs and one
 * creative id, which later fills the creative macro when those URLs are reported.
 */
package ad.data2

import ad.sdk.AdType
import ad.sdk.TrackEvent
import h.c.a.ads.net.AdDataCallback
import ad.data.AdTracker
import ad.data.TrackData
import com.alvevel.business.adsdk.data.net.ADNetData

class TrackerAdStrategy(private val storage: AdTracker) : AdDataCallback {

    override fun getAdType(): AdType = AdType.AD_TYPE_ALL

    override fun onDataReceived(data: ADNetData) {
        var createId: Long
        for (entData in data.ent) {
            // 取第一个 creative 的 id
            createId = -1
            for (creative in entData.creatives) {
                // Only the first creative's id is kept; later creatives are skipped unless the
                // stored id is still -1.
                if (createId == -1L) {
                    createId = creative.creativeID
                }
            }
            // Empty or null tracker lists store nothing, so no session exists for that event and
            // adid.
            if(entData.impression_trackers!=null&&entData.impression_trackers.isNotEmpty()){
                storage.trackEventWith(
                    TrackEvent.TRACK_SHOW,
                    entData.adid,
                    TrackData(createId, entData.impression_trackers))
            }
            if(entData.click_trackers!=null&&entData.click_trackers.isNotEmpty()){
                storage.trackEventWith(TrackEvent.TRACK_CLICK,
                    entData.adid,
                    TrackData(createId, entData.click_trackers))
            }
        }
    }
}
