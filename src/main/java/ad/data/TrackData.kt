/*
 * Pairs a creation id with a list of URLs and compares both by value.
 */
package ad.data

class TrackData(val createId: Long, val urls: List<String>) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is TrackData) return false
        // urls uses List equality, so the same URLs in the same order count as equal.
        return createId == other.createId && urls == other.urls
    }

    override fun hashCode(): Int {
        var result = createId.hashCode()
        result = 31 * result + urls.hashCode()
        return result
    }

    override fun toString(): String {
        return "ADTrackData(createId=$createId, urls=$urls)"
    }
}
