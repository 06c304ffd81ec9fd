/*
 * Holds a display name together with the jump URL it leads to.
 */
package cn.obvalia.talk.ui.moments.model.pgc

data class PgcConfigInfoExtend(val jumpUrl:String, val name:String)
