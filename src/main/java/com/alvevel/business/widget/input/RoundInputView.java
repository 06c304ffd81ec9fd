/*
 * A rounded text field used by the phone, verification code and image code rows. When inflated
 * from XML, it inflates a background view and an EditText into itself. Each text change is
 * forwarded as a String to a single optional OnTextChangedListener. setHeight sets the view
 * height, gives the background a pill shape and indents the text by the radius. The owning rows
 * then set text size, left margin and input type.
 */
package com.alvevel.business.widget.input;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.alvevel.business.util.DrawableFactory;

import app.network.LayoutIds;
import app.network.ViewIds;

public class RoundInputView extends ConstraintLayout {

    public RoundInputView(Context context) {
        super(context);
    }


    public RoundInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RoundInputView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The background view receives the rounded drawable from setHeight.
     */
    protected View bgView;
    protected EditText editText;

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        LayoutInflater inflater = LayoutInflater.from(getContext());
        View view = inflater.inflate(LayoutIds.login_input_round_view, this);
        bgView = view.findViewById(ViewIds.view_bg);
        editText = view.findViewById(ViewIds.et_input_v1);
        // Only onTextChanged is forwarded; the before and after callbacks are left empty.
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                onInputTextChanged(s, start, before, count);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * A null sequence is passed to the listener as "". Nothing happens when no listener is set.
     */
    public void onInputTextChanged(CharSequence charSequence, int start, int before, int count) {
        if (textChangedListener != null) {
            if (charSequence != null) {
                textChangedListener.onTextChanged2(charSequence.toString());
            } else {
                textChangedListener.onTextChanged2("");
            }
        }
    }

    /* 圆角半径为高度的一半 */
    public void setHeight(int height) {
        // Needs existing layout params, which is true once the view is inflated into a parent from
        // XML.
        getLayoutParams().height = height;

        // For example, a height of 132px gives a radius and a text margin of 66px.
        int radius = height / 2;

        GradientDrawable drawable = DrawableFactory.createRoundedDrawable(radius, "#f7f8f9");
        bgView.setBackground(drawable);

        ((ViewGroup.MarginLayoutParams) editText.getLayoutParams()).leftMargin = radius;
    }

    public void setHint(String hint) {
        editText.setHint(hint);
    }

    /**
     * Only one listener is kept, so a later call replaces the earlier one.
     */
    private OnTextChangedListener textChangedListener;

    public void setOnTextChangedListener(OnTextChangedListener onTextChangedListener) {
        this.textChangedListener = onTextChangedListener;
    }

    /**
     * Overwrites the margin set by setHeight, so call it after setHeight, as
     * InputPhoneNumberRoundView does.
     */
    public void setPaddingLeft(int paddingLeft) {
        ((ViewGroup.MarginLayoutParams) editText.getLayoutParams()).leftMargin = paddingLeft;
    }

    public void setTextSizeInPx(int size) {
        editText.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
    }

    /**
     * Replaces any earlier input type with plain numbers.
     */
    public void applyNumericInputType() {
        editText.setInputType(InputType.TYPE_CLASS_NUMBER);
    }
    public void restoreNumericInputType() {
        editText.setInputType(InputType.TYPE_CLASS_NUMBER);
    }

    /**
     * Returns the text exactly as typed, with no trimming.
     */
    public String getInput() {
        return editText.getText().toString();
    }

    /**
     * Clearing runs the text watcher, so the listener receives "".
     */
    public void clearInput() {
        editText.getText().clear();
    }

    public interface OnTextChangedListener {
        void onTextChanged2(String text);
    }
}
