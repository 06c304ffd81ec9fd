/*
 * Title bar with a title, an achievement count, share and back icons, and a shell-count display.
 * The fragment calls setDownType as the list scrolls, switching text colors and icons between two
 * styles. The flag isDownMode makes that switch happen only on an actual transition.
 * setBackVisible swaps between the back icon and the shell display. Every setter needs
 * onFinishInflate to have found its views first.
 */
package com.alvevel.commodity.ui;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.drawables.DrawableIds;
import app.drawables.StringIds;
import app.drawables.ViewIds;

public class CommodityTitleView extends ConstraintLayout {

    private View shellImage;
    private TextView shellNumText;
    private TextView titleText;
    private TextView countText;

    private ImageView shareView;
    private ImageView backPicView;

    /**
     * Starts false, so a first setDownType(false) changes nothing and the layout's own colors and
     * icons stay until down mode is first entered.
     */
    private boolean isDownMode = false;

    public CommodityTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The same listener is set on both the shell count text and the shell image.
     */
    public void setExpClickListener(View.OnClickListener listener) {
        shellNumText.setOnClickListener(listener);
        shellImage.setOnClickListener(listener);
    }

    /**
     * The listener is attached only when showing. Hiding leaves any earlier listener in place.
     */
    public void setShareVisible(boolean visible, View.OnClickListener listener) {
        if (visible) {
            shareView.setVisibility(VISIBLE);
            shareView.setOnClickListener(listener);
        } else {
            shareView.setVisibility(GONE);
        }
    }

    /**
     * The back icon and the shell views are mutually exclusive: showing one hides the other.
     */
    public void setBackVisible(boolean visible, View.OnClickListener listener) {
        if (visible) {
            backPicView.setVisibility(VISIBLE);
            shellImage.setVisibility(GONE);
            shellNumText.setVisibility(GONE);
            backPicView.setOnClickListener(listener);
        } else {
            backPicView.setVisibility(GONE);
            shellImage.setVisibility(VISIBLE);
            shellNumText.setVisibility(VISIBLE);
        }
    }

    /**
     * With available true, 3 and 10 give " (3/10)"; otherwise the count text is empty. The title
     * is reset to the achievement string in both cases.
     */
    public void setAchievementCount(boolean available, int achievement, int total) {
        String count = "";
        if (available) {
            count += " (" + achievement + "/" + total + ")";
        }

        titleText.setText(getContext().getString(StringIds.achievement));
        countText.setText(count);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        shellNumText = findViewById(ViewIds.tvshellnum);
        titleText = findViewById(ViewIds.tvTitle);
        countText = findViewById(ViewIds.tvCount);
        findViewById(ViewIds.vgTitle);
        shellImage = findViewById(ViewIds.imgshell);
        shareView = findViewById(ViewIds.share);
        backPicView = findViewById(ViewIds.back_pic);
    }

    /**
     * Repeated calls with the same mode are no-ops. Only a change sets the white or the light-blue
     * colors and the matching icon pair.
     */
    public void setDownType(boolean isDown) {
        if (isDown && !isDownMode) {
            titleText.setTextColor(Color.WHITE);
            countText.setTextColor(Color.WHITE);
            shareView.setImageResource(DrawableIds.commodity_icon_share_right);
            backPicView.setImageResource(DrawableIds.commodity_icon_back);
            isDownMode = true;
        } else if (!isDown && isDownMode) {
            titleText.setTextColor(Color.parseColor("#32d1ff"));
            countText.setTextColor(Color.parseColor("#32d1ff"));
            shareView.setImageResource(DrawableIds.commodity_share);
            backPicView.setImageResource(DrawableIds.backpic);
            isDownMode = false;
        }
    }

    /**
     * Shows the raw number as text, with no formatting.
     */
    public void setExp(long exp) {
        shellNumText.setText(String.valueOf(exp));
    }
}
