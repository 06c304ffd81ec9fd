/*
 * Shows a titled cartoon section laid out as a three-column grid, and logs each cartoon's exposure
 * at most once per row. bindItem stores the data in itemView.tag, sets up the grid adapter and
 * spacing, and wires the arrow to routing. onExposureChanged later reads that tag back and,
 * depending on which edge is visible and how much, logs the top row (items 0–2), the bottom row
 * (items 3–5), or both. Each row's once-only flag lives in the HPReportConstraintLayout's dataMap
 * under keys 0L and 1L, so nothing is reported unless the root view is that layout type.
 */
package com.alvevel.reading.app.homepage.holders.ad

import android.app.Activity
import android.graphics.Rect
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import ad.exposure.Placement
import app.util.DeviceUtils
import com.alvevel.business.guest.v2.filterShowGuestDia
import com.alvevel.reading.app.cardreport.HomepageTracker
import com.alvevel.reading.app.homepage.adapter.CartoonListAdapter
import com.alvevel.reading.app.homepage.data.v4.datas.HPDataCartoon
import com.alvevel.reading.app.homepage.holders.ExposureHolder
import com.alvevel.reading.app.homepage.holders.HPReportConstraintLayout
import app.router2.Router

class CartoonVideoHolder(val rootView: View) : ExposureHolder<HPDataCartoon>(rootView) {

    private val titleView: TextView =
        rootView.findViewById(R.id.tv_animation_video_title)
    private val arrowView: ImageView =
        rootView.findViewById(2131297941)
    private val recyclerView: RecyclerView =
        rootView.findViewById(R.id.rv_animation_video)

    /**
     * Pixel values fixed at construction; the item decoration in bindItem uses edgeSpacing as the
     * gap above the second row and the other two as horizontal gaps.
     */
    val edgeSpacing = DeviceUtils.dpToPx(20f, rootView.context)
    val innerSpacing = DeviceUtils.dpToPx(3f, rootView.context)
    val gridSpacing = DeviceUtils.dpToPx(6f, rootView.context)

    /**
     * Logs both rows, each guarded by its own flag, so a row already logged by a partial exposure
     * is not logged again.
     */
    private fun reportAllCartoons() {
        if (this.itemView !is HPReportConstraintLayout) {
            return
        }
        reportTopCartoons()
        reportBottomCartoons()
    }

    private fun reportBottomCartoons() {
        val lay = this.itemView as? HPReportConstraintLayout
        // Key 1L marks the bottom row as logged; a missing entry counts as not logged, since null
        // != true.
        if (lay != null && lay.dataMap[1L] != true) {
            val data = lay.tag as? HPDataCartoon
            data?.apply {
                this.cartoons?.forEachIndexed { index, cartoonBean ->
                    if (index in 3..5) {
                        HomepageTracker.logCartoonVideoButton(cartoonBean.route, 3, cartoonBean.cartoonId, cartoonBean.cover ?: "", position = index + 1)
                    }
                }
            }
            // The flag is set even when the tag holds no HPDataCartoon or the list is null, so
            // later calls do not retry this row.
            lay.dataMap[1L] = true
        }
    }

    private fun reportTopCartoons() {
        val lay = this.itemView as? HPReportConstraintLayout
        // Same scheme as the bottom row, with key 0L and indices 0 to 2 logged as positions 1 to
        // 3.
        if (lay != null && lay.dataMap[0L] != true) {
            val data = lay.tag as? HPDataCartoon
            data?.apply {
                this.cartoons?.forEachIndexed { index, cartoonBean ->
                    if (index in 0..2) {
                        HomepageTracker.logCartoonVideoButton(cartoonBean.route, 3, cartoonBean.cartoonId, cartoonBean.cover ?: "", position = index + 1)
                    }
                }
            }
            lay.dataMap[0L] = true
        }
    }

    override fun onExposureChanged(
        exposure: Float,
        area: Placement
    ) {
        // With TOP, an exposure of 0.5 logs only the top row and 0.85 logs both; with BOTTOM, 0.3
        // already logs the bottom row. Below 0.4 (TOP) or 0.3 (BOTTOM) nothing is logged, and ALL
        // logs both rows whatever the value.
        when (area) {
            Placement.TOP -> {
                if (exposure >= 0.4 && exposure < 0.8) {
                    reportTopCartoons()
                } else if (exposure >= 0.8) {
                    reportAllCartoons()
                }
            }

            Placement.BOTTOM -> {
                if (exposure >= 0.3 && exposure < 0.8) {
                    reportBottomCartoons()
                } else if (exposure >= 0.8) {
                    reportAllCartoons()
                }
            }

            Placement.ALL -> {
                reportAllCartoons()
            }

            // A middle placement logs nothing.
            Placement.MIDDLE -> {
            }
        }
    }

    override fun bindItem(data: HPDataCartoon?) {
        // Null data leaves the previous binding in place.
        data?.apply {
            // The report methods read the data back from this tag, so it has to be set before any
            // exposure callback fires.
            itemView.tag = this
            titleView.text = this.title1
            arrowView.setOnClickListener(CartoonClickListener(this, this@CartoonVideoHolder))
            // With no cartoons the grid is not touched and keeps whatever it showed before.
            if (this.cartoons.isNotEmpty()) {
                val lm = GridLayoutManager(rootView.context, 3)
                val adapter = CartoonListAdapter(rootView.context, this.cartoons)
                recyclerView.layoutManager = lm
                recyclerView.adapter = adapter
                // The decoration is added once per RecyclerView; without this check each rebind
                // would stack another one and the offsets would add up.
                if (recyclerView.itemDecorationCount == 0) {
                    val decoration = object: RecyclerView.ItemDecoration() {
                        override fun getItemOffsets(
                            outRect: Rect,
                            view: View,
                            parent: RecyclerView,
                            state: RecyclerView.State
                        ) {
                            super.getItemOffsets(outRect, view, parent, state)
                            // Offsets depend only on adapter position: column 0 gets no horizontal
                            // gap, column 1 innerSpacing on both sides, column 2 gridSpacing left
                            // and innerSpacing right; positions 3 to 5 also get edgeSpacing on
                            // top. Any other position, including NO_POSITION (-1), keeps the zero
                            // offsets set by super.
                            val index = parent.getChildAdapterPosition(view)
                            when (index) {
                                0 -> {
                                    outRect.set(0, 0, 0, 0)
                                }
                                1 -> {
                                    outRect.set(innerSpacing, 0, innerSpacing, 0)
                                }
                                2 -> {
                                    outRect.set(gridSpacing, 0, innerSpacing, 0)
                                }
                                3 -> {
                                    outRect.set(0, edgeSpacing, 0, 0)
                                }
                                4 -> {
                                    outRect.set(innerSpacing, edgeSpacing, innerSpacing, 0)
                                }
                                5 -> {
                                    outRect.set(gridSpacing, edgeSpacing, innerSpacing, 0)
                                }
                            }
                        }
                    }
                    recyclerView.addItemDecoration(decoration)
                }
            }
        }
    }

    /**
     * Keeps the section data and the holder so the click can route with the holder's context.
     */
    private class CartoonClickListener(private val cartoon: HPDataCartoon, private val holder: CartoonVideoHolder): View.OnClickListener {
        override fun onClick(v: View?) {
            // Logging and routing happen only inside the block handed to filterShowGuestDia.
            filterShowGuestDia {
                HomepageTracker.logCartoonVideoSection(false)
                // The holder's context has to be an Activity, since the cast throws otherwise; the
                // section's route1 is used here, not any single cartoon's route.
                Router.getInstance().route((holder.rootView.context as Activity), cartoon.route1)
            }
        }

    }
}
