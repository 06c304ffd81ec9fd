/*
 * Wraps a GroupInfo as a list item whose equality and hash come only from the group, so items for
 * equal groups count as the same entry.
 */
package com.alvevel.business.share.card.list

import app.chat.group.GroupInfo

class CardGroupItem(
    val group: GroupInfo
) : CardSource {

    override fun equals(other: Any?): Boolean {
        return if (this === other) {
            true
        } else {
            other is CardGroupItem && group == other.group
        }
    }

    override fun hashCode(): Int {
        return group.hashCode()
    }

    override fun toString(): String {
        return "CardGroup(group=" + group + ")"
    }
}
