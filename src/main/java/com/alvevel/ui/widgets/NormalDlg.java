/*
 * A two-button dialog view placed on an activity's root view group. show inflates dlg_normal into
 * the root of the owner, or of its parent when it has one, adds it, then setData copies a
 * StyleConfig into the bound views and stores the OnAction callback. Each button click dismisses
 * first and then notifies the callback. On a screen change the stored config and callback are
 * passed to show again.
 */
package com.alvevel.ui.widgets;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.alvevel.business.app.BaseActivity;
import com.alvevel.business.widget.NewStandardDlg;
import com.alvevel.reading.R;

import app.core.AppGlobals;
import app.widget.HtmlImageText;
import app.widget.ViewUtils;

/**
 * 基础弹窗：
 * style config:
 *  title
 *  cancel text
 *  confirm text
 *  dismiss on touch
 *  decoration
 */
public class NormalDlg extends NewStandardDlg {

    /**
     * These view fields are filled in by NormalDlg_ViewBinding and must be bound before setData
     * runs.
     */
    @BindView(R.id.text_cancel)
    TextView textCancel;
    @BindView(R.id.text_confirm)
    TextView textConfirm;
    @BindView(R.id.text_title)
    TextView textTitle;
    @BindView(R.id.img_decoration)
    ImageView imgDecoration;

    /**
     * Kept so handleScreenChange can show the dialog again with the same content.
     */
    private StyleConfig styleConfig;
    private NormalDlg.OnAction action;

    public NormalDlg(@NonNull Context context) {
        super(context);
    }

    public NormalDlg(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public NormalDlg(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Returns without showing anything when the owner is destroyed, no root view group is found,
     * or styleConfig is null.
     */
    public static void show(Activity owner, StyleConfig styleConfig, NormalDlg.OnAction action) {
        if (BaseActivity.isDestroy(owner)) {
            return;
        }
        Activity activity = owner;
        // An activity embedded in a parent shows the dialog on the parent's window.
        if (owner.getParent() != null) {
            activity = owner.getParent();
        }
        ViewGroup viewGroup = ViewUtils.getRootViewGroup(activity);
        if (viewGroup == null) {
            return;
        }
        if (styleConfig == null) {
            return;
        }
        // attachToRoot false returns the inflated dialog itself for the cast while still giving it
        // layout params from viewGroup; it is then added explicitly.
        NormalDlg dlg = (NormalDlg) LayoutInflater.from(activity).inflate(R.layout.dlg_normal, viewGroup,false);
        viewGroup.addView(dlg);
        dlg.setData(styleConfig,action);
    }

    @OnClick(R.id.text_cancel)
    public void onCancel() {
        // Dismisses before the callback, so the callback may show another dialog.
        dismiss();
        if (null != action) {
            action.onCancel();
        }
    }

    @OnClick(R.id.text_confirm)
    public void onConfirm() {
        dismiss();
        if (null != action) {
            action.onConfirm();
        }
    }

    @Override
    public void handleScreenChange(final Activity owner) {
        // Passes the stored config and callback to show, which builds a new instance for the given
        // owner.
        show(owner, styleConfig, action);
    }

    /**
     * styleConfig must be non-null. The decoration bitmap comes from AppGlobals by resource id,
     * and the title is rendered as HTML.
     */
    public void setData(StyleConfig styleConfig, OnAction action) {
        this.styleConfig = styleConfig;
        this.action = action;
        setDimissOnTouch(styleConfig.dismissOnTouch);
        Bitmap bitmap = AppGlobals.getInstance().getBitmap(getContext(), styleConfig.decorationResId);
        imgDecoration.setImageBitmap(bitmap);
        textCancel.setText(this.styleConfig.cancelText);
        textConfirm.setText(this.styleConfig.confirmText);
        HtmlImageText.setHtmlText(textTitle, this.styleConfig.titleText);
    }
    public interface OnAction {
        /**
         * 点击确认按钮
         */
        void onConfirm();

        /**
         * 点击取消按钮
         */
        void onCancel();
    }

    /**
     * Plain holder of the dialog's content and touch behaviour, read once in setData.
     */
    public static class StyleConfig {

        public boolean dismissOnTouch;
        public String cancelText;
        public String confirmText;
        public String titleText;
        public int decorationResId;

    }
}
