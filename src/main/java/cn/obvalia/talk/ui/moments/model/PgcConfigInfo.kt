/*
 * Wraps a single base configuration object in an immutable holder.
 */
package cn.obvalia.talk.ui.moments.model

data class PgcConfigInfo (
    val baseConfig: PgcInfoBaseConfig
)
