/*
 * Shows a two-button text dialog whose title and button labels come from a CommonTextModel
 * supplied as the dialog model. parseArguments copies the model's strings into fields that
 * bindViews then applies, along with rounded backgrounds, to the layout's views. Each button click
 * is recorded with ClickTracker and then passed to the inherited listener as a left or right click
 * with this dialog.
 */
package com.alvevel.ui.widgets;

import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import cn.cydevex.autoclick.AutoClick;
import cn.obvalia.talk.model.track.ClickTracker;

import com.alvevel.business.util.DrawableFactory;
import com.alvevel.business.widget.dialog.BaseDialog;

import com.obvalia.utils.DisplayUtils;

public class CommonTextDlg extends BaseDialog {
    private CommonTextModel model;
    private ConstraintLayout buttonContainer;
    private TextView titleView;
    private TextView leftButton;
    private TextView rightButton;


    private String title;
    private String leftText;
    private String rightText;

    @Override
    protected int getLayoutId() {
        return R.layout.common_large_text_view;
    }

    @Override
    protected void parseArguments(Bundle savedInstanceState) {
        // With no model or a model of another type the fields stay null, and bindViews shows empty
        // texts.
        if (dialogModel != null && dialogModel instanceof CommonTextModel) {
            model = (CommonTextModel) dialogModel;
            title = model.title;
            leftText = model.leftText;
            rightText = model.rightText;
        }
    }

    @Override
    protected void bindViews(View view) {
        buttonContainer = view.findViewById(R.id.clButtons);
        titleView = view.findViewById(R.id.tv_content);
        leftButton = view.findViewById(R.id.tv_cancel);
        rightButton = view.findViewById(R.id.tv_notify);
        // Radii are given in dp and converted to pixels for the current density: 24 dp for the
        // container and 60 dp for both buttons.
        GradientDrawable containerDraw = DrawableFactory.createRoundedDrawable(DisplayUtils.dpToPx(24f, getContext()), "#FFFFFF");
        GradientDrawable leftBtnDraw = DrawableFactory.createRoundedDrawable(DisplayUtils.dpToPx(60f, getContext()), "#D6F6FF");
        GradientDrawable rightBtnDraw = DrawableFactory.createRoundedDrawable(DisplayUtils.dpToPx(60f, getContext()), "#32D2FF");
        buttonContainer.setBackground(containerDraw);
        leftButton.setBackground(leftBtnDraw);
        rightButton.setBackground(rightBtnDraw);
        titleView.setText(title);
        leftButton.setText(leftText);
        rightButton.setText(rightText);

        leftButton.setOnClickListener(new View.OnClickListener() {

            @Override
            @AutoClick
            public void onClick(View v) {
                ClickTracker.trackClick(v);
                // With no listener the click is only tracked; the dialog is not dismissed here in
                // either case.
                if (null != listener) {
                    listener.onLeftClick(CommonTextDlg.this);
                }
            }
        });

        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @AutoClick
            public void onClick(View v) {
                ClickTracker.trackClick(v);
                if (null != listener) {
                    listener.onRightClick(CommonTextDlg.this);
                }
            }
        });
    }

    /**
     * Dims the content behind the dialog to 70%.
     */
    @Override
    public float getDimAmount() {
        return 0.7f;
    }
}
