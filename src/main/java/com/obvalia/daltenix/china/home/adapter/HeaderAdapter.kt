/*
 * Supplies a single section header row to a vlayout DelegateAdapter. The row shows a fixed title
 * and forwards taps on the "next" area to a callback. The caller chooses the LayoutHelper and the
 * view type. vlayout uses them to place this section and to keep its holders apart from those of
 * other sections.
 */
package com.obvalia.daltenix.china.home.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.LayoutHelper
import com.obvalia.daltenix.LayoutRes2
import com.obvalia.daltenix.ViewIds

class HeaderAdapter(private val layoutHelper: LayoutHelper, private val viewType: Int,
                    private val title: String,
                    var onNext: () -> Unit) : DelegateAdapter.Adapter<HeaderAdapter.HeaderViewHolder>() {

    class HeaderViewHolder(root: View) : RecyclerView.ViewHolder(root) {
        val titleView: TextView = itemView.findViewById(ViewIds.tv_title)
        val nextIcon: ImageView = itemView.findViewById(ViewIds.iv_next)
        val nextLayout: View = itemView.findViewById(ViewIds.layout_next)
    }

    override fun onCreateLayoutHelper(): LayoutHelper {
        return layoutHelper
    }

    override fun getItemCount(): Int {
        // There is always exactly one row, so getItemViewType and onBindViewHolder only ever see
        // position 0.
        return 1
    }

    override fun getItemViewType(position: Int): Int {
        return viewType
    }

    override fun onBindViewHolder(holder: HeaderViewHolder, position: Int) {
        holder.titleView.text = title
        // A new listener is set on each bind. It reads the onNext property when the tap happens,
        // so assigning a different lambda to onNext later takes effect without rebinding.
        holder.nextLayout.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                onNext()
            }
        })
    }

    override fun onCreateViewHolder(parent: ViewGroup, position: Int): HeaderViewHolder {
        val holder = HeaderViewHolder(
            LayoutInflater.from(parent.context).inflate(
                LayoutRes2.pb_china_home_item_like_header,
                parent, false))
        return holder
    }
}
