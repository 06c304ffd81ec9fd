/*
 * A rounded-corner image tile. On construction its layout is inflated into this view and the image
 * view gets 10 dp corners on every side. Callers then load an image into it by URL or set the
 * tile's height.
 */
package com.alvevel.reading.user.detailpage;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import cn.cydevex.ad.track.ExRelativeLayout;

import com.alvevel.business.widget.CornerImageView;
import com.rendavel.tvcast.R;

import com.obvalia.utils.DisplayUtils;

import app.core.AppGlobals;

public class MyChoseItemPagView extends ExRelativeLayout {
    private CornerImageView imageView;
    private View viewImgIcon;

    public MyChoseItemPagView(Context context) {
        super(context);
        initView();
    }

    public MyChoseItemPagView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public MyChoseItemPagView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        // Inflating with this view as root attaches the layout and returns this view itself, so
        // viewImgIcon refers to the whole tile rather than to the image view.
        this.viewImgIcon = LayoutInflater.from(getContext()).inflate(R.layout.me_item_pag, this);
        this.imageView = (CornerImageView) findViewById(R.id.img_icon);
        int radius = DisplayUtils.dpToPx(10.0f, getContext());
        this.imageView.setCorners(radius, radius, radius, radius);
    }

    public void setData(String url) {
        AppGlobals.getImageLoader().loadImage(url, this.imageView, 2131233384);
    }

    public void setImgIconHeight(int height) {
        // -2 is WRAP_CONTENT, so the width wraps its content while the height is the given pixel
        // value; these params replace whatever the tile had before.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(-2, height);
        this.viewImgIcon.setLayoutParams(layoutParams);
    }
}
