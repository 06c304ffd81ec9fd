/*
 * Builds a header from an inflated layout that shows a name, a description, a circular avatar and
 * a blurred background image, and passes taps to a HeaderActionListener. The shorter constructors
 * delegate to the three-argument one, which does all of the setup, so every construction path
 * inflates the layout once. Each setter looks up its view by id on every call, so the setters can
 * run in any order after construction. The red dot starts hidden, is hidden again on each
 * chat-room tap, and shows only after setRedDotVisible(true).
 */
package cn.obvalia.talk.ui.moments.honor.studentunion.layout

import android.content.Context
import android.graphics.Bitmap
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import app.image.ImageService.ImageLoadCallback
import app.drawable.DrawableIds
import app.drawable.LayoutRes2
import app.drawable.ViewIds
import com.alvevel.business.app.AppInstance
import com.alvevel.business.util.BlurBuilder

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

import me.jessyan.autosize.utils.ScreenUtils

class DetailHeaderLayout : ConstraintLayout {

    /**
     * Both click handlers call this with a safe call, so taps while it is null do nothing.
     */
    var listener: HeaderActionListener? = null

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attributes: AttributeSet?) : this(context, attributes, 0)

    constructor(context: Context, attributes: AttributeSet?, defStyle: Int) : super(
        context,
        attributes,
        defStyle
    ) {
        // Inflating with this view as root adds the layout's root as the first child, and
        // getChildAt(0) below depends on that.
        ViewGroup.inflate(context, LayoutRes2.growup_stu_detail_header_layout, this)
        val screenSize = ScreenUtils.getScreenSize(context)
        val child = getChildAt(0)
        // Sets the inflated child's width to the first element of the screen size array, before
        // the view is first measured.
        child.layoutParams.width = screenSize[0]
        // The red dot starts hidden, whatever the layout file declares.
        findViewById<ImageView>(ViewIds.ivRedDot)!!.visibility = View.GONE

        // Taps on the header that no child consumes go to onHeaderClick.
        setOnClickListener {
            listener?.onHeaderClick()
        }
        findViewById<TextView>(ViewIds.tvChatRoom)!!.setOnClickListener {
            // The dot is hidden before the listener runs, so a listener that calls
            // setRedDotVisible(true) inside onChatRoomClick shows the dot again.
            findViewById<ImageView>(ViewIds.ivRedDot)!!.visibility = View.GONE
            listener?.onChatRoomClick()
        }
    }

    fun setRedDotVisible(visible: Boolean) {
        if (visible)
            findViewById<ImageView>(ViewIds.ivRedDot)!!.visibility = View.VISIBLE
        else
            findViewById<ImageView>(ViewIds.ivRedDot)!!.visibility = View.GONE
    }

    fun setStuDesc(desc: String?) {
        findViewById<TextView>(ViewIds.tvStuDesc)!!.text = desc
    }

    fun setStuName(name: String?) {
        findViewById<TextView>(ViewIds.tvHeadName)!!.text = name
    }

    /**
     * A null URL leaves the current avatar unchanged.
     */
    fun setStuUnionAvatar(avatarUrl: String?) {
        avatarUrl?.let {
            AppInstance.getAppComponent().socialService.displayCircle(
                it, findViewById(ViewIds.ivHeadAvatar),
                DrawableIds.growup_default_avatar
            )
        }
    }

    // Blurs the loaded image in the background, then shows it as the header background on the main thread.
    fun setStuUnionBg(avatarUrl: String?) {
        // A null URL skips the load and keeps whatever background is already shown.
        avatarUrl?.let {
            AppInstance.getAppComponent().socialService.preload(it, object : ImageLoadCallback {
                override fun onResult(
                    success: Boolean,
                    bitmap: Bitmap?,
                    url: String?
                ) {
                    // The blur runs on the Default dispatcher, away from the main thread, and the
                    // GlobalScope coroutine is not cancelled with this view.
                    GlobalScope.launch(Dispatchers.Default) {
                        val blurBuilder = BlurBuilder.create(context)
                        blurBuilder.setBlurType(BlurBuilder.BlurType.FAST_BLUR)
                        blurBuilder.setRadius(1)
                        blurBuilder.setSource(bitmap)

                        val blurBitmap = blurBuilder.build()
                        // Views must be touched on the main thread, so the result is sent to
                        // Dispatchers.Main. If two calls overlap, the blur that finishes last sets
                        // the image.
                        GlobalScope.launch(Dispatchers.Main) {
                            findViewById<ImageView>(ViewIds.ivHeadBg)!!.setImageBitmap(blurBitmap)
                        }
                    }
                }
            })
        }
    }

    /**
     * onHeaderClick comes from taps on the header itself, and onChatRoomClick comes from the
     * chat-room text after the red dot is hidden.
     */
    interface HeaderActionListener {
        fun onHeaderClick()

        fun onChatRoomClick()
    }
}
