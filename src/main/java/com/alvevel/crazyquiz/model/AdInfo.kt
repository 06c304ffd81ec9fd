package com.alvevel.crazyquiz.model

/**
 * Answer of the access-token request (QuizApi.fetchAccessToken). QuizCache keeps its entry until
 * expireTime (epoch milliseconds) has passed; the game screen hands the token to the speech
 * recogniser.
 */
class AdInfo {
    var entry: Entry? = null

    class Entry {
        var token: String = ""
        var expireTime: Long = 0
    }
}
