/*
 * Models a nested response whose entry pairs one item with a list of sub entries; every field has
 * an empty or zero default.
 */
package com.obvalia.daltenix.booklist.beans.net

data class EngNetBigGetSubTitleEntBean(
    val ent: Ent = Ent()

) {

    data class Ent(
        val item: Item = Item(),
        val sub: List<Sub> = listOf()
    ) {

        data class Item(
            val descbanner: String = "",
            val id: Long = 0,
            val name: String = "",
            val zhdesc: String = ""
        )

        /**
         * Same fields as Item, declared as its own type.
         */
        data class Sub(
            val descbanner: String = "",
            val id: Long = 0,
            val name: String = "",
            val zhdesc: String = ""
        )
    }
}
