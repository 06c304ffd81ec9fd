/*
 * Queued dialog fragment that shows a payment QR bitmap under a title and top icon. The two static
 * entry points fill the same fields with different title, icon and report values, then enqueue the
 * dialog through DialogManager, and initDialogView reads those fields once the view is built. The
 * close button dismisses the dialog and posts a close event on the default EventBus, with the
 * report type as its extra, so listeners can tell the two variants apart.
 */
package com.alvevel.reading.vip.pay.ui;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.alvevel.business.widget.dialog.BaseDialog;
import com.alvevel.business.widget.dialog.DialogManager;
import com.alvevel.phonics.course.StringResourceIds;
import com.alvevel.reading.R;
import com.obvalia.utils.DisplayUtils;
import com.obvalia.utils.EventMessage;
import com.obvalia.utils.FontManager;

import app.daltenix.ad.AdItem2;

import de.greenrobot.event.EventBus;

public class QrPayDialog extends BaseDialog {
    private ImageView btnClose;
    private int iconRes;
    private ImageView imgQr;
    private ImageView imgTopIcon;
    private Bitmap qrBitmap;
    private int reportType;
    private TextView textTitle;
    private int titleRes;

    @Override
    public int getDialogWidth() {
        // Width is 86% of the screen width, truncated to an int; on a 1080-pixel-wide screen that
        // is 928 pixels (1080 × 0.86 = 928.8).
        return (int) (DisplayUtils.getScreenWidth(getContext()) * 0.86);
    }

    @Override
    protected void dialogOnCreate(Bundle bundle) {
    }

    @Override
    protected int getDialogLayoutRes() {
        return 2131493225;
    }

    /**
     * Neither the back key nor a tap outside cancels the dialog, so within this class the close
     * button is the way to dismiss it.
     */
    @Override
    public boolean isCancelBackClick() {
        return false;
    }

    @Override
    public boolean isCancelOutside() {
        return false;
    }

    /**
     * The fields must be set before enqueueing because initDialogView reads them when the view is
     * created; this variant uses the ali_qr_pay title and report type 8.
     */
    public static void showPayDialog(FragmentActivity fragmentActivity, Bitmap bitmap) {
        QrPayDialog qrPayDialog = new QrPayDialog();
        qrPayDialog.titleRes = StringResourceIds.ali_qr_pay;
        qrPayDialog.iconRes = 2131233314;
        qrPayDialog.qrBitmap = bitmap;
        qrPayDialog.reportType = 8;
        DialogManager.getInstance().enqueueDialog(qrPayDialog, fragmentActivity, new AdItem2(), null);
    }

    /**
     * Same flow as showPayDialog but with the weixin_qr_pay title, its own icon and report type 5.
     */
    public static void showPayDialogAlt(FragmentActivity fragmentActivity, Bitmap bitmap) {
        QrPayDialog qrPayDialog = new QrPayDialog();
        qrPayDialog.titleRes = StringResourceIds.weixin_qr_pay;
        qrPayDialog.iconRes = 2131233315;
        qrPayDialog.qrBitmap = bitmap;
        qrPayDialog.reportType = 5;
        DialogManager.getInstance().enqueueDialog(qrPayDialog, fragmentActivity, new AdItem2(), null);
    }

    @Override
    protected void initDialogView(View view) {
        this.imgTopIcon = (ImageView) view.findViewById(2131297454);
        this.textTitle = (TextView) view.findViewById(R.id.tvTitle);
        this.imgQr = (ImageView) view.findViewById(2131297458);
        this.btnClose = (ImageView) view.findViewById(2131297448);
        // The icon, title and bitmap come from the fields that showPayDialog or showPayDialogAlt
        // set before the dialog was queued.
        this.imgTopIcon.setImageResource(this.iconRes);
        this.textTitle.setText(this.titleRes);
        this.imgQr.setImageBitmap(this.qrBitmap);
        this.btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                QrPayDialog.this.dismiss();
                // The event reuses QrPayDlg's dismiss reason, so listeners of either dialog class
                // handle the same message; the extra is 8 or 5, depending on which factory built
                // this dialog.
                EventMessage eventMessage = new EventMessage(QrPayDlg.DismissReason.QR_DISMISS_BY_CLOSE);
                eventMessage.setExtra(QrPayDialog.this.reportType);
                EventBus.getDefault().post(eventMessage);
            }
        });
        FontManager.getInstance().applyTo(this.btnClose);
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        super.onDismiss(dialogInterface);
    }
}
