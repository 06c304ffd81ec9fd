/*
 * Queries the sign-video list, maps each JSON item to a PgcSignWeekInfo, and lets a later sign
 * result update the matching loaded item in place.
 */
package cn.obvalia.talk.ui.moments.model.pgc

import app.net.ApiQuery
import com.alvevel.business.util.JsonUtil
import org.json.JSONObject

class PgcWeekSignList : ApiQuery<PgcSignWeekInfo>() {
    override fun getQueryUrlSuffix(): String {
        return "/ugc/picvideo/video/sign-video/list"
    }

    override fun fillQueryBody(jsonObject: JSONObject) {
        super.fillQueryBody(jsonObject)
    }

    /**
     * A null jsonObject is turned into the text null before mapping.
     */
    override fun parseItem(jsonObject: JSONObject?): PgcSignWeekInfo? {
        return JsonUtil.fromJson(jsonObject.toString(), PgcSignWeekInfo::class.java)
    }

    /**
     * Updates each matching item, not just the first; for example, status 1 raises sign_cnt from 4
     * to 5.
     */
    fun changeDataOfSignWeek(signedData: PgcSignedData) {
        for (mItem in mItems) {
            if (null != mItem) {
                if (mItem.videoid == signedData.videoId) {
                    mItem.status = signedData.status
                    if (mItem.status == 1) {
                        mItem.sign_cnt = mItem.sign_cnt + 1L
                    }
                }
            }
        }
    }
}
