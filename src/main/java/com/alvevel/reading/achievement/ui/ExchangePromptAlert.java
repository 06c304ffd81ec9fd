/*
 * Shows a prompt over the Activity that offers to exchange one commodity, with a title, the
 * commodity's image, a close button and an exchange button. show either refreshes a prompt already
 * attached under its id or inflates a new one into the root view. updateContent stores the
 * commodity and rebinds both buttons, and either button removes the prompt; the exchange button
 * first opens the commodity topic list for the current account and that commodity.
 */
package com.alvevel.reading.achievement.ui;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import cn.cydevex.autoclick.AutoClick;
import app.widget.ViewUtils;
import cn.obvalia.talk.common.ServiceLocator;
import cn.obvalia.talk.model.track.ClickTracker;
import cn.obvalia.talk.ui.base.ActivityUtils;

import com.alvevel.reading.R;
import com.alvevel.reading.achievement.model.Commodity;
import com.obvalia.analytics.Analytics;

/**
 * 引导兑换弹框
 */

public class ExchangePromptAlert extends FrameLayout {

    private ImageView closeButton;
    private ImageView commodityImage;
    private TextView exchangeButton;
    private TextView titleText;

    private Commodity commodity;

    public ExchangePromptAlert(@NonNull Context context) {
        super(context);
    }

    public ExchangePromptAlert(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ExchangePromptAlert(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(21)
    public ExchangePromptAlert(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every touch is consumed, so taps never fall through to the Activity and touching outside
        // does not close the prompt; only the two buttons remove it.
        return true;
    }

    public static void show(Activity activity, Commodity commodity, String content) {
        // At most one prompt is attached: a second call replaces the title, image and commodity of
        // the one already shown.
        if (isShowing(activity)) {
            ExchangePromptAlert alert = (ExchangePromptAlert)activity.findViewById(R.id.vgExchangePrompt);
            alert.updateContent(commodity, content);
        }
        else {
            LayoutInflater inflater = LayoutInflater.from(activity);
            ViewGroup rootView = ViewUtils.getRootView(activity);
            // If no root view is found nothing is shown and no error is raised.
            if (rootView != null) {
                ExchangePromptAlert alert = (ExchangePromptAlert)inflater.inflate(R.layout.dlg_exchange_prompt,
                        rootView, false);
                alert.updateContent(commodity, content);
                rootView.addView(alert);
            }
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // Views are bound only here, so updateContent needs the prompt to have been inflated from
        // dlg_exchange_prompt.
        closeButton = (ImageView) findViewById(R.id.imvClose);
        commodityImage = (ImageView) findViewById(R.id.imvCommodity);
        exchangeButton = (TextView) findViewById(R.id.tvExchange);
        titleText = (TextView) findViewById(R.id.tvTitle);
    }

    /**
     * Called on every updateContent; setOnClickListener replaces the earlier listener, so the
     * buttons never hold duplicates.
     */
    private void bindClicks() {
        closeButton.setOnClickListener(new OnClickListener() {
            @Override
            @AutoClick
            public void onClick(View v) {
                ClickTracker.trackClick(v);
                removeFromParent();
            }
        });
        exchangeButton.setOnClickListener(new OnClickListener() {
            @Override
            @AutoClick
            public void onClick(View v) {
                ClickTracker.trackClick(v);
                Activity activity = ViewUtils.getActivity(ExchangePromptAlert.this);
                if (activity != null) {
                    // The commodity field is read at click time, so a prompt that was updated in
                    // place opens the most recently shown commodity.
                    CommodityTopicListActivity.startWithTopic(activity, ServiceLocator.getAccount().getId(), commodity.getId());
                    Analytics.onEvent(activity, "My_Collection", "引导兑换弹框马上点击");
                }
                // The prompt is removed even when no Activity is found and nothing was opened.
                removeFromParent();
            }
        });
    }

    private void removeFromParent() {
        ViewGroup viewGroup = (ViewGroup)getParent();
        if (viewGroup != null) {
            viewGroup.removeView(this);
        }
    }

    private static boolean isShowing(Activity activity) {
        // A destroyed Activity counts as not showing, so show goes to the inflate branch, which
        // adds the prompt only if a root view is returned.
        if (ActivityUtils.isDestroy(activity)) {
            return false;
        }
        return activity.findViewById(R.id.vgExchangePrompt) != null;
    }

    private void updateContent(Commodity commodity, String content) {
        titleText.setText(content);
        ServiceLocator.getImageLoader().displayImage(commodity.getImageUrl(), commodityImage);
        // Stored before bindClicks so the exchange listener sees this commodity.
        this.commodity = commodity;

        bindClicks();
    }
}
