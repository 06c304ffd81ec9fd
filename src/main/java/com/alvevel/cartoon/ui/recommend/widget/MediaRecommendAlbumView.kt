/*
 * Renders a recommendation album card with a title, an optional description and up to three media
 * slots, filled from a list of items in setMedias. The first item goes to a media view. The second
 * and third items each go to both a cover view and a media view. A one-shot layout listener waits
 * until the first media view has a size. It then builds a single rounded shadow drawable and
 * shares it across all shadow views. Clicks are passed out through the onMoreClick and onItemClick
 * callbacks.
 */
package com.alvevel.cartoon.ui.recommend.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.RectF
import android.graphics.drawable.Drawable
import android.os.Build
import android.util.AttributeSet
import android.view.View
import android.view.ViewTreeObserver
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.ViewCompat
import androidx.core.view.isInvisible
import com.alvevel.cartoon.model.Item
import com.obvalia.utils.DisplayUtils
import core.app.res.R

class MediaRecommendAlbumView @JvmOverloads constructor(
    context: Context, attributes: AttributeSet? = null, defStyle: Int = 0
) : ConstraintLayout(context, attributes, defStyle) {

    private lateinit var tvTitle: TextView
    private lateinit var tvDesc: TextView
    private lateinit var viewMediaShadow1: View
    private lateinit var viewMedia1: MediaRecommendAlbumMediaView

    /**
     * These views are found with findViewById and kept nullable, so each use goes through ?.also
     * and a layout lacking these ids skips those slots.
     */
    private var viewCover2: MediaCoverWithPlayView? = null
    private var viewCover3: MediaCoverWithPlayView? = null

    private var viewMediaShadow2: View? = null
    private var viewMedia2: MediaRecommendAlbumMediaView? = null

    private var viewMediaShadow3: View? = null
    private var viewMedia3: MediaRecommendAlbumMediaView? = null

    /**
     * Invoked from the iv_more click listener set in init; the default does nothing.
     */
    public var onMoreClick: () -> Unit = {}

    /**
     * Receives slot index 1 or 2 from clicks on the second and third covers in setMedias.
     */
    public var onItemClick: (Int) -> Unit = {}

    // Once the first media view has a size, give all shadow views a matching rounded shadow background
    private val globalLayoutListener = object : ViewTreeObserver.OnGlobalLayoutListener {
        override fun onGlobalLayout() {
            if (viewMedia1.width > 0) {
                // The same dp(20) value is passed as both the shadow blur radius and the corner
                // radius of RoundRectShadowDrawable.
                val shadowSize = DisplayUtils.dp(20f, context).toFloat()
                val offsetX: Float
                val offsetY: Float
                // On a phone, a viewMedia1 300px wide and 200px tall gives rect (15dp, 13dp,
                // 15dp+300, 13dp+200). Tablets use 23dp for both offsets.
                if (DisplayUtils.isTablet(context)) {
                    offsetX = DisplayUtils.dp(23f, context).toFloat()
                    offsetY = offsetX
                } else {
                    offsetX = DisplayUtils.dp(15f, context).toFloat()
                    offsetY = DisplayUtils.dp(13f, context).toFloat()
                }

                // One drawable instance is shared by every shadow view, so all shadows get the
                // rect sized from viewMedia1.
                val d = RoundRectShadowDrawable(
                    Color.parseColor("#abe1ecf8"), shadowSize, shadowSize,
                    RectF(offsetX, offsetY, offsetX + viewMedia1.width, offsetY + viewMedia1.height)
                )
                ViewCompat.setBackground(viewMediaShadow1, d)
                viewMediaShadow2?.also { v ->
                    ViewCompat.setBackground(v, d)
                }
                viewMediaShadow3?.also { v ->
                    ViewCompat.setBackground(v, d)
                }

                // Removing the listener makes this run once, at the first layout where viewMedia1
                // is wider than zero; later size changes do not rebuild the shadow.
                viewMedia1.viewTreeObserver.removeOnGlobalLayoutListener(this)
            }
        }
    }

    init {
        // With a non-null root, View.inflate attaches the layout and returns the root. So v is
        // this view, and the trailing layoutParams are set on this view itself.
        View.inflate(context, R.layout.media_recommend_album, this)?.also { v ->
            tvTitle = v.findViewById(R.id.tv_title)
            tvDesc = v.findViewById(R.id.tv_desc)
            viewMediaShadow1 = v.findViewById(R.id.media_shadow_1)
            viewMedia1 = v.findViewById(R.id.media_1)
            viewCover2 = v.findViewById(R.id.iv_cover_2)
            viewCover3 = v.findViewById(R.id.iv_cover_3)

            // Shadows 2 and 3 are looked up after registration, but the listener only fires on a
            // later layout pass, by which time every field is set.
            viewMedia1.viewTreeObserver.addOnGlobalLayoutListener(globalLayoutListener)

            viewMediaShadow2 = v.findViewById(R.id.media_shadow_2)
            viewMedia2 = v.findViewById(R.id.media_2)

            viewMediaShadow3 = v.findViewById(R.id.media_shadow_3)
            viewMedia3 = v.findViewById(R.id.media_3)

            v.findViewById<View>(R.id.iv_more).setOnClickListener {
                onMoreClick()
            }

        }?.layoutParams = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT)
    }

    fun setTitle(title: String) {
        tvTitle.text = title
    }

    fun setDesc(desc: String) {
        // GONE removes the description from the layout so the card collapses, whereas the media
        // slots use invisible and keep their space.
        if (desc.isEmpty()) {
            tvDesc.visibility = View.GONE
        } else {
            tvDesc.visibility = View.VISIBLE
            tvDesc.text = desc
        }
    }

    fun setMedias(medias: List<Item>) {
        // A slot without an item is hidden: binding null leaves a recycled view's earlier item.
        viewMedia1.isInvisible = medias.isEmpty()
        if (medias.isEmpty()) {
            viewMedia1.setMedia(null)
        } else {
            viewMedia1.setMedia(medias[0])
        }

        // Cover 2 and media 2 both show medias[1], and cover 3 and media 3 both show medias[2].
        viewCover2?.also { v ->
            v.isInvisible = medias.size < 2
            if (medias.size > 1) {
                // Items at index 1 and 2 must carry multimedia, otherwise the !! throws a
                // NullPointerException.
                medias[1].multimedia!!.also { cm ->
                    v.setImage(cm.cover)
                    v.setOnClickListener {
                        onItemClick(1)
                    }
                }
            } else {
                // An empty listener replaces the earlier onItemClick(1) handler, so a cover hidden
                // by a shorter list no longer reports clicks.
                v.setOnClickListener { }

            }
        }

        viewCover3?.also { v ->
            v.isInvisible = medias.size < 3
            if (medias.size > 2) {
                medias[2].multimedia!!.also { cm ->
                    v.setImage(cm.cover)
                    v.setOnClickListener {
                        onItemClick(2)
                    }
                }
            } else {
                v.setOnClickListener { }

            }
        }

        viewMedia2?.also { v ->
            v.isInvisible = medias.size < 2
            if (medias.size > 1) {
                v.setMedia(medias[1])
            } else {
                v.setMedia(null)
            }
        }

        viewMedia3?.also { v ->
            v.isInvisible = medias.size < 3
            if (medias.size > 2) {
                v.setMedia(medias[2])
            } else {
                v.setMedia(null)
            }
        }
    }

    /**
     * Fills rect with color and draws a same-colored shadow layer at zero offset, giving a soft
     * glow on all sides of the rounded rectangle.
     */
    class RoundRectShadowDrawable(
        private val color: Int, private val shadowRadius: Float,
        private val cornerRadius: Float, private val rect: RectF
    ) : Drawable() {
        private val paint = Paint()
        override fun draw(canvas: Canvas) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                canvas.drawRoundRect(rect, cornerRadius, cornerRadius, paint)
            }
        }

        override fun setAlpha(i: Int) {}
        override fun setColorFilter(colorFilter: ColorFilter?) {}
        /**
         * Reported as translucent because the glow is partly transparent and nothing is painted
         * outside it.
         */
        override fun getOpacity(): Int {
            return PixelFormat.TRANSLUCENT
        }

        init {
            paint.style = Paint.Style.FILL
            paint.isAntiAlias = true
            paint.color = color
            paint.setShadowLayer(shadowRadius, 0f, 0f, color)
        }
    }
}
