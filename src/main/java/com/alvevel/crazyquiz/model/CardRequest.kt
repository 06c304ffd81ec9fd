package com.alvevel.crazyquiz.model

/**
 * Body of the game homepage request (the player's progress of each level and the word card).
 */
class CardRequest {
    var gameId: Long = 0
}
