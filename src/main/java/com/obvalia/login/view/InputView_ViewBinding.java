/*
 * Wires an InputView to its child views and routes edits in its input field to the view's
 * onTextChanged method. The constructor looks up four required children under the source view,
 * casts them to their widget types and stores them on the target. The input field also gets an
 * anonymous TextWatcher whose only non-empty callback is onTextChanged. unbind reverses all of
 * this and clears the binding's own references, so a second call throws IllegalStateException.
 */
package com.obvalia.login.view;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obvalia.login.LoginResourceIds;

public class InputView_ViewBinding implements Unbinder {
    private InputView target;

    private android.view.View etInputView;
    private android.text.TextWatcher etInputViewTextWatcher;

    @UiThread
    public InputView_ViewBinding(final InputView target, View source) {
        this.target = target;

        target.textLeft = Utils.findRequiredViewAsType(source, LoginResourceIds.text_left, "field 'textLeft'", TextView.class);
        // The lookup and the cast are split so the raw View can be kept in etInputView, because
        // unbind needs that exact view to remove the watcher.
        View view = Utils.findRequiredView(source, LoginResourceIds.et_input, "field 'etInput' and method 'onTextChanged'");
        target.etInput = Utils.castView(view, LoginResourceIds.et_input, "field 'etInput'", EditText.class);
        etInputView = view;
        etInputViewTextWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                target.onTextChanged(s, start, before, count);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        };
        ((TextView) view).addTextChangedListener(etInputViewTextWatcher);
        target.textRight = Utils.findRequiredViewAsType(source, LoginResourceIds.text_right, "field 'textRight'", TextView.class);
        target.imgRight = Utils.findRequiredViewAsType(source, LoginResourceIds.img_right, "field 'imgRight'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        InputView target = this.target;
        // A null target means unbind has already run on this binding.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.textLeft = null;
        target.etInput = null;
        target.textRight = null;
        target.imgRight = null;

        ((TextView) etInputView).removeTextChangedListener(etInputViewTextWatcher);
        etInputViewTextWatcher = null;
        etInputView = null;

        this.target = null;
    }
}
