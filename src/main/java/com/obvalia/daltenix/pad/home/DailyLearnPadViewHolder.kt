/*
 * Binds one daily-learning card in a multi-type list. The card has a background and cover from the
 * model's daily study item, up to two banner images, and up to four corner entry buttons. bindData
 * is the only entry point: it runs bindBanners and then passes the same model's entry list to
 * bindEntries. Every click handler sends a route string to Router, casting the item view's context
 * to Activity. All remote images load through the app component's social service. The nested
 * factory inflates the pad layout and builds this holder for the adapter.
 */
package com.obvalia.daltenix.pad.home

import android.animation.ValueAnimator
import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import cn.cydevex.ui.widget.LottieFixView
import com.alvevel.business.app.AppInstance
import com.alvevel.business.widget.CornerImageView
import com.obvalia.daltenix.DrawableIds
import com.obvalia.daltenix.LayoutIds
import com.obvalia.daltenix.ViewIds
import com.obvalia.daltenix.dailylearn.BaseViewHolder
import com.obvalia.daltenix.dailylearn.MultiTypeAdapter
import com.obvalia.daltenix.newpicturebook.model.BannerModel
import com.obvalia.daltenix.newpicturebook.model.DailyLearnModel
import com.obvalia.daltenix.newpicturebook.model.EntryModel
import com.obvalia.daltenix.newpicturebook.model.Entryinfos
import app.util.DeviceUtils
import com.obvalia.utils.DisplayUtils
import app.router2.Router

/**
 * Every view is looked up once from itemView when the holder is built. The inflated layout must
 * contain all of these ids: assigning a null platform result to these non-null properties throws
 * during construction. viewType is accepted here but is not kept in a property.
 */
class DailyLearnPadViewHolder(
    viewType: Int,
    view: View
) : BaseViewHolder<DailyLearnModel>(view) {

    private val bgImage: ImageView = itemView.findViewById(ViewIds.iv_bg)
    /**
     * Its background drawable is chosen from btype, and it is made visible only when state is 2.
     */
    private val bgCoverView: View = itemView.findViewById(ViewIds.view_bg_cover)    //背景遮挡view
    /**
     * Clicking it opens the daily study route. Its corners are set only in state 2.
     */
    private val coverImage: CornerImageView = itemView.findViewById(ViewIds.civ_cover)  //封面view
    /**
     * Shows the first banner item's cover tag. A click opens that item's route tags.
     */
    private val topImage: CornerImageView = itemView.findViewById(ViewIds.civ_top)   //banner1
    /**
     * Shows the second banner item, and is cleared when there is exactly one item.
     */
    private val bottomImage: CornerImageView = itemView.findViewById(ViewIds.civ_bottom)   //banner2

    /**
     * The whole group is the click target for its entry. bindEntries sets its visibility from the
     * entry count.
     */
    private val leftTopGroup: ConstraintLayout = itemView.findViewById(ViewIds.cl_group_left_top)   //左上组合
    private val leftTopIcon: ImageView = itemView.findViewById(ViewIds.iv_left_top_icon)   //左上icon
    /**
     * The Lottie view and the plain icon of a corner are used as a pair: icontype decides which
     * one is visible.
     */
    private val leftTopLottie: LottieFixView = itemView.findViewById(ViewIds.lottie_left_top_lottie_icon)   //左上icon
    private val leftTopTitle: TextView = itemView.findViewById(ViewIds.tv_left_top_title)  //左上title

    private val leftBottomGroup: ConstraintLayout = itemView.findViewById(ViewIds.cl_group_left_bottom)   //左下组合
    private val leftBottomIcon: ImageView = itemView.findViewById(ViewIds.iv_left_bottom_icon)   //左下icon
    private val leftBottomLottie: LottieFixView = itemView.findViewById(ViewIds.lottie_left_bottom_lottie_icon)   //左下icon
    private val leftBottomTitle: TextView = itemView.findViewById(ViewIds.tv_left_bottom_title)  //左下title

    private val rightTopGroup: ConstraintLayout = itemView.findViewById(ViewIds.cl_group_right_top)    //右上组合
    private val rightTopIcon: ImageView = itemView.findViewById(ViewIds.iv_right_top_icon)  //右上icon
    private val rightTopLottie: LottieFixView = itemView.findViewById(ViewIds.lottie_right_top_lottie_icon)  //右上icon
    private val rightTopTitle: TextView = itemView.findViewById(ViewIds.tv_right_top_title)  //右上title

    private val rightBottomGroup: ConstraintLayout = itemView.findViewById(ViewIds.cl_group_right_bottom)    //右下组合
    private val rightBottomIcon: ImageView = itemView.findViewById(ViewIds.iv_right_bottom_icon)  //右下icon
    private val rightBottomLottie: LottieFixView = itemView.findViewById(ViewIds.lottie_right_bottom_lottie_icon)  //右下icon
    private val rightBottomTitle: TextView = itemView.findViewById(ViewIds.tv_right_bottom_title)  //右下title

    /**
     * If info, dailybanner or dailystudy is null, the first block is skipped. The background,
     * cover, overlay and cover click then keep whatever an earlier bind set on this reused holder.
     * The banner list is handled afterwards, independently of the first block.
     */
    private fun bindBanners(model: DailyLearnModel) {
        model.info?.dailybanner?.dailystudy?.let { dailystudy ->


            if (dailystudy.btype == 0) {
                // A btype of 0 selects the orange overlay drawable. Any other value selects the
                // white one.
                bgCoverView.setBackgroundResource(DrawableIds.bg_new_picture_item_daily_learn_cover_orange_pad)
            } else {
                bgCoverView.setBackgroundResource(DrawableIds.bg_new_picture_item_daily_learn_cover_white_pad)
            }

            // The background loads for every state, before the state switch.
            AppInstance.getAppComponent().socialService.displayDefault(dailystudy.background, bgImage)
            // States 0 and 1 do the same thing: hide the overlay and load the cover. State 2 also
            // shows the overlay and rounds the cover. Any other state changes neither the overlay
            // nor the cover image.
            when (dailystudy.state) {
                0 -> {
                    bgCoverView.visibility = View.INVISIBLE
                    AppInstance.getAppComponent().socialService.displayDefault(dailystudy.cover, coverImage)
                }
                1 -> {
                    bgCoverView.visibility = View.INVISIBLE
                    AppInstance.getAppComponent().socialService.displayDefault(dailystudy.cover, coverImage)
                }
                2 -> {
                    bgCoverView.visibility = View.VISIBLE
                    AppInstance.getAppComponent().socialService.displayDefault(dailystudy.cover, coverImage)
                    // All four radii are 18dp, converted with the item's context. Nothing here
                    // resets the corners in states 0 or 1, so a holder reused after a state-2 bind
                    // keeps the rounding.
                    coverImage.setCorners(
                        DeviceUtils.dpToPx(
                            18f,
                            itemView.context
                        ),
                        DeviceUtils.dpToPx(
                            18f,
                            itemView.context
                        ),
                        DeviceUtils.dpToPx(
                            18f,
                            itemView.context
                        ),
                        DeviceUtils.dpToPx(
                            18f,
                            itemView.context
                        ),
                    )
                }
            }
            // The listener is replaced on each bind where dailystudy is present. The cast requires
            // the item view's context to be an Activity when the click happens.
            coverImage.setOnClickListener {
                Router.getInstance().open(itemView.context as Activity, dailystudy.route)
            }
        }

        // A null or empty list leaves both banner images and their clicks untouched. One item
        // binds the top image and clears the bottom one. With more than one item, only the first
        // two are used and the rest are ignored.
        val list: List<BannerModel.BannerInfo>? = model.info?.dailybanner?.bannerinfos?.list
        if (!list.isNullOrEmpty()) {
            if (list.size == 1) { //显示banner1
                // Clearing both the listener and the drawable stops a reused holder from showing a
                // second banner, or routing to it, from an earlier bind.
                bottomImage.setOnClickListener(null)
                bottomImage.setImageDrawable(null)
                topImage.setOnClickListener {
                    // Resources are scanned at click time, not at bind time. Every resource tagged
                    // "route" is opened in list order, so two route tags open two routes.
                    list[0].resources.forEach { info ->
                        if (info.attr_tag == "route") {
                            Router.getInstance().open(itemView.context as Activity, info.text)
                        }
                    }
                }
                (list[0].resources.forEach { info ->
                    if (info.attr_tag == "cover") {
                        // Each resource tagged "cover" issues a load into topImage, with the
                        // default book cover drawable passed as the placeholder. If no resource
                        // has that tag, no load is issued and the image is left as it was.
                        AppInstance.getAppComponent().socialService.displayWithPlaceholder(
                            info.text,
                            topImage,
                            DrawableIds.pb_china_book_default_cover
                        )
                    }
                })
            } else if (list.size > 1) { //显示banner 1、2
                // Same top-image binding as the single-item case. For example, a list of 5 items
                // binds items 0 and 1 and ignores items 2 to 4.
                topImage.setOnClickListener {
                    list[0].resources.forEach { info ->
                        if (info.attr_tag == "route") {
                            Router.getInstance().open(itemView.context as Activity, info.text)
                        }
                    }
                }
                (list[0].resources.forEach { info ->
                    if (info.attr_tag == "cover") {
                        AppInstance.getAppComponent().socialService.displayWithPlaceholder(
                            info.text,
                            topImage,
                            DrawableIds.pb_china_book_default_cover
                        )
                    }
                })
                // Uses list[1], the second item, with the same tag rules as the top image.
                bottomImage.setOnClickListener {
                    list[1].resources.forEach { info ->
                        if (info.attr_tag == "route") {
                            Router.getInstance().open(itemView.context as Activity, info.text)
                        }
                    }
                }
                (list[1].resources.forEach { info ->
                    if (info.attr_tag == "cover") {
                        AppInstance.getAppComponent().socialService.displayWithPlaceholder(
                            info.text,
                            bottomImage,
                            DrawableIds.pb_china_book_default_cover
                        )
                    }
                })
            }
        }
    }

    //绑定左下入口
    private fun bindLeftBottomEntry(info: EntryModel.Info) {
        // An icontype of 1 plays a Lottie animation loaded from info.url. Any other value shows a
        // static image instead. The Lottie path never reads padurl.
        if (info.icontype == 1) {    //icontype  0-图片 1-lottie
            leftBottomLottie.visibility = View.VISIBLE
            leftBottomIcon.visibility = View.GONE
            leftBottomLottie.setAnimationFromUrl(info.url)
            // INFINITE makes the animation loop until it is stopped.
            leftBottomLottie.setRepeatCount(ValueAnimator.INFINITE)
            leftBottomLottie.playAnimation()
        } else {
            leftBottomLottie.visibility = View.GONE
            leftBottomIcon.visibility = View.VISIBLE
            // The service is fetched on each bind rather than kept in a field.
            val socialService = AppInstance.getAppComponent().socialService
            try {
                val imgUrl: String =
                    if (DisplayUtils.isPad(leftBottomIcon.context)) info.padurl else info.url
                socialService.displayWithPlaceholder(
                    imgUrl,
                    leftBottomIcon,
                    DrawableIds.book_default_cover
                )
            } catch (e: OutOfMemoryError) {
                // the icon is skipped when it doesn't fit into memory
            }
        }

        // The title and click are set in both branches. The click always opens info.route,
        // whichever icon type is shown.
        leftBottomTitle.text = info.text
        leftBottomGroup.setOnClickListener {
            Router.getInstance().open(itemView.context as Activity, info.route)
        }
    }

    //绑定左上入口
    private fun bindLeftTopEntry(info: EntryModel.Info) {
        // Same steps as bindLeftBottomEntry, applied to the left-top views. This slot receives
        // entry 0.
        if (info.icontype == 1) {    //icontype  0-图片 1-lottie
            leftTopLottie.visibility = View.VISIBLE
            leftTopIcon.visibility = View.GONE
            leftTopLottie.setAnimationFromUrl(info.url)
            leftTopLottie.setRepeatCount(ValueAnimator.INFINITE)
            leftTopLottie.playAnimation()
        } else {
            leftTopLottie.visibility = View.GONE
            leftTopIcon.visibility = View.VISIBLE
            val socialService = AppInstance.getAppComponent().socialService
            try {
                // The pad check uses leftTopIcon's context, so the choice follows this holder's
                // own context.
                val imgUrl: String =
                    if (DisplayUtils.isPad(leftTopIcon.context)) info.padurl else info.url
                socialService.displayWithPlaceholder(
                    imgUrl,
                    leftTopIcon,
                    DrawableIds.book_default_cover
                )
            } catch (e: OutOfMemoryError) {
                // the icon is skipped when it doesn't fit into memory
            }
        }


        // Set after the icon branch, so the text updates even if the image load threw
        // OutOfMemoryError.
        leftTopTitle.text = info.text
        leftTopGroup.setOnClickListener {
            Router.getInstance().open(itemView.context as Activity, info.route)
        }
    }

    //绑定右下入口
    private fun bindRightBottomEntry(info: EntryModel.Info) {
        // Same steps as bindLeftBottomEntry, applied to the right-bottom views. This slot is bound
        // only when there are four entries.
        if (info.icontype == 1) {    //icontype  0-图片 1-lottie
            rightBottomLottie.visibility = View.VISIBLE
            rightBottomIcon.visibility = View.GONE
            rightBottomLottie.setAnimationFromUrl(info.url)
            rightBottomLottie.setRepeatCount(ValueAnimator.INFINITE)
            rightBottomLottie.playAnimation()
        } else {
            rightBottomLottie.visibility = View.GONE
            rightBottomIcon.visibility = View.VISIBLE
            val socialService = AppInstance.getAppComponent().socialService
            try {
                val imgUrl: String =
                    if (DisplayUtils.isPad(rightBottomIcon.context)) info.padurl else info.url
                socialService.displayWithPlaceholder(
                    imgUrl,
                    rightBottomIcon,
                    DrawableIds.book_default_cover
                )
            } catch (e: OutOfMemoryError) {
                // the icon is skipped when it doesn't fit into memory
            }
        }
        // Replaces any earlier title and click, so a reused holder does not keep a stale route.
        rightBottomTitle.text = info.text
        rightBottomGroup.setOnClickListener {
            Router.getInstance().open(itemView.context as Activity, info.route)
        }
    }

    //绑定右上入口
    private fun bindRightTopEntry(info: EntryModel.Info) {
        // Same steps as bindLeftBottomEntry, applied to the right-top views. This slot receives
        // entry 1.
        if (info.icontype == 1) {    //icontype  0-图片 1-lottie
            rightTopLottie.visibility = View.VISIBLE
            rightTopIcon.visibility = View.GONE
            rightTopLottie.setAnimationFromUrl(info.url)
            rightTopLottie.setRepeatCount(ValueAnimator.INFINITE)
            rightTopLottie.playAnimation()
        } else {
            rightTopLottie.visibility = View.GONE
            rightTopIcon.visibility = View.VISIBLE
            val socialService = AppInstance.getAppComponent().socialService
            try {
                val imgUrl: String =
                    if (DisplayUtils.isPad(rightTopIcon.context)) info.padurl else info.url
                socialService.displayWithPlaceholder(
                    imgUrl,
                    rightTopIcon,
                    DrawableIds.book_default_cover
                )
            } catch (e: OutOfMemoryError) {
                // the icon is skipped when it doesn't fit into memory
            }
        }
        // The group listener opens entry 1's route whenever two or more entries are bound.
        rightTopTitle.text = info.text
        rightTopGroup.setOnClickListener {
            Router.getInstance().open(itemView.context as Activity, info.route)
        }
    }

    /**
     * Caps the list at four entries. For example, 6 entries give subList(0, 4), and all four
     * corners are shown. A null entryinfos or null list yields a null entryList.
     */
    private fun bindEntries(entryinfos: Entryinfos?) {
        val size = entryinfos?.list?.size ?: 0
        val entryList = if (size > 4) {
            entryinfos?.list?.subList(0, 4)
        } else {
            entryinfos?.list
        }

        // Slots fill in the order left top, right top, left bottom, right bottom. For example, 3
        // entries show left top, right top and left bottom, and hide right bottom. A null or empty
        // list falls to the else branch.
        when (entryList?.size) {
            1 -> {
                leftTopGroup.visibility = View.VISIBLE
                rightTopGroup.visibility = View.GONE
                rightBottomGroup.visibility = View.GONE
                leftBottomGroup.visibility = View.GONE
                // Inside a matched size branch, entryList is known to be non-null, so indexing
                // needs no null check.
                bindLeftTopEntry(entryList[0])
            }
            2 -> {
                leftTopGroup.visibility = View.VISIBLE
                rightTopGroup.visibility = View.VISIBLE
                rightBottomGroup.visibility = View.GONE
                leftBottomGroup.visibility = View.GONE
                bindLeftTopEntry(entryList[0])
                bindRightTopEntry(entryList[1])
            }
            3 -> {
                leftTopGroup.visibility = View.VISIBLE
                rightTopGroup.visibility = View.VISIBLE
                rightBottomGroup.visibility = View.GONE
                // With three entries, the third goes to the left-bottom slot, not the right-bottom
                // one.
                leftBottomGroup.visibility = View.VISIBLE
                bindLeftTopEntry(entryList[0])
                bindRightTopEntry(entryList[1])
                bindLeftBottomEntry(entryList[2])
            }
            4 -> {
                leftTopGroup.visibility = View.VISIBLE
                rightTopGroup.visibility = View.VISIBLE
                rightBottomGroup.visibility = View.VISIBLE
                leftBottomGroup.visibility = View.VISIBLE
                bindLeftTopEntry(entryList[0])
                bindRightTopEntry(entryList[1])
                bindLeftBottomEntry(entryList[2])
                // Only the four-entry case reaches the right-bottom slot.
                bindRightBottomEntry(entryList[3])
            }
            else -> {
                // Hiding all four groups leaves their old listeners and content in place. The
                // groups simply cannot be seen or clicked while hidden.
                leftTopGroup.visibility = View.GONE
                rightTopGroup.visibility = View.GONE
                rightBottomGroup.visibility = View.GONE
                leftBottomGroup.visibility = View.GONE
            }
        }
    }

    /**
     * Builds holders for MultiTypeAdapter. The stored viewType is passed through to every holder
     * it creates.
     */
    class DailyLearnViewHolderFactory(
        private val viewType: Int
    ) : MultiTypeAdapter.ViewHolderFactory {
        override fun createViewHolder(parent: ViewGroup, layoutInflaterw: LayoutInflater): BaseViewHolder<*> {
            // Passing parent with attachToRoot set to false gives the inflated view the parent's
            // layout params. The view is returned unattached, leaving the adapter to attach it.
            val view = layoutInflaterw.inflate(
                LayoutIds.activity_new_picture_item_daily_learn_pad,
                parent,
                false
            )
            return DailyLearnPadViewHolder(
                viewType,
                view
            )
        }
    }

    /**
     * Banners and entries read separate parts of the model, so neither call depends on the other's
     * result.
     */
    override fun bindData(data: DailyLearnModel) {
        bindBanners(data)
        bindEntries(data.info?.dailybanner?.entryinfos)
    }
}
