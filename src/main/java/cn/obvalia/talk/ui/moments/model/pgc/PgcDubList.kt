/*
 * Pages through the mydubbing list endpoint ten items at a time and parses each entry into a
 * DubInfo with JsonUtil.
 */
package cn.obvalia.talk.ui.moments.model.pgc

import app.net.ApiQuery
import com.alvevel.business.util.JsonUtil
import org.json.JSONObject

/**
 * 音配视列表
 */
class PgcDubList : ApiQuery<DubInfo>() {
    override fun fillQueryBody(obj: JSONObject) {
        super.fillQueryBody(obj)
        obj.put("limit", 10)
    }

    public override fun itemCount(): Int {
        return mItems.size
    }

    public override fun itemAt(index: Int): DubInfo? {
        // An out-of-range index, such as -1 or mItems.size, returns null instead of throwing.
        return if (index >= 0 && index < mItems.size) mItems[index] else null
    }

    override fun parseItem(obj: JSONObject?): DubInfo {
        return JsonUtil.fromJson(obj.toString(), DubInfo::class.java)
    }

    public override fun getQueryUrlSuffix(): String {
        return "/ugc/picvideo/video/mydubbing/list"
    }
}
