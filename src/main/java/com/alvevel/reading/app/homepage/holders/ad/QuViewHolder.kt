/*
 * Binds a Qu flow entry to a staggered grid card from the first bean in qus. It fills the cover,
 * flag and tag images and the title and tag text, then adds a click listener and a height cached
 * on the flow. No view visibility is changed here, and the image loader is called for flagCover
 * and tagCover whatever their values. The height comes from a fixed 110 dp block plus padding and
 * the title's measured height.
 */
package com.alvevel.reading.app.homepage.holders.ad

import android.app.Activity
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.alvevel.reading.R

import com.alvevel.business.widget.CornerImageView
import com.alvevel.reading.app.cardreport.HomepageTracker
import com.alvevel.reading.app.homepage.data.HomePageType
import com.alvevel.reading.app.homepage.data.v4.beans.HPQuBean
import com.alvevel.reading.app.homepage.data.v4.datas.HPDataFlowQu
import com.alvevel.business.guest.v2.filterShowGuestDia
import app.core.AppGlobals
import app.guide.TextLayoutHelper
import app.router2.Router

class QuViewHolder(
    val rootView: View
) : GridItemHolder<HPDataFlowQu>(rootView) {

    private val coverView: CornerImageView = rootView.findViewById(R.id.cover)
    private val flagImage: ImageView = rootView.findViewById(R.id.flagImage)
    private val titleText: TextView = rootView.findViewById(R.id.title)
    private val tagText: TextView = rootView.findViewById(R.id.tag2)
    private val tagIcon: ImageView = rootView.findViewById(R.id.tag2Image)

    init {
        // looked up but never used
        val nameView: ImageView = rootView.findViewById(R.id.nameView)
    }


    /**
     * Adds four gridPadding units, a fixed 110 dp block and the title height measured at width
     * minus one gridPadding. For example, a width of 300 px with gridPadding of 10 px measures the
     * title at 290 px and adds 40 px of padding.
     */
    override fun getExtraHeight(width: Int): Int {
        val itemPadding = gridPadding * 4   // 上下左右边距， 上下 view 的边距
        // 右下角图标高度:110 + view 高度

        val viewHeight: Int = GridItemHolder.dpToPx(110f)

        return itemPadding + viewHeight + TextLayoutHelper.measureHeightWithMaxLines(
            titleText,
            width - gridPadding,
            100
        )
    }

    override fun bindItem(obj: HPDataFlowQu?) {
        obj?.let { flow ->
            itemView.tag = flow
            if (flow.qus.isNotEmpty()) {
                flow.qus[0].let { bean ->
                    if (coverView.tag != bean.cover) {
                        // The URL stored in the view tag lets a rebind skip reloading a cover that
                        // has not changed.
                        coverView.tag = bean.cover
                        AppGlobals.getImageLoader().loadImage(bean.cover, coverView, R.drawable.default_corner_head)
                    }
                    AppGlobals.getImageLoader().displayImage(bean.flagCover, flagImage)
                    titleText.text = bean.title
                    tagText.text = bean.tag

                    AppGlobals.getImageLoader().displayImage(bean.tagCover, tagIcon)

                    itemView.setOnClickListener(QuClickListener(bean,this, flow))

                    // 恢复 item 的高度
                    if (flow.itemHeight == 0) {
                        // The height is computed only while itemHeight is 0, then reused for later
                        // binds of the same flow object.
                        flow.itemHeight = calculateHeight()
                    }

                    // Reassigning layoutParams to rootView is what makes the cached height take
                    // effect.
                    val lp = rootView.layoutParams
                    lp.height = flow.itemHeight
                    rootView.layoutParams = lp
                }
            }
        }
    }

    /**
     * At click time this logs the card with HPTypeFlowQu, quId and a 1-based adapter position,
     * then opens bean.route. Both steps run only inside filterShowGuestDia's block, and the root
     * view's context must be an Activity.
     */
    private class QuClickListener(val bean: HPQuBean, val holder: QuViewHolder, flow: HPDataFlowQu) : View.OnClickListener {
        override fun onClick(v: View) {
            filterShowGuestDia {
                HomepageTracker.logFlowCartoonCard(bean.route, HomePageType.HPTypeFlowQu.value, bean.quId, false,  holder.adapterPosition + 1)

                Router.getInstance().openRoute(holder.rootView.context as Activity, bean.route);
            }
        }
    }
}
