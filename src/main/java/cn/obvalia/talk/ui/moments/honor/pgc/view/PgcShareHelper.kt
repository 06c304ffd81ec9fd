/*
 * Opens a share sheet for a PGC item, filling its title, description and link from the current
 * PgcShareContentLiveData value and using a preloaded cover image when one exists. Each public
 * entry point builds a ShareCallback and checks for a non-blank cover_url. It then either preloads
 * that image and calls share from the load callback, or calls share at once without an image.
 * share creates a ShareManager, prepareShareContent fills it, and the sheet is shown with Sina
 * disabled. When sharing starts, the callbacks report statistics and increment PgcShareLiveData,
 * reading a captured isNewLink flag that records which branch was taken.
 */
package cn.obvalia.talk.ui.moments.honor.pgc.view

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import app.analytics.ReportUtils
import com.alvevel.business.share.ShareConfig
import app.drawable.DrawableIds
import app.drawable.StringIds
import app.image.ImageService
import cn.cydevex.web.WebBridge
import cn.obvalia.talk.ui.moments.api.MomentsApi
import cn.obvalia.talk.ui.moments.honor.PodcastEvent
import cn.obvalia.talk.ui.moments.livedata.PgcShareContentLiveData
import cn.obvalia.talk.ui.moments.livedata.PgcShareLiveData
import cn.obvalia.talk.ui.moments.model.PgcStatisticAction
import com.alvevel.business.app.AppInstance
import com.alvevel.business.app.BaseActivity
import com.alvevel.business.share.ShareManager
import com.obvalia.utils.EventMessage

class PgcShareHelper {

    companion object {
        /**
         * Falls back to the app logo when no bitmap is given, so setShareContent always gets an
         * image. With share content present, the link is text plus the invite code; for example,
         * text "a?b=1" and invite_code "X" give "a?b=1&invitecode=X". With no content, fixed title
         * and description strings are used and text is the link unchanged.
         */
        private fun prepareShareContent(activity: Activity, shareManager: ShareManager,
                                        text: String?, bitmap: Bitmap?) {

            var mBitmap = bitmap
            if (mBitmap == null) {
                // The logo resource must be a BitmapDrawable for this cast to succeed.
                mBitmap = (activity.resources.getDrawable(DrawableIds.growup_img_app_logo) as BitmapDrawable).bitmap
            }
            val info = PgcShareContentLiveData.getInstance().value
            var title: String
            var content: String
            var url: String?
            if (null !== info) {
                title = info.title ?: ""
                content = info.content ?: ""
                url = text + "&invitecode=" + info.invite_code
            } else {
                title = "我喜欢的英文原声动画都在这里啦！"
                content = "我的小伙伴都在星星乐园边看动画边学英语哦，快加入我们吧！"
                url = text
            }
            shareManager.setShareContent(title, content, url, mBitmap, null)
        }


        /**
         * Content, the Sina switch and the callback are all set before showShareSheet, so the
         * listener is attached before any channel can be picked.
         */
        fun share(context: Activity, text: String?, id: Long?, bitmap: Bitmap?, listener: WebBridge.ShareCallback) {
            val shareManager = ShareManager(context)
            val title = context.getString(StringIds.share)
            prepareShareContent(context, shareManager, text, bitmap)
            shareManager.setSinaEnabled(false)
            shareManager.setCallback(listener)
            shareManager.showShareSheet(title, false)
        }

        fun shareWithImage(activity: Activity, text: String?, id: Long?) {
            // true when the share uses the loaded cover image (new link style)
            var isNewLink = true
            // onShareResult does nothing here, so this entry point reports only when sharing
            // starts; a null id is reported as 0.
            val shareListener = object : WebBridge.ShareCallback {

                override fun onShareResult(success: Boolean, shareBusinessType: ShareConfig.ShareChannel?) {
                }

                override fun onShareStart(shareBusinessType: ShareConfig.ShareChannel?) {
                    MomentsApi.reportVideoStatistics(PgcStatisticAction.PGC_SHARE.value(), id
                            ?: 0)
                    if (isNewLink) {
                        ReportUtils.reportTaggedDefault("Share_pgc", "分享新版链接")
                    } else {
                        ReportUtils.reportTaggedDefault("Share_pgc", "分享旧版链接")
                    }
                    PgcShareLiveData.getInstance().increment()
                }
            }

            // Only non-null content with a non-blank cover_url takes the preload path. The share
            // then waits for the image load and is skipped if the activity is destroyed by then.
            // The loaded bitmap is passed on as given, and when it is null prepareShareContent
            // substitutes the logo.
            val info = PgcShareContentLiveData.getInstance().value
            if (null != info && !info.cover_url.isNullOrBlank()) {
                AppInstance.getAppComponent().socialService.preload(info.cover_url!!, object : ImageService.ImageLoadCallback {
                    override fun onResult(success: Boolean, bitmap: Bitmap?, url: String?) {
                        if (!BaseActivity.isDestroy(activity)) {
                            isNewLink = true
                            share(activity, text, id, bitmap, shareListener)
                        }
                    }
                })
            } else {
                // Set before share is called, so onShareStart, which runs later, reports the old
                // link style.
                isNewLink = false
                share(activity, text, id, null, shareListener)
            }
        }

        /**
         * Same image and flag flow as shareWithImage, with extra handling when a share result
         * arrives.
         */
        fun shareWithImageAndCount(activity: Activity, text: String?, id: Long?, shareCount: Int) {
            var isNewLink = true
            val shareListener = object : WebBridge.ShareCallback {

                // Runs for every result whatever the success flag is. It reports the result, posts
                // kEnhanceShareSuccess on the greenrobot EventBus, and shows the reward dialog
                // only when the caller passed shareCount 2; any other count just posts the event.
                override fun onShareResult(success: Boolean, shareBusinessType: ShareConfig.ShareChannel?) {
                    ReportUtils.reportTaggedDefault("Share_task", "分享成功返回")
                    val updateMessageEvent = EventMessage(PodcastEvent.kEnhanceShareSuccess)
                    de.greenrobot.event.EventBus.getDefault().post(updateMessageEvent)
                    if (shareCount == 2) {
                        ShareSuccessDialog.show(activity, 1000, "今日第三次分享，获得贝壳奖励！")
                    }
                }

                override fun onShareStart(shareBusinessType: ShareConfig.ShareChannel?) {
                    MomentsApi.reportVideoStatistics(PgcStatisticAction.PGC_SHARE.value(), id
                            ?: 0)
                    if (isNewLink) {
                        ReportUtils.reportTaggedDefault("Share_pgc", "分享新版链接")
                    } else {
                        ReportUtils.reportTaggedDefault("Share_pgc", "分享旧版链接")
                    }
                    PgcShareLiveData.getInstance().increment()

                    // Beyond the start reporting shared with the other entry points, this variant
                    // also sends reportVideoShare, again using 0 for a null id.
                    MomentsApi.reportVideoShare(id
                            ?: 0)
                }
            }

            val info = PgcShareContentLiveData.getInstance().value
            if (null != info && !info.cover_url.isNullOrBlank()) {
                AppInstance.getAppComponent().socialService.preload(info.cover_url!!, object : ImageService.ImageLoadCallback {
                    override fun onResult(success: Boolean, bitmap: Bitmap?, url: String?) {
                        if (!BaseActivity.isDestroy(activity)) {
                            isNewLink = true
                            share(activity, text, id, bitmap, shareListener)
                        }
                    }
                })
            } else {
                isNewLink = false
                share(activity, text, id, null, shareListener)
            }
        }

        /**
         * Wraps the caller's callback so that the caller's own onShareStart and onShareResult run
         * first, followed by the same start reporting the other entry points use.
         */
        fun shareWithListener(activity: Activity, text: String?, id: Long?, shareListener: WebBridge.ShareCallback) {
            var isNewLink = true
            val wrappedListener = object : WebBridge.ShareCallback {

                override fun onShareResult(success: Boolean, shareBusinessType: ShareConfig.ShareChannel?) {
                    shareListener?.onShareResult(success, shareBusinessType)
                }

                override fun onShareStart(shareBusinessType: ShareConfig.ShareChannel?) {
                    shareListener?.onShareStart(shareBusinessType)
                    MomentsApi.reportVideoStatistics(PgcStatisticAction.PGC_SHARE.value(), id
                            ?: 0)
                    if (isNewLink) {
                        ReportUtils.reportTaggedDefault("Share_pgc", "分享新版链接")
                    } else {
                        ReportUtils.reportTaggedDefault("Share_pgc", "分享旧版链接")
                    }
                    PgcShareLiveData.getInstance().increment()
                }
            }

            // Same cover-image branching as shareWithImage, but the wrapped listener is passed so
            // that both the caller and the reporting receive share events.
            val info = PgcShareContentLiveData.getInstance().value
            if (null != info && !info.cover_url.isNullOrBlank()) {
                AppInstance.getAppComponent().socialService.preload(info.cover_url!!, object : ImageService.ImageLoadCallback {
                    override fun onResult(success: Boolean, bitmap: Bitmap?, url: String?) {
                        if (!BaseActivity.isDestroy(activity)) {
                            isNewLink = true
                            share(activity, text, id, bitmap, wrappedListener)
                        }
                    }
                })
            } else {
                isNewLink = false
                share(activity, text, id, null, wrappedListener)
            }
        }

    }

}
