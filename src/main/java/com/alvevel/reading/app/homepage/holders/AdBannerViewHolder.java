/*
 * Recycler view holder that shows the top ad banner. Creator inflates vh_ad_banner, and the
 * constructor builds one AdBannerController around its BannerView. Each bindItem passes the new
 * HPDataAdTopBanner to that controller, which replaces the previous items.
 */
package com.alvevel.reading.app.homepage.holders;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.alvevel.business.refresh.BaseViewHolder;
import com.alvevel.business.refresh.ExtraMultiTypeAdapter;
import com.alvevel.business.widget.banner.BannerView;
import com.alvevel.reading.R;
import com.alvevel.reading.app.homepage.data.v4.datas.HPDataAdTopBanner;

public class AdBannerViewHolder extends BaseViewHolder<HPDataAdTopBanner> {
    private BannerView bannerView;
    private AdBannerController adController;
    public static class Creator implements ExtraMultiTypeAdapter.ExtraViewHolderCreator<HPDataAdTopBanner, Object> {
        @Override
        public BaseViewHolder createViewHolder(ViewGroup parent, LayoutInflater inflater, ExtraMultiTypeAdapter.ItemCallback<HPDataAdTopBanner> itemCallback, ExtraMultiTypeAdapter.ExtraProvider<Object> extraProvider) {
            return new AdBannerViewHolder(inflater.inflate(R.layout.vh_ad_banner, parent, false));
        }
    }

    public AdBannerViewHolder(@NonNull View view) {
        super(view);
        bannerView = (BannerView) view.findViewById(R.id.adBanner);
        // Passes a width ratio of 1, which the controller applies only in landscape.
        adController = new AdBannerController(bannerView, 1f);
    }

    @Override
    public void bindItem(HPDataAdTopBanner data) {
        // A null or empty banner is passed straight through; the controller substitutes its mock
        // banner.
        adController.bind(data);
    }
}
