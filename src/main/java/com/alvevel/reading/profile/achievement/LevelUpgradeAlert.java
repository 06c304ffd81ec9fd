/*
 * A dialog view placed in the activity's root ViewGroup that shows a level-up title and image,
 * with a confirm button that opens a web page and dismisses. show reuses a live instance already
 * in the root or inflates and adds a new one, then bindData fills the views that getView looked
 * up. The last title and URL are kept so onActivityReady can show them again.
 */
package com.alvevel.reading.profile.achievement;

import android.app.Activity;
import android.content.Context;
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

import java.net.URLEncoder;

import app.net.BaseUrlLocator;
import app.analytics.ReportUtils;
import app.reading.res.LayoutRes;
import app.res.string.ViewIds;
import app.router2.Router;
import app.widget.ViewUtils;

public class LevelUpgradeAlert extends StandardDlg {
    private ImageView levelImage;
    private TextView descText;

    private String titleText;
    private String imageUrl;

    public LevelUpgradeAlert(@NonNull Context context) {
        super(context);
    }

    public LevelUpgradeAlert(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public LevelUpgradeAlert(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void bindData(String title, String url) {
        this.titleText = title;
        this.imageUrl = url;

        descText.setText(title);
        AppHolder.getInstance().getImageService().displayScaled(url, levelImage);
    }

    public static void show(Activity ctx, String title, String url) {
        if (BaseActivity.isDestroy(ctx)) {
            return;
        }
        // An embedded activity uses its parent, so the dialog attaches to the outer window's root
        // view.
        Activity parentCtx = ctx.getParent() != null ? ctx.getParent() : ctx;
        LayoutInflater inflater = LayoutInflater.from(parentCtx);
        ViewGroup decor = ViewUtils.getRootViewGroup(parentCtx);
        if (decor != null) {
            LevelUpgradeAlert tipDialog = null;
            if (decor.getChildCount() > 0) {
                // If several instances are present, the loop keeps the last one found.
                for (int i = 0; i < decor.getChildCount(); i++) {
                    View child = decor.getChildAt(i);
                    if (child instanceof LevelUpgradeAlert) {
                        tipDialog = (LevelUpgradeAlert) child;
                    }
                }
            }
            // An instance that is still dismissing is left to finish, and a fresh one is added on
            // top of it.
            if (tipDialog == null || tipDialog.dismissing) {
                tipDialog = (LevelUpgradeAlert) inflater.inflate(LayoutRes.dlg_level_upgrade, decor, false);
                decor.addView(tipDialog);
            }
            tipDialog.bindData(title, url);
        }
    }

    @Override
    public void onActivityReady(Activity ctx) {
        // Re-runs show with the last bound title and URL, so nothing new is displayed if bindData
        // was never called.
        show(ctx, titleText, imageUrl);
    }

    @Override
    public void getView() {
        levelImage = findViewById(ViewIds.imvLevel);
        descText = findViewById(ViewIds.tvDesc);
        TextView confirmTextView = findViewById(ViewIds.tvConfirm);
        confirmTextView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                ReportUtils.reportTagged(getContext(), "Main_Page", "小红花升级弹框立即查看点击");
                Router.getInstance().open(ViewUtils.getActivity(LevelUpgradeAlert.this),
                        "/web?url=" + URLEncoder.encode(BaseUrlLocator.getService().getApiHost() + "/daltenix/exampleapp/redflower.html"));
                dismiss();
            }
        });
        adjustWidth(confirmTextView);
    }
}
