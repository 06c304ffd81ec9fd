/*
 * Pairs an immutable name with a jump URL string.
 */
package cn.obvalia.talk.ui.moments.model

data class PgcConfigInfoExtend (
    val jumpUrl: String,
    val name: String
)
