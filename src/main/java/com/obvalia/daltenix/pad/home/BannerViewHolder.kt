/*
 * Renders a home-page carousel row. bindData sets up the BannerView with a scaling layout manager,
 * an indicator with one dot per banner, a 3000 ms autoplay interval, 2000 ms switches and looping,
 * then gives BannerAdapter the banner list. Each page loads its "cover" resource as the image, and
 * a tap opens its "route" resource through Router. Both showing and tapping a page report
 * analytics events whose parameters are built by buildTrackingParams.
 */
package com.obvalia.daltenix.pad.home

import android.app.Activity
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import com.alvevel.business.app.AppInstance
import com.alvevel.reading.R
import com.obvalia.daltenix.base.ui.bannerview.BannerConfig
import com.obvalia.daltenix.base.ui.bannerview.BannerIndicator
import com.obvalia.daltenix.base.ui.bannerview.BannerView
import com.obvalia.daltenix.base.ui.bannerview.CircleView
import com.obvalia.daltenix.base.ui.bannerview.ScaleBannerLayoutManager
import com.obvalia.daltenix.dailylearn.BaseViewHolder
import com.obvalia.daltenix.newpicturebook.model.BannerModel
import com.obvalia.utils.DisplayUtils
import app.router2.Router
import app.analytics.ReportUtils

/**
 * picbookType is used only as the "picbook_type" tracking parameter.
 */
class BannerViewHolder(val picbookType: Int, view: View) : BaseViewHolder<BannerModel>(view) {
    private var bannerView: BannerView = itemView.findViewById(R.id.banner_view)
    private var bannerIndicator: BannerIndicator = itemView.findViewById(R.id.banner_indicator)
    /**
     * The dot count reads the same bannerInfos list that bindData hands to BannerAdapter, so dots
     * and pages stay equal in number.
     */
    class BannerIndicatorAdapter(private val model: BannerModel) : BannerIndicator.Adapter() {
        // Selected dot: opaque white, with a 6dp radius inside a 6dp by 6dp slot.
        override fun addSelectedDot(parent: BannerIndicator) {
            val view = CircleView(parent.context)
            view.setRadius(DisplayUtils.dpToPx(6f, parent.context))
            view.setColor(Color.parseColor("#FFFFFF"))
            parent.addView(
                view,
                DisplayUtils.dpToPx(6f, parent.context),
                DisplayUtils.dpToPx(6f, parent.context)
            )
        }

        override fun addUnselectedDot(parent: BannerIndicator) {
            val view = CircleView(parent.context)
            view.setRadius(DisplayUtils.dpToPx(6f, parent.context))
            // Unselected dot: same size, with alpha 0x80, so it is a translucent white.
            view.setColor(Color.parseColor("#80ffffff"))
            parent.addView(
                view,
                DisplayUtils.dpToPx(6f, parent.context),
                DisplayUtils.dpToPx(6f, parent.context)
            )
        }

        override fun getCount(): Int {
            return model.info.bannerInfos.size
        }
    }

    /**
     * Declared inner so it can read the outer picbookType and itemView.
     */
    inner class BannerAdapter(private val bannerInfos: List<BannerModel.BannerInfo>) :
        RecyclerView.Adapter<BannerAdapter.BannerItemViewHolder>() {

        /**
         * Scans every resource of the banner. If several resources share a tag, the last one wins,
         * and a missing tag leaves an empty string. ele_order is 1-based, so position 0 is
         * reported as 1.
         */
        fun buildTrackingParams(position: Int, bannerInfo: BannerModel.BannerInfo):Map<String, Any>{
            var route = ""
            var banner_url = ""
            bannerInfo.resources.forEach {
                if (it.attr_tag == "route") {  //跳转页面
                    route = it.text
                }
                if (it.attr_tag == "cover") { //banner地址
                    banner_url = it.text
                }
            }
            val params = mutableMapOf<String,Any>("ad_plan_id" to bannerInfo.plan_id,
                "ele_jump_page" to  route,
                "ele_material_url" to banner_url,
                "ele_order" to  (position+1),
                "picbook_type" to  this@BannerViewHolder.picbookType)
            return params
        }

        override fun onBindViewHolder(holder: BannerItemViewHolder, position: Int) {
            val bannerInfo = bannerInfos[position]

            // Forces each card to be 600dp wide on every bind; if the card has no layout params,
            // the width is left unchanged.
            holder.cardItem.layoutParams?.width =
                (DisplayUtils.dpToPx(600f, holder.cardItem.context) )
            // Every "route" resource opens its URL and reports a click. The cast requires the
            // row's context to be an Activity, or it throws.
            holder.cardItem.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    bannerInfo.resources.forEach {
                        if (it.attr_tag == "route") {
                            val router = it.text
                            Router.getInstance().openUrl(itemView.context as Activity, it.text)
                            ReportUtils.reportWithParams(
                                itemView.context,
                                "绘本_中英文绘本_首页_v2105",
                                "运营位_click",
                                buildTrackingParams(position, bannerInfo)
                            )
                        }
                    }
                }
            })
            // The show event fires inside onBindViewHolder, once per "cover" resource on every
            // bind, so rebinding the same page reports it again. The default cover drawable is
            // passed to loadImage alongside the image view.
            bannerInfo.resources.forEach {
                if (it.attr_tag == "cover") {
                    ReportUtils.reportWithParams(
                        itemView.context,
                        "绘本_中英文绘本_首页_v2105",
                        "运营位_show",
                        buildTrackingParams(position, bannerInfo)
                    )
                    AppInstance.getAppComponent()
                        .socialService
                        .loadImage(
                            it.text,
                            holder.bannerImage,
                            R.drawable.pb_china_book_default_cover
                        )
                }
            }
        }

        override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int
        ): BannerItemViewHolder {
            // attachToRoot is false because RecyclerView attaches the item itself.
            val item = LayoutInflater.from(parent.context)
                .inflate(R.layout.banner_item, parent, false)
            return BannerItemViewHolder(item)
        }

        override fun getItemCount() = bannerInfos.size

        class BannerItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            val cardItem : CardView = itemView.findViewById(R.id.card_item)
            val bannerImage: ImageView = itemView.findViewById(R.id.banner_image)
        }
    }

    /**
     * Each call builds a new layout manager, indicator adapter, config and BannerAdapter, so
     * rebinding replaces all earlier carousel state. The indicator is attached before setup.
     */
    override fun bindData(data: BannerModel) {
        bannerView.setLayoutManager(ScaleBannerLayoutManager())
        bannerIndicator.setAdapter(BannerIndicatorAdapter(data))
        bannerView.setIndicator(bannerIndicator)
        val config = BannerConfig()
        config.setAutoPlayInterval(3000)
        config.setSwitchDuration(2000)
        config.setAutoPlayEnabled(true)
        config.setLoopEnabled(true)
        val bannerInfos = data.info.bannerInfos
        bannerView.setup(config, BannerAdapter(bannerInfos))
    }
}
