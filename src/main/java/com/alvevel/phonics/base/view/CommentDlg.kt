/*
 * Shows a popup card built from a PopupData, with a main picture, an optional book cover and
 * type-dependent text. loadAndShow preloads pic2 and then, if set, pic through the image service,
 * and calls show only after every needed load succeeds. showDialog inflates the layout as a
 * CommentDlg, sizes imgBg with setPicWidth, then calls bindData and wraps the card in a
 * FrameLayout owned by a DialogManager. bindData stores the inputs and wires a picture click that
 * reports the click, opens the route and hides the card. hide calls dismissLis, which dismisses
 * the DialogManager and so closes the dialog.
 */
package com.alvevel.phonics.base.view

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.media.MediaPlayer
import android.text.TextUtils
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentActivity
import app.core2.LayoutRes2
import app.core2.ViewIds
import app.advert.PopupData
import app.core2.HandlerHolder
import app.resources.util.newLayoutParams
import app.router2.Router
import app.image.ImageService.ImageLoadCallback
import app.util.DeviceUtils
import app.widget.HtmlImageText
import app.widget.ViewUtils
import com.alvevel.phonics.base.view.GuideCardStats.reportGuideCardClick

class CommentDlg : NewStandardDlg {

    /**
     * Pixel width of imgBg, set only by setPicWidth and used there to derive the picture's height.
     */
    private var picWidth: Int = 0

    private var url: String? = null

    private var picBitmap: Bitmap? = null

    private var bookBitmap: Bitmap? = null

    private var player: MediaPlayer? = null

    /**
     * Popup type string: it picks the text layout in bindData and goes with every guide card click
     * report.
     */
    private var type: String? = ""

    /**
     * Called from hide with the close ImageView; showDialog sets it to dismiss the DialogManager
     * window.
     */
    var dismissLis: ((View) -> Unit)? = null

    constructor(context: Context) : super(context) {

    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {

    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {

    }

    /**
     * Gives imgBg the bitmap's aspect ratio at a width of the screen's short side times the
     * percent width. bg must have a non-zero width, or the integer division throws.
     */
    private fun setPicWidth(bg: Bitmap) {
        val shortSide = DeviceUtils.getShortSide(context).toFloat()
        val imgBg = findViewById<ImageView>(ViewIds.imgBg)
        val layoutParams = imgBg.layoutParams as ConstraintLayout.LayoutParams
        // Example: a short side of 1080 and a percent width of 0.8 give 864; a 600x400 bitmap then
        // gets a height of 864 * 400 / 600 = 576.
        this.picWidth = (shortSide * layoutParams.matchConstraintPercentWidth).toInt()
        val imgBg2 = findViewById<ImageView>(ViewIds.imgBg)
        val layoutParams2 = imgBg2.layoutParams
        // The height is set before showDialog attaches the card to a window, so the first layout
        // pass already uses it.
        layoutParams2.height =
            picWidth * bg.height / bg.width
    }

    override fun handleScreenChange(activity: Activity) {

    }

    override fun hide(animated: Boolean) {
        // The base class hides first, then dismissLis closes the window that holds this view.
        super.hide(animated)
        dismissLis?.invoke(findViewById<ImageView>(ViewIds.img_close))
    }

    override fun onCloseClicked() {
        super.onCloseClicked()
        // Close clicks report code 1, and picture clicks in bindData report code 2.
        reportGuideCardClick(type, 1)
    }

    fun bindData(
        pic: Bitmap?,
        url: String?,
        bookCover: Bitmap?,
        type: String?,
        info: PopupData?
    ) {

        this.picBitmap = pic
        this.url = url
        this.bookBitmap = bookCover
        this.type = type

        val hostActivity: Activity? = ViewUtils.getActivity(this)
        // On a destroyed host the fields are still stored but no views are filled and no click
        // listener is set.
        if (BaseActivity.ActivityStateUtil.isActivityDestroyed(hostActivity)) {
            return
        }

        findViewById<ImageView>(ViewIds.imgBg).setImageBitmap(pic)
        findViewById<ImageView>(ViewIds.imgBg).setOnClickListener {
            reportGuideCardClick(
                this@CommentDlg.type, 2
            )
            val activity: Activity? = ViewUtils.getActivity(this)
            // The route opens only with a non-empty url and a live activity, but the card hides in
            // every case.
            if (!TextUtils.isEmpty(url) && !BaseActivity.ActivityStateUtil.isActivityDestroyed(activity)) {
                val router = Router.getInstance()
                router.openUrl(activity, url)
            }
            hide(false)
        }
        // Without a cover the book view is GONE, so it takes no space in the layout.
        when (bookCover) {
            null -> {
                findViewById<View>(ViewIds.bookview).visibility = View.GONE
            }

            else -> {
                findViewById<View>(ViewIds.bookview).visibility = View.VISIBLE
                // 设置封面视图高度
                if (bookCover.width != 0) {
                    // The ratio is height over width: a 300x450 cover gives 1.5. A zero width
                    // skips this step and keeps the view's previous ratio.
                    findViewById<BookView>(ViewIds.bookview).totalHeightByWidth = (bookCover.height
                        .toFloat() / bookCover.width)
                }
                findViewById<BookView>(ViewIds.bookview).setBookCoverBitmap(bookCover);
            }
        }
        // Only these two type strings show text, and both dereference info with !!, so a null info
        // throws here.
        if ("child_folk_course_remind" == type) {
            findViewById<TextView>(ViewIds.tvTitle).setVisibility(View.GONE)
            findViewById<TextView>(ViewIds.tvDesc).setVisibility(View.VISIBLE)
            // The title goes into tvDesc, which becomes a centred single line while tvTitle stays
            // GONE.
            HtmlImageText.setHtmlText(findViewById(ViewIds.tvDesc), info!!.title)

            val descParams = findViewById<TextView>(ViewIds.tvDesc).layoutParams as ConstraintLayout.LayoutParams
            descParams.verticalBias = 0.76f
            findViewById<TextView>(ViewIds.tvDesc).textSize = 18f
            findViewById<TextView>(ViewIds.tvDesc).gravity = Gravity.CENTER
            findViewById<TextView>(ViewIds.tvDesc).setSingleLine()


        } else if ("child_folk_course_remind_in_advance" == type) {
            findViewById<TextView>(ViewIds.tvTitle).setVisibility(View.VISIBLE)
            // Title and desc both show, and the desc is left-aligned, 14sp and capped at two
            // lines.
            HtmlImageText.setHtmlText(findViewById(ViewIds.tvTitle), info!!.title)

            findViewById<TextView>(ViewIds.tvDesc).setVisibility(View.VISIBLE)
            HtmlImageText.setHtmlText(findViewById(ViewIds.tvDesc), info.desc)

            val descParams = findViewById<TextView>(ViewIds.tvDesc).layoutParams as ConstraintLayout.LayoutParams
            descParams.verticalBias = 0.74f
            findViewById<TextView>(ViewIds.tvDesc).textSize = 14f
            findViewById<TextView>(ViewIds.tvDesc).gravity = Gravity.LEFT
            findViewById<TextView>(ViewIds.tvDesc).maxLines= 2


        } else {

            // INVISIBLE keeps both text views' space in the layout, unlike GONE.
            findViewById<TextView>(ViewIds.tvTitle).setVisibility(View.INVISIBLE)
            findViewById<TextView>(ViewIds.tvDesc).setVisibility(View.INVISIBLE)
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Releases any player this card still holds when it leaves the window.
        player?.release()

    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        // In landscape, imgBg's percent width is divided by 2.3 here. onFinishInflate runs inside
        // inflate, before setPicWidth reads it, so the picture comes out narrower.
        if (!DeviceUtils.isPortrait(context)) {
            val layoutParams =
                findViewById<ImageView>(ViewIds.imgBg).layoutParams as ConstraintLayout.LayoutParams
            layoutParams.matchConstraintPercentWidth = layoutParams.matchConstraintPercentWidth / 2.3f
        }
    }

    companion object {

        private fun show(
            activity: FragmentActivity?,
            bitmap: Bitmap,
            url: String?,
            bookCover: Bitmap?,
            type: String?,
            info: PopupData?
        ) {
            // A FragmentActivity is also an Activity, so the call passes it on unchanged.
            showDialog(activity, bitmap, url, bookCover, type, info)
        }

        private fun showDialog(
                activity: Activity?,
                pic: Bitmap,
                url: String?,
                bookCover: Bitmap?,
                data:String?,
                info: PopupData?
        ) {

            val dlg = LayoutInflater.from(activity).inflate(
                LayoutRes2.common_dlg,
                null,
                false
            ) as CommentDlg?
            val dialogManager = DialogManager(activity)

            if (dlg != null) {
                // By this point onFinishInflate has run, so in landscape the width calculation
                // uses the reduced percent width.
                dlg.setPicWidth(pic)

                dlg.bindData(pic, url, bookCover, data,info)
                dlg.setDimissOnTouch(true)
                dlg.player?.release()
                dlg.setBackgroundColor(Color.TRANSPARENT)
                // Links the view's hide to dismissing the dialog, so closing the card also closes
                // its window.
                dlg.dismissLis = {
                    dialogManager.dismiss()
                }
            }

            val layout = FrameLayout(activity)
            layout.layoutParams = newLayoutParams()
            layout.addView(dlg, newLayoutParams())
            dialogManager.setView(layout)
            dialogManager.dialogBuilder.setCancelable(false)
            dialogManager.show()
        }

        /**
         * pic2 becomes the main picture and pic becomes the book cover. Nothing is shown if pic2
         * is empty, if the image service is null, or if any load fails.
         */
        fun loadAndShow(finalActivity: FragmentActivity, baseGuideInfo: PopupData) {
            val pic2 = baseGuideInfo.pic2
            val imageUrl = baseGuideInfo.route
            val pic = baseGuideInfo.pic
            val gType = baseGuideInfo.gType

            if(!TextUtils.isEmpty(pic2)) {
                HandlerHolder.provider.getImageService()?.preload(
                    pic2,
                    object: ImageLoadCallback {
                        override fun onResult(success: Boolean, bitmap: Bitmap?, url: String?) {
                            if (success && bitmap != null) {

                                if (TextUtils.isEmpty(pic)) {
                                    show(
                                        finalActivity,
                                        bitmap,
                                        imageUrl,
                                        null,
                                        gType,
                                        baseGuideInfo
                                    )
                                } else {
                                    // The nested load keeps the outer bitmap, so show gets both
                                    // the picture and the cover once the second load succeeds.
                                    HandlerHolder.provider.getImageService()?.preload(
                                        pic,
                                        object: ImageLoadCallback {
                                            override fun onResult(success: Boolean, bitmap1: Bitmap?, url2: String?) {
                                                if (success && bitmap1 != null) {
                                                    show(
                                                        finalActivity,
                                                        bitmap,
                                                        imageUrl,
                                                        bitmap1,
                                                        gType,
                                                        baseGuideInfo
                                                    )
                                                }
                                            }
                                        }
                                    )
                                }
                            }
                        }
                    }
                )
            }
        }

    }
}
