/*
 * Inflates a banner layout into this ad-tracking RelativeLayout and passes its BannerView to an
 * AdBannerController. Each constructor calls the superclass and then runs the same setup.
 */
package com.alvevel.reading.app.homev2.book.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import cn.cydevex.ad.track.ExRelativeLayout;

import com.alvevel.business.widget.banner.BannerView;
import com.alvevel.reading.R;
import com.alvevel.reading.app.homepage.holders.AdBannerController;
import com.obvalia.utils.DisplayUtils;

public class RecAdBannerView extends ExRelativeLayout {
    /**
     * Assigned once in initViews from the inflated layout; it is null if the layout has no view
     * with that id.
     */
    private BannerView bannerView;

    public RecAdBannerView(Context context) {
        super(context);
        initViews();
    }

    private void initViews() {
        DisplayUtils.checkDisplay(getContext());
        LayoutInflater.from(getContext()).inflate(R.layout.view_rec_ad_banner, this);
        this.bannerView = (BannerView) findViewById(R.id.bannerView);
        // The controller receives the banner and a fixed 1.0F value; the lookup must happen first,
        // or the controller would get a null banner.
        new AdBannerController(this.bannerView, 1.0F);
    }

    public RecAdBannerView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        initViews();
    }

    public RecAdBannerView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        initViews();
    }
}
