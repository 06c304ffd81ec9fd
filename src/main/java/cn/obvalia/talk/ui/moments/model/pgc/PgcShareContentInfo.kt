/*
 * Mutable holder of nullable share fields, each defaulting to an empty string.
 */
package cn.obvalia.talk.ui.moments.model.pgc

data class PgcShareContentInfo(
        var invite_code:String? = "",
        var title: String? = "",
        var content: String? = "",
        var cover_url: String? = ""
)
