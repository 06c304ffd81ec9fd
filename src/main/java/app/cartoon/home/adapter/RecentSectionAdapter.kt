/*
 * Builds a one-row vlayout section that hosts a horizontal RecyclerView of recent items through
 * its own RecentItemAdapter. Binding sizes the cards from the screen so that 2.5 of them fit, or
 * 3.5 on a pad, then pushes that width and infoItems into the inner adapter. An item decoration
 * reads the itemSpacing and firstItemMargin fields it shares with bind to space the cards. The
 * more icon calls onClick.
 */
package app.cartoon.home.adapter

import android.graphics.Rect
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.res3.LayoutId
import app.res3.ViewIds
import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.LayoutHelper
import com.alvevel.cartoon.video.model.HomeInfoItem
import com.obvalia.utils.DisplayUtils

class RecentSectionAdapter(
    private val layoutHelper: LayoutHelper,
    private val viewType: Int,
    private val edgeMargin: Int,
    var infoItems: List<HomeInfoItem>,
    val onClick: () -> Unit,
    onPlay: (Long, Long, String) -> Unit
) :
    DelegateAdapter.Adapter<RecentSectionAdapter.RecentSectionHolder?>() {
    /**
     * One inner adapter serves this section; onPlay is passed through to it unchanged.
     */
    private val innerAdapter: RecentItemAdapter = RecentItemAdapter(onPlay)
    /**
     * This field is written in bind and read by the decoration at layout time. It stays 0 until a
     * bind with a non-empty list.
     */
    private var itemSpacing = 0
    /**
     * The decoration reads this as the first card's left offset; it keeps its initial 0 here.
     */
    private var firstItemMargin = 0

    override fun onCreateLayoutHelper(): LayoutHelper {
        return layoutHelper
    }

    override fun onBindViewHolder(holder: RecentSectionHolder, position: Int) {
        holder.moreIcon.setOnClickListener { onClick() }
        // This value stays 0 when infoItems is empty, and the inner adapter then has no rows to
        // size.
        var itemWidth = 0
        if (infoItems.isNotEmpty()) {
            val showNum =
                if (DisplayUtils.isPad(holder.itemView.context)) 3.5 else 2.5 //显示的卡片个数
            itemSpacing = DisplayUtils.dpToPx(15f, holder.itemView.context)

            // In landscape the screen height is used in place of the width.
            val totalWidth: Int =
                if (DisplayUtils.isLandscape(holder.itemView.context)) DisplayUtils.getScreenHeight(holder.itemView.context) else DisplayUtils.getScreenWidth(
                    holder.itemView.context
                )
            val lastItemMargin: Int = edgeMargin
            // Only whole gaps count (showNum.toInt()), and the integer remainder is divided by the
            // fractional count. For example, at 1080px width, an edgeMargin of 30 and a spacing of
            // 45 on a phone: (1080 - 30 - 45*2) / 2.5 = 384.
            itemWidth =
                ((totalWidth - lastItemMargin - itemSpacing * showNum.toInt()) / showNum).toInt()
        }
        // The width is set before setItems triggers the refresh, but only holders created
        // afterwards pick it up.
        innerAdapter.setItemWidth(itemWidth)
        innerAdapter.setItems(infoItems)
    }

    override fun getItemViewType(position: Int): Int {
        return viewType
    }

    override fun onCreateViewHolder(parent: ViewGroup, type: Int): RecentSectionHolder {
        val view =
            LayoutInflater.from(parent.context).inflate(LayoutId.cartoon_home_recent, parent, false)
        val holder = RecentSectionHolder(view)
        val layoutManager = LinearLayoutManager(holder.itemView.context)
        layoutManager.orientation = LinearLayoutManager.HORIZONTAL
        holder.recycler.layoutManager = layoutManager
        // Position 0 gets firstItemMargin on its left and later positions get itemSpacing. A view
        // with no adapter position (-1) gets neither.
        holder.recycler.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(
                outRect: Rect,
                view: View,
                parent: RecyclerView,
                state: RecyclerView.State
            ) {
                val pos = parent.getChildAdapterPosition(view)
                if (pos == 0) {
                    outRect.left = firstItemMargin
                }
                if (pos > 0) {
                    outRect.left = itemSpacing
                }
            }
        })
        holder.recycler.adapter = innerAdapter
        return holder
    }

    /**
     * The section always has exactly one row, the horizontal list, even when infoItems is empty.
     */
    override fun getItemCount(): Int {
        return 1
    }

    class RecentSectionHolder(root: View) : RecyclerView.ViewHolder(root) {
        val moreIcon: ImageView = root.findViewById(ViewIds.iv_more)

        init {
            root.findViewById<TextView>(ViewIds.tv_title)
        }

        val recycler: RecyclerView = root.findViewById(ViewIds.recycler)
    }
}
