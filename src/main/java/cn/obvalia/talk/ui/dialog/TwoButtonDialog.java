/*
 * A BaseDialog with a title, body text, two buttons and a close icon. Its texts come from a
 * TwoButtonDialogData model, which dialogOnCreate copies into fields that initDialogView puts on
 * the views. Each control calls its listener callback first and then dismisses the dialog.
 */
package cn.obvalia.talk.ui.dialog;

import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import cn.obvalia.talk.R;

import com.alvevel.business.util.DrawableFactory;
import com.alvevel.business.widget.dialog.BaseDialog;

import app.util.DeviceUtils;

public class TwoButtonDialog extends BaseDialog {

    private ConstraintLayout layout;
    private TextView titleView;
    private TextView contentView;
    private TextView confirmButton;
    private TextView cancelButton;
    private ImageView closeButton;

    private TwoButtonDialogData dialogData;
    private String title;
    private String content;
    private String confirmText;
    private String cancelText;


    /**
     * Only a TwoButtonDialogData model fills the texts. With any other model the fields stay null,
     * and the views show empty text.
     */
    @Override
    protected void dialogOnCreate(Bundle bundle) {
        if (mDialogBaseMode instanceof TwoButtonDialogData) {
            dialogData = (TwoButtonDialogData) mDialogBaseMode;
            title = dialogData.title;
            content = dialogData.content;
            confirmText = dialogData.confirmText;
            cancelText = dialogData.cancelText;
        }
    }

    /**
     * The text fields are read here, so the texts appear only if dialogOnCreate has already filled
     * them.
     */
    @Override
    protected void initDialogView(View view) {
        layout = (ConstraintLayout) view.findViewById(R.id.two_button_layout);
        titleView = (TextView) view.findViewById(R.id.two_button_title);
        contentView = (TextView) view.findViewById(R.id.two_button_content);
        confirmButton = (TextView) view.findViewById(R.id.two_button_confirm);
        cancelButton = (TextView) view.findViewById(R.id.two_button_cancel);
        closeButton = (ImageView) view.findViewById(R.id.two_button_close);

        // The panel gets 24dp white rounded corners. The buttons use a 60dp radius, which rounds
        // them into pill shapes.
        GradientDrawable dialogBg = DrawableFactory.createRoundedDrawable(
                DeviceUtils.dpToPx(24, getContext()), "#FFFFFF");
        GradientDrawable confirmBtnBg = DrawableFactory.createRoundedDrawable(
                DeviceUtils.dpToPx(60, getContext()), "#D6F6FF");
        GradientDrawable cancelBtnBg = DrawableFactory.createRoundedDrawable(
                DeviceUtils.dpToPx(60, getContext()), "#32D2FF");

        layout.setBackground(dialogBg);
        confirmButton.setBackground(confirmBtnBg);
        cancelButton.setBackground(cancelBtnBg);
        titleView.setText(title);
        contentView.setText(content);
        confirmButton.setText(confirmText);
        cancelButton.setText(cancelText);

        // Confirm reports onDialogHidden, cancel reports onPictureClicked, and close reports
        // onCloseClicked. Each calls the listener before dismiss().
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != mDlgListener) {
                    mDlgListener.onDialogHidden(TwoButtonDialog.this);
                }
                dismiss();
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != mDlgListener) {
                    mDlgListener.onPictureClicked(TwoButtonDialog.this);
                }
                dismiss();
            }
        });

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != mDlgListener) {
                    mDlgListener.onCloseClicked(TwoButtonDialog.this);
                }
                dismiss();
            }
        });
    }

    @Override
    protected int getDialogLayoutRes() {
        return R.layout.dialog_two_button;
    }

    /**
     * Sets how dark the screen behind the dialog is; 0.7 is the same value PodcastShareDialog
     * uses.
     */
    @Override
    public float getDimAmount() {
        return 0.7f;
    }
}
