/*
 * Lets the user type a name and caps it at 16 bytes. onFinishInflate inflates the layout into this
 * view and binds editText and imgIcon with ButterKnife. It then calls setupTextWatcher, which
 * sizes the children for tablet or phone and attaches a watcher. The watcher measures the text
 * with CharUtils.getByteLength in GBK, trims code points off the end until it fits, then writes
 * the text back with the cursor at the end. getNickName returns whatever the field currently
 * holds.
 */
package com.obvalia.login.v2.widget;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obvalia.login.LoginLayoutIds;
import com.obvalia.login.LoginResourceIds;
import com.obvalia.utils.CharUtils;
import com.obvalia.utils.Logger2;

import app.util.DeviceUtils;

public class InputUserNameView  extends ConstraintLayout {

    /**
     * Both fields are filled by the generated binding during ButterKnife.bind and stay null until
     * onFinishInflate has run.
     */
    @BindView(LoginResourceIds.et_input)
    EditText editText;
    @BindView(LoginResourceIds.img_icon)
    ImageView imgIcon;

    /**
     * The constructors do no setup; children, sizes and the watcher exist only after
     * onFinishInflate.
     */
    public InputUserNameView(@NonNull Context context) {
        super(context);
    }

    public InputUserNameView(@NonNull Context context,
                             @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public InputUserNameView(@NonNull Context context,
                             @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

    }

    /**
     * Needs editText and imgIcon already bound, because adjustSizes and addTextChangedListener
     * both dereference them.
     */
    private void setupTextWatcher() {
        adjustSizes();
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s,
                                          int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s,
                                      int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The limit is in bytes, not chars. Example: text measuring 18 bytes whose last
                // code point measures 2 goes through the loop once and stops at 16.
                int maxLengthBytes = 16;

                // Used only for the log line below; the loop measures again on each pass.
                int length = CharUtils.getByteLength(s.toString(), "GBK");

                boolean hit = false;
                String targetText = s.toString();
                Logger2.d("bytes: " + length);
                // Drops one code point from the end and measures again until the text fits. An
                // over-long paste is cut down to the longest prefix that fits.
                while (CharUtils.getByteLength(targetText, "GBK")
                        > maxLengthBytes) {
                    // offsetByCodePoints(length, -1) is the index where the last code point
                    // starts, so a surrogate pair is removed whole rather than split.
                    targetText = targetText.substring(0, targetText.offsetByCodePoints(targetText.length(), -1));
                    hit = true;
                }

                // setText fires afterTextChanged again. On that second call the text already fits,
                // hit stays false and nothing is written, which ends the re-entry.
                if (hit) {
                    editText.setText(targetText);
                    // setText leaves the cursor at the start, so it is moved to the end to keep
                    // typing after the trimmed text.
                    editText.setSelection(editText.getText().length());
                }
            }
        });
    }

    /**
     * Tablets get 24dp text, a 26dp icon and 16dp vertical padding; phones get 18dp, 20dp and
     * 12dp. The field's left margin equals the icon size so the text starts one icon width in.
     */
    private void adjustSizes() {
        if (DeviceUtils.isTablet(getContext())) {
            editText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 24F);

            int targetSize = DeviceUtils.dpToPx(26, getContext());
            imgIcon.getLayoutParams().width = targetSize;
            imgIcon.getLayoutParams().height = targetSize;

            ((MarginLayoutParams) editText.getLayoutParams())
                    .leftMargin = targetSize;

            int padding = DeviceUtils.dpToPx(16, getContext());
            // Horizontal padding is zeroed; only top and bottom padding are set.
            editText.setPadding(0, padding, 0, padding);
        } else {
            editText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18F);

            int targetSize = DeviceUtils.dpToPx(20, getContext());
            imgIcon.getLayoutParams().width = targetSize;
            imgIcon.getLayoutParams().height = targetSize;

            ((MarginLayoutParams) editText.getLayoutParams())
                    .leftMargin = targetSize;

            int padding = DeviceUtils.dpToPx(12, getContext());
            editText.setPadding(0, padding, 0, padding);
        }
    }

    /**
     * Returns the text untrimmed, or "" when getText is null.
     */
    public String getNickName() {
        if (null == editText.getText()) {
            return "";
        }

        return editText.getText().toString();
    }

    /**
     * Order matters: inflate with attachToRoot true so the children exist, bind so the fields are
     * set, then set up the watcher that uses them.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        LayoutInflater.from(getContext())
                .inflate(LoginLayoutIds.login_input_user_name_view, this, true);
        ButterKnife.bind(this, this);
        setupTextWatcher();
    }
}
