/*
 * Creates ChatInfoViewHolder rows for CardGroupItem entries by inflating the chat info layout and
 * handing the adapter's item callback to each row.
 */
package com.alvevel.business.share.card.list

import android.view.LayoutInflater
import android.view.ViewGroup
import app.core.network.R
import com.alvevel.business.refresh.BaseViewHolder
import com.alvevel.business.refresh.MultiTypeAdapter

class ChatInfoViewHolderFactory: MultiTypeAdapter.ViewHolderCreator<CardGroupItem> {

    override fun createViewHolder(
        parent: ViewGroup?,
        layoutInflater: LayoutInflater,
        listener: MultiTypeAdapter.ItemCallback<CardGroupItem>?
    ): BaseViewHolder<*> {
        // attachToRoot is false because the list attaches the row to the parent itself.
        val view = layoutInflater.inflate(R.layout.share_chat_info_item, parent, false)
        return ChatInfoViewHolder(view, listener)
    }
}
