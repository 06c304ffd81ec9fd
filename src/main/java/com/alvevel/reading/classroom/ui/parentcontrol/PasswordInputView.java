/*
 * Four-digit PIN entry widget built from one EditText and four TextView boxes. The EditText always
 * holds a single placeholder space, so each keystroke shows up as a change to that text. onEdit
 * turns the change into an added or removed digit, updates the matching box and the password
 * string, then puts the placeholder back. Listeners hear when the fourth digit arrives, when done
 * is pressed with a full code, and when a full code loses a digit. Binding must run before any of
 * this, and every constructor does it through setupView.
 */
package com.alvevel.reading.classroom.ui.parentcontrol;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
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

import com.rendavel.tvcast.R;
import com.obvalia.utils.CharUtils;
import com.obvalia.utils.toast.ToastManager;

import java.util.List;

public class PasswordInputView extends ConstraintLayout {

    @BindView(R.id.edit)
    EditText edit;
    /**
     * The list order is the order in which digits fill the boxes, and its size caps the password
     * length.
     */
    @BindViews({R.id.tv_box_0, R.id.tv_box_1, R.id.tv_box_2, R.id.tv_box_3})
    List<TextView> mShowTextviews;

    /**
     * Digits entered so far; kept no longer than the number of boxes.
     */
    private String password = "";
    // kept in the EditText so that a delete key press still changes the text
    private final String placeholder = " ";
    private PasswordInputListener inputListener;

    public PasswordInputView(Context context) {
        super(context);

        setupView();
    }

    public PasswordInputView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        setupView();
    }

    public PasswordInputView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        setupView();
    }

    /**
     * Trims password to the box count before handing it to onPasswordFilled. It runs when the last
     * box fills and again on any extra keystroke while full, so the listener may get the same code
     * more than once.
     */
    private void dispatchPasswordIfFull() {
        if (password.length() > mShowTextviews.size()) {
            password = password.substring(0, mShowTextviews.size());
        }

        if (inputListener != null) {
            inputListener.onPasswordFilled(password);
        }
    }

    private void setupView() {
        // Inflating with attachToRoot true makes this view the parent. Binding hooks onEdit up as
        // a text watcher, so the reset that follows already passes through onEdit and stops at the
        // placeholder check.
        ButterKnife.bind(this, LayoutInflater.from(getContext()).inflate(R.layout.layout_password_input, this, true));
        resetEditText();
    }

    /**
     * The cursor goes after the space, so a typed character is appended (text becomes space plus
     * digit) and a delete removes the space (text becomes empty).
     */
    private void resetEditText() {
        this.edit.setText(placeholder);
        this.edit.setSelection(placeholder.length());
    }

    public void hideKeyboard() {
        // The cast requires the view to be hosted with an Activity as its context; any other
        // context throws ClassCastException.
        DeviceUtils.hideKeyboard((Activity) getContext());
    }

    public void showKeyboard() {
        DeviceUtils.showKeyboard(this.edit, getContext());
    }

    @OnEditorAction(R.id.edit)
    public boolean onConfirm(TextView tv, int i, KeyEvent event) {
        // Only the done action is handled and consumed; other actions return false so default
        // handling continues. With 3 digits a toast asks for four, and with 4 the first four
        // characters are confirmed.
        if (i == EditorInfo.IME_ACTION_DONE) {

            if (password.length() < mShowTextviews.size()) {
                ToastManager.showShort(R.string.parent_control_not_entered_4_password);
            } else if (this.inputListener != null) {
                inputListener.onPasswordConfirmed(password.substring(0, mShowTextviews.size()));
            }

            return true;
        }
        return false;
    }

    @OnTextChanged(R.id.edit)
    void onEdit(CharSequence sequence, int i, int before, int count) {

        // Empty text means delete was pressed. Example: with password 1234, a delete fires
        // onPasswordBroken, clears box 3 and leaves 123. With no digits, a delete only restores
        // the placeholder.
        if (sequence.length() == 0) {
            // removing, we need reset the password and clear textview content
            if (password.length() > 0) {
                // a full password is being shortened, so it is no longer complete
                if (password.length() == 4 && inputListener != null) {
                    inputListener.onPasswordBroken();
                }
                mShowTextviews.get(password.length() - 1).setText("");
                password = password.substring(0, password.length() - 1);
            }

            resetEditText();
        } else if (sequence.toString().equals(placeholder)) {
            return;
        } else if (password.length() >= mShowTextviews.size()) {
            // we already have full password
            dispatchPasswordIfFull();
            resetEditText();
            return;
        } else if (sequence.length() == 2) {
            char c = sequence.charAt(1);
            if (!CharUtils.isDigit(c)) {
                // not a digit, reset
                edit.setText(placeholder);
                ToastManager.showShort(R.string.Only_Digit_Allowed);
            } else {
                mShowTextviews.get(password.length()).setText(String.valueOf(c));
                password += String.valueOf(c);

                if (password.length() == mShowTextviews.size()) {
                    dispatchPasswordIfFull();
                }
            }
            resetEditText();
        } else {
            // Any other length, such as several characters pasted at once, is dropped and the
            // placeholder restored.
            resetEditText();
        }
    }

    public void setInputListener(PasswordInputListener l) {
        this.inputListener = l;
    }

    // Monitor changes of password
    public interface PasswordInputListener {
        // password is a 4 digital string
        void onPasswordFilled(String password);

        // password is a 4 digital string, user confirmed by pressing "done"
        void onPasswordConfirmed(String password);

        /**
         * Fired when delete is pressed while the password has exactly 4 digits.
         */
        void onPasswordBroken();
    }
}
