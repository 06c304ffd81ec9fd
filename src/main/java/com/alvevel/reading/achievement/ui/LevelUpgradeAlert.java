/*
 * Shows a level-upgrade dialog on the activity's root view, built on the StandardDlg base. show
 * looks for a LevelUpgradeAlert among the root's children and reuses it unless its dismissing flag
 * is set; otherwise it inflates and attaches a new one. updateContent then fills in the text and
 * the level image. The confirm button opens the user-level web page and dismisses the dialog. The
 * last description and image URL are kept in fields, so handleScreenChange can show the dialog
 * again with the same content.
 */
package com.alvevel.reading.achievement.ui;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.cydevex.autoclick.AutoClick;
import cn.cydevex.ui.UiUtil;
import cn.obvalia.talk.common.ServiceLocator;
import cn.obvalia.talk.model.track.ClickTracker;
import app.weburl.HelpUrl;
import cn.obvalia.talk.ui.base.ActivityUtils;
import cn.obvalia.talk.ui.web.WebViewActivity;

import com.alvevel.reading.R;
import com.alvevel.ui.widgets.StandardDlg;
import com.obvalia.analytics.Analytics;

/**
 * 小红花等级提升提示框
 */

public class LevelUpgradeAlert extends StandardDlg {
    private ImageView levelIcon;
    private TextView descView;
    private String description;
    private String levelImageUrl;

    public LevelUpgradeAlert(@NonNull Context context) {
        super(context);
    }

    public LevelUpgradeAlert(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public LevelUpgradeAlert(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public LevelUpgradeAlert(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public static void show(Activity activity, String description, String levelImageUrl) {
        if (ActivityUtils.isDestroy(activity)) {
            return;
        }
        // A child activity is replaced by its parent, so the dialog attaches to the outer window.
        if (activity.getParent() != null) {
            activity = activity.getParent();
        }
        LayoutInflater inflater = LayoutInflater.from(activity);
        ViewGroup dlgRoot = UiUtil.getRootViewGroup(activity);
        if (dlgRoot != null) {
            LevelUpgradeAlert dlg = null;
            if (dlgRoot.getChildCount() > 0) {
                // If more than one alert is attached, the loop keeps the last one in child order.
                for (int i = 0; i < dlgRoot.getChildCount(); i++) {
                    View v = dlgRoot.getChildAt(i);
                    if (v instanceof LevelUpgradeAlert) {
                        dlg = (LevelUpgradeAlert) v;
                    }
                }
            }

            // A dialog with dismissing set is not reused; a new one is inflated and added on top
            // instead.
            if (dlg == null || dlg.dismissing) {
                dlg = (LevelUpgradeAlert) inflater.inflate(R.layout.dlg_level_upgrade, dlgRoot, false);
                dlgRoot.addView(dlg);
            }
            // On a reused dialog this replaces the text and image, so repeated calls show one
            // dialog holding the latest values.
            dlg.updateContent(description, levelImageUrl);
        }
    }

    @Override
    public void getView() {
        levelIcon = (ImageView) findViewById(R.id.imvLevel);
        descView = (TextView) findViewById(R.id.tvDesc);
        TextView tvConfirm = (TextView) findViewById(R.id.tvConfirm);
        tvConfirm.setOnClickListener(new OnClickListener() {
            @AutoClick
            @Override
            public void onClick(View v) {
                ClickTracker.trackClick(v);
                Analytics.onEvent(getContext(), "Main_Page", "小红花升级弹框立即查看点击");
                WebViewActivity.open(getContext(), HelpUrl.kUserMyLevel.getUrl());
                dismiss();
            }
        });

        scaleWidth(tvConfirm);
    }

    @Override
    public void handleScreenChange(Activity activity) {
        // Runs show again on the given activity with the stored values, which either reuses an
        // attached dialog or builds a new one.
        show(activity, description, levelImageUrl);
    }

    private void updateContent(String description, String levelImageUrl) {
        this.description = description;
        this.levelImageUrl = levelImageUrl;
        descView.setText(description);
        ServiceLocator.getImageLoader().loadImage(levelImageUrl, levelIcon);
    }
}
