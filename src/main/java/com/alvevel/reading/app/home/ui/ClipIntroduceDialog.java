/*
 * Shows the partner clipboard dialog on top of BaseDialog. dialogOnCreate first takes the
 * HomeDialogItem from mDialogBaseMode. Then initDialogView calls setupViews, which reports the
 * impression, wires both buttons to mDlgListener, and fills the tip text and round icon. This
 * order matters, because setupViews does nothing while info is still null.
 */
package com.alvevel.reading.app.home.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.alvevel.business.widget.dialog.BaseDialog;
import com.rendavel.tvcast.R;

import app.core.AppGlobals;
import app.analytics.ReportUtils;

/**
 * 合伙人 剪切板 弹窗
 */
public class ClipIntroduceDialog extends BaseDialog {

    @BindView(R.id.textTip)
    TextView textTip;
    @BindView(R.id.dlgIcon)
    ImageView dlgIcon;
    @BindView(R.id.textCancel)
    TextView textCancel;
    @BindView(R.id.textConfirm)
    TextView textConfirm;
    private HomeDialogItem info;

    /**
     * Returns without reporting or wiring anything if no HomeDialogItem was supplied or the
     * confirm view was not bound.
     */
    private void setupViews() {
        if (info == null || textConfirm == null) return;
        ReportUtils.reportEvent("app首页", "合伙人剪切板弹窗弹出次数");
        textCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (mDlgListener != null) {
                    mDlgListener.onCloseClicked(ClipIntroduceDialog.this);
                }
            }
        });
        // Confirm only notifies onPictureClicked and leaves the dialog open. Cancel dismisses
        // first and then notifies onCloseClicked.
        textConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mDlgListener != null) {
                    mDlgListener.onPictureClicked(ClipIntroduceDialog.this);
                }
            }
        });

        // The tip is two lines, route above adId. For example, route "a" and adId "b" give "a\nb".
        // A null field shows as the text null.
        textTip.setText(info.route + "\n" + info.adId);
        AppGlobals.getLogger().displayCircle(info.label, dlgIcon, R.drawable.default_avatar);
    }

    @Override
    protected void dialogOnCreate(Bundle savedInstanceState) {
        // instanceof is already false for null, so any other mode type simply leaves info null.
        if (mDialogBaseMode != null && mDialogBaseMode instanceof HomeDialogItem) {
            info = (HomeDialogItem) mDialogBaseMode;
        }
    }

    @Override
    protected void initDialogView(View view) {
        setupViews();
    }

    @Override
    protected int getDialogLayoutRes() {
        return 2131493216;
    }

    @Override
    public float getDimAmount() {
        return 0.6f;
    }
}
