package com.alvevel.crazyquiz.model

/**
 * Answer of the result submission: the id the stored result was given, which the result dialog
 * shares.
 */
class GameResultResponse {
    var info: Info? = null

    class Info {
        var resultId: Long = 0
    }
}
