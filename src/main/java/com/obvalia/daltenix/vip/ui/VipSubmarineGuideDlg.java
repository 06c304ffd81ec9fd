/*
 * Shows a guide overlay as a view inside the activity's own root view group, not as a separate
 * window. showGuide inflates the layout, adds it to the root, and then passes the advert to
 * setData, which fills in the description and picture and wires the confirm button. The confirm
 * click dismisses the overlay, reports the tap and opens the advert's route. onActivityReady calls
 * showGuide again with the advert stored by setData.
 */
package com.obvalia.daltenix.vip.ui;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alvevel.business.app.AppHolder;
import com.alvevel.business.app.BaseActivity;
import com.alvevel.business.widget.StandardDlg;
import com.obvalia.daltenix.LayoutRes2;
import com.obvalia.daltenix.ViewIds;

import app.widget.ViewUtils;
import app.daltenix.ad.AdInfo;
import app.router2.Router;
import app.analytics.ReportUtils;

public class VipSubmarineGuideDlg extends StandardDlg {
    private TextView descText;
    private ImageView achievImage;
    private TextView confirmText;
    private AdInfo guideData;

    public VipSubmarineGuideDlg(@NonNull Context context) {
        super(context);
    }

    public VipSubmarineGuideDlg(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public VipSubmarineGuideDlg(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Does nothing for a destroyed activity or when no root view group is found. A child activity
     * is swapped for its parent, so the overlay goes into the outer window. The cast requires the
     * layout's root element to be this class.
     */
    public static void showGuide(Activity activity, AdInfo advert) {
        if (!BaseActivity.isDestroy(activity)) {
            if (activity.getParent() != null) {
                activity = activity.getParent();
            }

            ViewGroup root = ViewUtils.getRootViewGroup(activity);
            if (root != null) {
                VipSubmarineGuideDlg dlg = (VipSubmarineGuideDlg) LayoutInflater.from(activity)
                        .inflate(LayoutRes2.dlg_submarine_guide, root, false);
                root.addView(dlg);
                dlg.setData(advert);
            }

        }
    }

    @Override
    public void onActivityReady(Activity activity) {
        // Shows a new overlay built from the stored advert, using the activity it is given.
        showGuide(activity, this.guideData);
    }

    @Override
    public void getView() {
        this.descText = (TextView) this.findViewById(ViewIds.text_desc);
        this.confirmText = (TextView) this.findViewById(ViewIds.text_confirm);
        this.achievImage = (ImageView) this.findViewById(ViewIds.img_achiev);
        this.adjustWidth(this.confirmText);
    }

    /**
     * The advert is stored so onActivityReady can show it again.
     */
    public void setData(final AdInfo data) {
        this.guideData = data;
        this.descText.setText(data.getDesc());
        AppHolder.getInstance().getImageLoader().displayImage(data.getPic(), this.achievImage);
        this.confirmText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // The overlay is dismissed before the report and the routing, so it closes even
                // when no route is opened.
                dismiss();
                Activity activity = ViewUtils.getActivity(VipSubmarineGuideDlg.this);
                ReportUtils.reportTagged(activity, "VIP_Album", "付费升级弹框支付按钮点击");
                if (!TextUtils.isEmpty(data.getRoute()) && !BaseActivity.isDestroy(activity)) {
                    Router.getInstance().openRoute(activity, data.getRoute());
                }
            }
        });
    }
}
