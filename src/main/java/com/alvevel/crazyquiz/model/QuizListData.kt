package com.alvevel.crazyquiz.model

/**
 * The game resource: the game's title and its levels in play order. quizInfo is the name the
 * English home screen reads the same info under.
 */
class QuizListData {
    var info: QuizInfo? = null

    val quizInfo: QuizInfo?
        get() = info

    class QuizInfo {
        var title: String? = null
        var levels: MutableList<LevelData>? = null
        /** Number of levels the player has unlocked. */
        var unlockedCount: Int = 0
        /** Index of the level the player is at. */
        var currentLevelIndex: Int = 0
    }
}
