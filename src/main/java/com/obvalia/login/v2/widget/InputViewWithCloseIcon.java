/*
 * A text field with a clear icon that empties the field when tapped. onFinishInflate inflates the
 * layout, and ButterKnife binds etInput and imgClose and wires the icon click to onClear and text
 * changes to onTextChanged. initViews then sizes the children for phone or tablet, enlarges the
 * icon's touch area and adds a focus listener. onTextChanged forwards the text to an optional
 * TextChangedListener and shows the icon whenever the text is non-empty. The focus listener hides
 * the icon on focus loss and reports the analytics page and event on focus gain.
 */
package com.obvalia.login.v2.widget;

import android.content.Context;
import android.graphics.Rect;
import android.text.InputType;
import android.text.TextUtils;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.TouchDelegate;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.obvalia.login.LoginLayoutIds;
import com.obvalia.login.LoginResourceIds;

import app.analytics.ReportUtils;
import app.util.DeviceUtils;

/**
 * 带清除键的输入View
 */
public class InputViewWithCloseIcon extends ConstraintLayout {

    /**
     * Set by the generated binding, which also routes clicks on this view to onClear.
     */
    @BindView(LoginResourceIds.img_close)
    protected ImageView imgClose;
    @BindView(LoginResourceIds.et_input)
    protected EditText etInput;

    /**
     * Optional; onTextChanged checks it for null.
     */
    private TextChangedListener textChangedListener;

    /**
     * 友盟输入框click事件id
     */
    private String umEventId;

    /**
     * 友盟输入框点击事件page
     */
    private String umPageName;

    public InputViewWithCloseIcon(Context context) {
        super(context);
    }

    public InputViewWithCloseIcon(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public InputViewWithCloseIcon(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Runs after binding. Tablets use setPadView(1); phones get 16dp text, 12dp vertical padding
     * and a 17dp icon.
     */
    private void initViews() {
        if (DeviceUtils.isTablet(getContext())) {
            setPadView(1);
        } else {
            etInput.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
            int padding = DeviceUtils.dpToPx(12, getContext());
            etInput.setPadding(0, padding, 0, padding);

            int clearIconSize = DeviceUtils.dpToPx(17, getContext());
            imgClose.getLayoutParams().height = clearIconSize;
            imgClose.getLayoutParams().width = clearIconSize;
        }

        // Deferred with post because, before layout, getHitRect and getWidth still report zero.
        post(new Runnable() {
            @Override
            public void run() {
                Rect rect = new Rect();
                imgClose.getHitRect(rect);
                // Each side grows by the icon width. Example: a 17dp icon gets a touch square
                // three times as wide, 51dp, centered on it.
                rect.top -= imgClose.getWidth();
                rect.left -= imgClose.getWidth();
                rect.right += imgClose.getWidth();
                rect.bottom += imgClose.getWidth();
                TouchDelegate touchDelegate = new TouchDelegate(rect, imgClose);
                // The hit rect is in the parent's coordinates, so the delegate is installed on the
                // parent.
                View view = (View) imgClose.getParent();
                if (view != null) {
                    view.setTouchDelegate(touchDelegate);
                }
            }
        });

        imgClose.setVisibility(INVISIBLE);

        etInput.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (v == etInput) {
                    if (hasFocus) {
                        // Nothing is reported until setUmEventNames has given a non-empty page
                        // name.
                        if (!TextUtils.isEmpty(umPageName)) {
                            ReportUtils.reportTaggedDefault(umPageName, umEventId);
                        }

                        // Uses the trimmed text, so whitespace-only input keeps the icon hidden on
                        // focus, although onTextChanged shows it for the same text.
                        imgClose.setVisibility(TextUtils.isEmpty(getInput()) ? INVISIBLE : VISIBLE);
                    } else {
                        imgClose.setVisibility(INVISIBLE);
                    }
                }
            }
        });
    }

    /**
     * Keeps the left and right padding and scales only the vertical values. Example: scale 1.5
     * gives 31.5dp text, 30dp padding in px and a 33dp icon.
     */
    private void setPadView(float scale) {
        if (DeviceUtils.isTablet(getContext())) {
            etInput.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 21 * scale);
            int paddingSize = DeviceUtils.dpToPx(20, getContext());
            etInput.setPadding(etInput.getPaddingLeft(), (int) (paddingSize * scale),
                    etInput.getPaddingRight(), (int) (paddingSize * scale));
            int size = DeviceUtils.dpToPx(22, getContext());
            imgClose.getLayoutParams().height = (int) (size * scale);
            imgClose.getLayoutParams().width = (int) (size * scale);
        }
    }


    /**
     * Has an effect only on tablets.
     */
    public void scaleForPad(float scale) {
        setPadView(scale);
    }

    /**
     * 设置左侧距离
     *
     * @param padding 左侧距离
     */
    public void setLeftPadding(int padding) {
        // Changes only the left side; the other three paddings are carried over.
        etInput.setPadding(padding, etInput.getPaddingTop(), etInput.getPaddingRight(), etInput.getPaddingBottom());
    }

    /**
     * 设置右侧距离
     *
     * @param padding 右侧距离
     */
    public void setRightPadding(int padding) {
        ((ConstraintLayout.LayoutParams) imgClose.getLayoutParams()).rightMargin = padding;
    }

    /**
     * 关闭输入框
     */
    public void disableInput() {
        // Only hides the icon; a later text change can show it again through onTextChanged.
        etInput.setFocusable(false);
        etInput.setFocusableInTouchMode(false);
        imgClose.setVisibility(INVISIBLE);
    }

    /**
     * 设置为数字输入
     */
    public void setNumberInputType() {
        etInput.setInputType(InputType.TYPE_CLASS_NUMBER);
    }

    public void setPasswordInputType() {
        // The masking comes from the transformation method; the input type stays the
        // visible-password text variation.
        etInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
        etInput.setTransformationMethod(new PasswordTransformationMethod());
    }

    /**
     * 设置为数字输入
     */
    public void setDigitsOnly() {
        // Sets the same input type as setNumberInputType.
        etInput.setInputType(InputType.TYPE_CLASS_NUMBER);
    }

    /**
     * 设置友盟事件id
     *
     * @param page  友盟统计name
     * @param event 友盟统计event
     */
    public void setUmEventNames(String page, String event) {
        // Read by the focus listener on every focus gain; the report is skipped while the page is
        // null or empty.
        umPageName = page;
        umEventId = event;
    }

    @OnClick
    public void onClear() {
        clearInput();
    }

    @OnTextChanged
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (null != textChangedListener) {
            if (null != s) {
                textChangedListener.onChanged(s.toString());
            } else {
                textChangedListener.onChanged("");
            }
        }

        if (TextUtils.isEmpty(s)) {
            imgClose.setVisibility(INVISIBLE);
        } else {
            imgClose.setVisibility(VISIBLE);
        }
    }

    /**
     * 清除输入框文本
     */
    public void clearInput() {
        // Goes through the text watcher, so onTextChanged hides the icon and the listener receives
        // "".
        etInput.setText("");
    }

    /**
     * 获取输入框输入文本
     *
     * @return 输入框输入文本
     */
    public String getInput() {
        if (null == etInput.getText()) {
            return "";
        }
        // Trimmed, so leading and trailing spaces are dropped.
        return etInput.getText().toString().trim();
    }

    /**
     * 设置输入框输入文本
     */
    public void setInput(String text) {
        // Fires onTextChanged like typing does.
        etInput.setText(text);
    }

    /**
     * 设置输入框提示文本
     *
     * @param hint 输入框提示文本
     */
    public void setHint(String hint) {
        etInput.setHint(hint);
    }

    @Override
    protected void onFinishInflate() {
        // Order matters: bind needs the inflated children, and initViews needs the bound fields.
        super.onFinishInflate();

        LayoutInflater.from(getContext()).inflate(LoginLayoutIds.login_input_view_with_close, this, true);
        ButterKnife.bind(this, this);
        initViews();
    }

    public void setOnTextChangedListener(TextChangedListener listener) {
        textChangedListener = listener;
    }

    /**
     * Receives the full field text after each change.
     */
    public interface TextChangedListener {
        void onChanged(String text);
    }
}
