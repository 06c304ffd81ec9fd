package com.alvevel.crazyquiz.model

/**
 * Ranking of a challenge: the ranked entries, in ranking order, and the current user's own entry
 * (null when the user is not ranked).
 */
class BoardResponse {
    var data: BoardData? = null

    class BoardData {
        var items: List<BoardItem>? = null
        var self: BoardItem? = null
    }

    class BoardItem {
        var avatar: String? = null
        var userName: String? = null
        /** Rank of the entry. */
        var num: Int = 0
        /** Stars won. */
        var startNum: Int = 0
        /** Time the game took, in milliseconds. */
        var costTime: Long = 0
    }
}
