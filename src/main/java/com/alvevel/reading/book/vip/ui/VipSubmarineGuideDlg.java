/*
 * An overlay dialog placed in an activity's content view that shows a description and an image,
 * with a confirm button. show inflates the layout into the content view and then calls setData,
 * which fills the text, loads the image and wires the button. setData reads the views that getView
 * looks up, so getView has to have run first. A confirm tap dismisses the dialog, logs an
 * analytics event and routes to the data's URL. reshow runs show again with the data last passed
 * to setData.
 */
package com.alvevel.reading.book.vip.ui;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.cydevex.autoclick.AutoClick;
import cn.cydevex.ui.ViewUtil;
import cn.obvalia.talk.model.AccountModel;
import cn.obvalia.talk.model.track.ClickTracker;

import com.alvevel.business.base.ActivityChecker;
import com.alvevel.business.widget.BaseDialogView;
import com.alvevel.reading.R;
import com.alvevel.reading.util.guide.GuideData;
import app.router2.Router;
import com.obvalia.analytics.Analytics;

public class VipSubmarineGuideDlg extends BaseDialogView {

    /**
     * Last data given to setData, kept so reshow can rebuild the dialog with the same content.
     */
    private GuideData guideData;
    private TextView descText;
    private TextView confirmText;
    private ImageView achievImage;

    public VipSubmarineGuideDlg(@NonNull Context context) {
        super(context);
    }

    public VipSubmarineGuideDlg(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public VipSubmarineGuideDlg(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public VipSubmarineGuideDlg(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public static void show(Activity activity, GuideData data) {
        if (!ActivityChecker.isDestroy(activity)) {
            // An embedded activity is swapped for its parent, so the dialog goes into the parent's
            // content view.
            if (activity.getParent() != null) {
                activity = activity.getParent();
            }
            ViewGroup container = ViewUtil.getContentView(activity);
            if (container != null) {
                // Inflated with attachToRoot false and then added explicitly; the layout's root
                // must be this class, or the cast fails.
                VipSubmarineGuideDlg guide = (VipSubmarineGuideDlg) LayoutInflater.from(activity).inflate(R.layout.dlg_submarine_guide, container, false);
                container.addView(guide);
                guide.setData(data);
            }
        }
    }


    @Override
    public void getView() {
        descText = (TextView) findViewById(R.id.text_desc);
        confirmText = (TextView) findViewById(R.id.text_confirm);
        achievImage = (ImageView) findViewById(R.id.img_achiev);
        attachView(confirmText);
    }

    @Override
    public void reshow(Activity activity) {
        // Builds and adds a new instance through show, using the stored guideData.
        show(activity, guideData);
    }

    public void setData(final GuideData data) {
        this.guideData = data;
        descText.setText(data.description());
        AccountModel.imageLoader().displayImage(data.imageUrl(), achievImage);
        confirmText.setOnClickListener(new View.OnClickListener() {
            @AutoClick
            @Override
            public void onClick(View v) {
                ClickTracker.trackClick(v);
                // The dialog is dismissed before routing, so it is gone when the next screen
                // opens.
                dismiss();
                Activity activity = ViewUtil.getActivity(VipSubmarineGuideDlg.this);
                // The analytics event is logged on every confirm tap, even when routing is skipped
                // below.
                Analytics.onEvent(activity, "VIP_Album", "付费升级弹框支付按钮点击");
                // Routing is skipped when the data has no route URL or the activity is destroyed.
                if (!TextUtils.isEmpty(data.routeUrl()) && !ActivityChecker.isDestroy(activity)) {
                    Router.instance().route(activity, data.routeUrl());
                }
            }
        });
    }
}
