/*
 * Inflates a layout holding four HPSmallPermanentInnerView children into this ad-tracking
 * RelativeLayout. Each of the three constructors runs the same setup after the superclass
 * constructor, so a view built from code or from XML gets the same children.
 */
package com.alvevel.reading.app.homev2.book.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import cn.cydevex.ad.track.ExRelativeLayout;

import com.alvevel.reading.R;
import com.alvevel.reading.app.homepage.ui.HPSmallPermanentInnerView;
import com.obvalia.utils.DisplayUtils;

public class RecAd4View extends ExRelativeLayout {
    public RecAd4View(Context context) {
        super(context);
        initViews();
    }

    /**
     * DisplayUtils.checkDisplay runs with this view's context before inflation. Inflating with
     * this as root attaches the layout's views as children, and the lookups that follow only
     * search that subtree.
     */
    private void initViews() {
        DisplayUtils.checkDisplay(getContext());
        LayoutInflater.from(getContext()).inflate(R.layout.view_rec_ad_4, this);
        // Each cast needs the id to name an HPSmallPermanentInnerView in the layout; any other
        // type throws ClassCastException while the view is being built.
        HPSmallPermanentInnerView hPSmallPermanentInnerView = (HPSmallPermanentInnerView) findViewById(R.id.ad4ItemView1);
        HPSmallPermanentInnerView hPSmallPermanentInnerView2 = (HPSmallPermanentInnerView) findViewById(R.id.ad4ItemView2);
        HPSmallPermanentInnerView hPSmallPermanentInnerView3 = (HPSmallPermanentInnerView) findViewById(R.id.ad4ItemView3);
        HPSmallPermanentInnerView hPSmallPermanentInnerView4 = (HPSmallPermanentInnerView) findViewById(R.id.ad4ItemView4);
    }

    public RecAd4View(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        initViews();
    }

    public RecAd4View(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        initViews();
    }
}
