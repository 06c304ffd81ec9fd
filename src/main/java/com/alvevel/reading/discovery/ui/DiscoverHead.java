/*
 * Header for a discovery list: once inflated, it looks up its two corner images, its title and its
 * divider, and rounds all four corners of both images with one radius converted from 10dp to
 * pixels.
 */
package com.alvevel.reading.discovery.ui;

import android.annotation.TargetApi;
import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.cydevex.util.DisplayUtil;

import com.alvevel.reading.R;
import com.alvevel.ui.widgets.CornerImageView;

public class DiscoverHead extends LinearLayout {

    /**
     * All four fields are null until onFinishInflate; the casts there throw if the layout puts
     * another view type under these ids.
     */
    private CornerImageView talentShowImage;
    private CornerImageView groupUpImage;
    private TextView titleView;
    private View dividerView;

    public DiscoverHead(Context context) {
        super(context);
    }

    public DiscoverHead(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public DiscoverHead(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(21)
    public DiscoverHead(
            Context context, AttributeSet attrs, int defStyleAttr,
            int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        talentShowImage = (CornerImageView) findViewById(R.id.imvTalentShow);
        groupUpImage = (CornerImageView) findViewById(R.id.imvGrouUp);
        // Converted once from 10dp for the current context, then used for every corner of both
        // images.
        int radius = DisplayUtil.dpToPx(10.0f, getContext());
        talentShowImage.setCorner(radius, radius, radius, radius);
        groupUpImage.setCorner(radius, radius, radius, radius);
        titleView = (TextView) findViewById(R.id.tvTitle);
        dividerView = findViewById(R.id.divider);
    }
}
