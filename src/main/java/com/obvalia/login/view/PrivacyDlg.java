/*
 * Shows the privacy consent dialog over an activity and reports the user's choice through
 * PrivacyDlgListener. show inflates the dialog layout into the activity's root view group, adds it
 * there, turns off dismiss-on-touch and then sets the listener, which also fills the description.
 * The description is HTML with three link spans pointing at URL-encoded policy pages. Either
 * button tells the listener, if there is one, and then dismisses the dialog. On a screen change
 * the dialog shows itself again with the same listener.
 */
package com.obvalia.login.view;

import com.alvevel.reading.R;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.alvevel.business.app.BaseActivity;
import com.alvevel.business.widget.NewStandardDlg;
import com.obvalia.login.LoginLayoutIds;
import com.obvalia.login.core.SpanClickHelper;

import app.widget.HtmlImageText;
import app.widget.ViewUtils;

import java.net.URLEncoder;

public class PrivacyDlg extends NewStandardDlg {
    @BindView(R.id.textDesc)
    TextView textDesc;

    private PrivacyDlgListener listener;

    public PrivacyDlg(@NonNull Context context) {
        super(context);
    }

    public PrivacyDlg(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public PrivacyDlg(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * textDesc must already be bound when this runs. show calls it only after the dialog has been
     * inflated and added.
     */
    private void setListener(PrivacyDlgListener listener) {
        this.listener = listener;

        fillDescription();
    }

    private void fillDescription() {
        String rawText = "晨光读物采用严格的数据安全措施保护您的隐私安全"
                + "您选择「同意并开始使用」即表示充分阅读和接受<font color='#32d1ff' underline-href='/web?url=%s'>用户服务协议</font>、"
                + "<font color='#32d1ff' underline-href='/web?url=%s'>隐私政策</font>，以及"
                + "<font color='#32d1ff' underline-href='/web?url=%s'>儿童隐私保护政策</font>。"
                + "您也可以选择「不同意并退出」,晨光读物将无法为您提供产品和服务。";

        // Each %s gets one encoded address, in this order: user agreement, privacy policy, child
        // privacy policy. Encoding keeps the ':' and '/' of each address from breaking the url=
        // query parameter.
        rawText = String.format(rawText,
                URLEncoder.encode("https://www.reader-app.example/main/info/policy/user"),
                URLEncoder.encode("https://www.reader-app.example/daltenix/app/privacypolicy-details.html"),
                URLEncoder.encode("https://www.reader-app.example/main/info/policy/childprivacy")
        );

        HtmlImageText.setHtmlText(textDesc, rawText);
        SpanClickHelper.setOnSpanClickListener(textDesc, null);
    }

    public static void show(Activity activity, PrivacyDlgListener listener) {
        if (BaseActivity.isDestroy(activity)) {
            return;
        }

        // An embedded activity, one with a parent, shows the dialog in its parent's root view
        // group instead of its own.
        Activity parent = activity;
        if (activity.getParent() != null) {
            parent = activity.getParent();
        }

        ViewGroup rootGroup = ViewUtils.getRootViewGroup(parent);

        // With no root group there is nowhere to attach the dialog, so nothing is shown and the
        // listener is never called.
        if (rootGroup == null) {
            return;
        }

        // attachToRoot is false so inflate returns the inflated view itself, which allows the
        // cast. This works only if the layout's root element is a PrivacyDlg.
        PrivacyDlg dlg = (PrivacyDlg) LayoutInflater.from(parent).inflate(LoginLayoutIds.login_dlg_privacy, rootGroup, false);

        rootGroup.addView(dlg);

        dlg.setDimissOnTouch(false);
        dlg.setListener(listener);
    }

    @Override
    public void handleScreenChange(Activity activity) {
        show(activity, listener);
    }

    /**
     * The listener runs before dismiss, so it is called while the dialog is still attached.
     */
    @OnClick
    public void onCancel() {
        if (listener != null) {
            listener.onCancel();
        }

        dismiss();
    }

    @OnClick
    public void onConfirm() {
        if (listener != null) {
            listener.onConfirm();
        }
        dismiss();
    }

    public interface PrivacyDlgListener {
        void onCancel();

        void onConfirm();
    }
}
