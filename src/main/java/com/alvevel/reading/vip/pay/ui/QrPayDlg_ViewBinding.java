/*
 * ButterKnife binding for QrPayDlg. The constructor finds the icon, title and QR views inside the
 * given view and assigns them to the dialog's fields, and unbind sets those fields back to null.
 */
package com.alvevel.reading.vip.pay.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.alvevel.reading.R;

public class QrPayDlg_ViewBinding implements Unbinder {
    private QrPayDlg target;

    @UiThread
    public QrPayDlg_ViewBinding(QrPayDlg qrPayDlg, View view) {
        this.target = qrPayDlg;
        // findRequiredViewAsType throws if the id is absent or the view has the wrong type, and
        // the quoted field name goes into that error message.
        qrPayDlg.imgIcon = Utils.findRequiredViewAsType(view, R.id.img_icon, "field 'imgIcon'", ImageView.class);
        qrPayDlg.textTitle = Utils.findRequiredViewAsType(view, R.id.text_title, "field 'textTitle'", TextView.class);
        qrPayDlg.imgQr = Utils.findRequiredViewAsType(view, 2131297560, "field 'imgQr'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        QrPayDlg qrPayDlg = this.target;
        if (qrPayDlg != null) {
            this.target = null;
            qrPayDlg.imgIcon = null;
            qrPayDlg.textTitle = null;
            qrPayDlg.imgQr = null;
            return;
        }
        // A second call finds target already null and ends up here.
        throw new IllegalStateException("Bindings already cleared.");
    }
}
