/*
 * Builds its whole view tree in code in the constructor. A white rounded FrameLayout holds a
 * centred column (spinner above message) and a close icon pinned to the top end corner, hidden at
 * first. onCreate clears the window background so only the rounded box shows. The views are public
 * fields, so the owner can switch between spinner and close icon and set the text.
 */
package app.pay.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.pay.sdk.util.DisplayUtils;

/**
 * The pay module's progress dialog: a spinner over a message, with a close button the owner may
 * show instead of the spinner. The owner sets the views' visibility and text before show().
 * It cannot be cancelled by back or outside touches; the close button dismisses it.
 */
public class LoadingDialog extends Dialog {

    /**
     * Kept for the owner; this class reads it only while building the views.
     */
    public final Activity activity;
    public final LinearLayout loadingLayout;
    public final ProgressBar progressBar;
    public final ImageView closeButton;
    public final TextView messageText;

    public LoadingDialog(Activity activity) {
        super(activity);
        this.activity = activity;
        // Must come before setContentView below, because the window rejects feature requests once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCancelable(false);
        setCanceledOnTouchOutside(false);

        // Rounded to the nearest pixel: 16 dp at density 2 gives 32 px, used for the column's
        // sides and top, and halved (16 px) for the message's top margin.
        int padding = DisplayUtils.dip2px(activity, 16);

        FrameLayout root = new FrameLayout(activity);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.WHITE);
        background.setCornerRadius(DisplayUtils.dip2px(activity, 8));
        root.setBackground(background);

        loadingLayout = new LinearLayout(activity);
        loadingLayout.setOrientation(LinearLayout.VERTICAL);
        loadingLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        // No bottom padding, so the box ends at the message's lower edge.
        loadingLayout.setPadding(padding, padding, padding, 0);

        progressBar = new ProgressBar(activity);
        progressBar.setIndeterminate(true);
        loadingLayout.addView(progressBar, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        messageText = new TextView(activity);
        messageText.setTextColor(Color.DKGRAY);
        messageText.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams messageParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        messageParams.topMargin = padding / 2;
        loadingLayout.addView(messageText, messageParams);

        root.addView(loadingLayout, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        closeButton = new ImageView(activity);
        closeButton.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
        // Hidden by default; the owner shows it when the dialog should be closable, since back and
        // outside touches are turned off.
        closeButton.setVisibility(View.GONE);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // dismiss() rather than cancel(), so a cancel listener set by the owner is not
                // called from this button.
                dismiss();
            }
        });
        int closeSize = DisplayUtils.dip2px(activity, 32);
        // Added after the column, so the FrameLayout draws it on top of the column where the two
        // overlap.
        root.addView(closeButton, new FrameLayout.LayoutParams(closeSize, closeSize, Gravity.TOP | Gravity.END));

        setContentView(root);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        if (window != null) {
            // Without this the window's default background would show around the rounded corners
            // of the drawable.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }
}
