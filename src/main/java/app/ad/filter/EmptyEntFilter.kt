/*
 * Returns the response unchanged if its ent list holds at least one entry, and null if the list is
 * null or empty.
 */
package app.ad.filter

import com.alvevel.business.adsdk.data.net.ADNetData
import com.alvevel.business.adsdk.data.net.Ent

class EmptyEntFilter {

    /**
     *  过滤
     *  如果数据广告ent是空，不通过过滤
     */
    fun filterEmpty(data: ADNetData): ADNetData? {
        val ent: MutableList<Ent>? = data.ent
        if (ent == null || ent.isEmpty()) {
            return null
        }
        return data
    }
}
