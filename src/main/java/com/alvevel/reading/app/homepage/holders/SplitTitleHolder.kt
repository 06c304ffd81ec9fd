/*
 * Shows the title1 text of an HPDataSpilt in a single text view. A null item leaves the previous
 * text in place.
 */
package com.alvevel.reading.app.homepage.holders

import android.view.View
import android.widget.TextView
import butterknife.R
import com.alvevel.business.refresh.BaseViewHolder
import com.alvevel.reading.app.homepage.data.v4.datas.HPDataSpilt

class SplitTitleHolder(view: View) : BaseViewHolder<HPDataSpilt>(view) {

    private val rootView = view
    private val titleText: TextView = view.findViewById(R.id.text)

    override fun bindItem(item: HPDataSpilt?) {
        item ?: return
        titleText.text = item.title1
    }
}
