package com.alvevel.crazyquiz.model

/**
 * Body of the ranking request of one challenge of a game.
 */
class BoardRequest {
    var challengeId: Long = 0
    var gameId: Long = 0
}
