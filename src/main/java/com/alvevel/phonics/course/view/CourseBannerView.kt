/*
 * Shows a course-page advert carousel sized from the screen width. initView sets the banner
 * height, then calls setupBanner for ratio, margins, autoplay, unclipped paging, scaling and an
 * orientation-dependent mode. setData stores the model, passes it to the base setList and installs
 * a click listener that reports the tapped item's description as a view event.
 */
package com.alvevel.phonics.course.view

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import com.alvevel.phonics.base.view.BannerView
import com.alvevel.phonics.base.view.recyclerview.ClickListenable
import com.alvevel.phonics.base.view.recyclerview.DataSettable
import com.alvevel.phonics.base.view.recyclerview.OnItemClickListener
import app.adverts.BaseAdvertRequest
import app.advert.AdvertItem
import app.advert.RouteImageSource as BannerItem
import app.stats.EventReporter
import app.resources.util.dpToPx
import lib.common.core.base.util.screenWidth
import lib.common.core.base.util.stringOrDefault
import app.util.DeviceUtils

open class CourseBannerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : com.alvevel.phonics.base.view.BannerView(context, attrs, defStyleAttr),
    DataSettable<BaseAdvertRequest<AdvertItem>>, ClickListenable<Any> {

    override fun initView() {
        super.initView()
        bannerLayoutParams.apply {
            // Height keeps a 343:128 proportion to screen width; on a 1080px screen, 1080 / 343 *
            // 128 ≈ 403.03, truncated to 403px.
            height = (screenWidth(context) / 343f * 128).toInt()
        }

        setupBanner()
    }

    override fun updateLayout() {
        // Assigned before the super call, so the base layout pass already sees the 20dp margin.
        pageMargin = dpToPx(20)
        super.updateLayout()
    }

    open fun setupBanner() {
        bannerLayoutParams.apply {
            topMargin = dpToPx(12)
        }
        setRatio(343f / 128f)
        setSizeConfig(SizeConfig().apply {
            setLeftOffset(0)
            setPageMargin(DeviceUtils.dpToPx(20f, context))
            setLeftOffset(0)
            setSidePadding(0)
            setVerticalPadding(0)
            setHideIndicator(false)
            setAutoPlay2(true)
        })
        clipChildren = false
        viewPager.clipChildren = false
        setImageScaleType(ImageView.ScaleType.FIT_CENTER)
        setMode(!DeviceUtils.isPortrait(context))
    }

    override fun setLoop(loop: Boolean) {
        super.setLoop(loop)
        // Set after super.setLoop, so this limit of one page on each side replaces whatever the
        // base call configures.
        viewPager.offscreenPageLimit = 1
    }

    var model: BaseAdvertRequest<AdvertItem>? = null
    override fun setData(model: BaseAdvertRequest<AdvertItem>?) {
        // Equal models, including null after null, return early, so the list and click listener
        // are not rebuilt.
        if (this.model == model) {
            return
        }
        this.model = model
        setList(model)
        setOnBannerClickListener(object : OnBannerClickListener {
            override fun onBannerClick(item: BannerItem?) {
                // A non-AdvertItem or a null description falls back to a fixed label through
                // stringOrDefault.
                EventReporter.reportViewEvent(this@CourseBannerView, (item as? AdvertItem)?.desc.stringOrDefault("顶部banner"))
            }
        })
    }

    override fun setClickListener(listener: OnItemClickListener<Any>) {
    }

}
