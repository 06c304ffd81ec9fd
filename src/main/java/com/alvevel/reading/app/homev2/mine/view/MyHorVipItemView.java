/*
 * Inflates a single VIP recommendation item holding an icon and a separate click area. setClickLis
 * attaches one listener to both views, so a tap on either reaches the same handler. setImgIcon
 * hands an image URL to the app's loader for the icon. Both setters depend on the views found
 * during construction.
 */
package com.alvevel.reading.app.homev2.mine.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import cn.cydevex.ad.track.ExRelativeLayout;

import com.alvevel.reading.R;
import com.obvalia.utils.DisplayUtils;

import app.core.AppGlobals;

public class MyHorVipItemView extends ExRelativeLayout {

    private ImageView icon;
    private View clickView;

    public MyHorVipItemView(Context context) {
        super(context);
        initView();
    }

    public MyHorVipItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public MyHorVipItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        boolean miniPad = DisplayUtils.isMiniPad(getContext());
        LayoutInflater.from(getContext()).inflate(R.layout.widget_vip_recomand, this);
        icon = findViewById(R.id.ivIcon);
        clickView = findViewById(R.id.clickView);
    }

    public void setClickLis(OnClickListener lis) {
        icon.setOnClickListener(lis);
        clickView.setOnClickListener(lis);
    }

    public void setImgIcon(String icon) {
        AppGlobals.getLogger().loadImage(icon, this.icon);
    }
}
