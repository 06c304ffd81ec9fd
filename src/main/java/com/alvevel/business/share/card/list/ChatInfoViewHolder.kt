/*
 * Shows a group's avatar and name in a list row and passes taps on the row to the adapter's item
 * callback.
 */
package com.alvevel.business.share.card.list

import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import app.core.network.R
import com.alvevel.business.app.AppInstance
import com.alvevel.business.refresh.BaseViewHolder
import com.alvevel.business.refresh.MultiTypeAdapter

class ChatInfoViewHolder(
    private val view: View,
    val listener: MultiTypeAdapter.ItemCallback<CardGroupItem>?
) : BaseViewHolder<CardGroupItem>(view) {

    private val cover: AppCompatImageView = view.findViewById(R.id.sharePvCover)

    private val nameView: TextView = view.findViewById(R.id.tvName)

    override fun bindItem(data: CardGroupItem) {

        AppInstance.getAppComponent().socialService.loadImage(data.group.avatar, cover, 0)

        nameView.text = data.group.name

        // The listener is set again on every bind so that a recycled row reports the item it now
        // shows. If the callback is null, a tap does nothing.
        view.setOnClickListener { listener?.onItemClick(data) }
    }
}
