/*
 * Binds one cartoon video card's data onto a recycled list item and wires up its share and click
 * actions. bindView copies the user, media and tag data into the item. The share listener builds a
 * share sheet whose content is set at once and, when there is a cover, set again with the bitmap
 * once preload returns. A click navigates to the card's route with the current playback position
 * and reports the click.
 */
package com.alvevel.cartoon.ui.videocard

import android.app.Activity
import android.graphics.Bitmap
import android.text.TextUtils
import android.view.View
import cn.cydevex.web.WebBridge
import cn.obvalia.talk.square.card.CartoonCardVideoItem
import app.analytics.ReportUtils
import com.alvevel.business.share.ShareConfig
import app.router2.Router
import com.alvevel.business.app.AppInstance
import com.alvevel.business.recycler.RecyclerItemBinder
import app.net.BaseUrlLocator
import app.service.ServiceLocator
import com.alvevel.business.share.ShareManager
import com.alvevel.cartoon.model.CartoonSelectableModel
import com.alvevel.cartoon.model.course.CartoonVideoCardInfo
import com.alvevel.cartoon.ui.course.card.element.CartoonCardHeadUserLayout
import app.subtitle.VideoPlayTracker
import app.media.player2.PlayerViewHelper
import com.obvalia.utils.AppContext
import app.image.ImageService
import app.widget.ViewUtils

class CartoonVideoCardBinder(val cardInfo: CartoonVideoCardInfo?, private val playerHelper: PlayerViewHelper?) : RecyclerItemBinder<CartoonCardVideoItem>(
        CartoonCardVideoItem::class.java) {

    /**
     * Nothing is bound when cardInfo is null. When only item is null, the multimedia position is
     * still written.
     */
    override fun bindView(item: CartoonCardVideoItem?, position: Int, viewType: Int) {
        cardInfo?.let { cartoonCard ->
            cartoonCard.multimedia?.pos = position

            item?.let {
                item.feedType = cartoonCard.type.toLong()
                item.mPlayerHelper = playerHelper
                // The follow flag is copied onto the user before setHeadInfo receives that user,
                // so the header reflects it.
                cartoonCard.user?.isFollow = cartoonCard.is_follow
                item.setHeadInfo(cartoonCard.user)
                item.setMediaInfo(cartoonCard.multimedia)
                item.setLabelInfo(cartoonCard.tags)

                item.setOnShareListener(object : CartoonCardHeadUserLayout.ShareActionListener {
                    override fun onShareClick() {
                        // This is a var so the share callback can clear it. The item's context
                        // must be an Activity, or the cast throws.
                        var shareManager: ShareManager? = ShareManager(item.context as Activity)

                        // the share title keeps at most 512 characters
                        val shareTitle = "我家宝贝爱看动画「 ${cartoonCard.multimedia!!.title}」，推荐给你哦~"
                                .filterIndexed { index, _ -> index < 512 }
                        // The web host comes from a service lookup that is cast to BaseUrlService.
                        val webUrl = (ServiceLocator.getService("/app/hardcode/baseurl") as BaseUrlLocator.BaseUrlService).webHost
                        // String.format fills the two %d placeholders with the account user id and
                        // then the multimedia id.
                        val webAddr =
                                "$webUrl/daltenix/picture/cartoon.html?uid=%d&videoid=%d"
                        // Without a cover, the content is set at once with no image. Otherwise it
                        // is set at once without the image and again when preload reports back,
                        // which may be after the sheet is shown.
                        if (TextUtils.isEmpty(cartoonCard.multimedia!!.cover)) {
                            shareManager?.setShareContent(
                                    shareTitle,
                                    "晨星童书动画TV，让宝贝们欢乐看动画、开心学英语。",
                                    String.format(
                                            webAddr,
                                            AppInstance.getAppComponent().account.userId,
                                            cartoonCard.multimedia!!.multimedia_id
                                    ),
                                    null, null
                            )
                        } else {
                            shareManager?.setShareContent(
                                    shareTitle,
                                    "晨星童书动画TV，让宝贝们欢乐看动画、开心学英语。",
                                    String.format(
                                            webAddr,
                                            AppInstance.getAppComponent().account.userId,
                                            cartoonCard.multimedia!!.multimedia_id
                                    ),
                                    null, cartoonCard.multimedia!!.cover
                            )
                            // The result flag is not checked, so the bitmap is forwarded as given,
                            // possibly null.
                            AppInstance.getAppComponent().imageService.preload(cartoonCard.multimedia!!.cover,
                                    object : ImageService.ImageLoadCallback {
                                        override fun onResult(result: Boolean, bitmap: Bitmap?, url: String?) {
                                            shareManager?.setShareContent(
                                                    shareTitle,
                                                    "晨星童书动画TV，让宝贝们欢乐看动画、开心学英语。",
                                                    String.format(
                                                            webAddr,
                                                            AppInstance.getAppComponent().account.userId,
                                                            cartoonCard.multimedia!!.multimedia_id
                                                    ),
                                                    bitmap, cartoonCard.multimedia!!.cover
                                            )
                                        }
                                    })
                        }
                        shareManager?.setCallback(object : WebBridge.ShareCallback {
                            // Dismissing the sheet and dropping the reference makes every later ?.
                            // call on shareManager a no-op.
                            override fun onShareStart(mType: ShareConfig.ShareChannel) {
                                shareManager?.dismissShareSheet()
                                shareManager = null
                            }

                            override fun onShareResult(result: Boolean, mType: ShareConfig.ShareChannel) {

                            }

                        })
                        // The Sina channel is turned off before the sheet is shown.
                        shareManager?.setSinaEnabled(false)
                        shareManager?.showShareSheet("", false)
                    }
                })

                item.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View) {
                        // Since "&progress=" is appended, the route is expected to carry a query
                        // already. For example, route "page?id=5" at position 1200 becomes
                        // "page?id=5&progress=1200".
                        Router.getInstance().navigate(ViewUtils.getActivity(v),
                                cartoonCard.route + "&progress=" + item.getCurrentPosition())

                        val param = HashMap<String, String>(1)
                        // A missing multimedia is reported as media_id "0".
                        param["media_id"] = "${cartoonCard.multimedia?.multimedia_id ?: 0}"
                        ReportUtils.reportWithParams(AppContext.getInstance(), VideoPlayTracker.page, "帖子_click", param)
                    }
                })

                // The tag carries a selectable model keyed by the multimedia id, or by 0 when
                // there is no multimedia.
                item.tag = CartoonSelectableModel().apply {
                    setId(cartoonCard.multimedia?.multimedia_id ?: 0)
                }
            }
        }
    }
}
