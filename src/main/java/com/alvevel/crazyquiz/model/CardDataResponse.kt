package com.alvevel.crazyquiz.model

/**
 * The game homepage: the word card shown on the English home screen and the player's progress of
 * each level, looked up by level id.
 */
class CardDataResponse {
    var cardInfo: CardInfo? = null
    var levels: List<LevelCard>? = null

    /**
     * The player's progress of the level with this id, or null when the homepage has none.
     */
    fun getCard(levelId: Long): LevelCard? {
        return levels?.firstOrNull { it.levelId == levelId }
    }

    /**
     * The same lookup under the name the English home screen uses.
     */
    fun getAdInfo(levelId: Long): LevelCard? = getCard(levelId)

    class CardInfo {
        var titleImage: TitleImage? = null
    }

    class TitleImage {
        var url: String? = null
        /** Version of the word card; a new one marks the card as new. */
        var tag: String? = null
    }

    class LevelCard {
        var levelId: Long = 0
        /** Stars won in the level. */
        var star: Int = 0
        var passed: Boolean = false
        var locked: Boolean = true
    }
}
