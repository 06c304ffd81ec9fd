/*
 * Renders one list row: a group title above a horizontal image banner. The row receives a
 * CourseSelection through DataSettable and a click handler through ClickListenable. Child views
 * are found once by getChildView and cached by id. When the banner builds each page,
 * onImageViewCreatedListener makes the page image forward its route to listener as a UrlProvider,
 * and adds a badge chosen by the item's state. setClickListener has to run before any page is
 * tapped, because listener is lateinit.
 */
package com.alvevel.phonics.course.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import app.advert.AdvertItem
import app.advert.RouteImageSource
import app.links.UrlProvider
import app.resources.util.dpToPx
import com.alvevel.phonics.base.view.BannerAdapter
import com.alvevel.phonics.base.view.BannerView
import com.alvevel.phonics.base.view.CornerImageView
import com.alvevel.phonics.base.view.MTextView
import com.alvevel.phonics.base.view.recyclerview.ClickListenable
import com.alvevel.phonics.base.view.recyclerview.DataSettable
import com.alvevel.phonics.base.view.recyclerview.OnItemClickListener
import com.alvevel.phonics.course.ColorRes2
import com.alvevel.phonics.course.CourseLayouts
import com.alvevel.phonics.course.CourseSelection
import com.alvevel.phonics.course.CourseViewIds
import com.alvevel.phonics.course.DrawableRes2
import kotlin.jvm.JvmOverloads
import app.util.DeviceUtils

class ProductItemView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : RelativeLayout(context, attrs, defStyleAttr), DataSettable<CourseSelection>, ClickListenable<UrlProvider> {
    lateinit var listener: OnItemClickListener<UrlProvider>

    init {
        // Inflating into this view as parent must happen before any lookup, so that getChildView
        // can find the title and the banner.
        inflate(context, CourseLayouts.product_list_item, this)
        (getChildView(CourseViewIds.title) as MTextView).let {
            it.setTextSizeSp(18)
            it.setTextColorRes(ColorRes2.text_title)
        }
        initBanner()
    }


    /**
     * Configures the banner once with no indicator, no autoplay, no looping and 12dp page margins
     * converted to pixels. Images fit centred, and the mode flag is true whenever the device is
     * not in portrait.
     */
    private fun initBanner() {
        (getChildView(CourseViewIds.banner) as BannerView).let {
            it.setRatio(2.137255f)
            val config = BannerView.SizeConfig()
            config.setLeftOffset(0)
            config.setHideIndicator(true)
            config.setAutoPlay2(false)
            config.loop = false
            config.setPageMargin(DeviceUtils.dpToPx(12f, context))
            config.setLeftOffset(0)
            config.setVerticalPadding(0)
            it.setSizeConfig(config)
            it.setImageScaleType(ImageView.ScaleType.FIT_CENTER)
            it.setMode(!DeviceUtils.isPortrait(context))
        }

    }

    /**
     * Null data clears the title. The banner is rebound only when entry is non-null and is
     * otherwise left as it was.
     */
    override fun setData(data: CourseSelection?) {
        (getChildView(CourseViewIds.title) as MTextView).text = data?.title
        data?.entry?.let {
            (getChildView(CourseViewIds.banner) as BannerView).bindData(data?.entry, onImageViewCreatedListener)
        }
    }


    override fun setClickListener(listener: OnItemClickListener<UrlProvider>) {
        this.listener = listener
    }

    /**
     * The map is created on the first lookup. An id that findViewById cannot resolve returns null
     * and is not cached, so later calls search again.
     */
    private var cache: HashMap<Int, View>? = null
    fun getChildView(id: Int): View? {
        if (cache == null) {
            cache = HashMap()
        }
        var view = cache!![id]
        if (view == null) {
            view = this.findViewById(id) ?: return null
            cache!![id] = view
        }
        return view
    }

    /**
     * The banner adapter calls this for each page it instantiates, handing over the page image,
     * its source and the frame that holds it.
     */
    var onImageViewCreatedListener: BannerAdapter.ItemCallback = object : BannerAdapter.ItemCallback {
        override fun onItemInstantiated(imvPreface: CornerImageView, imageBanner: RouteImageSource, frameLayout: FrameLayout) {
            imvPreface.setOnClickListener {
                // The route is read from the page's source when the click happens and wrapped as a
                // UrlProvider for the row listener.
                listener?.onItemClick(imvPreface, object : UrlProvider {
                    override fun getUrl(): String? {
                        return imageBanner.route
                    }
                })
            }
            val imageView = ImageView(context)
            // The badge is 68 by 28 dp, converted to pixels.
            val layoutParams = ViewGroup.MarginLayoutParams(dpToPx(68), dpToPx(28))
            imageView.layoutParams = layoutParams
            // Only AdvertItem sources carry a state, and states 1, 2 and 3 each pick one of three
            // badge drawables. Any other state, or a non-advert source, still adds an ImageView
            // with no image.
            if (imageBanner is AdvertItem) {
                when (imageBanner.state) {
                    1 -> {
                        imageView.setImageResource(DrawableRes2.icon_product_list_notbuy)
                    }
                    2 -> {
                        imageView.setImageResource(DrawableRes2.icon_product_list_buy)
                    }
                    3 -> {
                        imageView.setImageResource(DrawableRes2.icon_product_list_invalid)
                    }
                }
            }
            // The badge view is added to every page's frame, after the page image is wired.
            frameLayout.addView(imageView)
        }
    }
}
