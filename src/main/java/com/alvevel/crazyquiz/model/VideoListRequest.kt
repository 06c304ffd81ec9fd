package com.alvevel.crazyquiz.model

/**
 * Body of the request for the videos players recorded in one level of a game.
 */
class VideoListRequest {
    var gameId: Long = 0
    var levelId: Long = 0
}
