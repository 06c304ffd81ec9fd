/*
 * Immutable set of report parameters built through TrackParamsBuilder. The private constructor
 * leaves the builder as the only way to create one, and each setter returns the same builder for
 * chaining.
 */
package ad.sdk

import ad.data.TrackData

/**
 * 上报参数
 */
class TrackParams private constructor(
    /** 广告 id */
    val id: Long,
    val trackType: TrackEvent,
    val adInfo: TrackData?,
    val index: Int,
    val count: Int,
    val sequence: Int,
    val duration: Int
) {

    companion object

    class TrackParamsBuilder {
        /**
         * Unset numeric fields reach the built object as -1, and an unset type as TRACK_ILLEGAL.
         */
        private var id: Long = -1
        private var trackType: TrackEvent = TrackEvent.TRACK_ILLEGAL
        private var adInfo: TrackData? = null
        private var index: Int = -1
        private var count: Int = -1
        private var sequence: Int = -1
        private var duration: Int = -1


        /**
         * Each build copies the current values into a new instance, so later setter calls do not
         * change objects already built.
         */
        fun build(): TrackParams {
            return TrackParams(id, trackType, adInfo, index, count, sequence, duration)
        }

        fun setIndex(index: Int): TrackParamsBuilder {
            this.index = index
            return this
        }

        fun setCount(count: Int): TrackParamsBuilder {
            this.count = count
            return this
        }

        fun setId(id: Long): TrackParamsBuilder {
            this.id = id
            return this
        }

        fun setTrackType(trackType: TrackEvent): TrackParamsBuilder {
            this.trackType = trackType
            return this
        }

        fun setSequence(sequence: Int): TrackParamsBuilder {
            this.sequence = sequence
            return this
        }

        fun setDuration(duration: Int): TrackParamsBuilder {
            this.duration = duration
            return this
        }


    }
}
