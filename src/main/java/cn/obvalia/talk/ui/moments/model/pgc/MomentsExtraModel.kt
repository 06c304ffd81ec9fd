/*
 * Record with id, name, route, cover and video, all reassignable after construction.
 */
package cn.obvalia.talk.ui.moments.model.pgc

data class MomentsExtraModel(
        var id:Int,
        var name:String,
        var route:String,
        var cover:String,
        var video:String)
