package com.alvevel.crazyquiz.model

/**
 * Body of the result submission of a finished game. data holds the Payload as JSON.
 */
class GameResultRequest {
    var userId: Long = 0
    var gameId: Long = 0
    var levelId: Long = 0
    /** Time the game took, in milliseconds. */
    var gameTime: Long = 0
    var rightCount: Int = 0
    var gameStar: Int = 0
    var data: String? = null

    /**
     * The words of the level, the ones the player hit first with their counts.
     */
    class Payload {
        var token: String? = null
        var gameStar: Int = 0
        var rightCount: Int = 0
        var words: List<LevelData.Word>? = null
    }
}
