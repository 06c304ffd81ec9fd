/*
 * A full-screen consent overlay. It is built by createDialog, which inflates the layout, sets the
 * button label style, fills the HTML policy text and leaves the view invisible. show makes it
 * visible over a dimmed background and reports an event when an event id is set. The confirm and
 * cancel buttons hide it again and notify the PrivacyDlgCallback. The body width follows screen
 * orientation, both at inflation and through refreshForOrientation.
 */
package com.obvalia.login.v2.widget;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alvevel.business.util.DrawableFactory;
import com.obvalia.login.LoginResourceIds;
import com.obvalia.login.LoginLayoutIds;
import com.obvalia.login.core.SpanClickHelper;
import com.obvalia.utils.DisplayUtils;

import app.analytics.ReportUtils;
import app.util.DeviceUtils;
import app.widget.HtmlImageText;
import app.widget.ViewUtils;

import java.net.URLEncoder;

public class PrivacyDlgV2 extends ConstraintLayout {

    @BindView(LoginResourceIds.textDesc)
    TextView textDesc;
    @BindView(LoginResourceIds.scroll_view)
    ScrollView mScrollView;

    private PrivacyDlgCallback listener;
    /**
     * A value of 0 selects the longer agree and disagree labels; any other value selects the
     * shorter ones.
     */
    private int layoutStyle;
    private ImageView bgImage;
    private View overlayView;

    /**
     * Event id for analytics reports. When it is null or empty, show, onConfirm and onCancel
     * report nothing.
     */
    private String umEventId;

    @BindView(LoginResourceIds.textConfirm)
    TextView textConfirm;

    @BindView(LoginResourceIds.textCancel)
    TextView textCancel;

    public PrivacyDlgV2(@NonNull Context context) {
        super(context);
    }


    public PrivacyDlgV2(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public PrivacyDlgV2(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public static PrivacyDlgV2 createDialog(Context context, int layoutStyle, PrivacyDlgCallback listener) {
        // The layout's root must be a PrivacyDlgV2, or this cast throws. Because the parent is
        // null, the caller must add the returned view to a container itself.
        PrivacyDlgV2 privacyDlg = (PrivacyDlgV2) LayoutInflater.from(context)
                .inflate(LoginLayoutIds.login_dlg_privacy_v2, null);
        privacyDlg.setup(layoutStyle, listener);
        // Starting invisible lets show pass its early-return check on the first call.
        privacyDlg.setVisibility(View.INVISIBLE);
        return privacyDlg;
    }

    private void setup(int style, PrivacyDlgCallback listener) {
        this.listener = listener;
        // Assigned before fillPrivacyDesc and the label calls, because getAgreeStr and
        // getDisagreeStr read it.
        this.layoutStyle = style;
        fillPrivacyDesc();
        textCancel.setBackground(DrawableFactory.createRoundedDrawable(DeviceUtils.dpToPx(24, getContext()), "#E0EEFF"));
        textConfirm.setBackground(DrawableFactory.createRoundedDrawable(DeviceUtils.dpToPx(24, getContext()), "#3289FF"));
        textConfirm.setText(getAgreeStr());
        textCancel.setText(getDisagreeStr());
    }


    /**
     * 填充隐私政策描述文本
     *
     */
    private void fillPrivacyDesc() {

        // Each policy link is URL-encoded so it fits inside the href's url parameter. The last two
        // placeholders repeat the current button labels, so the text names the same buttons the
        // user sees.
        String text = String.format(
                "晨星故事采用严格的数据安全措施保护您的隐私安全。请充分阅读<font color='#3389ff' href:='/sysweb?url=%s'>《用户服务协议》</font>、<font color='#3389ff' href:='/sysweb?url=%s'>《隐私政策》</font>，以及<font color='#3389ff' href:='/sysweb?url=%s'>《儿童隐私保护政策》</font>后点击「%s」。您也可以选择「%s」，晨星故事将无法为您提供产品和服务。<br>" +
                        "在您同意隐私政策后，我们将进行集成SDK的初始化工作，将会收集您的android_id、Mac地址、IMEI、IMSI和应用安装列表，以保障App正常数据统计和安全风控。<br><br>为方便您的查阅，可在新用户注册界面、登录App后“我的-隐私政策”中查看完整版隐私政策内容。",
                URLEncoder.encode("https://www.company.example/main/info/policy/user"),
                URLEncoder.encode("https://www.company.example/daltenix/app/privacypolicy-details.html"),
                URLEncoder.encode("https://www.company.example/main/info/policy/childprivacy"),
                getAgreeStr(), getDisagreeStr()
        );


        HtmlImageText.setHtmlText(textDesc, text);
        SpanClickHelper.setOnSpanClickListener(textDesc, null);
    }

    /**
     * 获取同意隐私协议按钮文本
     */
    private String getAgreeStr() {
        return layoutStyle == 0 ? "同意并使用" : "同意";
    }

    /**
     * 获取不同意隐私协议按钮文本
     */
    private String getDisagreeStr() {
        return layoutStyle == 0 ? "不同意并退出" : "不同意";
    }

    /**
     * Any orientation other than portrait gives the body 53.75% of the parent width. Portrait
     * gives 62% on large screens and 86% otherwise. A layout without vg_body is left unchanged.
     */
    private void setViewSize(int orientation) {
        View bodyView = findViewById(LoginResourceIds.vg_body);
        if (bodyView != null) {
            if (orientation != Configuration.ORIENTATION_PORTRAIT) {
                ((ConstraintLayout.LayoutParams) bodyView.getLayoutParams()).matchConstraintPercentWidth = .5375f;
            } else {
                if (DisplayUtils.isLargeScreen(getContext())) {
                    ((ConstraintLayout.LayoutParams) bodyView.getLayoutParams()).matchConstraintPercentWidth = .62f;
                } else {
                    ((ConstraintLayout.LayoutParams) bodyView.getLayoutParams()).matchConstraintPercentWidth = .86f;
                }
            }
        }
    }

    /**
     * Ends in showDialog, so calling this makes the dialog visible even if it was hidden.
     */
    public void refreshForOrientation(int orientation) {
        setViewSize(orientation);
        if (overlayView != null) {
            removeView(overlayView);
        }
        if (bgImage != null) {
            removeView(bgImage);
        }
        showDialog();
    }


    protected void attachToWindow() {
        setVisibility(View.INVISIBLE);
        ViewUtils.getActivity(this);

        showDialog();
    }

    public void showDialog() {
        // Black at alpha 0xb2, about 70% opaque, which dims whatever lies behind the overlay.
        setBackgroundColor(Color.parseColor("#b2000000"));
        setVisibility(View.VISIBLE);
    }


    @OnClick({LoginResourceIds.textCancel})
    public void onCancel() {

        // The callback runs before the dialog hides, while onConfirm hides first. A callback that
        // checks visibility therefore sees different states on the two paths.
        if (listener != null) {
            listener.onCancel();
        }
        setVisibility(View.INVISIBLE);
        if (!TextUtils.isEmpty(umEventId)) {
            ReportUtils.reportTaggedDefault(umEventId, "协议弹窗不同意并退出按钮点击");
        }
    }

    @OnClick({LoginResourceIds.textConfirm})
    public void onConfirm() {

        setVisibility(View.INVISIBLE);
        if (listener != null) {
            listener.onConfirm();
        }
        if (!TextUtils.isEmpty(umEventId)) {
            ReportUtils.reportTaggedDefault(umEventId, "协议弹窗同意并使用按钮点击");
        }
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // Claiming every event that reaches the overlay keeps touches from passing to views behind
        // it.
        return true;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        ButterKnife.bind(this);
        // 设置视图大小
        setViewSize(getContext().getResources().getConfiguration().orientation);
    }

    public void setDisagreeStr(String str) {
        textCancel.setText(str);
    }

    public void setPrivacyHtmlText(String text) {
        mScrollView.getLayoutParams().height = LayoutParams.WRAP_CONTENT;
        HtmlImageText.setHtmlText(textDesc, text);
    }

    public void setUMEvent(String umEventId) {
        this.umEventId = umEventId;
    }

    public void show() {
        // Repeated calls while the dialog is visible return early, so the appearance event is
        // reported once per showing.
        if (getVisibility() == VISIBLE) {
            return;
        }
        attachToWindow();
        if (!TextUtils.isEmpty(umEventId)) {
            ReportUtils.reportTaggedDefault(umEventId, "协议弹窗弹出");
        }
    }


    public interface PrivacyDlgCallback {

        void onCancel();

        void onConfirm();
    }
}
