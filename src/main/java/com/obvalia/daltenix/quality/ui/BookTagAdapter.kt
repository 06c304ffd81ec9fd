/*
 * Shows a list of strings as small colored tags in a RecyclerView. onCreateViewHolder inflates one
 * item layout per row and the holder keeps its TextView. onBindViewHolder sets the text, padding,
 * size, white text color and a new rounded background whose color depends only on the item's
 * position.
 */
package com.obvalia.daltenix.quality.ui

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.obvalia.daltenix.LayoutRes2
import com.obvalia.daltenix.ViewIds
import com.obvalia.utils.DisplayUtils

/**
 * 品质课单个级别列表的Tag适配器
 */
class BookTagAdapter(datas: List<String>) : RecyclerView.Adapter<BookTagAdapter.TagViewHolder>() {

    private val tagList: List<String> = datas

    class TagViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        private val tagView: TextView = view.findViewById(ViewIds.test_flow_text)
        fun getTagView(): TextView {
            return tagView
        }
    }

    /**
     * All styling is applied again on every bind, so a recycled view never keeps the look of the
     * position it showed before.
     */
    override fun onBindViewHolder(holder: TagViewHolder, position: Int) {
        val view = holder.getTagView()
        view.text = tagList[position]
        view.gravity = Gravity.CENTER
        val hPadding = DisplayUtils.dpToPx(11f, view.context)
        val vPadding = DisplayUtils.dpToPx(2f, view.context)
        view.setPadding(hPadding, vPadding, hPadding, vPadding)
        view.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11f)
        view.setTextColor(Color.WHITE)
        // A new GradientDrawable is made on each bind, so rows never share one background object.
        val shape = GradientDrawable()
        shape.shape = GradientDrawable.RECTANGLE
        shape.cornerRadius = DisplayUtils.dpToPx(100f, view.context).toFloat()
        // Positions 0 to 3 each get their own color and every later position shares the last one,
        // so in a list of six tags, positions 4 and 5 have the same color.
        val color = when (position) {
            0 -> {Color.parseColor("#9BE7FC")}
            1 -> {Color.parseColor("#FCDF7C")}
            2 -> {Color.parseColor("#FCC0B4")}
            3 -> {Color.parseColor("#88918FFF")}
            else -> { Color.parseColor("#77EDCB")}
        }
        shape.setColor(color)
        view.background = shape
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TagViewHolder {
        val view: View = LayoutInflater.from(parent.context)
            .inflate(LayoutRes2.quality_tag_item_layout, parent, false)
        return TagViewHolder(view)
    }

    override fun getItemCount(): Int {
        return tagList.size
    }
}
