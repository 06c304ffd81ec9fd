/*
 * Shows a digit input row with a text view that acts as the get-code button. onFinishInflate
 * inflates the layout named by getLayoutId, then calls initViews and updateLayoutForScreen; a
 * subclass can override these three hooks. inputView and hintText are shared protected state, set
 * by initViews and used by every other method. showGetVerifyCodeButton and setWaitStyle switch the
 * button between an enabled get-code label and a disabled caller-supplied label. getVerifyCode
 * reads the typed code back.
 */
package com.obvalia.login.v2.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.alvevel.business.widget.input.VerifyCodeView;
import com.obvalia.login.ColorRes2;
import com.obvalia.login.LoginLayoutIds;
import com.obvalia.login.LoginResourceIds;
import com.obvalia.login.StringResources;

import app.util.DeviceUtils;

public class InputVerifyCodeView extends ConstraintLayout implements VerifyCodeView {

    /**
     * Both stay null until initViews runs.
     */
    protected InputViewWithCloseIcon inputView;
    protected TextView hintText;

    public InputVerifyCodeView(Context context) {
        super(context);
    }

    public InputVerifyCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public InputVerifyCodeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    protected int getLayoutId() {
        return LoginLayoutIds.login_input_verify_code_view;
    }

    //适配pad
    private void setPadView(float scale) {
        // Tablet only; all sizes scale with the factor. Example: scale 1.5 gives a right margin of
        // 210dp in px, a 60dp-tall button, a 165dp minimum width and 31.5dp text.
        if (DeviceUtils.isTablet(getContext())) {
            // Sets the close icon's right margin inside inputView, not padding on the field.
            inputView.setRightPadding((int) (DeviceUtils.dpToPx(140, getContext()) * scale));
            hintText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 21 * scale);
            hintText.getLayoutParams().height = (int) (DeviceUtils.dpToPx(40, getContext()) * scale);
            hintText.setMinWidth(DeviceUtils.dpToPx(110 * scale, getContext()));
            inputView.scaleForPad(scale);
        }
    }

    /**
     * Must run after inflation, because both lookups need the inflated children.
     */
    protected void initViews() {
        inputView = findViewById(LoginResourceIds.input_view);
        hintText = findViewById(LoginResourceIds.text_hint);

        inputView.setHint(getResources().getString(StringResources.input_verify_code_activity_title));
        inputView.setNumberInputType();

        showGetVerifyCodeButton();
    }

    /**
     * Tablets reuse the scaled sizes at factor 1. Phones get a 102dp icon margin, 12dp text, a
     * 28dp button height and an 82dp minimum width.
     */
    public void updateLayoutForScreen() {
        if (DeviceUtils.isTablet(getContext())) {
            setPadView(1f);
        } else {
            inputView.setRightPadding(DeviceUtils.dpToPx(102,getContext()));
            hintText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
            hintText.getLayoutParams().height = DeviceUtils.dpToPx(28, getContext());
            hintText.setMinWidth(DeviceUtils.dpToPx(82,getContext()));
        }
    }

    /**
     * Has no effect on phones, because setPadView checks for a tablet.
     */
    public void onScaleChanged(float scale) {
        setPadView(scale);
    }

    /**
     * 设置TextChangeListener
     *
     * @param listener 监听者
     */
    public void setTextChangedListener(InputViewWithCloseIcon.TextChangedListener listener) {
        // The listener receives the untrimmed text on each change, and "" for null text.
        inputView.setOnTextChangedListener(listener);
    }

    /**
     * 设置获取验证码按钮样式
     */
    @Override
    public void showGetVerifyCodeButton() {
        hintText.setText(getResources().getString(StringResources.login_get_verify_code));
        hintText.setEnabled(true);
        hintText.setTextColor(getResources().getColor(ColorRes2.blue_3389FF));
    }

    /**
     * 设置等待样式
     *
     * @param text 按钮文本
     */
    @Override
    public void setWaitStyle(String text) {
        hintText.setText(text);
        // A disabled view does not run its click listener, so taps on the button do nothing while
        // this label shows.
        hintText.setEnabled(false);
        hintText.setTextColor(getResources().getColor(ColorRes2.bg_99));
    }

    /**
     * 获取验证码
     *
     * @return 输入框输入的验证码
     */
    @Override
    public String getVerifyCode() {
        // Trimmed, and "" when the field has no text.
        return inputView.getInput();
    }

    /**
     * 获取该View
     *
     * @return 该View
     */
    @Override
    public View getView() {
        return this;
    }

    /**
     * 设置验证码输入框页面统计UM事件
     *
     * @param page 页面名
     */
    public void setUMEvent(String page) {
        inputView.setUmEventNames(page, "短信验证码输入框点击");
    }

    /**
     * 设置输入框是否可输入
     *
     * @param isFocusable 是否可输入
     */
    public void setInputFocusable(boolean isFocusable) {
        inputView.etInput.setFocusable(isFocusable);
        inputView.etInput.setFocusableInTouchMode(isFocusable);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // Order matters: initViews needs the inflated children, and updateLayoutForScreen needs
        // the fields that initViews sets.
        LayoutInflater.from(getContext()).inflate(getLayoutId(), this, true);
        initViews();
        updateLayoutForScreen();
    }

    @Override
    public void setOnVerifyClickListener(OnClickListener listener) {
        // The listener sits on hintText; it is silent while setWaitStyle has disabled it.
        hintText.setOnClickListener(listener);
    }
}
