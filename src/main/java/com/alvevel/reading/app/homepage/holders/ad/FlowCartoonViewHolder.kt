/*
 * Shows one flow-cartoon grid card from the first HPCartoonBean of an HPDataFlowCartoon: its
 * cover, flag, title, tag, view count and a lock or unlock icon. The card's height comes from the
 * GridItemHolder base. getExtraHeight is overridden to add padding and title height, and
 * calculateHeight runs on the first bind that has data. Its result is cached in itemHeight and
 * written to the root's layout params on every bind. A tap logs the card with its 1-based position
 * and opens the bean's route.
 */
package com.alvevel.reading.app.homepage.holders.ad

import android.app.Activity
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import app.router2.Router

import com.alvevel.business.guest.v2.filterShowGuestDia
import com.alvevel.business.widget.CornerImageView
import com.alvevel.reading.R
import com.alvevel.reading.app.cardreport.HomepageTracker
import com.alvevel.reading.app.homepage.data.HomePageType
import com.alvevel.reading.app.homepage.data.v4.beans.HPCartoonBean
import com.alvevel.reading.app.homepage.data.v4.datas.HPDataFlowCartoon

import app.core.AppGlobals
import app.guide.TextLayoutHelper

/**
 *
 * @Description: 流式卡通视频 ViewHolder
 */
class FlowCartoonViewHolder(view: View) : GridItemHolder<HPDataFlowCartoon>(view) {
    /**
     * The position logged is adapterPosition + 1, so the first card logs 1; a holder no longer in
     * the adapter has NO_POSITION (-1) and logs 0.
     */
    private class FlowCartoonClickListener(
        private val bean: HPCartoonBean,
        private val holder: FlowCartoonViewHolder,
        cartoon: HPDataFlowCartoon
    ) : View.OnClickListener {
        override fun onClick(v: View?) {
            filterShowGuestDia {
                HomepageTracker.logFlowCartoonCard(
                    bean.route, HomePageType.HPTypeFlowCartoon.value, bean.cartoonId, false,
                    holder.adapterPosition+1
                )
                Router.instance().open(holder.rootView.context as Activity, bean.route)
            }
        }
    }

    val rootView = view
    private val coverImage = rootView.findViewById<CornerImageView>(R.id.cover)
    private val flagImage = rootView.findViewById<ImageView>(R.id.flag)
    private val titleText = rootView.findViewById<TextView>(butterknife.R.id.title)
    private val tagText = rootView.findViewById<TextView>(R.id.tag_text)
    private val tagImage = rootView.findViewById<ImageView>(R.id.tag_image)
    private val viewsText = rootView.findViewById<TextView>(R.id.views_text)
    private val lockImage = rootView.findViewById<ImageView>(R.id.lock)

    override fun getExtraHeight(width: Int): Int {
        // Example: gridPadding 10px, 88dp = 264px and a 60px title measured at width with up to
        // 100 lines give 60 + 264 + 60 = 384.
        return gridPadding * 6 + dpToPx(88f) + TextLayoutHelper.measureHeightWithMaxLines(titleText, width, 100)
    }

    override fun bindItem(cartoon: HPDataFlowCartoon?) {
        cartoon?.apply {
            itemView.tag = cartoon
            if (cartoons.isNullOrEmpty().not()) {
                val bean = cartoons[0]
                // The cover URL is kept in the view's tag so rebinding the same cover skips a
                // reload; the flag and tag icons are still displayed on every bind.
                if (coverImage.tag != bean.cover) {
                    coverImage.tag = bean.cover
                    AppGlobals.getImageLoader().loadImage(bean.cover, coverImage, R.drawable.cover_default_bg)
                }
                AppGlobals.getImageLoader().displayImage(bean.flagCover, flagImage)
                titleText.text = bean.title
                tagText.text = bean.tagName
                AppGlobals.getImageLoader().displayImage(bean.tagCover, tagImage)
                viewsText.text = "${bean.views}"
                if (bean.lock) {
                    lockImage.setImageResource(R.drawable.icon_video_lock)
                } else {
                    lockImage.setImageResource(R.drawable.icon_video_unlock)
                }
                itemView.setOnClickListener(FlowCartoonClickListener(bean, this@FlowCartoonViewHolder, cartoon))
                // 0 means not yet measured; after that, the first result is reused for every later
                // bind, whatever the title's length.
                if (itemHeight == 0) {
                    itemHeight = calculateHeight()
                }
                val params = rootView.layoutParams
                params.height = itemHeight
                rootView.layoutParams = params
            }
        }
    }
}
