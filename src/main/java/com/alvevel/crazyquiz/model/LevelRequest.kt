package com.alvevel.crazyquiz.model

/**
 * Body of the game resource request (the game's level list).
 */
class LevelRequest {
    var gameId: Long = 0
}
