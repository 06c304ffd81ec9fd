/*
 * In-layout overlay that shows a payment QR bitmap, built by inflating the layout straight into
 * the activity's content view. The public showPayQr and showPayQrAlt entry points do not use this
 * view: they cast the activity to FragmentActivity and forward to QrPayDialog. When the screen
 * changes, handleScreenChange builds a fresh instance in the new activity from the stored bitmap,
 * title and icon. Closing hides the overlay and posts QR_DISMISS_BY_CLOSE on the default EventBus.
 */
package com.alvevel.reading.vip.pay.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import butterknife.BindView;

import com.alvevel.business.app.BaseActivity;
import com.alvevel.business.widget.NewStandardDlg;
import com.alvevel.reading.R;
import com.obvalia.utils.EventMessage;

import app.widget.ViewUtils;
import app.core.AppGlobals;

import de.greenrobot.event.EventBus;

public class QrPayDlg extends NewStandardDlg {
    @BindView(R.id.img_icon)
    ImageView imgIcon;
    @BindView(2131297560)
    ImageView imgQr;
    private int iconRes;
    private Bitmap qrBitmap;
    @BindView(R.id.text_title)
    TextView textTitle;
    private int titleRes;

    /**
     * This reason is posted on the EventBus when a QR dialog is closed; QrPayDialog posts the same
     * value.
     */
    public enum DismissReason {
        QR_DISMISS_BY_CLOSE
    }

    /**
     * The ids are stored as well as applied, so a later handleScreenChange can hand them to the
     * next rebuilt instance.
     */
    private void showContent(int titleRes, int iconRes) {
        this.titleRes = titleRes;
        this.iconRes = iconRes;
        this.textTitle.setText(titleRes);
        this.imgIcon.setImageBitmap(AppGlobals.getImageLoader().loadBitmap(getContext(), iconRes));
    }

    /**
     * Returns null when the activity is destroyed or has no content view. The overlay is added to
     * the content view before setQr runs, and touches outside it do not dismiss it.
     */
    private static QrPayDlg createDialog(Activity activity, Bitmap bitmap) {
        if (BaseActivity.isDestroy(activity)) {
            return null;
        }
        ViewGroup viewGroup = ViewUtils.getContentView(activity);
        if (viewGroup == null) {
            return null;
        }
        QrPayDlg qrPayDlg = (QrPayDlg) LayoutInflater.from(activity).inflate(2131493229, viewGroup, false);
        viewGroup.addView(qrPayDlg);
        qrPayDlg.setQr(bitmap);
        qrPayDlg.setDimissOnTouch(false);
        return qrPayDlg;
    }

    /**
     * The cast throws ClassCastException if the activity is not a FragmentActivity; the same
     * applies to showPayQrAlt.
     */
    public static void showPayQr(Activity activity, Bitmap bitmap) {
        QrPayDialog.showPayDialog((FragmentActivity) activity, bitmap);
    }

    public static void showPayQrAlt(Activity activity, Bitmap bitmap) {
        QrPayDialog.showPayDialogAlt((FragmentActivity) activity, bitmap);
    }

    private void setQr(Bitmap bitmap) {
        this.imgQr.setImageBitmap(bitmap);
        this.qrBitmap = bitmap;
    }

    @Override
    protected void onCloseClick() {
        hide(false);
        EventBus.getDefault().post(new EventMessage(DismissReason.QR_DISMISS_BY_CLOSE));
    }

    /**
     * Only the bitmap, title and icon carry over to the new instance; if createDialog returns
     * null, nothing is shown in the new activity.
     */
    @Override
    public void handleScreenChange(Activity activity) {
        QrPayDlg dlg = createDialog(activity, this.qrBitmap);
        if (dlg != null) {
            dlg.showContent(this.titleRes, this.iconRes);
        }
    }

    public QrPayDlg(@NonNull Context context) {
        super(context);
    }

    public QrPayDlg(@NonNull Context context, @Nullable AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public QrPayDlg(@NonNull Context context, @Nullable AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
    }
}
