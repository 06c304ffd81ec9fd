/*
 * Builds a rounded white column in the constructor: a tip line from a string resource, and below
 * it the given bitmap in a 200 dp square. The activity and callback are kept as public fields for
 * the owner. onCreate makes the window background transparent so only the rounded box shows.
 */
package app.pay.view;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.pay.callback.QrDialogCallback;
import app.pay.sdk.util.DisplayUtils;
import lsf.resources.StringIds;

/**
 * Shows the QR code of a scan payment with a line telling the user to scan it. Back or an outside
 * touch cancels it; the owner sets the cancel listener.
 */
public class QrCodeDialog extends Dialog {

    public final Activity activity;
    public final QrDialogCallback callback;
    public final LinearLayout contentLayout;
    public final TextView tipText;
    public final ImageView qrImage;

    /**
     * The bitmap is shown as given; its on-screen size comes from the image view's fixed size set
     * below.
     */
    public QrCodeDialog(Activity activity, Bitmap bitmap, QrDialogCallback callback) {
        super(activity);
        this.activity = activity;
        this.callback = callback;
        // Requested before setContentView, as the window requires.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCancelable(true);
        setCanceledOnTouchOutside(true);

        int padding = DisplayUtils.dip2px(activity, 20);

        contentLayout = new LinearLayout(activity);
        contentLayout.setOrientation(LinearLayout.VERTICAL);
        contentLayout.setGravity(Gravity.CENTER);
        contentLayout.setPadding(padding, padding, padding, padding);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.WHITE);
        background.setCornerRadius(DisplayUtils.dip2px(activity, 8));
        contentLayout.setBackground(background);

        tipText = new TextView(activity);
        tipText.setTextColor(Color.DKGRAY);
        tipText.setGravity(Gravity.CENTER);
        // An int argument to setText is read as a string resource id.
        tipText.setText(StringIds.com_lenovo_pay_qr_tip);
        contentLayout.addView(tipText, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        // TradeRequestTask builds the QR bitmap with this same dip2px(200), so at density 3 a 600
        // px bitmap fills a 600 px view without scaling.
        int size = DisplayUtils.dip2px(activity, 200);
        qrImage = new ImageView(activity);
        qrImage.setImageBitmap(bitmap);
        LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams(size, size);
        // Half the padding separates the code from the tip: 10 dp, or 30 px at density 3.
        imageParams.topMargin = padding / 2;
        contentLayout.addView(qrImage, imageParams);

        setContentView(contentLayout);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        if (window != null) {
            // Clears the window's default background so the rounded corners show.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }
}
