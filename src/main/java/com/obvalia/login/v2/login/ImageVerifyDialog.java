/*
 * Shows a modal dialog where the user types the code shown in a loaded image, then hands that code
 * back to the caller. The static show method fills in the listeners, image address and anchor view
 * before the dialog is queued. initDialogView later wires the views to those fields, so they must
 * be set before the view is built. The typed code reaches the caller as the anchor view's tag,
 * which is written just before the confirm listener runs, so that listener can read it from the
 * tag.
 */
package com.obvalia.login.v2.login;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.alvevel.business.app.AppHolder;
import com.alvevel.business.widget.dialog.BaseDialog;
import com.alvevel.business.widget.dialog.DialogManager;
import com.obvalia.login.DrawableRes2;
import com.obvalia.login.LoginLayoutIds;
import com.obvalia.login.LoginResourceIds;

import com.alvevel.business.widget.dialog.DialogBaseModel;
import app.widget.ViewUtils;

public class ImageVerifyDialog extends BaseDialog {
    private ImageView closeButton;
    private TextView okButton;

    private String imageUrl;
    private View.OnClickListener imageClickListener;
    private View.OnClickListener confirmListener;

    private View anchorView;

    private EditText codeInput;
    private ImageView codeImage;

    /**
     * Each call builds a fresh dialog and queues it through DialogManager with an empty
     * DialogBaseModel. If the view's activity is not a FragmentActivity, the cast throws, the
     * exception is printed, and nothing is queued.
     */
    public static void show(final View view, final View.OnClickListener okButtonListener, final View.OnClickListener imageClickListener, final String imageUrl) {
        try {
            FragmentActivity activity = (FragmentActivity)ViewUtils.getActivity(view);
            ImageVerifyDialog dialog = new ImageVerifyDialog();
            dialog.confirmListener = okButtonListener;
            dialog.imageClickListener = imageClickListener;
            dialog.imageUrl = imageUrl;
            dialog.anchorView = view;
            DialogManager.getInstance().enqueueDialog(dialog, activity, new DialogBaseModel(), null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected int getDialogLayoutRes() {
        return LoginLayoutIds.dialog_image_verify;
    }

    @Override
    public boolean isCancelBackClick() {
        // Both cancel flags return false, so closing is left to the close, confirm and image
        // handlers wired in initDialogView.
        return false;
    }

    @Override
    public boolean isCancelOutside() {
        return false;
    }

    @Override
    protected void dialogOnCreate(Bundle savedInstanceState) {
    }

    @Override
    protected void initDialogView(View rootView) {
        closeButton = rootView.findViewById(LoginResourceIds.ivClose);
        codeInput = rootView.findViewById(LoginResourceIds.etVerifyCode);
        codeImage = rootView.findViewById(LoginResourceIds.ivVerifyImage);
        okButton = rootView.findViewById(LoginResourceIds.tvOk);
        okButton.setBackgroundResource(DrawableRes2.bg_dd_3389ff_100_selector);
        // The button starts disabled and unselected, and afterTextChanged switches both states
        // together, so the confirm listener cannot run while the input is empty.
        okButton.setSelected(false);
        okButton.setEnabled(false);

        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The entered code is handed to the caller through the anchor view's tag
                anchorView.setTag(codeInput.getText().toString());
                if (confirmListener != null) {
                    confirmListener.onClick(v);
                }
                dismiss();
            }
        });

        // The image tap acts only when a listener was given: the dialog is dismissed first and the
        // caller then handles the tap. Without a listener the tap does nothing and the dialog
        // stays open.
        codeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (imageClickListener != null) {
                    dismiss();
                    imageClickListener.onClick(v);
                }
            }
        });

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing sets no tag and calls neither listener.
                dismiss();
            }
        });

        codeInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any non-empty text, even a single space, enables and selects the button.
                // Clearing the text back to length 0 disables it again.
                boolean checked = s.length() > 0;
                okButton.setSelected(checked);
                okButton.setEnabled(checked);
            }
        });

        // The image is loaded only after all the listeners are attached, through the application's
        // shared image loader, into codeImage.
        codeInput.requestFocus();
        AppHolder.getInstance().getImageLoader().loadImage(imageUrl, codeImage);
    }
}
