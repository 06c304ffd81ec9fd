/*
 * Renders a single titled row of up to five book covers, with its horizontal layout rebuilt in
 * code for the requested column count. onCreateViewHolder rewires the inflated ConstraintLayout so
 * that the first columnCount title views form a spread-inside chain across iv_booth, and pins each
 * shadow and cover under its title. onBindViewHolder then fills those columns from the front of
 * books and wires the more button and the cover clicks to the supplied callbacks.
 */
package com.obvalia.daltenix.china.home.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.recyclerview.widget.RecyclerView
import app.util.DeviceUtils
import com.alibaba.android.vlayout.LayoutHelper
import com.obvalia.daltenix.LayoutRes2
import com.obvalia.daltenix.ViewIds
import com.obvalia.daltenix.china.base.model.DalteNixNew
import com.obvalia.daltenix.detailnew.ui.NewBookCorner

class HomeBookRowAdapter(private val layoutHelper: LayoutHelper, private val itemViewType: Int, private val title: String, private val columnCount: Int, private val books: List<DalteNixNew>, var onMore: () -> Unit, val onBookClick: (book: DalteNixNew) -> Unit) : com.alibaba.android.vlayout.DelegateAdapter.Adapter<HomeBookRowAdapter.BookRowViewHolder>() {
    class BookRowViewHolder(root: View) : RecyclerView.ViewHolder(root) {
        val titleView: TextView = itemView.findViewById(ViewIds.tv_title)
        val moreButton: TextView = itemView.findViewById(ViewIds.bt_all)
        /**
         * Kept as ids because ConstraintSet connects views by id; titleViews below is the view
         * form used for text and margins.
         */
        val titleIds = listOf(ViewIds.tv_book_title_1, ViewIds.tv_book_title_2, ViewIds.tv_book_title_3, ViewIds.tv_book_title_4, ViewIds.tv_book_title_5)
        val titleViews: List<TextView> = titleIds.map { itemView.findViewById<TextView>(it) }
        val shadowIds = listOf(ViewIds.iv_shadow_1, ViewIds.iv_shadow_2, ViewIds.iv_shadow_3, ViewIds.iv_shadow_4, ViewIds.iv_shadow_5)
        val coverIds = listOf(ViewIds.book_cover_1, ViewIds.book_cover_2, ViewIds.book_cover_3, ViewIds.book_cover_4, ViewIds.book_cover_5)
        val bookCorners: List<NewBookCorner> = coverIds.map { itemView.findViewById<NewBookCorner>(it) }
    }

    override fun onCreateLayoutHelper(): LayoutHelper {
        return layoutHelper
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BookRowViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(LayoutRes2.quality_home_item, parent, false)
        val holder = BookRowViewHolder(view)
        // Chain the first columnCount columns across the booth with equal weights
        val set = ConstraintSet()
        set.clone(holder.itemView as ConstraintLayout)
        // The chain style goes on the chain head, the first title; spread-inside puts the outer
        // titles against the booth edges and spreads the free space between them.
        set.setHorizontalChainStyle(holder.titleIds[0], ConstraintSet.CHAIN_SPREAD_INSIDE)
        set.connect(holder.titleIds[0], ConstraintSet.LEFT, ViewIds.iv_booth, ConstraintSet.LEFT)
        // Needs columnCount between 1 and 5: each id list holds five entries, so 0 gives index -1
        // and 6 runs past the end.
        set.connect(holder.titleIds[columnCount - 1], ConstraintSet.RIGHT, ViewIds.iv_booth, ConstraintSet.RIGHT)
        for (i in 1 until columnCount) {
            set.connect(holder.titleIds[i], ConstraintSet.LEFT, holder.titleIds[i - 1], ConstraintSet.RIGHT)
        }
        for (i in 0 until columnCount - 1) {
            set.connect(holder.titleIds[i], ConstraintSet.RIGHT, holder.titleIds[i + 1], ConstraintSet.LEFT)
        }
        for (i in 0 until columnCount) {
            // Each column takes 1/(columnCount + 1) of the parent width; for example, 4 columns at
            // 0.2 each leave 0.2 for the gaps the chain spreads.
            set.constrainPercentWidth(holder.titleIds[i], 1.0f / (columnCount + 1))
            set.connect(holder.shadowIds[i], ConstraintSet.LEFT, holder.titleIds[i], ConstraintSet.LEFT)
            set.connect(holder.shadowIds[i], ConstraintSet.RIGHT, holder.titleIds[i], ConstraintSet.RIGHT)
            set.connect(holder.coverIds[i], ConstraintSet.LEFT, holder.titleIds[i], ConstraintSet.LEFT)
            set.connect(holder.coverIds[i], ConstraintSet.RIGHT, holder.titleIds[i], ConstraintSet.RIGHT)
            // Left and right are tied to the title's edges, so cover and shadow are centred on
            // their column, with the cover directly above the shadow.
            set.connect(holder.coverIds[i], ConstraintSet.BOTTOM, holder.shadowIds[i], ConstraintSet.TOP)
        }
        // The outer margins are written after applyTo, which copies the set's margins into each
        // child's layout params and would otherwise replace them.
        set.applyTo(holder.itemView as ConstraintLayout)
        (holder.titleViews[0].layoutParams as ConstraintLayout.LayoutParams).leftMargin =
                DeviceUtils.dpToPx(10f, parent.context)
        (holder.titleViews[columnCount - 1].layoutParams as ConstraintLayout.LayoutParams).rightMargin =
                DeviceUtils.dpToPx(10f, parent.context)
        return holder

    }

    override fun getItemViewType(position: Int): Int {
        return itemViewType
    }

    override fun getItemCount(): Int {
        return 1
    }

    override fun onBindViewHolder(holder: BookRowViewHolder, position: Int) {
        holder.titleView.text = title
        // onMore is a var that is read at click time, so reassigning it after binding changes what
        // the button does.
        holder.moreButton.setOnClickListener { onMore() }
        // Only the first columnCount books are bound; if books is shorter, the remaining columns
        // keep whatever text, cover and listener they already had.
        books.forEachIndexed { index, pbn ->
            if (index < columnCount) {
                holder.titleViews[index].text = pbn.title
                holder.bookCorners[index].setBookCover(pbn.cover.tiny)
                holder.bookCorners[index].setOnClickListener {
                    onBookClick(pbn)
                }
            }
        }
    }
}
