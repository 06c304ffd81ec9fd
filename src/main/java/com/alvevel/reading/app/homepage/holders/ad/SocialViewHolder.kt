/*
 * Binds a social flow entry to a grid card from the first bean in socials. It fills the cover
 * image and title, shows an optional name row with an avatar, and adds a click listener and a
 * height cached on the flow. The name text and avatar are always switched together through
 * setNameVisibility. The height comes from padding, a fixed 110 dp block and the measured title,
 * and is computed once per flow object.
 */
package com.alvevel.reading.app.homepage.holders.ad

import android.app.Activity
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.alvevel.reading.R

import com.alvevel.business.widget.CornerImageView
import com.alvevel.reading.app.cardreport.HomepageTracker
import com.alvevel.reading.app.homepage.data.HomePageType
import com.alvevel.reading.app.homepage.data.v4.beans.HPSocialBean
import com.alvevel.reading.app.homepage.data.v4.datas.HPDataFlowSocial
import com.alvevel.business.guest.v2.filterShowGuestDia
import app.core.AppGlobals
import app.guide.TextLayoutHelper
import app.router2.Router

class SocialViewHolder(val rootView: View) : GridItemHolder<HPDataFlowSocial>(rootView) {
    private val coverView: CornerImageView = rootView.findViewById(R.id.cover)
    private val titleText: TextView = rootView.findViewById(R.id.title)
    private val nameText: TextView = rootView.findViewById(R.id.homepage_social_name)
    private val nameIcon: ImageView = rootView.findViewById(R.id.homepage_social_profile)

    /**
     * Uses the same formula as the Qu card: four gridPadding units, 110 dp, and the title measured
     * at width less one gridPadding. With gridPadding of 8 px and a width of 200 px, the title is
     * measured at 192 px and 32 px of padding is added.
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

    override fun bindItem(obj: HPDataFlowSocial?) {
        obj?.let { flow ->
            itemView.tag = flow

            if(flow.socials.isNotEmpty()) {
                flow.socials[0].let { bean ->
                    if (coverView.tag != bean.cover) {
                        // The cover URL kept in the view tag avoids reloading the same image when
                        // the holder is rebound.
                        coverView.tag = bean.cover
                        AppGlobals.getImageLoader().loadImage(bean.cover, coverView, R.drawable.default_corner_head)
                    }
                    titleText.text = bean.title
                    // The name row is hidden only when both name and profile are empty. If either
                    // is present, both views are shown, and loadAvatar is given profile_default as
                    // its placeholder.
                    if(TextUtils.isEmpty(bean.name) && TextUtils.isEmpty(bean.profile)) {
                        hideName()
                    } else {
                        showName()
                        nameText.text = bean.name
                        AppGlobals.getImageLoader().loadAvatar(bean.profile, nameIcon, R.drawable.profile_default)
                    }

                    itemView.setOnClickListener(SocialClickListener(bean,this, flow))

                    // 恢复 item 的高度
                    if (flow.itemHeight == 0) {
                        // The height is computed only while itemHeight is 0, and later binds of
                        // this flow reuse the stored value.
                        flow.itemHeight = calculateHeight()
                    }
                    // Reassigning the params to rootView is what applies the cached height.
                    val lp = rootView.layoutParams
                    lp.height = flow.itemHeight
                    rootView.layoutParams = lp
                }
            }
        }
    }

    private fun hideName() {
        setNameVisibility(View.GONE)
    }

    private fun showName() {
        setNameVisibility(View.VISIBLE)
    }

    /**
     * Keeps the name text and avatar in the same visibility state.
     */
    private fun setNameVisibility(visible: Int) {
        nameText.visibility = visible
        nameIcon.visibility = visible
    }

    /**
     * On click this logs HPTypeFlowSocial with socialId and a 1-based adapter position read at
     * click time, then opens bean.route with the root view's context cast to Activity. Both steps
     * run only inside the block given to filterShowGuestDia.
     */
    private class SocialClickListener(val bean: HPSocialBean, val holder: SocialViewHolder, flow: HPDataFlowSocial) : View.OnClickListener {
        override fun onClick(v: View) {
            filterShowGuestDia {
                HomepageTracker.logFlowCartoonCard(bean.route, HomePageType.HPTypeFlowSocial.value, bean.socialId, false,  holder.adapterPosition + 1)
                Router.getInstance().openRoute(holder.rootView.context as Activity, bean.route);
            }
        }
    }
}
