/*
 * Holds a single mutable forceMute flag that starts false unless passed in.
 */
package cn.obvalia.talk.ui.moments.model

data class MuteAction(var forceMute: Boolean = false)
