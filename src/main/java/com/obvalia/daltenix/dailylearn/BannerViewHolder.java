/*
 * Shows a model's banner slides in an auto-scrolling BannerView and sends show and click report
 * events for each slide. bindData wraps each BannerInfo in a BannerEntry that records its
 * zero-based position, collects the entries in a reused BannerItemList, gives that list to the
 * banner and returns it to the first slide. Each entry finds its image URL and route by scanning
 * the info's resources for the attr_tag "cover" or "route". BannerFactory sets picbookType right
 * after it creates the holder, and that value goes into every report's parameters.
 */
package com.obvalia.daltenix.dailylearn;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

import app.analytics.ReportUtils;
import app.feature.query.DataSource;

import com.alvevel.business.widget.banner.BannerView;
import com.obvalia.daltenix.LayoutRes2;
import com.obvalia.daltenix.ViewIds;
import com.obvalia.daltenix.newpicturebook.model.BannerModel;
import com.obvalia.utils.DisplayUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 横向 Banner 分区。
 */
public class BannerViewHolder extends BaseViewHolder<BannerModel> {

    /**
     * Stays 0 until setPicbookType is called. buildParams reads it each time it runs, so reports
     * carry the value current at that moment.
     */
    private int picbookType = 0;

    /**
     * An inner class, so each entry can read the holder's itemView context and picbookType when it
     * builds report parameters.
     */
    class BannerEntry implements com.alvevel.business.widget.banner.BannerItem {
        final BannerModel.BannerInfo info;
        int position;

        BannerEntry(BannerModel.BannerInfo info, int position) {
            this.info = info;
            this.position = position;
        }

        @Override
        public String getImageUrl() {
            // The show event is sent on every call, so the number of show reports follows how
            // often the URL is requested, not the number of distinct slides.
            ReportUtils.reportWithParams(itemView.getContext(), "绘本_中英文绘本_首页_v2105","运营位_show", buildParams(info));
            for (BannerModel.Resources resources : info.resources) {
                // Returns the text of the first "cover" resource, or null when there is none.
                if (resources.attr_tag.equals("cover")) {
                    return resources.text;
                }
            }
            return null;
        }

        /**
         * Unlike the getters, a later resource with the same tag overwrites an earlier one. A
         * missing tag leaves that value null in the map.
         */
        private Map<String,String> buildParams(BannerModel.BannerInfo info){
            String url = null;
            String route = null;
            for (BannerModel.Resources resources : info.resources) {
                if (resources.attr_tag.equals("cover")) {
                    url = resources.text;
                }
                if (resources.attr_tag.equals("route")) {
                    route = resources.text;
                }
            }
            Map<String, String> params = new HashMap<>();
            params.put("ad_plan_id", info.plan_id+"");
            params.put("ele_jump_page", route);
            params.put("ele_material_url", url);
            // The order is one-based: the entry at position 0 is reported as "1".
            params.put("ele_order", (position+1) + "");
            params.put("picbook_type", picbookType + "");
            return params;
        }

        @Override
        public String getRoute() {
            // The click event is sent each time the route is requested, before the lookup runs.
            ReportUtils.reportWithParams(itemView.getContext(), "绘本_中英文绘本_首页_v2105", "运营位_click", buildParams(info));
            for (BannerModel.Resources resources : info.resources) {
                if (resources.attr_tag.equals("route")) {
                    return resources.text;
                }
            }
            // Returns an empty string rather than null when no "route" resource exists, unlike
            // getImageUrl.
            return "";
        }
    }

    private BannerView banner;
    private BannerItemList<BannerEntry> adapter;

    public BannerViewHolder(@NonNull View itemView) {
        super(itemView);
        banner = itemView.findViewById(ViewIds.bannerView);
        banner.setAspectRatio(2.5f);
        // Passes true on phones and false on tablets.
        banner.setMode(!DisplayUtils.isTablet(banner.getContext()));
        BannerView.SizeConfig sizeConfig = new BannerView.SizeConfig();
        sizeConfig.setKeepPageEdges(false);
        sizeConfig.setSideMargin(0);
        sizeConfig.setVerticalPadding(0);
        sizeConfig.setPageMargin(0);
        banner.setSizeConfig(sizeConfig);
        // Slides change every 3 × 1000 = 3000 ms.
        banner.setIntervalMillSeconds(3 * 1000);
        banner.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // Created once and refilled on each bind, so the banner always receives the same list
        // object.
        adapter = new BannerItemList<>();

    }

    @Override
    public void bindData(BannerModel model) {
        // Clears the list first so that binding again replaces the old slides instead of adding to
        // them.
        adapter.clear();
        int index = 0;
        for (BannerModel.BannerInfo info : model.info.bannerInfos) {
            adapter.add(new BannerEntry(info, index));
            index++;
        }
        banner.setList(adapter);
        // Every bind starts again at the first slide.
        banner.setCurrentItem(0);
        banner.setImageScaleType(ImageView.ScaleType.FIT_XY);
    }

    /**
     * A minimal DataSource over an ArrayList that the holder fills through add and clear.
     */
    class BannerItemList<T> extends DataSource<T> {
        private List<T> items = new ArrayList<>();

        public void add(T item) {
            items.add(item);
        }

        public void clear() {
            items.clear();
        }

        @Override
        public T itemAt(int index) {
            // An index outside the list returns null instead of throwing. For example, with 3
            // items, index 3 or -1 gives null.
            if (index < 0 || index >= itemCount()) {
                return null;
            }
            return items.get(index);
        }

        @Override
        public int itemCount() {
            return items.size();
        }
    }

    public void setPicbookType(int picbookType) {
        this.picbookType = picbookType;
    }

    /**
     * Holds the picbookType given at construction and applies it to each holder it creates.
     */
    public static class BannerFactory implements MultiTypeAdapter.ViewHolderFactory {

        private int type;

        public BannerFactory(int picbookType){
            this.type = picbookType;
        }

        @Override
        public BaseViewHolder createViewHolder(ViewGroup parent, LayoutInflater inflater) {
            BannerViewHolder viewHolder = new BannerViewHolder(inflater.inflate(LayoutRes2.home_item_banner, parent, false));
            viewHolder.setPicbookType(type);
            return viewHolder;
        }
    }
}
