/*
 * Binds the first entry of an HPDataFlowSocial into a card with a cover, a title and an optional
 * name with avatar, and opens that entry's route when the card is tapped. The card's height is
 * measured once from the cover height, a fixed top margin and the wrapped title. That height is
 * cached in item.itemHeight and applied to the root layout params on every bind. The click
 * listener captures the bean and this holder, logs the tap with HomepageTracker and then routes
 * from the root view's Activity.
 */
package com.alvevel.reading.app.homepage.holders

import android.app.Activity
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.core.AppGlobals
import app.guide.TextLayoutHelper
import butterknife.R
import com.alvevel.business.guest.v2.filterShowGuestDia
import com.alvevel.business.widget.CornerImageView
import com.alvevel.reading.app.cardreport.HomepageTracker
import com.alvevel.reading.app.homepage.data.HomePageType
import com.alvevel.reading.app.homepage.data.v4.beans.HPSocialBean
import com.alvevel.reading.app.homepage.data.v4.datas.HPDataFlowSocial
import com.obvalia.utils.AppContext
import com.obvalia.utils.DisplayUtils
import app.router2.Router

class SocialViewHolder(view: View) : SizedHpHolder<HPDataFlowSocial>(view) {
    val rootView = view

    // cover image, name text and name icon views
    private val coverImage: CornerImageView = view.findViewById(R.id.cover)
    private val titleText = rootView.findViewById<TextView>(R.id.title)
    private val nameText = rootView.findViewById<TextView>(com.alvevel.reading.R.id.name)
    private val nameIcon = rootView.findViewById<ImageView>(2131298374)

    override fun bindItem(item: HPDataFlowSocial?) {
        item ?: return
        itemView.tag = item
        // With no entries only the tag is set, and the views keep whatever an earlier bind left.
        if (item.socials.isEmpty()) {
            return
        }
        val bean = item.socials[0]
        // Comparing against the cover URL stored in the view's tag skips reloading the same image
        // when the holder is rebound to an equal cover.
        if (coverImage.tag != bean.cover) {
            coverImage.tag = bean.cover
            // default cover placeholder
            AppGlobals.getLogger().loadImage(bean.cover, coverImage, 2131232167)
        }
        titleText.text = bean.title
        // The name row is hidden only when both name and profile are empty. If either one is
        // present, both the text and the avatar are shown.
        if (TextUtils.isEmpty(bean.name) && TextUtils.isEmpty(bean.profile)) {
            hideName()
        } else {
            showName()
            nameText.text = bean.name
            // default avatar placeholder
            AppGlobals.getLogger().loadAvatar(bean.profile, nameIcon, 2131232500)
        }
        itemView.setOnClickListener(SocialClickListener(bean, this, item))
        // Zero means not yet measured, so each data item is measured once and later binds reuse
        // the cached value.
        if (item.itemHeight == 0) {
            // 第一次计算并赋值
            item.itemHeight = computeItemHeight()
        }
        // The height is set on every bind because a recycled view still carries the height of the
        // last card it showed.
        rootView.layoutParams = rootView.layoutParams.apply { this.height = item.itemHeight }
    }

    /**
     * Adds coverHeight, the 50dp margin converted to pixels and the title height measured at
     * textWidth. For example, a 300 cover, a margin that converts to 100 and a title that measures
     * 60 give 460.
     */
    private fun computeItemHeight(): Int {
        val coverMarginTop = DisplayUtils.dpToPx(50.0f, AppContext.getContext())
        val titleHeight = TextLayoutHelper.measureHeight(titleText, textWidth)
        return coverHeight + coverMarginTop + titleHeight
    }

    private fun showName() {
        setNameVisibility(View.VISIBLE)
    }

    private fun hideName() {
        setNameVisibility(View.GONE)
    }

    private fun setNameVisibility(visibility: Int) {
        nameText.visibility = visibility
        nameIcon.visibility = visibility
    }

    private class SocialClickListener(private val bean: HPSocialBean, private val holder: SocialViewHolder, social: HPDataFlowSocial) : View.OnClickListener {
        override fun onClick(p0: View?) {
            filterShowGuestDia {
                // The position is logged 1-based, so the first card reports 1.
                HomepageTracker.logFlowCartoonCard(bean.route, HomePageType.HPTypeFlowSocial.value, bean.socialId, false, holder.adapterPosition + 1)
                Router.instance.route((holder.rootView.context as Activity), bean.route)
            }
        }
    }
}
