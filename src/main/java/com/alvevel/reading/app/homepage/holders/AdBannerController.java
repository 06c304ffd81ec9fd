/*
 * Drives the home page top advertising banner. The constructor sets the BannerView's size, paging
 * and interval and reads guest mode once. bind then fills an ItemListAdapter with one AdBannerItem
 * per HPAdInfoBean and hands it to the banner. It also installs listeners that attach the ad item
 * to each bound view and report clicks to AdManager. Both listeners look up ads by position in
 * adData.getPermanent(), which matches the adapter order because items are added in list order.
 */
package com.alvevel.reading.app.homepage.holders;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

import app.ad.AdManager;
import app.feature.query.DataSource;
import app.util.ContextUtils;
import cn.cydevex.ad.track.ExFrameLayout;

import com.alvevel.business.app.AppHolder;
import com.alvevel.business.guest.v2.GuestModeDia;
import com.alvevel.business.widget.banner.BannerView;
import com.alvevel.reading.R;
import com.alvevel.reading.app.homepage.data.v4.beans.HPAdInfoBean;
import com.alvevel.reading.app.homepage.data.v4.datas.HPDataAdTopBanner;
import com.alvevel.reading.app.homepage.data.v4.parser.MockAdSource;
import com.obvalia.utils.AppContext;
import com.obvalia.utils.DisplayUtils;

import java.util.ArrayList;
import java.util.List;

public class AdBannerController {
    private BannerView bannerView;
    private HPDataAdTopBanner adData;
    private ItemListAdapter<AdBannerItem> adapter;
    /**
     * Read once in the constructor, so a login or logout after construction does not change this
     * controller's behaviour.
     */
    private boolean guestMode;

    public AdBannerController(BannerView bannerView, float bannerWidthRatio) {
        this.bannerView = bannerView;
        bannerView.setAspectRatio(3.0431035F);
        bannerView.setMode(!DisplayUtils.isPad(bannerView.getContext()));
        BannerView.SizeConfig config = new BannerView.SizeConfig();
        config.setKeepPageEdges(false);
        config.setSideMargin(0);
        config.setVerticalPadding(0);
        config.setPageMargin(DisplayUtils.dpToPx(16.0F, bannerView.getContext()));
        // The width ratio is applied only in landscape; in portrait the config keeps its default.
        if (DisplayUtils.isLandscape(bannerView.getContext())) {
            config.setWidthRatio(bannerWidthRatio);
        }
        bannerView.setSizeConfig(config);
        bannerView.setIntervalMillSeconds(3000);
        adapter = new ItemListAdapter<>();
        guestMode = AppHolder.getInstance().getAccount().isGuestMode();
    }

    public void bind(HPDataAdTopBanner adDataSrc) {
        // A null source, or one whose permanent list is null or empty, is replaced by the
        // MockAdSource banner.
        if (adDataSrc == null || adDataSrc.getPermanent() == null || adDataSrc.getPermanent().size() <= 0) {
            adDataSrc = MockAdSource.INSTANCE.createBanner();
        }
        // Clearing first keeps a rebind from appending to the previous ad list.
        adapter.clear();
        adData = adDataSrc;
        int position = 0;
        for (HPAdInfoBean info : adData.getPermanent()) {
            adapter.add(new AdBannerItem(info, position++, guestMode));
        }
        bannerView.setList(adapter);
        bannerView.getAdapter().setCornerRadius(DisplayUtils.dpToPx(12.0F, AppContext.getContext()));
        // Both listeners read the adData field when they run, so after a rebind they index into
        // the newest list.
        bannerView.getAdapter().setOnItemBindListener(new BannerView.ItemBindListener() {
            @Override
            public void onItemBind(View view, int position) {
                // A position outside the list or a failed conversion is printed and skipped,
                // leaving the view without an ad item.
                try {
                    if (view instanceof ExFrameLayout) {
                        ((ExFrameLayout) view).setBackgroundResource(R.drawable.divider_transparent);
                        ((ExFrameLayout) view).setAdItem(adData.getPermanent().get(position).toAdItem());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        bannerView.setOnBannerClickListener(new BannerView.BannerClickListener() {
            @Override
            public void onBannerClick(com.alvevel.business.widget.banner.BannerItem item, int position) {
                try {
                    // Every click is tracked; in guest mode the guest dialog is also shown, and
                    // getRoute supplies an empty route in place of the ad's own.
                    AdManager.getInstance().trackClick(adData.getPermanent().get(position).toAdItem());
                    if (guestMode) {
                        FragmentActivity activity = (FragmentActivity) ContextUtils.findActivity(bannerView.getContext());
                        GuestModeDia.Companion.showDia(activity);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    class ItemListAdapter<T> extends DataSource<T> {

        private List<T> items;

        {
            items = new ArrayList<>();
        }

        public void add(T item) {
            items.add(item);
        }

        public void clear() {
            items.clear();
        }

        @Override
        public T itemAt(int position) {
            // Out-of-range positions give null, not an exception: with three items, positions -1
            // and 3 both return null.
            if (position < 0 || position >= itemCount()) {
                return null;
            }

            return items.get(position);
        }

        @Override
        public int itemCount() {
            return items.size();
        }
    }

    class AdBannerItem implements com.alvevel.business.widget.banner.BannerItem {
        final HPAdInfoBean adInfo;
        boolean guestMode;

        AdBannerItem(HPAdInfoBean adInfo, int position, boolean guestMode) {
            this.adInfo = adInfo;
            this.guestMode = guestMode;
        }

        @Override
        public String getImageUrl() {
            return adInfo.getPicUrl();
        }

        @Override
        public String getRoute() {
            // Guests get an empty string in place of the ad route.
            return guestMode ? "" : adInfo.getRoute();
        }
    }
}
