/*
 * Shows a notice that the privacy policy was updated, with a link to it, and records acceptance.
 * show enqueues the dialog through DialogManager. initDialogView binds the views, styles the
 * button, fills the text and reports that the notice appeared. The confirm click reports the tap,
 * stores the accepted privacy version and dismisses the dialog.
 */
package com.alvevel.reading.app.setting;

import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import app.analytics.ReportUtils;
import app.util.DeviceUtils;
import app.widget.HtmlImageText;
import com.alvevel.business.util.DrawableFactory;
import com.alvevel.business.widget.dialog.BaseDialog;
import com.alvevel.business.widget.dialog.DialogBaseModel;
import com.alvevel.business.widget.dialog.DialogManager;
import com.alvevel.reading.R;
import com.obvalia.login.core.SpanClickHelper;
import com.obvalia.login.view.LoginPrivacyStore;

import java.net.URLEncoder;

public class PrivacyPolicyDialog extends BaseDialog {

    private TextView titleView;
    private TextView contentView;
    private TextView policyView;
    private TextView confirmButton;

    private void bindContent() {
        titleView.setText("尊敬的星河童书用户\n您好！");

        // 隐私政策url
        String privacyPolicyStr = "https://www.storybooks.example/daltenix/app/privacypolicy-details.html";
        // The policy page URL is percent-encoded and passed as the url query parameter of a /web
        // path; the one-argument URLEncoder.encode uses the platform default charset.
        String privacyPolicyUrl = "/web?url=" + URLEncoder.encode(privacyPolicyStr);

        // The encoded path goes into the font tag's href:= attribute through %s before
        // HtmlImageText handles the markup.
        String str = String.format("为了更好地保护您的个人信息，我们依照最新法律要求对<font color='#32d1ff' href:='%s'>《星河童书隐私政策》</font>进行了全面的更新。", privacyPolicyUrl);
        HtmlImageText.setHtmlText(contentView, str);
        SpanClickHelper.setOnSpanClickListener(contentView, null);
        Spanned htmlStr = Html.fromHtml("<font color='#FF0000'>特别提醒：</font>请您在使用/继续使用我们的产品/或服务前仔细阅读并确认已充分理解全文，如有任何问题，您可以通过我们所提供的联系方式联系我们。");
        policyView.setText(htmlStr);
    }

    public static void show(FragmentActivity activity, DialogBaseModel baseModel) {
        PrivacyPolicyDialog dialog = new PrivacyPolicyDialog();
        DialogManager.getInstance().enqueueDialog(dialog, activity, baseModel, null);
    }


    @Override
    protected void initDialogView(View contentView) {
        titleView = contentView.findViewById(R.id.privacy_update_content_title);
        this.contentView = contentView.findViewById(R.id.privacy_update_content);
        policyView = contentView.findViewById(R.id.privacy_update_content_tip);
        confirmButton = contentView.findViewById(R.id.privacy_update_ok);
        GradientDrawable gradientDrawable = DrawableFactory.createRoundedDrawable(DeviceUtils.dpToPx(100,getContext()), "#32D2FF");
        confirmButton.setBackground(gradientDrawable);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ReportUtils.onEvent(getContext(), "新隐私政策首页", "我知道了按钮点击");
                FragmentActivity activity = getActivity();
                // If the dialog is no longer attached to an activity, the version is not stored,
                // but the dialog still dismisses.
                if (activity != null) {
                    LoginPrivacyStore.savePrivacyVersion(activity);
                    Log.i("tag5","点击知道了,存储到SP中");
                }
                dismiss();
            }
        });
        // Called only after every view is looked up, since bindContent writes to all three text
        // views.
        bindContent();
        ReportUtils.onEvent(getContext(), "新隐私政策首页", "隐私政策更新提示弹窗弹出");
    }

    @Override
    protected void dialogOnCreate(Bundle savedInstanceState) {

    }

    @Override
    protected int getDialogLayoutRes() {
        return 2131493074;
    }

}
