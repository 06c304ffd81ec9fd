package com.obvalia.login.view;

import com.alvevel.reading.R;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.InputType;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnTextChanged;

import com.obvalia.login.LoginLayoutIds;
import com.obvalia.utils.DisplayUtils;

public class InputView extends ConstraintLayout {
    @BindView(R.id.img_right)
    protected ImageView imgRight;
    @BindView(R.id.text_left)
    protected TextView textLeft;
    @BindView(R.id.text_right)
    protected TextView textRight;
    @BindView(R.id.et_input)
    protected EditText etInput;

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        LayoutInflater.from(getContext()).inflate(LoginLayoutIds.input_view, this, true);
        ButterKnife.bind(this, this);
    }

    public void setPasswordMode() {
        etInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
        etInput.setTransformationMethod(new PasswordTransformationMethod());
    }

    public void setImeActionDone() {
        etInput.setImeOptions(EditorInfo.IME_ACTION_DONE);
    }

    public String getInput() {
        if (etInput.getText() == null) {
            return "";
        }
        return etInput.getText().toString();
    }

    public void setHint(String hint) {
        etInput.setHint(hint);
    }

    public void setInput(String input) {
        etInput.setText(input);
    }

    public InputView(Context context) {
        super(context);
    }

    public InputView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public InputView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @OnTextChanged
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (textChangeListener != null) {
            if (s != null) {
                textChangeListener.onTextChange(s.toString());
            } else {
                textChangeListener.onTextChange("");
            }
        }
    }

    private TextChangeListener textChangeListener;

    public void setOnTextChangedListener(TextChangeListener listener) {
        this.textChangeListener = listener;
    }

    public void setLeftText(String leftText) {
        textLeft.setText(leftText);
    }

    public void setRightText(String rightText) {
        textRight.setText(rightText);
    }

    public void setRightDrawable(Bitmap bitmap) {
        if (bitmap != null) {
            this.imgRight.getLayoutParams().width = bitmap.getWidth() * DisplayUtils.dpToPx(40f, getContext()) / bitmap.getHeight();
        }
        this.imgRight.setImageBitmap(bitmap);
    }

    public void setRightClickListener(View.OnClickListener clickListener) {
        textRight.setOnClickListener(clickListener);
        imgRight.setOnClickListener(clickListener);
    }

    public void clearInput() {
        this.etInput.setText("");
    }

    public void setInputViewConfig(InputConfig config) {
        textRight.setText(config.d);
        textRight.setTextColor(config.e);
        textLeft.setText(config.a);
        textLeft.setCompoundDrawablesWithIntrinsicBounds(0, 0, config.b, 0);
        etInput.setHint(config.c);

        if (config.f) {
            textLeft.setVisibility(View.VISIBLE);
        } else {
            textLeft.setVisibility(View.GONE);
        }
        if (config.g) {
            textRight.setVisibility(View.VISIBLE);
        } else {
            textRight.setVisibility(View.GONE);
        }
    }

    public static class InputConfig {
        public String a;
        public int b;
        public String c;
        public String d;
        public int e;
        public boolean f;
        public boolean g;
    }

    public interface TextChangeListener {
        public void onTextChange(String text);
    }
}
