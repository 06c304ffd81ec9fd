/*
 * Fills one daily-learn list row: a background image, a cover image whose mask colour and corner
 * rounding follow the daily study's btype and state, and one or two banner images taken from the
 * first two banner infos. Factory inflates the row layout and builds the holder for a multi-type
 * adapter. Each bind attaches new click listeners that capture the bound data. A click opens a
 * route string through Router, using the item view's context cast to Activity.
 */
package com.obvalia.daltenix.dailylearn

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import app.util.DeviceUtils
import com.alvevel.business.app.AppInstance
import com.alvevel.business.widget.CornerImageView
import com.obvalia.daltenix.DrawableIds
import com.obvalia.daltenix.LayoutIds
import com.obvalia.daltenix.ViewIds
import com.obvalia.daltenix.newpicturebook.model.BannerModel
import com.obvalia.daltenix.newpicturebook.model.DailyLearnModel
import com.obvalia.daltenix.newpicturebook.model.Dailystudy
import app.router2.Router

class DailyLearnViewHolder(viewType: Int, view: View) :
    BaseViewHolder<DailyLearnModel>(view) {
    /**
     * The views are looked up once, when the holder is built, and reused on every bind of a
     * recycled row.
     */
    private val bgImage = view.findViewById<ImageView>(ViewIds.iv_bg)
    private val coverMask = view.findViewById<View>(ViewIds.view_bg_cover)
    private val coverImage = view.findViewById<CornerImageView>(ViewIds.civ_cover)
    private val topImage = view.findViewById<CornerImageView>(ViewIds.civ_top)
    private val bottomImage = view.findViewById<CornerImageView>(ViewIds.civ_bottom)

    override fun bindData(data: DailyLearnModel) {
        val info = data.info
        val dailystudy = info?.dailybanner?.dailystudy
        if (dailystudy != null) {
            // A btype of 0 picks the orange mask background, and any other value picks white.
            if (dailystudy.btype == 0) {
                coverMask.setBackgroundResource(DrawableIds.bg_new_picture_item_daily_learn_cover_orange)
            } else {
                coverMask.setBackgroundResource(DrawableIds.bg_new_picture_item_daily_learn_cover_white)
            }
            AppInstance.getAppComponent().socialService.loadImage(dailystudy.background, bgImage)

            // Only state 2 shows the cover mask and rounds the cover's corners
            coverMask.visibility = View.INVISIBLE
            // Corners are reset to zero on every bind because a recycled holder may still carry
            // the 12dp rounding from an earlier state-2 item.
            val noCorner = DeviceUtils.dpToPx(0f, itemView.context)
            coverImage.setCorners(noCorner, noCorner, noCorner, noCorner)
            // A state outside 0 to 2 matches no branch, so no cover image is loaded and the cover
            // view keeps whatever it showed last.
            when (dailystudy.state) {
                0 -> {
                    coverMask.visibility = View.INVISIBLE
                    AppInstance.getAppComponent().socialService.loadImage(dailystudy.cover, coverImage)
                }
                1 -> {
                    coverMask.visibility = View.INVISIBLE
                    AppInstance.getAppComponent().socialService.loadImage(dailystudy.cover, coverImage)
                }
                2 -> {
                    coverMask.visibility = View.VISIBLE
                    AppInstance.getAppComponent().socialService.loadImage(dailystudy.cover, coverImage)
                    // All four corners get the same 12dp radius, converted to pixels for this
                    // view's context.
                    coverImage.setCorners(
                        DeviceUtils.dpToPx(12f, itemView.context),
                        DeviceUtils.dpToPx(12f, itemView.context),
                        DeviceUtils.dpToPx(12f, itemView.context),
                        DeviceUtils.dpToPx(12f, itemView.context),
                    )
                }
            }
            // When dailystudy is null this line is skipped, so the cover keeps any listener and
            // images set by an earlier bind.
            coverImage.setOnClickListener(DailyStudyClickListener(dailystudy, this))
        }

        // An empty list matches neither branch, so no banner image is loaded or wired. With one
        // entry only the top image is filled. With three or more, entries past index 1 are
        // ignored.
        val list = data.info?.dailybanner?.bannerinfos?.list
        if (list != null) {
            if (list.size == 1) {
                topImage.setOnClickListener(SingleBannerClickListener(list, this))
                // Each resource tagged "cover" starts a load into the top image. If a banner has
                // no such resource, the image is left as it was.
                for (resources in list[0].resources) {
                    if (resources.attr_tag == "cover") {
                        AppInstance.getAppComponent().socialService.loadImageWithPlaceholder(
                            resources.text,
                            topImage,
                            DrawableIds.pb_china_book_default_cover
                        )
                    }
                }
            } else if (list.size > 1) {
                // With two or more banners, the top image uses entry 0 and the bottom image uses
                // entry 1.
                topImage.setOnClickListener(TopBannerClickListener(list, this))
                for (resources in list[0].resources) {
                    if (resources.attr_tag == "cover") {
                        AppInstance.getAppComponent().socialService.loadImageWithPlaceholder(
                            resources.text,
                            topImage,
                            DrawableIds.pb_china_book_default_cover
                        )
                    }
                }
                bottomImage.setOnClickListener(BottomBannerClickListener(list, this))
                for (resources in list[1].resources) {
                    if (resources.attr_tag == "cover") {
                        AppInstance.getAppComponent().socialService.loadImageWithPlaceholder(
                            resources.text,
                            bottomImage,
                            DrawableIds.pb_china_book_default_cover
                        )
                    }
                }
            }

        }

    }

    /**
     * viewType is passed through unchanged to every holder this factory creates.
     */
    class Factory(private val viewType: Int) : MultiTypeAdapter.ViewHolderFactory {
        override fun createViewHolder(
            parent: ViewGroup,
            inflater: LayoutInflater
        ): BaseViewHolder<*> {
            val view = inflater.inflate(
                LayoutIds.activity_new_picture_item_daily_learn,
                parent,
                false
            )
            // attachToRoot is false here because the adapter adds the view to the parent itself.
            return DailyLearnViewHolder(viewType, view)
        }
    }

    private class TopBannerClickListener(
        private val list: List<BannerModel.BannerInfo>,
        private val holder: DailyLearnViewHolder
    ) : View.OnClickListener {
        /**
         * Opens a route for every resource tagged "route", in list order. If there is none, the
         * click does nothing.
         */
        override fun onClick(v: View?) {
            for (resources in list[0].resources) {
                if (resources.attr_tag == "route") {
                    // The cast throws ClassCastException if the row is inflated with a context
                    // that is not an Activity.
                    Router
                        .getInstance()
                        .openRoute(holder.itemView.context as Activity, resources.text)
                }
            }
        }

    }

    private class BottomBannerClickListener(
        private val list: List<BannerModel.BannerInfo>,
        private val holder: DailyLearnViewHolder
    ) : View.OnClickListener {
        override fun onClick(v: View?) {
            // This listener is only attached when the list has more than one entry, so index 1
            // exists here.
            for (resources in list[1].resources) {
                if (resources.attr_tag == "route") {
                    Router
                        .getInstance()
                        .openRoute(holder.itemView.context as Activity, resources.text)
                }
            }
        }

    }

    /**
     * This listener reads entry 0 exactly as the top listener does, and it is the one attached
     * when the list has a single banner.
     */
    private class SingleBannerClickListener(
        private val list: List<BannerModel.BannerInfo>,
        private val holder: DailyLearnViewHolder
    ) : View.OnClickListener {
        override fun onClick(v: View?) {
            for (resources in list[0].resources) {
                if (resources.attr_tag == "route") {
                    Router
                        .getInstance()
                        .openRoute(holder.itemView.context as Activity, resources.text)
                }
            }
        }

    }

    private class DailyStudyClickListener(
        private val dailystudy: Dailystudy,
        private val holder: DailyLearnViewHolder
    ) : View.OnClickListener {
        override fun onClick(v: View?) {
            // The route is read when the click happens, from the Dailystudy captured at bind time.
            Router
                .getInstance()
                .openRoute(holder.itemView.context as Activity, dailystudy.route)
        }
    }
}
