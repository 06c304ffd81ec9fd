/*
 * Adds a single empty View as one section of a vlayout DelegateAdapter. The row has no content and
 * no data, so any spacing it produces comes from the supplied LayoutHelper and view type.
 */
package com.obvalia.daltenix.china.home.adapter

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.LayoutHelper

class SpaceAdapter(private val layoutHelper: LayoutHelper, private val viewType: Int) : DelegateAdapter.Adapter<SpaceAdapter.SpaceViewHolder>() {

    class SpaceViewHolder(root: View) : RecyclerView.ViewHolder(root)

    override fun onCreateLayoutHelper(): LayoutHelper {
        return layoutHelper
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SpaceViewHolder {
        return SpaceViewHolder(View(parent.context))
    }

    override fun getItemViewType(position: Int): Int {
        return viewType
    }

    /**
     * Nothing is bound here, because the view holds no data.
     */
    override fun onBindViewHolder(holder: SpaceViewHolder, position: Int) {

    }

    override fun getItemCount(): Int {
        return 1
    }
}
