/*
 * Keeps per-ad tracking data for show and click events and hands it out only until that event is
 * marked done. For each event kind, a map holds the first TrackData stored for an ad id, and a
 * list records ids whose event has been tracked. getSession reads the map only while the id is
 * absent from that list. Each collection is locked on its own, one at a time.
 */
package ad.data

import ad.sdk.TrackEvent
import android.util.ArrayMap

class TrackCache : AdTracker() {

    private val showData = ArrayMap<Long, TrackData>()
    private val clickData = ArrayMap<Long, TrackData>()
    private val showIds = ArrayList<Long>()
    private val clickIds = ArrayList<Long>()

    /**
     * Returns null once the id is in the tracked list, even though the map entry stays; for
     * example, after trackEvent(TRACK_SHOW, 7) a stored show entry for 7 is no longer returned.
     */
    private fun fetchData(
        id: Long,
        idList: List<Long>,
        storage: Map<Long, TrackData>
    ): TrackData? {
        val hasId = synchronized(idList) {
            idList.contains(id)
        }
        if (hasId) {
            return null
        }
        return synchronized(storage) {
            storage[id]
        }
    }

    private fun addClick(id: Long, data: TrackData) = addUnique(id, data, clickIds, clickData)

    private fun addShow(id: Long, data: TrackData) = addUnique(id, data, showIds, showData)

    /**
     * Stores data only when the id is neither tracked nor already stored, so the first value wins
     * and later ones are dropped; the Boolean tells which happened, though callers here ignore it.
     */
    private fun addUnique(
        id: Long,
        data: TrackData,
        idList: List<Long>,
        storage: MutableMap<Long, TrackData>
    ): Boolean {
        val hasId = synchronized(idList) {
            idList.contains(id)
        }
        if (hasId) {
            return false
        }
        synchronized(storage) {
            if (!storage.containsKey(id)) {
                storage[id] = data
                return true
            }
            return false
        }
    }

    override fun getSession(type: TrackEvent, id: Long): TrackData? = when (type) {
        TrackEvent.TRACK_SHOW -> fetchData(id, showIds, showData)
        TrackEvent.TRACK_CLICK -> fetchData(id, clickIds, clickData)
        else -> null
    }

    /**
     * Marks the id as done, and repeated calls add duplicates to the list; event kinds other than
     * show and click are ignored.
     */
    override fun trackEvent(type: TrackEvent, id: Long) {
        when (type) {
            TrackEvent.TRACK_CLICK -> synchronized(clickIds) {
                clickIds.add(id)
            }
            TrackEvent.TRACK_SHOW -> synchronized(showIds) {
                showIds.add(id)
            }
            else -> {}
        }
    }

    override fun trackEventWith(type: TrackEvent, id: Long, trackData: TrackData) {
        when (type) {
            TrackEvent.TRACK_CLICK -> addClick(id, trackData)
            TrackEvent.TRACK_SHOW -> addShow(id, trackData)
            else -> {}
        }
    }

    /**
     * Holds the instance lock while emptying all four collections, each also under its own lock as
     * in the other methods.
     */
    fun clear() {
        synchronized(this) {
            synchronized(showData) { showData.clear() }
            synchronized(clickData) { clickData.clear() }
            synchronized(clickIds) { clickIds.clear() }
            synchronized(showIds) { showIds.clear() }
        }
    }
}
