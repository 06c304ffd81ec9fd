/*
 * Builds a guide dialog view from a layout and offers setters for its big title, subtitle, button
 * text and button click, while the close image hides it. It is shown by adding itself as the last
 * child of the root view group of the activity, or of the parent activity when there is one. It is
 * re-added the same way on screen changes. On a configuration change it resizes its body to a
 * share of the constraint width that depends on orientation.
 */
package com.obvalia.daltenix.base.ui;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.alvevel.business.app.BaseActivity;
import com.alvevel.business.widget.NewStandardDlg;
import com.obvalia.daltenix.LayoutRes2;
import com.obvalia.daltenix.ViewIds;

import app.widget.ViewUtils;

public class ReadingVipGuildDlg2 extends NewStandardDlg {

    private LayoutInflater inflater;
    private TextView bigTitleView;
    private TextView subTitleView;
    private TextView shareView;
    private ImageView closeView;

    public ReadingVipGuildDlg2(@NonNull Context context) {
        this(context, null);
    }

    public ReadingVipGuildDlg2(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 90);
    }

    public ReadingVipGuildDlg2(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The inflater must exist before initViews, which inflates with it.
        initInflater(getContext());
        initViews();
    }

    private void initInflater(Context context) {
        // The inflater is created once; later calls keep the first one.
        if (inflater == null) {
            inflater = LayoutInflater.from(context);
        }
    }

    private View bodyView;

    private void initViews() {
        // Inflating with attachToRoot true makes the layout's views children of this view, which
        // is why the findViewById calls below can find them.
        inflater.inflate(LayoutRes2.dlg_reading_vip_guide2, this, true);
        bodyView = findViewById(ViewIds.vg_body);
        bigTitleView = findViewById(ViewIds.big_title);
        subTitleView = findViewById(ViewIds.sub_title);
        shareView = findViewById(ViewIds.share);
        closeView = findViewById(ViewIds.img_close);
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hide(true);
            }
        });
    }

    public void attachToActivity(Activity activity) {
        // A destroyed activity gets no dialog, and the call returns silently.
        if (BaseActivity.isDestroy(activity)) {
            return;
        }
        ViewGroup vg;
        // An activity with a parent activity shows the dialog in the parent's root instead of its
        // own.
        if (activity.getParent() == null) {
            vg = ViewUtils.getRootViewGroup(activity);
        } else {
            vg = ViewUtils.getRootViewGroup(activity.getParent());
        }
        if (vg == null) {
            return ;
        }
        // removeView does nothing when this is not a child of vg. Removing and then adding it
        // again makes it the last child, which draws above the others, and keeps it from being
        // added to the same root twice.
        vg.removeView(this);
        vg.addView(this);
        setDimissOnTouch(false);
    }

    /**
     * Shows the dialog over the activity; the same as attachToActivity.
     */
    public void show(Activity activity) {
        attachToActivity(activity);
    }

    @Override
    public void handleScreenChange(Activity activity) {
        // A screen change moves the dialog to the given activity's root with the same
        // remove-then-add steps.
        attachToActivity(activity);
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Portrait gives the body half the width (0.5f) and landscape 86% (0.86f); any other
        // orientation keeps the previous percentage.
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            ((ConstraintLayout.LayoutParams)bodyView.getLayoutParams()).matchConstraintPercentWidth = 0.5f;
        }

        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            ((ConstraintLayout.LayoutParams)bodyView.getLayoutParams()).matchConstraintPercentWidth = 0.86f;
        }
        // The layout params were changed in place and not set again, so a layout has to be
        // requested for the new width to apply.
        requestLayout();
    }

    public void setBigTitle(String title) {
        // A null title leaves the current text as it is, while an empty string clears it; the
        // other text setters follow the same rule.
        if (title == null) {
            return;
        }
        bigTitleView.setText(title);
    }

    public void setBtnText(String text) {
        if (text == null) {
            return;
        }
        shareView.setText(text);
    }

    public void setOnBtnClickListener(View.OnClickListener onClickListener) {
        // A listener set here replaces any earlier one on the button.
        shareView.setOnClickListener(onClickListener);
    }

    public void setSubTitle(String text) {
        if (text == null) {
            return;
        }
        subTitleView.setText(text);
    }

}
