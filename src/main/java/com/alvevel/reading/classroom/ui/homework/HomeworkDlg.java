/*
 * A guide dialog that is inflated from a layout and attached as a child of an activity's root
 * view. It shows an image, a tip and a confirm label taken from a StyleConfig. show() attaches the
 * view first and then applies the config and listener. A confirm click dismisses the dialog and
 * then calls onConfirm, while the close path calls onCancel. On a screen change, the stored config
 * and listener are passed back into show() for the given activity.
 */
package com.alvevel.reading.classroom.ui.homework;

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

import butterknife.BindView;

import com.alvevel.business.widget.NewStandardDlg;
import com.rendavel.tvcast.R;

import app.util.ContextUtils;
import app.widget.ViewUtils;
import app.core.AppGlobals;

/**
 * 群作业引导窗口
 */
public class HomeworkDlg extends NewStandardDlg {
    @BindView(R.id.imgTop)
    ImageView imgTop;
    @BindView(R.id.textTips)
    TextView textTips;
    @BindView(R.id.textConfirm)
    TextView textConfirm;

    /**
     * Kept, along with actionListener, so handleScreenChange can rebuild the same dialog on
     * another activity.
     */
    private StyleConfig styleConfig;
    private OnActionListener actionListener;

    public static class StyleConfig {
        public int imageRes;
        public String tips;
        public String confirmText;
    }

    public static void show(
            Activity activity, StyleConfig styleConfig, OnActionListener listener) {
        if (ContextUtils.isDestroyed(activity)) {
            return;
        }

        // When the activity is embedded in a parent activity, the dialog is attached to the
        // parent's root view instead.
        if (null != activity.getParent()) {
            activity = activity.getParent();
        }

        ViewGroup viewGroup = ViewUtils.findRootView(activity);
        if (null == viewGroup) {
            return;
        }

        // The cast only works if the root element of dlg_homework is this class. The view is added
        // to the root before its content is filled in, so setStyleConfig relies on the bound
        // fields already being set once inflate returns.
        HomeworkDlg dialog = (HomeworkDlg)
                LayoutInflater.from(activity).inflate(R.layout.dlg_homework, viewGroup, false);
        viewGroup.addView(dialog);
        dialog.setStyleConfig(styleConfig);
        dialog.setOnActionListener(listener);
    }

    public interface OnActionListener {
        void onConfirm();

        void onCancel();
    }

    public HomeworkDlg(@NonNull Context context) {
        super(context);
    }

    public HomeworkDlg(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public HomeworkDlg(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void setOnActionListener(OnActionListener listener) {
        this.actionListener = listener;
    }

    /**
     * styleConfig must be non-null because its fields are read directly. imageRes is a resource id
     * that the image loader turns into a bitmap.
     */
    private void setStyleConfig(StyleConfig styleConfig) {
        this.styleConfig = styleConfig;

        imgTop.setImageBitmap(
                AppGlobals.getImageLoader().loadBitmap(
                        getContext(), styleConfig.imageRes));
        textTips.setText(styleConfig.tips);
        textConfirm.setText(styleConfig.confirmText);
        textConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the confirm label dismisses and reports onConfirm; closing goes through
                // onCloseClick instead.
                dismiss();
                if (null != actionListener) {
                    actionListener.onConfirm();
                }
            }
        });
    }

    @Override
    protected void onCloseClick() {
        // The base class handles the close first, then onCancel is reported. A null listener is
        // skipped.
        super.onCloseClick();
        if (actionListener != null) {
            actionListener.onCancel();
        }
    }

    @Override
    public void handleScreenChange(Activity activity) {
        // Builds a fresh dialog on the given activity from the stored config and listener. It goes
        // through the same destroyed-activity and root-view checks as a first show.
        show(activity, styleConfig, actionListener);
    }
}
