/*
 * Shared subtitle list with a lookup that maps a playback time to the position of the matching
 * subtitle.
 */
package cn.obvalia.talk.ui.moments.livedata

import androidx.lifecycle.LiveData
import cn.obvalia.talk.ui.moments.model.pgc.SubtitleInfo

class SubtitleLiveData private constructor(): LiveData<List<SubtitleInfo>>() {

    public override fun setValue(list: List<SubtitleInfo>?) {
        super.setValue(list)
    }

    // Index of the subtitle whose time range contains the given time, or -1.
    fun findSubtitleIndex(time: Long): Int {
        // Scans in list order and returns the first hit. Both ends of a range count, so with
        // ranges 0 to 1000 and 1000 to 2000, a time of 1000 gives 0. An empty or null list gives
        // -1.
        value?.let {
            subtitles ->
            for (i in 0 until subtitles.size) {
                val column = subtitles[i]
                val start = column.startTime
                val end = column.endTime
                if (start <= time && end >= time) {
                    return i
                }
            }
        }
        return -1
    }

    companion object {
        private var instance: SubtitleLiveData? = null
        fun getInstance(): SubtitleLiveData {
            if (instance == null) {
                instance = SubtitleLiveData()
            }
            return instance as SubtitleLiveData
        }
    }
}
