/*
 * Keeps only the ents whose adt equals the value of the format set through setType, and returns
 * null when none remain. Non-matching ents are removed from the passed response's own list, so the
 * caller's object is changed and returned.
 */
package app.ad.filter

import ad.sdk.AdFormat
import com.alvevel.business.adsdk.data.net.ADNetData
import com.alvevel.business.adsdk.data.net.Ent
import com.obvalia.utils.Logger2

/**
 *  类型与当前展示类型不一致的广告，需要过滤。
 */
class ShowTypeFilter {

    /**
     * Until setType is called, every filterByType call returns null at the invalid-type check.
     */
    private var type: AdFormat = AdFormat.TYPE_INVALID

    fun setType(type: AdFormat) {
        this.type = type
    }

    /**
     * 过滤条件 ： type 成员变量，不能是 TYPE_INVALID。
     * 只保留与 type 一致的广告
     */
    fun filterByType(data: ADNetData): ADNetData? {
        val ent: MutableList<Ent>? = data.ent
        if (ent == null || ent.isEmpty()) {
            Logger2.info("ADLOG  data ent is null.")
            return null
        }
        // nothing to show
        if (AdFormat.TYPE_INVALID == type) {
            Logger2.info("ADLOG  showtype is invalid not show $type.")
            return null
        }
        // Removes in place through the iterator. For adt values [a, b, a] and type value a, the
        // list shrinks to two entries.
        val iterator: MutableIterator<Ent> = data.ent.iterator()
        while (iterator.hasNext()) {
            val ad = iterator.next()
            if (ad.adt != type.value) {
                iterator.remove()
            }
        }
        // Every ent was removed, so the result counts as empty.
        if (data.ent == null || data.ent.isEmpty()) {
            Logger2.info("ADLOG  no need show type data ent is null.")
            return null
        }
        return data
    }
}
