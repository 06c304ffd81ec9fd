/*
 * Holds an id, name, route, cover and video, all reassignable.
 */
package cn.obvalia.talk.ui.moments.model

data class MomentsExtraModel (
    var id: Int,
    var name: String,
    var route: String,
    var cover: String,
    var video: String
)
