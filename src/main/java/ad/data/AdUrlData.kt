/*
 * Describes one ad by route, id, URL and orientation, with value equality over all four fields so
 * equal copies match in sets and maps.
 */
package ad.data

import ad.sdk.Orientation

class AdUrlData(
    val route1: String,
    val adId: Long,
    val url: String,
    private val type: Orientation

) : AdEntity() {
    /**
     * The private orientation is compared too, so two entries that differ only in orientation are
     * unequal, and hashCode folds the same four fields to stay consistent with equals.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AdUrlData) return false
        return route1 == other.route1 && adId == other.adId && url == other.url && type == other.type
    }

    override fun hashCode(): Int {
        var result = route1.hashCode()
        result = 31 * result + adId.hashCode()
        result = 31 * result + url.hashCode()
        result = 31 * result + type.hashCode()
        return result
    }

    override fun toString(): String {
        return "ADUrlData(route1=$route1, adID=$adId, url=$url, type=$type)"
    }
}
