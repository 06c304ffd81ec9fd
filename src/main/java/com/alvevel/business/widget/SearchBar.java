package com.alvevel.business.widget;

import android.content.Context;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import app.network.DrawableIds;
import app.network.LayoutIds;
import app.network.ViewIds;
import app.util.DeviceUtils;

/**
 * Navigation bar that has a text input in its content area.
 */
public class SearchBar extends NavigationBar {
    private EditText input;
    private View dividerExtend;

    public SearchBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void inflateLayout(Context context, AttributeSet attrs) {
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        // With a non-null root, the layout is attached to this bar.
        layoutInflater.inflate(LayoutIds.view_search_bar, this);
        // getViews must run first, because applyAttributes uses dividerExtend and rightText.
        getViews();
        if (attrs != null) {
            applyAttributes(context, attrs);
        }
    }

    @Override
    void applyAttributes(Context context, AttributeSet attrs) {
        // Attribute values are not read. The divider is always hidden and the right text always
        // made bold.
        dividerExtend.setVisibility(GONE);
        rightText.getPaint().setFakeBoldText(true);
    }

    public void addTextWatcher(TextWatcher textWatcher) {
        if (textWatcher != null) {
            input.addTextChangedListener(textWatcher);
        }
    }

    public void clearText() {
        // Clearing the text fires every TextWatcher that has been added.
        input.setText("");
    }

    public ImageView getBackButton() {
        return backImage;
    }

    public String getText() {
        return input.getText().toString();
    }

    @Override
    void getViews() {
        contentView = findViewById(ViewIds.vgContent);
        backImage = findViewById(ViewIds.ivBack);
        rightContainer = findViewById(ViewIds.vgRight);
        input = findViewById(ViewIds.etInput);
        dividerExtend = findViewById(ViewIds.dividerExtend);
        rightText = findViewById(ViewIds.tvRight);
    }

    public void setSearchIconStyle(boolean isStore) {
        if (isStore) {
            findViewById(ViewIds.ivRight).setVisibility(View.GONE);
            dividerExtend.setVisibility(View.VISIBLE);
            // Store style puts the search icon at the start of the input and hides the right icon.
            input.setCompoundDrawablesWithIntrinsicBounds(DrawableIds.business_icon_search_white, 0, 0, 0);
        } else {
            // 放大镜
            findViewById(ViewIds.ivRight).setVisibility(View.VISIBLE);
            // 分割线
            dividerExtend.setVisibility(View.VISIBLE);
            input.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }
    }

    public void hideKeyboard(Context context) {
        DeviceUtils.hideKeyboard(context, input);
    }

    public void setBgColor(int color) {
        contentView.setBackgroundColor(color);
    }

    public void setHint(String hint) {
        // Null and empty both clear the hint.
        if (TextUtils.isEmpty(hint)) {
            input.setHint("");
        } else {
            input.setHint(hint);
        }
    }

    /**
     * A listener set on the bar goes to the right search icon only, never to the bar itself.
     */
    @Override
    public void setOnClickListener(OnClickListener l) {
        // binds the search icon click
        findViewById(ViewIds.ivRight).setOnClickListener(l);
    }

    public void setOnEditorActionListener(TextView.OnEditorActionListener onEditorActionListener) {
        input.setOnEditorActionListener(onEditorActionListener);
    }

    @Override
    public void setRightImageResource(int resId) {
        // 0 hides the icon instead of setting an image.
        if (resId == 0) {
            findViewById(ViewIds.ivRight).setVisibility(View.GONE);
        } else {
            ((ImageView) findViewById(ViewIds.ivRight)).setImageResource(resId);
            findViewById(ViewIds.ivRight).setVisibility(VISIBLE);
        }
    }

    @Override
    public void setRightText(String text) {
        // The divider shows only while the right text is empty.
        if (TextUtils.isEmpty(text)) {
            rightText.setText("");
            dividerExtend.setVisibility(VISIBLE);
        } else {
            rightText.setText(text);
            dividerExtend.setVisibility(GONE);
        }
    }

    /**
     * Whether the input takes text and focus. Off, the bar is only a tappable entry.
     */
    public void setEditable(boolean editable) {
        input.setFocusable(editable);
        input.setFocusableInTouchMode(editable);
        input.setCursorVisible(editable);
    }

    public void requestEditFocus() {
        input.requestFocus();
        input.setSelection(input.getText().length());
    }

    public void showSoftInput(Context context) {
        DeviceUtils.showSoftInput(input, context);
    }

    public void setSelection(int index) {
        // The index must lie within the current text length, or EditText throws.
        input.setSelection(index);
    }

    public void setText(String text) {
        input.setText(text);
    }
}
