/*
 * Title bar of the achievement screen, extending NavigationBar with an experience label, a fixed
 * title, a count suffix and a title container. onFinishInflate must run before any setter, because
 * the setters use the views it looks up.
 */
package com.alvevel.reading.achievement.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import cn.cydevex.util.AndroidPlatformUtil;
import cn.obvalia.talk.ui.widget.NavigationBar;

import com.alvevel.reading.R;

/**
 * 奖品标题部分View
 */
public class CommodityTitleView extends NavigationBar {

    private TextView expView;
    private TextView titleView;
    private TextView countView;
    private View titlePaddingView;

    public CommodityTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        expView = findViewById(R.id.tvExp);
        titleView = findViewById(R.id.tvTitle);
        countView = findViewById(R.id.tvCount);
        titlePaddingView = findViewById(R.id.vgTitle);
    }

    /**
     * When the screen was not opened from web, the back button shows and the title container gets
     * a 58 dp left padding; the web case leaves the padding unchanged.
     */
    public void setBackShow(boolean isFromWeb) {
        if (isFromWeb) {
            setBackViewVisible(false);
        } else {
            setBackViewVisible(true);
            titlePaddingView.setPadding(AndroidPlatformUtil.dpToPx(58.0f, getContext()),
                    0, 0, 0);
        }
    }

    /**
     * With the prefix, 3 of 10 gives " (3/10)"; without it, the count text is set to empty, which
     * clears any earlier count.
     */
    public void updateTitle(boolean hasCountPrefix, int currentCount, int totalCount) {
        String count = "";
        if (hasCountPrefix) {
            count = " (" + currentCount + "/" + totalCount + ")";
        }

        titleView.setText(getContext().getString(R.string.achievement));
        countView.setText(count);
    }

    public void setExp(long exp) {
        expView.setText(String.valueOf(exp));
    }

    public void setExpClickListener(OnClickListener listener) {
        expView.setOnClickListener(listener);
    }
}
