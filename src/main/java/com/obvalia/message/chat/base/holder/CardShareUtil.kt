/*
 * Reports a card-send tracking event. A message sent from this side uses the media service's id,
 * and any other message uses its peer contact's id. No event is sent for a received message
 * without a peer contact.
 */
@file:JvmName("CardShareUtil")

package com.obvalia.message.chat.base.holder

import app.chat.message.ChatMessage2
import com.alvevel.business.app.AppHolder
import com.alvevel.business.share.card.trackSendCard

fun shareCard(chatMsgWithCard: ChatMessage2, type: String, sendFlag: Boolean) {
    if (chatMsgWithCard.isSent) {
        val id = AppHolder.getInstance().mediaService.getId()
        trackSendCard(id, type, sendFlag)
    } else {
        val userInfo = chatMsgWithCard.peerContact
        if (userInfo != null) {
            trackSendCard(userInfo.id(), type, sendFlag)
        }
    }
}
