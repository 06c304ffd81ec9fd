/*
 * Shows BannerItem images in an auto-rolling list, where each holder is a bare ImageView that
 * loads the item's image and gets a click handler. `adMode` picks the reporting style. In ad mode,
 * events go to AdEventTracker keyed by the item id under "a_id", plus a tagged report with the
 * ad's ordinal. Otherwise, tagged reports are keyed by the item name. The optional
 * FloatingAdListener hears every image load result. Only index 0 reports exposure from here;
 * FloatingAdRoller reports the rest when scrolling settles.
 */
package com.alvevel.reading.app.home.ui;

import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.image.ImageService;
import app.widget.ViewUtils;
import ad.cache.AdEventTracker;
import app.analytics.ReportUtils;
import analytics.report.AnalyticsReporter;
import app.router2.Router;

import com.alvevel.business.app.AppHolder;
import com.alvevel.reading.R;
import com.alvevel.reading.app.advert.BannerItem;
import com.alvevel.reading.util.common.message.autoroll.AutoRollAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class FloatingAdAdapter extends AutoRollAdapter<BannerItem> {
    /**
     * Created lazily from the first parent's context and reused for every later holder.
     */
    private LayoutInflater inflater;
    private FloatingAdListener listener;
    /**
     * Fixed in the constructor. True sends exposure and clicks through AdEventTracker; false sends
     * only name-based floating-icon reports.
     */
    private boolean adMode = false;

    public void setListener(FloatingAdListener listener) {
        this.listener = listener;
    }

    public FloatingAdAdapter(boolean adMode) {
        super();
        this.adMode = adMode;
    }

    public interface FloatingAdListener {
        /**
         * Called for each non-skipped bind once the image load ends, success or not; `url` is the
         * saved image path the loader hands back.
         */
        void onAdShown(View adImageView, int index, String url, boolean isSuccess);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (inflater == null) {
            inflater = LayoutInflater.from(parent.getContext());
        }
        // AdViewHolder casts the inflated root to ImageView, so the view_imageview layout must
        // have an ImageView as its root.
        return new AdViewHolder(inflater.inflate(R.layout.view_imageview, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        final AdViewHolder adViewHolder = (AdViewHolder) holder;
        BannerItem item = getItem(position);
        adViewHolder.bind(item, position);
    }

    class AdViewHolder extends RecyclerView.ViewHolder {
        private ImageView imageView;
        /**
         * -1 and a null item mean nothing is bound yet, so the first bind with a real index always
         * passes the skip check below.
         */
        private int position = -1;
        private BannerItem boundItem;

        AdViewHolder(View itemView) {
            super(itemView);
            this.imageView = (ImageView) itemView;
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }

        public void bind(final BannerItem item, final int index) {
            // Rebinding the same item at the same index is skipped, so the image load, reports
            // and click listener run once per item and index per holder.
            if (this.position == index && this.boundItem == item) {
                return;
            }
            this.position = index;
            this.boundItem = item;

            AppHolder.getInstance().getImageLoader().display2(item.imageUrl, imageView, new ImageService.ImageLoadCallback() {
                @Override
                public void onResult(boolean success, Bitmap bmp, String saveImgPath) {
                    // Only the holder at index 0 reports exposure here, always with ordinal 1,
                    // because exposures of later positions come from the roller's scroll-idle
                    // listener.
                    if (index == 0) {
                        if (adMode) {
                            ReportUtils.reportTaggedDefault("绘本_首页v2",
                                    String.format(Locale.getDefault(),"展示第%d条悬浮广告", 1));
                            reportExposure(item);
                        } else {
                            ReportUtils.reportTaggedDefault("Homepage_Floating_Icon", item.name + "_曝光");
                        }
                    }

                    // Null-checked because setListener may be called late or never.
                    if (listener != null) {
                        listener.onAdShown(imageView, index, saveImgPath, success);
                    }
                }
            });
            // Each non-skipped bind replaces the click listener, so clicks use the item and index
            // captured by the latest bind.
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // If opening the route fails, the route is logged as a module message; the
                    // click is still reported below either way.
                    if (!Router.getInstance().open(ViewUtils.getActivity(itemView), item.route)) {
                        AnalyticsReporter.reportModuleMessage("homepage_icon_advertise", "route "+item.route);
                    }

                    if (adMode) {
                        int order = 1;
                        ArrayList<BannerItem> items = getItems();
                        if (items != null && items.size()>0) {
                            // The modulo maps a raw position to its slot: index 7 with 3 items
                            // gives 7 % 3 = 1, then 2 after the increment. With a null or empty
                            // list, order starts at 1 and also ends as 2.
                            order = index % items.size();
                        }
                        order++;

                        ReportUtils.reportTaggedDefault("绘本_首页v2",
                                String.format(Locale.getDefault(),"点击第%d条悬浮广告", order));

                        Map<String, Long> resourceIds = new HashMap<>();
                        resourceIds.put("a_id", item.itemId);
                        AdEventTracker.reportClick("2_Main_page", "2_Main_advertisement_spicon_area", "", resourceIds);
                    } else {
                        ReportUtils.reportTaggedDefault("Homepage_Floating_Icon", item.name + "_点击");
                    }
                }
            });
        }
    }

    /**
     * Does nothing for a null item; otherwise sends a show event with the same page and area keys
     * as the click event.
     */
    private void reportExposure(BannerItem bannerItem) {
        if (null == bannerItem) {
            return;
        }
        Map<String, Long> ids = new HashMap<>();
        ids.put("a_id", bannerItem.itemId);
        AdEventTracker.reportShow("2_Main_page", "2_Main_advertisement_spicon_area", "", ids);
    }
}
