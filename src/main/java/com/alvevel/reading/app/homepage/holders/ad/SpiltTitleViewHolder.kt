/*
 * Binds an HPDataSpilt's title1 into the layout's text view, drawn fake-bold.
 */
package com.alvevel.reading.app.homepage.holders.ad

import android.view.View
import android.widget.TextView

import butterknife.R

import com.alvevel.business.refresh.BaseViewHolder
import com.alvevel.reading.app.homepage.data.v4.datas.HPDataSpilt

class SpiltTitleViewHolder(view: View) : BaseViewHolder<HPDataSpilt>(view) {
    private val rootView = view
    private val titleText = rootView.findViewById<TextView>(R.id.text)
    override fun bindItem(bean: HPDataSpilt?) {
        bean?.apply {
            titleText.run {
                text = title1
                // Fake bold thickens the paint's stroke instead of needing a bold typeface, and it
                // is set again on each bind.
                paint.isFakeBoldText = true
            }
        }
    }
}
