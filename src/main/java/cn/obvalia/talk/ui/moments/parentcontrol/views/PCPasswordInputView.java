/*
 * Collects a numeric PIN of four digits through an EditText whose text is reset to a one-space
 * placeholder after each edit, and shows each accepted digit in one of four TextViews. Every text
 * change goes through the TextWatcher into onEdit. onEdit reads the character typed after the
 * placeholder, or treats an emptied field as a backspace, then updates the password and restores
 * the placeholder. The listener hears when the entry becomes full, when a deletion breaks a full
 * entry, and when the IME Done action confirms it. Each constructor runs initView first, because
 * every other method uses editText and digitViews.
 */
package cn.obvalia.talk.ui.moments.parentcontrol.views;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.drawable.LayoutRes2;
import app.drawable.StringIds;
import app.drawable.ViewIds;
import app.util.DeviceUtils;

import com.obvalia.utils.CharUtils;
import com.obvalia.utils.toast.ToastHelper;

import java.util.ArrayList;
import java.util.List;

public class PCPasswordInputView extends ConstraintLayout {
    @Nullable
    private PasswordInputListener inputListener;
    /**
     * Holds only accepted digits, from zero up to digitViews.size() characters.
     */
    private String password = "";
    /**
     * Keeping one character in the field means a backspace leaves an empty string, so onEdit can
     * detect deletion even when no digit has been typed.
     */
    private String placeholder = " ";

    EditText editText;

    /**
     * The order matters: index i displays the (i+1)th digit of password.
     */
    List<TextView> digitViews;

    public PCPasswordInputView(Context context) {
        super(context);
        initView();
    }

    private void notifyPasswordChanged() {
        // Caps the reported value at one digit per TextView.
        if (password.length() > digitViews.size()) {
            password = password.substring(0, digitViews.size());
        }
        if (null != inputListener) {
            inputListener.onPasswordChanged(password);
        }
    }

    private void initView() {
        View view = LayoutInflater.from(getContext()).inflate(LayoutRes2.growup_view_password_input, this, true);
        editText = view.findViewById(ViewIds.edit);

        editText.addTextChangedListener(textWatcher);
        editText.setOnEditorActionListener(editorActionListener);

        digitViews = new ArrayList<>();
        digitViews.add(view.findViewById(ViewIds.text_1));
        digitViews.add(view.findViewById(ViewIds.text_2));
        digitViews.add(view.findViewById(ViewIds.text_3));
        digitViews.add(view.findViewById(ViewIds.text_4));

        resetEditText();
    }

    public void hideKeyboard() {
        // The view must have an Activity as its context, or this cast throws ClassCastException.
        DeviceUtils.hideKeyboard((Activity) getContext());
    }

    public void resetEditText() {
        // This setText fires onTextChanged again; onEdit ignores that call through its placeholder
        // check.
        editText.setText(placeholder);
        // Puts the cursor at the end so the next keystroke lands at index 1, where onEdit reads
        // it.
        editText.setSelection(placeholder.length());
    }

    /**
     * Leaves the EditText and the listener untouched; only the stored digits and their display are
     * cleared.
     */
    public void clearPassword() {
        password = "";
        for (TextView textView: digitViews) {
            textView.setText("");
        }
    }

    private final TextView.OnEditorActionListener editorActionListener = (v, actionId, event) -> {
        onConfirm(v, actionId, event);
        // Returning false lets the editor's default handling of the action run as well.
        return false;
    };

    /**
     * Returns true only for IME_ACTION_DONE; a short entry triggers a toast instead of
     * confirmation.
     */
    public boolean onConfirm(TextView v, int actionId, KeyEvent event) {
        boolean e = false;
        switch (actionId) {
            case EditorInfo.IME_ACTION_DONE:
                e = true;
                if (password.length() < digitViews.size()) {
                    ToastHelper.showShort(StringIds.pc_input_password_not_enough);
                } else {
                    if (null != inputListener) {
                        inputListener.onPasswordConfirmed(password.substring(0, digitViews.size()));
                    }
                }
                break;
        }
        return e;
    }

    private final TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            onEdit(s, start, before, count);
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    /**
     * Example: password "12" and the user types 3, so s is " 3". The digit goes to digitViews[2]
     * and password becomes "123". The reset back to " " then re-enters this method and returns
     * early.
     */
    void onEdit(CharSequence s, int start, int before, int count) {
        if (s.length() == 0) { // delete
            if (password.length() > 0) {
                // Fires before the removal, only when a four-digit entry drops to three.
                if (password.length() == 4){
                    if (null != inputListener)
                        inputListener.onPasswordIncomplete();
                }
                digitViews.get(password.length() - 1).setText("");
                password = password.substring(0, password.length() - 1);
            }
            resetEditText();
        } else {
            // Hit when resetEditText's own setText calls back into this method.
            if (s.toString().equals(placeholder)) {
                return; // do nothing
            }
            // Once all four digits are filled, further keys are discarded and only the listener is
            // notified again.
            if (password.length() >= digitViews.size()) { // overflow
                notifyPasswordChanged();
                resetEditText();
                return; // input reach max limit, do nothing.
            }
            // Only a single appended character is handled; text of any other length, such as a
            // paste, is discarded by the reset below.
            if (s.length() == 2) {
                char ch = s.charAt(1);
                if (!CharUtils.isDigit(ch)) { // not number, do nothing
                    editText.setText(placeholder);
                    ToastHelper.showShort(StringIds.pc_input_password_need_number);
                } else {
                    digitViews.get(password.length()).setText(String.valueOf(ch));
                    password += String.valueOf(ch);
                    if (password.length() == digitViews.size()) { // password complete
                        notifyPasswordChanged();
                    }
                }
            }
            resetEditText();
        }
    }

    public void setInputListener(@Nullable PasswordInputListener inputListener) {
        this.inputListener = inputListener;
    }

    public interface PasswordInputListener{
        void onPasswordIncomplete();
        void onPasswordChanged(String newPassword);

        void onPasswordConfirmed(String password);
    }

    public PCPasswordInputView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public PCPasswordInputView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }
}
