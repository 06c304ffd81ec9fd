/*
 * Renders a list of Kind entries as tappable icon-and-name cells in one vlayout section. Each bind
 * loads the kind's icon through the app's social service, with a default cover drawable as the
 * fallback, and sets the name. It also attaches a KindClickListener for that kind, which opens the
 * kind list and reports the tap.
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
import com.alvevel.business.app.AppInstance
import com.obvalia.daltenix.DrawableIds
import com.obvalia.daltenix.LayoutRes2
import com.obvalia.daltenix.ViewIds
import com.obvalia.daltenix.china.home.model.Kind

class KindAdapter(
    private val layoutHelper: LayoutHelper, private val viewType: Int,
    private val kinds: List<Kind>) : DelegateAdapter.Adapter<KindAdapter.KindViewHolder>() {

    class KindViewHolder(root: View) : RecyclerView.ViewHolder(root) {
        val icon: ImageView = root.findViewById(ViewIds.iv_tag)
        val name: TextView = root.findViewById(ViewIds.tv_tag)
    }

    override fun onCreateLayoutHelper(): LayoutHelper {
        return layoutHelper
    }

    override fun getItemCount(): Int {
        return kinds.size
    }

    override fun onBindViewHolder(holder: KindViewHolder, position: Int) {
        val kind = kinds[position]
        // A fresh listener on every bind keeps the captured Kind in step with the position that
        // the recycled holder now shows.
        holder.itemView.setOnClickListener(KindClickListener(kind))
        AppInstance.getAppComponent().socialService.loadImage(kind.icon,
            holder.icon, DrawableIds.pb_china_book_default_cover)
        holder.name.text = kind.name
    }

    override fun getItemViewType(position: Int): Int {
        // Every cell returns the same view type, so all cells share one holder pool.
        return viewType
    }

    override fun onCreateViewHolder(parent: ViewGroup, position: Int): KindViewHolder {
        return KindViewHolder(LayoutInflater.from(parent.context).
        inflate(LayoutRes2.pb_china_home_header_tag_item, parent, false))
    }
}
