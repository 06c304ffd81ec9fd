/*
 * Serializable holder for a channel's display data, kept by @Keep from being renamed or stripped
 * by shrinking.
 */
package cn.obvalia.talk.ui.moments.model

import androidx.annotation.Keep
import java.io.Serializable

@Keep
data class ChannelInfoBean(
    val cover: String?,
    val displaytype: Int?,
    val highlightcover: String?,
    val name: String?,
    val type: Int,
    val url: String?,
    val width: Int,
    val height: Int
) : Serializable
