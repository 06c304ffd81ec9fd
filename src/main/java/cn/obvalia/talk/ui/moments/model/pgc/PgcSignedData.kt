/*
 * Holds a video ID and an integer status, both defaulting to zero.
 */
package cn.obvalia.talk.ui.moments.model.pgc

data class PgcSignedData(
        var videoId: Long = 0,
        var status: Int = 0
) {
}
