/*
 * Renders a one-item header that shows a theme's name; its more icon opens the theme list screen
 * and logs the tap. The theme is fixed at construction, so every bind shows the same name and
 * launches with the same theme_id and theme_name entries packed in a JsonMap.
 */
package com.obvalia.daltenix.china.home.adapter

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.vlayout.LayoutHelper
import com.alvevel.business.widget.NameWithVipTextView
import com.obvalia.daltenix.LayoutRes2
import com.obvalia.daltenix.ViewIds
import com.obvalia.daltenix.china.home.model.PbChinaHomeTheme
import com.obvalia.daltenix.china.list.ui.PbChinaThemeActivity
import app.analytics.ReportUtils
import analytics.report.JsonMap

class HomeThemeHeaderAdapter(private val layoutHelper: LayoutHelper, private val itemViewType: Int, val theme: PbChinaHomeTheme) : com.alibaba.android.vlayout.DelegateAdapter.Adapter<HomeThemeHeaderAdapter.ThemeHeaderViewHolder>() {
    class ThemeHeaderViewHolder(root: View) : RecyclerView.ViewHolder(root) {
        val nameView: NameWithVipTextView = itemView.findViewById(ViewIds.text_name)
        val moreView: ImageView = itemView.findViewById(ViewIds.iv_more)
    }

    override fun onCreateLayoutHelper(): LayoutHelper {
        return layoutHelper
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ThemeHeaderViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(LayoutRes2.pb_china_home_item_header, parent, false)
        return ThemeHeaderViewHolder(view)
    }

    override fun getItemViewType(position: Int): Int {
        return itemViewType
    }

    override fun getItemCount(): Int {
        return 1
    }

    override fun onBindViewHolder(holder: ThemeHeaderViewHolder, position: Int) {
        holder.nameView.text = theme.name
        // After starting the activity, the click reports theme_click under chinesebook_homepage,
        // with the theme id as m_id.
        holder.moreView.setOnClickListener {
            val map = JsonMap()
            map.put("theme_id", theme.themeid)
            map.put("theme_name", theme.name)
            // Requires the item view's context to be an Activity; any other context throws
            // ClassCastException here.
            PbChinaThemeActivity.launch(holder.itemView.context as Activity, map)

            val reportMap = hashMapOf<String, String>()
            reportMap["m_id"] = theme.themeid.toString()
            ReportUtils.reportWithParams(
                it.context,
                "chinesebook_homepage",
                "theme_click",
                reportMap
            )
        }
    }
}
