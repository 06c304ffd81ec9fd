/*
 * A confirmation overlay for a VIP code exchange, added as a child of the activity's root view
 * group rather than shown as a window. show inflates it, attaches it, then sets the message and
 * the ExchangeListener. The confirm and cancel buttons notify the listener and dismiss, and the
 * close control counts as a cancel. The stored message and listener let onActivityReady rebuild
 * the same dialog in another activity.
 */
package com.alvevel.reading.vip.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alvevel.business.app.BaseActivity;
import com.alvevel.business.widget.StandardDlg;
import com.rendavel.tvcast.R;

import app.widget.ViewUtils;
import app.core.AppGlobals;

public class VipExchangeDlg extends StandardDlg {
    private TextView messageText;
    private TextView cancelButton;
    private TextView confirmButton;
    /**
     * Kept together with message so that onActivityReady can recreate the dialog with the same
     * data.
     */
    private ExchangeListener listener;
    private String message;

    public VipExchangeDlg(@NonNull Context context) {
        super(context);
    }

    private void bindButtons() {
        confirmButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onConfirm();
                }
                dismiss();
            }
        });
        cancelButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onCancel();
                }
                dismiss();
            }
        });
    }

    /**
     * Does nothing for a destroyed activity or one without a root view group; an activity with a
     * parent hosts the dialog in the parent instead.
     */
    public static void show(Activity activity, String code, ExchangeListener listener) {
        if (BaseActivity.isDestroy(activity)) {
            return;
        }
        if (activity.getParent() != null) {
            activity = activity.getParent();
        }
        ViewGroup group = ViewUtils.getRootViewGroup(activity);
        if (group == null) {
            return;
        }

        // setData writes into messageText, so it relies on getView having found the views by this
        // point.
        VipExchangeDlg dlg = (VipExchangeDlg) LayoutInflater.from(activity).
                inflate(2131494152, group, false);
        group.addView(dlg);
        dlg.setData(code);
        dlg.setListener(listener);
    }

    private void setData(String msg) {
        message = msg;
        messageText.setText(msg);
    }

    private void setListener(ExchangeListener listener) {
        this.listener = listener;
    }

    /**
     * Calls the static show, which builds a new dialog in the given activity instead of moving
     * this one.
     */
    @Override
    public void onActivityReady(Activity activity) {
        show(activity, message, listener);
    }

    @Override
    protected void onCloseClicked() {
        super.onCloseClicked();
        // Closing reports onCancel after the base handling, the same callback the cancel button
        // sends.
        if (listener != null) {
            listener.onCancel();
        }
    }

    @Override
    public void getView() {
        messageText = (TextView) findViewById(R.id.labelHaschains);
        cancelButton = (TextView) findViewById(R.id.btnCancel);
        confirmButton = (TextView) findViewById(R.id.btnConfirm);
        ImageView icon = (ImageView) findViewById(R.id.imagView2);
        // The icon bitmap is loaded only when the view sits in an activity; otherwise the image
        // view keeps its layout content.
        Activity activity = ViewUtils.getActivity(this);
        if (activity != null) {
            Bitmap bitmap = AppGlobals.getImageLoader().loadBitmap(activity, 2131233704);
            icon.setImageBitmap(bitmap);
        }

        bindButtons();
    }

    public VipExchangeDlg(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public VipExchangeDlg(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public interface ExchangeListener {
        /**
         * 点击确定
         */
        void onConfirm();

        /**
         * 点击取消
         */
        void onCancel();
    }
}
