/*
 * Four-digit code entry that takes typing through one EditText and shows each digit in its own
 * TextView. The EditText holds a one-space placeholder with the cursor after it. A typed key makes
 * its text two characters and a backspace empties it, and onEdit turns either case into adding or
 * removing one digit before restoring the placeholder. OnPasswordInputListener hears when the
 * entry fills, when a digit is deleted from a full entry, and when the IME Done action confirms a
 * full entry.
 */
package cn.obvalia.talk.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;
import butterknife.OnEditorAction;
import butterknife.OnTextChanged;

import app.util.DeviceUtils;
import app.drawable.LayoutRes2;
import res.growup.values.R2;
import app.drawable.StringIds;

import com.obvalia.utils.CharUtils;
import com.obvalia.utils.toast.ToastHelper;

import java.util.List;

public class StuPasswordInputView extends ConstraintLayout {

    public interface OnPasswordInputListener {
        void onInputCleared();
        void onInputChanged(String text);
        void onInputCompleted(String text);
    }

    @BindView(R2.id.edit) EditText edit;
    /**
     * The list order sets the digit positions, and the list size is the code length used
     * throughout.
     */
    @BindViews({R2.id.text_1, R2.id.text_2, R2.id.text_3, R2.id.text_4}) List<TextView> mShowTextviews;

    private String inputText = "";
    // The edit text always holds this text so that a deletion shows up as an empty sequence
    private String placeholder = " ";
    private OnPasswordInputListener inputListener;

    public StuPasswordInputView(Context context) {
        super(context);
        initView();
    }

    public StuPasswordInputView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public StuPasswordInputView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void notifyInputChanged() {
        if (inputText.length() > mShowTextviews.size()) {
            inputText = inputText.substring(0, mShowTextviews.size());
        }
        if (inputListener != null) {
            inputListener.onInputChanged(inputText);
        }
    }

    private void initView() {
        View view = LayoutInflater.from(getContext()).inflate(LayoutRes2.growup_view_password_input, this, true);
        ButterKnife.bind(this, view);
        // Setting the placeholder fires onEdit through the bound watcher, which returns at the
        // placeholder check.
        resetEdit();
    }

    private void resetEdit() {
        edit.setText(placeholder);
        edit.setSelection(placeholder.length());
    }

    public void hideKeyboard() {
        // Requires the view's context to be an Activity; any other context fails this cast.
        DeviceUtils.hideKeyboard((Activity) getContext());
    }

    @OnEditorAction({R2.id.edit})
    public boolean onConfirm(TextView v, int actionId, KeyEvent event) {
        boolean isConsume = false;
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            // Done with fewer digits than boxes only warns, but the action is still consumed so
            // the default Done handling is skipped.
            if (inputText.length() < mShowTextviews.size()) {
                ToastHelper.ToastManager.showShort(StringIds.stu_parent_control_input_password_not_enough);
            } else {
                if (inputListener != null) {
                    inputListener.onInputCompleted(inputText.substring(0, mShowTextviews.size()));
                }
            }
            isConsume = true;
        }
        return isConsume;
    }

    @OnTextChanged({R2.id.edit})
    void onEdit(CharSequence s, int start, int before, int count) {
        // Empty text means the placeholder was deleted, that is, a backspace.
        if (s.length() == 0) {
            if (inputText.length() > 0) {
                // Cleared is reported only when a deletion breaks a full code, e.g. "1234" to
                // "123"; deleting from "12" reports nothing.
                if (inputText.length() == mShowTextviews.size()) {
                    if (inputListener != null) {
                        inputListener.onInputCleared();
                    }
                }
                mShowTextviews.get(inputText.length() - 1).setText("");
                inputText = inputText.substring(0, inputText.length() - 1);;
            }
            // Restoring the placeholder re-enters onEdit with text equal to it, which the
            // placeholder check ends.
            resetEdit();
        } else {
            if (s.toString().equals(placeholder)) {
                return;
            } else if (inputText.length() >= mShowTextviews.size()) {
                notifyInputChanged();
                resetEdit();
                return;
            }
            // Only a single new key gives length 2, e.g. " 7"; longer text such as a paste is
            // dropped by the reset below.
            if (s.length() == 2) {
                char inputChar = s.charAt(1);
                if (!CharUtils.isDigit(inputChar)) {
                    edit.setText(placeholder);
                    ToastHelper.ToastManager.showShort(StringIds.stu_parent_control_input_password_need_number);
                } else {
                    mShowTextviews.get(inputText.length()).setText(String.valueOf(inputChar));
                    // E.g. "123" plus '4' fills the fourth box, makes "1234" and reports it
                    // through onInputChanged; shorter entries report nothing.
                    inputText = inputText + String.valueOf(inputChar);
                    if (inputText.length() ==  mShowTextviews.size()) {
                        notifyInputChanged();
                    }
                }
            }
            resetEdit();
        }
    }

    public void setInputListener(OnPasswordInputListener listener) {
        inputListener = listener;
    }
}
