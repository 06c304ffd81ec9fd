/*
 * Row container for three equity items. Once it is inflated from XML, it looks up each item's
 * container, image, title and description views by id and then forces the three containers to the
 * same size. Each item gets a third of the screen width left after a 20dp allowance, at a fixed
 * 118dp height, so the row spans the screen whatever sizes the XML gives. The lookups and sizing
 * run only in onFinishInflate, so an instance built in code without inflated children never has
 * these fields set.
 */
package com.alvevel.reading.vip.ui;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.cydevex.util.DisplayUtils;

import com.alvevel.reading.R;

/**
 * Viewgroup to shown important equity
 */

public class VgImportantEquity extends LinearLayout{

    private View equityOneContainer;
    private ImageView equityOneImage;
    private TextView equityOneTitle;
    private TextView equityOneDesc;

    private View equityTwoContainer;
    private ImageView equityTwoImage;
    private TextView equityTwoTitle;
    private TextView equityTwoDesc;

    private View equityThreeContainer;
    private ImageView equityThreeImage;
    private TextView equityThreeTitle;
    private TextView equityThreeDesc;

    public VgImportantEquity(Context context) {
        super(context);
    }

    public VgImportantEquity(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public VgImportantEquity(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public VgImportantEquity(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // The layout must contain all three container ids, because layoutEquityItems reads their
        // layout params and a missing container ends in a NullPointerException there.
        equityOneContainer = findViewById(R.id.vgEquityOne);
        equityOneImage = (ImageView) findViewById(R.id.imvEquityOne);
        equityOneTitle = (TextView) findViewById(R.id.tvEquityTitleOne);
        equityOneDesc = (TextView) findViewById(R.id.tvEquityDescOne);

        equityTwoContainer = findViewById(R.id.vgEquityTwo);
        equityTwoImage = (ImageView) findViewById(R.id.imvEquityTwo);
        equityTwoTitle = (TextView) findViewById(R.id.tvEquityTitleTwo);
        equityTwoDesc = (TextView) findViewById(R.id.tvEquityDescTwo);

        equityThreeContainer = findViewById(R.id.vgEquityThree);
        equityThreeImage = (ImageView) findViewById(R.id.imvEquityThree);
        equityThreeTitle = (TextView) findViewById(R.id.tvEquityTitleThree);
        equityThreeDesc = (TextView) findViewById(R.id.tvEquityDescThree);

        layoutEquityItems();
    }

    private void layoutEquityItems() {
        // Integer division drops any remainder: on a 1080px screen at density 3, 20dp is 60px, so
        // each item is (1080 - 60) / 3 = 340px wide, and 118dp gives a height of 354px.
        int itemWidth = (DisplayUtils.getScreenWidth(getContext()) - DisplayUtils.dpToPx(20f, getContext())) / 3;
        int itemHeight = DisplayUtils.dpToPx(118f, getContext());

        ViewGroup.LayoutParams oneParams = equityOneContainer.getLayoutParams();
        ViewGroup.LayoutParams twoParams = equityTwoContainer.getLayoutParams();
        ViewGroup.LayoutParams threeParams = equityThreeContainer.getLayoutParams();

        oneParams.width = itemWidth;
        oneParams.height = itemHeight;

        twoParams.width = itemWidth;
        twoParams.height = itemHeight;

        threeParams.width = itemWidth;
        threeParams.height = itemHeight;

        // Setting the params back requests a new layout, so the changed sizes take effect.
        equityOneContainer.setLayoutParams(oneParams);
        equityTwoContainer.setLayoutParams(twoParams);
        equityThreeContainer.setLayoutParams(threeParams);
    }
}
