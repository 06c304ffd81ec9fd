/*
 * All properties are var, so equals and hashCode change whenever an instance is mutated.
 */
package cn.obvalia.talk.ui.moments.model.pgc

data class DubInfo(
        var lid: Long,
        var vid: Long,
        var name: String,
        var coverUrl: String,
        var ct: Long,
        var likecn: Long,
        var getLike: Long,
        var level:String
)
