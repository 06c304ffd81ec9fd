/*
 * Data model for a paged list of class dialogs in the JSON shape shown below. Every field defaults
 * to an empty or zero value, and more and offset describe paging.
 */
package cn.obvalia.talk.notice.beans

/**
 * {"ent":{"items":[{"avatar":"","dialogid":1555430171244336000,"name":"体验班1","sign":"lastmsg"}],"more":true,"offset":1}}
 */
data class Old2NewClassBean(
    val ent: Ent = Ent()
) {
    data class Ent(
        val items: List<Item> = emptyList(),
        val more: Boolean = false,
        val offset: Int = 0
    ) {
        data class Item(
            val avatar: String = "",
            val dialogid: Long = 0L,
            val name: String = "",
            val sign: String = ""
        )
    }
}
