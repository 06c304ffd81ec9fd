/*
 * Builds one white rounded LinearLayout holding a centred TextView in the constructor and makes it
 * the dialog's content. onCreate clears the window background so only the rounded box shows, and
 * the owner fills messageText before showing.
 */
package app.pay.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.pay.sdk.util.DisplayUtils;

/**
 * The pay module's message dialog: one line of text the owner sets before show(). Back or an
 * outside touch closes it.
 */
public class TipDialog extends Dialog {

    public final Activity activity;
    public final LinearLayout contentLayout;
    public final TextView messageText;

    public TipDialog(Activity activity) {
        super(activity);
        this.activity = activity;
        // Has to precede setContentView below, since window features cannot be requested after
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCancelable(true);
        setCanceledOnTouchOutside(true);

        // Same padding on all four sides: at density 3, 20 dp gives 60 px.
        int padding = DisplayUtils.dip2px(activity, 20);

        contentLayout = new LinearLayout(activity);
        contentLayout.setOrientation(LinearLayout.VERTICAL);
        contentLayout.setGravity(Gravity.CENTER);
        contentLayout.setPadding(padding, padding, padding, padding);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.WHITE);
        background.setCornerRadius(DisplayUtils.dip2px(activity, 8));
        // The background sits on the layout itself, not the window, so its rounded corners are
        // what the user sees.
        contentLayout.setBackground(background);

        messageText = new TextView(activity);
        messageText.setTextColor(Color.DKGRAY);
        messageText.setGravity(Gravity.CENTER);
        contentLayout.addView(messageText, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        setContentView(contentLayout);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        if (window != null) {
            // Lets the rounded corners show by removing the window's default background behind
            // them.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }
}
