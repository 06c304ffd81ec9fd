/*
 * Binds SendShellPaperActivity's fields to views found in the source layout and wires their
 * listeners. Both count EditTexts get their own TextWatcher, and each forwards onTextChanged to
 * onPartCountChange. The send button calls send through a DebouncingOnClickListener. The views and
 * watchers are kept so unbind can detach exactly what was attached. Clearing target first makes a
 * second unbind throw.
 */
package com.alvevel.reading.shellpager.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alvevel.reading.R;

public class SendShellPaperActivity_ViewBinding implements Unbinder {
    private SendShellPaperActivity target;

    /**
     * Listener removal needs the same view and watcher instances that were registered, so they are
     * held here until unbind.
     */
    private View countView;
    private TextWatcher countWatcher;
    private View partCountView;
    private TextWatcher partCountWatcher;
    private View sendView;

    @UiThread
    public SendShellPaperActivity_ViewBinding(final SendShellPaperActivity target, View source) {
        this.target = target;

        View view;
        target.textShellTitle = Utils.findRequiredViewAsType(source, R.id.text_shell_title, "field 'textShellTitle'", TextView.class);
        // findRequiredView throws if the id is missing from the layout, and the description string
        // names the field and method in that error.
        view = Utils.findRequiredView(source, R.id.text_shell_count, "field 'textShellCount' and method 'onPartCountChange'");
        target.textShellCount = Utils.castView(view, R.id.text_shell_count, "field 'textShellCount'", EditText.class);
        countView = view;
        // Only onTextChanged forwards to the activity; the empty before and after callbacks mean
        // the activity sees each edit once.
        countWatcher = new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
                target.onPartCountChange(p0, p1, p2, p3);
            }

            @Override
            public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
            }

            @Override
            public void afterTextChanged(Editable p0) {
            }
        };
        ((TextView) view).addTextChangedListener(countWatcher);
        target.textShellHave = Utils.findRequiredViewAsType(source, R.id.text_shell_have, "field 'textShellHave'", TextView.class);
        target.vgPart = Utils.findRequiredView(source, R.id.vg_part, "field 'vgPart'");
        // The part field reuses the same handler, which re-reads both fields, so an edit in either
        // one refreshes the send state.
        view = Utils.findRequiredView(source, R.id.text_shell_part_count, "field 'textShellPartCount' and method 'onPartCountChange'");
        target.textShellPartCount = Utils.castView(view, R.id.text_shell_part_count, "field 'textShellPartCount'", EditText.class);
        partCountView = view;
        partCountWatcher = new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
                target.onPartCountChange(p0, p1, p2, p3);
            }

            @Override
            public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
            }

            @Override
            public void afterTextChanged(Editable p0) {
            }
        };
        ((TextView) view).addTextChangedListener(partCountWatcher);
        target.textShellTotalPeople = Utils.findRequiredViewAsType(source, R.id.text_shell_total_people, "field 'textShellTotalPeople'", TextView.class);
        target.textWishText = Utils.findRequiredViewAsType(source, R.id.text_wish_text, "field 'textWishText'", EditText.class);
        target.textShellRandomDesc = Utils.findRequiredViewAsType(source, R.id.text_shell_random_desc, "field 'textShellRandomDesc'", TextView.class);
        view = Utils.findRequiredView(source, R.id.text_send_confirm, "field 'textSendConfirm' and method 'send'");
        target.textSendConfirm = Utils.castView(view, R.id.text_send_confirm, "field 'textSendConfirm'", TextView.class);
        sendView = view;
        // ButterKnife's debouncing listener drops rapid repeat clicks, so one tap does not start
        // two sends.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.send();
            }
        });
    }

    /**
     * Nulls the target first so a repeated call fails fast. It then clears every bound field and
     * detaches both watchers and the click listener, so the views stop calling into the activity.
     */
    @Override
    @CallSuper
    public void unbind() {
        SendShellPaperActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.textShellTitle = null;
        target.textShellCount = null;
        target.textShellHave = null;
        target.vgPart = null;
        target.textShellPartCount = null;
        target.textShellTotalPeople = null;
        target.textWishText = null;
        target.textShellRandomDesc = null;
        target.textSendConfirm = null;

        ((TextView) countView).removeTextChangedListener(countWatcher);
        countWatcher = null;
        countView = null;
        ((TextView) partCountView).removeTextChangedListener(partCountWatcher);
        partCountWatcher = null;
        partCountView = null;
        sendView.setOnClickListener(null);
        sendView = null;
    }
}
