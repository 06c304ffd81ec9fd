/*
 * Holds the score result and message shown for one recorded subtitle line.
 */
package cn.obvalia.talk.ui.moments.honor.pgc.audio

import cn.obvalia.talk.ui.moments.model.pgc.AudioScoreInfo

data class PgcAudioData(var scoreInfo : AudioScoreInfo?, var eventMsg : String)
