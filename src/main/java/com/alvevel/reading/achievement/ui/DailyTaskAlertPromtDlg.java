/*
 * Shows a full-screen daily task prompt whose background image, when tapped, closes the prompt and
 * dispatches the task's action URL. show attaches a new prompt to the root view of the top-level
 * Activity and hands it the task; setData wires the click and starts the image load. When the
 * image load finishes the description text is set, with a bundled drawable used if loading failed.
 */
package com.alvevel.reading.achievement.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.cydevex.autoclick.AutoClick;
import app.widget.ViewUtils;
import cn.obvalia.talk.common.ServiceLocator;
import cn.obvalia.talk.model.track.ClickTracker;
import cn.obvalia.talk.ui.base.ActivityUtils;

import com.alvevel.reading.R;
import com.alvevel.reading.util.task.DailyTask;
import com.alvevel.ui.widgets.StandardDlg;
import com.obvalia.analytics.Analytics;
import com.obvalia.route.EventRecorder;

public class DailyTaskAlertPromtDlg extends StandardDlg {

    private ImageView bgImage;
    private TextView descText;

    private DailyTask task;

    public DailyTaskAlertPromtDlg(@NonNull Context context) {
        super(context);
    }

    public DailyTaskAlertPromtDlg(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public DailyTaskAlertPromtDlg(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public DailyTaskAlertPromtDlg(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public static void show(Activity activity, final DailyTask dailyTask) {

        if (ActivityUtils.isDestroy(activity)) {
            return;
        }

        // For an Activity embedded in a parent Activity, the prompt is attached to the parent so
        // it covers the whole screen.
        if (activity.getParent() != null) {
            activity = activity.getParent();
        }

        Analytics.onEvent(activity, "Book_Record", "打卡引导弹框出现");

        ViewGroup rootView = ViewUtils.getRootView(activity);
        // Each call inflates and adds a new prompt; no existing one is looked up first.
        DailyTaskAlertPromtDlg dlg = (DailyTaskAlertPromtDlg) LayoutInflater.from(activity)
                .inflate(R.layout.dlg_daily_task_prompt, rootView, false);
        rootView.addView(dlg);
        dlg.setData(dailyTask);
        dlg.setDimissOnTouch(false);
    }

    @Override
    public void getView() {
        bgImage = (ImageView) findViewById(R.id.img_bg);
        descText = (TextView) findViewById(R.id.text_desc);

        View body = findViewById(R.id.body);
        // The image is sized from the body's layout width, which must be a fixed pixel value
        // because MATCH_PARENT and WRAP_CONTENT are negative constants. Height is width times
        // 1.1314102, truncated: a width of 100 gives a height of 113.
        ViewGroup.LayoutParams lp = bgImage.getLayoutParams();
        lp.width = body.getLayoutParams().width;
        lp.height = (int) (body.getLayoutParams().width * 1.1314102F);
        bgImage.setLayoutParams(lp);

    }

    @Override
    public void handleScreenChange(Activity activity) {
        // The task saved by setData is used to show the prompt again for the given Activity.
        show(activity, task);
    }

    private void setData(@NonNull final DailyTask dailyTask) {
        task = dailyTask;

        bgImage.setOnClickListener(new View.OnClickListener() {
            @Override
            @AutoClick
            public void onClick(View v) {
                ClickTracker.trackClick(v);
                dismiss();
                Activity activity = ViewUtils.getActivity(DailyTaskAlertPromtDlg.this);
                // The Activity is looked up from the view after dismiss and checked again before
                // routing, so nothing is dispatched into a destroyed Activity.
                if (ActivityUtils.isDestroy(activity)) {
                    return;
                }

                EventRecorder.getInstance().dispatch(activity, dailyTask.getActionUrl());
                Analytics.onEvent(activity, "Book_Record", "打卡引导弹框立即参加点击");
            }
        });

        // The description is set only once loading ends, successful or not, so text and image
        // appear together.
        cn.cydevex.image.ImageLoader.OnLoadCompleteListener l = new cn.cydevex.image.ImageLoader.OnLoadCompleteListener() {
            @Override
            public void onLoadComplete(boolean success, Bitmap bm, String uri) {
                if (!success) {
                    // The fallback drawable is decoded at the width and height set in getView.
                    ViewGroup.LayoutParams lp = bgImage.getLayoutParams();
                    bgImage.setImageBitmap(ServiceLocator.getImageLoader().loadResourceBitmap(R.drawable.bg_daily_task_alert, lp.width, lp.height));
                }
                descText.setText(dailyTask.getDescription());
            }
        };

        ServiceLocator.getImageLoader().loadImage(dailyTask.getImageUrl(), bgImage, l);
    }
}
