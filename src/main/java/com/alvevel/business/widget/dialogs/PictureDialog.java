/*
 * Shows one remote picture with a close button, taking the image URL, report type and jump target
 * from a PictureDialogModel. Once the image loads, the picture's constraint ratio follows the
 * bitmap's width and height; a failed load dismisses the dialog. Tapping the picture logs an
 * analytics event, opens the jump target, reports the action and dismisses. Every dismissal
 * reports a close when gtype is set, and listener callbacks run before the built-in handling.
 */
package com.alvevel.business.widget.dialogs;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.alvevel.business.widget.CornerImageView;
import com.alvevel.business.widget.dialog.BaseDialog;
import com.alvevel.business.widget.dialog.DialogReporter;
import com.alvevel.business.widget.dialogs.model.PictureDialogModel;

import app.network.LayoutIds;
import app.network.ViewIds;
import app.analytics.ReportUtils;
import app.router2.Router;
import com.alvevel.business.app.AppHolder;
import app.image.ImageService;

/**
 * 单张图片弹框
 * 图片比例随加载到的图片而定，加载失败时直接关闭
 */
public class PictureDialog extends BaseDialog {

    private PictureDialogModel model;
    private CornerImageView pictureView;
    private String gtype;
    private String jumpUrl;

    @Override
    protected void dialogOnCreate(Bundle bundle) {
        // Any other model type leaves all fields null, so no image loads and no reports are sent.
        if (mDialogBaseMode != null && mDialogBaseMode instanceof PictureDialogModel) {
            model = (PictureDialogModel) mDialogBaseMode;
            gtype = model.gtype;
            jumpUrl = model.jumpUrl;
        }
    }

    @Override
    protected int getDialogLayoutRes() {
        return LayoutIds.dlg_picture;
    }

    private ImageView closeButton;

    @Override
    protected void initDialogView(View view) {
        pictureView = view.findViewById(ViewIds.img_top);
        closeButton = view.findViewById(ViewIds.common_dlg_close);
        // With no model the picture stays empty and the dialog stays open until closed.
        if (model != null) {
            AppHolder.getInstance().getImageLoader().display2(model.pictureUrl, pictureView, new ImageService.ImageLoadCallback() {
                @Override
                public void onResult(boolean result, Bitmap bitmap, String url) {
                    PictureDialog.this.onPictureLoaded(result, bitmap);
                }
            });
        }
        // The listener runs before dismiss, while the dialog is still attached.
        closeButton.setOnClickListener(v -> {
            if (this.mDlgListener != null) {
                this.mDlgListener.onCloseClicked(this);
            }
            this.dismiss();
        });
        pictureView.setOnClickListener(v -> {

            if (this.mDlgListener != null) {
                this.mDlgListener.onPictureClicked(this);
            }

            this.onPictureClicked();
        });
    }

    private void onPictureLoaded(boolean result, Bitmap bitmap) {

        // Both the success flag and a bitmap are needed; if either is missing, the dialog
        // dismisses.
        if (result && bitmap != null) {
            pictureView.setImageBitmap(bitmap);
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            if (width > 0 && height > 0) {
                ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) pictureView.getLayoutParams();
                // A 750×1000 bitmap gives "750:1000", so ConstraintLayout sizes the view's free
                // side in a 3:4 proportion.
                String ratio = width + ":" + height;
                Log.i("tag5", "ratio  " + ratio);
                layoutParams.dimensionRatio = ratio;
                pictureView.setLayoutParams(layoutParams);
            }

            return;
        }


        this.dismiss();
    }

    private void onPictureClicked() {
        ReportUtils.reportTagged(getActivity(), "Book_Record", "点击学习报告弹窗的去关注按钮");
        Router.getInstance().openUrl(getActivity(), jumpUrl);
        // One tap sends two reports: act 2 here, then act 1 from onDismiss when the dismiss below
        // runs.
        this.reportAction();
        this.dismiss();
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        // Reported before the base onDismiss frees the manager's slot.
        this.reportDismiss();
        super.onDismiss(dialogInterface);
    }

    public void reportDismiss() {
        // With no gtype, no close report is sent.
        if (!TextUtils.isEmpty(gtype)) {
            DialogReporter.reportClick(gtype, 1);
        }
    }

    public void reportAction() {
        if (!TextUtils.isEmpty(gtype)) {
            DialogReporter.reportClick(gtype, 2);
        }
    }

}
