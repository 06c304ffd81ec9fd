/*
 * Privacy consent dialog that is inflated into an activity's content view, cannot be dismissed by
 * touching outside it, and reports agree or decline to a ConfirmListener. Its text is an HTML
 * template whose three links carry URL-encoded agreement pages as a route parameter. When the
 * hosting activity changes, handleScreenChange shows a fresh dialog with the same listener.
 */
package com.alvevel.reading.app.home.ui;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.cydevex.ui.RichTextUtil;
import cn.cydevex.ui.ViewUtil;
import cn.obvalia.talk.model.web.WebUrl;

import com.alvevel.business.base.ActivityChecker;
import com.alvevel.business.widget.BaseDialogView;
import com.alvevel.reading.R;
import com.obvalia.login.core.SpanClickHelper;

import java.net.URLEncoder;

public class PrivacyDlg extends BaseDialogView {

    @BindView(R.id.textDesc)
    TextView textDesc;

    private ConfirmListener listener;

    public PrivacyDlg(@NonNull Context context) {
        super(context);
    }

    public PrivacyDlg(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public PrivacyDlg(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public static void show(Activity activity, ConfirmListener confirmListener) {
        if (ActivityChecker.isDestroy(activity)) {
            return;
        }
        Activity parentActivity = activity;
        // For an activity nested in a parent, the dialog is added to the parent's content view
        // instead.
        if (activity.getParent() != null) {
            parentActivity = activity.getParent();
        }
        ViewGroup viewGroup = ViewUtil.getContentGroup(parentActivity);
        if (viewGroup != null) {
            // Inflated without attaching, so the returned root is the dialog itself and can be
            // cast to PrivacyDlg before it is added.
            PrivacyDlg dlg = (PrivacyDlg) LayoutInflater.from(parentActivity).inflate(R.layout.dlg_privacy, viewGroup, false);
            viewGroup.addView(dlg);
            dlg.setDimissOnTouch(false);
            // Setting the listener also builds the description text, so the dialog shows no
            // description until this call.
            dlg.setListener(confirmListener);
        }
    }

    @Override
    public void handleScreenChange(Activity screenChangedActivity) {
        show(screenChangedActivity, this.listener);
    }

    private void setListener(ConfirmListener confirmListener) {
        this.listener = confirmListener;
        updateDesc();
    }

    private void updateDesc() {
        String descHtml = "晴天读物采用严格的数据安全措施保护您的隐私安全" +
                "您选择「同意并开始使用」即表示充分阅读和接受" +
                "<font color='#32d1ff' underline-href='/web?url=%s'>用户服务协议</font>" +
                "、<font color='#32d1ff' underline-href='/web?url=%s'>隐私政策</font>" +
                "，以及<font color='#32d1ff' underline-href='/web?url=%s'>儿童隐私保护政策</font>。" +
                "您也可以选择「不同意并退出」,晴天读物将无法为您提供产品和服务。";
        // Each page URL is encoded so its own ? and & characters stay inside the url parameter of
        // the link route.
        String desc = String.format(descHtml,
                URLEncoder.encode(WebUrl.kServiceProtocol.getUrl()),
                URLEncoder.encode(WebUrl.kPrivateText.getUrl()),
                URLEncoder.encode(WebUrl.kChildrenPrivateText.getUrl()));

        RichTextUtil.setText(textDesc, desc);
        SpanClickHelper.setOnSpanClickListener(textDesc, null);
    }

    @OnClick(R.id.textCancel)
    public void onCancel() {
        if (listener != null) {
            // The listener is optional; with none set, the buttons only dismiss the dialog.
            listener.onCancel2();
        }
        dismiss();
    }

    @OnClick(R.id.textConfirm)
    public void onConfirm() {
        if (listener != null) {
            listener.onConfirm2();
        }
        dismiss();
    }

    public interface ConfirmListener {

        void onConfirm2();

        void onCancel2();
    }
}
