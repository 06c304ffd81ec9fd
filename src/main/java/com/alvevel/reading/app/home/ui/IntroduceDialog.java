/*
 * Partner clipboard dialog, added directly to an activity's root ViewGroup. show() inflates it,
 * attaches it, and passes in the content and confirm listener. setDialogContent then wires both
 * buttons and fills the tip text and round icon. content and confirmListener are kept so
 * handleScreenChange can rebuild the dialog with the same data in a new activity.
 */
package com.alvevel.reading.app.home.ui;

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
import app.analytics.ReportUtils;

/**
 * 合伙人 剪切板 弹窗
 */
public class IntroduceDialog extends NewStandardDlg {

    @BindView(R.id.textTip)
    TextView textTip;
    @BindView(R.id.dlgIcon)
    ImageView dlgIcon;
    @BindView(R.id.textCancel)
    TextView textCancel;
    @BindView(R.id.textConfirm)
    TextView textConfirm;
    /**
     * Kept only so handleScreenChange can pass the same content to a new dialog.
     */
    private Content content;
    private View.OnClickListener confirmListener;
    private View.OnClickListener cancelListener;

    public IntroduceDialog(@NonNull Context context) {
        super(context, null);
    }

    public IntroduceDialog(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs, 0);
    }

    public IntroduceDialog(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Does nothing if the activity is destroyed or has no root ViewGroup. An embedded child
     * activity is replaced by its parent, so the dialog covers the whole screen.
     */
    public static void show(Activity activity, Content content, View.OnClickListener confirmListener) {
        if (ContextUtils.isDestroy(activity)) {
            return;
        }
        if (activity.getParent() != null) {
            activity = activity.getParent();
        }
        ViewGroup viewGroup = ViewUtils.getRootViewGroup(activity);
        if (viewGroup == null) {
            return;
        }
        // The inflated root is cast to IntroduceDialog, so the layout's root element must be this
        // class. The dialog is added to the tree before its content is set.
        IntroduceDialog introduceDialog = (IntroduceDialog) LayoutInflater.from(activity).inflate(2131493215, viewGroup, false);
        viewGroup.addView(introduceDialog);
        introduceDialog.setDialogContent(content);
        introduceDialog.setOnDlgConfirmListener(confirmListener);
        // Dialogs built through show() never have a cancel listener, so cancel only dismisses.
        introduceDialog.setOnDlgCancelListener(null);
        introduceDialog.setDimissOnTouch(false);
    }

    private void setDialogContent(Content content) {
        // The impression is reported before the guard, so it is counted even when the content or
        // views are missing and nothing gets wired.
        ReportUtils.reportEvent("app首页", "合伙人剪切板弹窗弹出次数");
        if (content == null || dlgIcon == null || textTip == null || textCancel == null || textConfirm == null) return;
        this.content = content;
        // Both buttons call their listener first and dismiss afterwards, so the listener runs
        // while the dialog is still attached.
        textCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cancelListener != null) {
                    cancelListener.onClick(v);
                }
                dismiss();
            }
        });
        textConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (confirmListener != null) {
                    confirmListener.onClick(v);
                }
                dismiss();
            }
        });

        // The tip shows title above message. For example, title "T" and message "M" give "T\nM".
        // type and subtitle are never read here.
        textTip.setText(this.content.title + "\n" + this.content.message);
        AppGlobals.getLogger().displayCircle(this.content.imageUrl, dlgIcon, R.drawable.default_avatar);
    }

    private void setOnDlgCancelListener(View.OnClickListener cancelListener) {
        this.cancelListener = cancelListener;
    }

    private void setOnDlgConfirmListener(View.OnClickListener confirmListener) {
        this.confirmListener = confirmListener;
    }

    @Override
    public void handleScreenChange(Activity activity) {
        // Rebuilds the dialog in the given activity with the saved content and confirm listener.
        // No cancel listener is carried over, which matches show().
        IntroduceDialog.show(activity, content, confirmListener);
    }


    /**
     * Plain holder for the dialog data. Only imageUrl, title and message are used by this class.
     */
    public static class Content {
        public String type;
        public String imageUrl;
        public String title;
        public String subtitle;
        public String message;
    }
}
