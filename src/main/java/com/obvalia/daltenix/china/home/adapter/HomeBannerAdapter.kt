/*
 * Shows a list of PbChinaHomeBanner entries as one BannerView row inside a vlayout
 * DelegateAdapter. onCreateViewHolder sets up the BannerView's size and timing once per inflated
 * view. onBindViewHolder wraps each banner in a HomeBannerItem, loads them into the shared
 * bannerList and hands that list to the view. HomeBannerItem finds the image and route by scanning
 * a banner's resources for tagged entries. Page selections and clicks are reported through
 * ReportUtils with the banner's plan_id, looked up by page index in banners.
 */
package com.obvalia.daltenix.china.home.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import app.analytics.ReportUtils
import app.feature.query.DataSource
import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.LayoutHelper
import com.alvevel.business.widget.banner.BannerView
import com.obvalia.daltenix.LayoutRes2
import com.obvalia.daltenix.ViewIds
import com.obvalia.daltenix.china.home.model.PbChinaHomeBanner
import com.obvalia.utils.DisplayUtils

class HomeBannerAdapter
    (private val layoutHelper: LayoutHelper, private val viewType: Int, val banners: List<PbChinaHomeBanner>) : DelegateAdapter.Adapter<HomeBannerAdapter.BannerViewHolder>() {

    // Adapts one banner to the BannerItem interface. index is the banner's position in the
    // adapter's banners list.
    class HomeBannerItem(private val banner: PbChinaHomeBanner, private val index: Int) : com.alvevel.business.widget.banner.BannerItem {
        override fun getImageUrl(): String {
            val params = HashMap<String, String>()
            params["m_id"] = "${banner.plan_id}"
            params["m_order"] = "$index"
            // Returns the text of the first resource whose attr_tag is "cover". When no resource
            // matches, the result is an empty string.
            for (resource in banner.resources) {
                if (resource.attr_tag == "cover") {
                    return resource.text
                }
            }
            return ""
        }

        override fun getRoute(): String {
            val params = HashMap<String, String>()
            params["m_id"] = "${banner.plan_id}"
            params["m_order"] = "$index"
            // Runs the same scan as getImageUrl, but for the "route" tag, and also falls back to
            // an empty string.
            for (resource in banner.resources) {
                if (resource.attr_tag == "route") {
                    return resource.text
                }
            }
            return ""
        }

    }

    // A growable DataSource backed by an ArrayList. Calling add or clear notifies nothing, which
    // is why onBindViewHolder refills it completely before passing it to setList.
    class BannerItemList<T> : DataSource<T>() {
        private val items = ArrayList<T>()

        override fun itemCount(): Int {
            return items.size
        }

        override fun itemAt(index: Int): T {
            // Valid indexes run from 0 to itemCount() - 1. Any other index throws rather than
            // returning a value.
            if (index < 0 || index >= this.itemCount()) {
                throw NullPointerException()
            } else {
                return this.items.get(index)
            }
        }

        fun add(item: T) {
            items.add(item)
        }

        fun clear() {
            items.clear()
        }
    }

    class BannerViewHolder(root: View) : RecyclerView.ViewHolder(root) {
        val bannerView: BannerView = itemView.findViewById(ViewIds.bannerView)
    }

    override fun onCreateLayoutHelper(): LayoutHelper {
        return layoutHelper
    }

    override fun getItemCount(): Int {
        return 1
    }

    override fun getItemViewType(position: Int): Int {
        return viewType
    }

    // One instance per adapter, reused on every bind rather than allocated per holder.
    private val bannerList = BannerItemList<HomeBannerItem>()

    override fun onBindViewHolder(holder: BannerViewHolder, position: Int) {
        // Clearing first stops repeated binds from appending the banners again. With three
        // banners, every bind leaves exactly three items, indexed 0, 1 and 2.
        bannerList.clear()
        var index = 0
        for (item in banners) {
            bannerList.add(HomeBannerItem(item, index))
            index++
        }
        holder.bannerView.setList(bannerList)
        holder.bannerView.setOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(p0: Int) {
            }

            override fun onPageScrolled(p0: Int, p1: Float, p2: Int) {

            }

            // page is used directly as an index into banners, so it must fall within the range of
            // the banners list.
            override fun onPageSelected(page: Int) {
                val params = HashMap<String, String>()
                // The reported value is the plan_id of the banner now on screen, converted to a
                // string because the params map holds only strings.
                params["广告计划id"] = banners[page].plan_id.toString()
                ReportUtils.reportWithParams(holder.itemView.context, "chinesebook_homepage", "中文绘本主页_banner_展示", params)
            }
        })
        holder.bannerView.setOnBannerClickListener(object : BannerView.BannerClickListener {
            override fun onBannerClick(item: com.alvevel.business.widget.banner.BannerItem?, index: Int) {
                val params = HashMap<String, String>()
                // The click index is used the same way as the selected page: as a position in
                // banners, so it must also fall within that list's range.
                params["广告计划id"] = banners[index].plan_id.toString()
                ReportUtils.reportWithParams(holder.itemView.context, "chinesebook_homepage", "中文绘本主页_banner_点击", params)
            }
        })
    }

    override fun onCreateViewHolder(parent: ViewGroup, position: Int): BannerViewHolder {
        val holder = BannerViewHolder(
            LayoutInflater.from(parent.context).inflate(
                LayoutRes2.pb_china_home_item_banner,
                parent, false))

        // The aspect ratio, page margins and padding are applied once when the holder is created,
        // not on each bind.
        holder.bannerView.setAspectRatio(3.0530972f)
        holder.bannerView.setMode(false)
        val config = BannerView.SizeConfig()
        config.setKeepPageEdges(true)
        config.setSideMargin(0)
        config.setVerticalPadding(0)
        // The 20 dp page margin is passed through DisplayUtils.dpToPx with the parent's context
        // before it reaches the size config.
        config.setPageMargin(DisplayUtils.dpToPx(20f, parent.context))
        holder.bannerView.setSizeConfig(config)
        // The interval is 3000 milliseconds, which is three seconds.
        holder.bannerView.setIntervalMillSeconds(3000)
        return holder
    }
}
