/*
 * Displays a fixed list of strings as tag chips in a RecyclerView, one StrokeLabelText per string.
 * The list is never changed, so the item count and the texts follow the constructor argument.
 * onBindViewHolder picks each chip's tint from the item's position, so the colour depends on order
 * rather than content.
 */
package com.obvalia.daltenix.china.detail.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.obvalia.daltenix.ColorRes2
import com.obvalia.daltenix.LayoutRes2
import com.obvalia.daltenix.ViewIds
import com.obvalia.daltenix.detail.ui.StrokeLabelText

class DetailFlowAdapter(
    private val datas: List<String>
) : RecyclerView.Adapter<DetailFlowAdapter.FlowTagViewHolder>() {

    class FlowTagViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * Looked up once per inflated view and reused on every rebind of this holder.
         */
        val label = view.findViewById<StrokeLabelText>(ViewIds.test_flow_text)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FlowTagViewHolder {
        return FlowTagViewHolder(
            LayoutInflater
                .from(parent.context)
                .inflate(LayoutRes2.pb_china_detail_flow_item_layout, parent, false)
        )
    }

    override fun getItemCount(): Int {
        return datas.size
    }

    override fun onBindViewHolder(holder: FlowTagViewHolder, position: Int) {
        holder.label.text = datas[position]
        // Positions 0 to 4 each map to their own colour resource. For a list of seven tags, items
        // 5 and 6 make no setTintColor call in this method.
        when (position) {
            0 -> {
                holder.label.setTintColor(ColorRes2.pb_china_flow_first)
            }
            1 -> {
                holder.label.setTintColor(ColorRes2.pb_china_flow_second)
            }
            2 -> {
                holder.label.setTintColor(ColorRes2.pb_china_flow_third)
            }
            3 -> {
                holder.label.setTintColor(ColorRes2.pb_china_flow_fourth)
            }
            4 -> {
                holder.label.setTintColor(ColorRes2.pb_china_flow_fifth)
            }
        }
    }
}
