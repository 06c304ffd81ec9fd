/*
 * Wires SelectAdminActivity's textSearch, list and tvButton fields to views found under a root
 * view, routes each text change to onFilterChange and each debounced click to onConfirm. The views
 * and the text watcher are kept in fields so that unbind can detach exactly what was attached.
 * unbind clears the activity's fields, removes both listeners and can run only once.
 */
package com.alvevel.reading.classroom.manager;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.rendavel.tvcast.R;

public class SelectAdminActivity_ViewBinding implements Unbinder {
    private SelectAdminActivity target;

    private View textSearchView;
    private TextWatcher textWatcher;
    private View tvButtonView;

    @UiThread
    public SelectAdminActivity_ViewBinding(SelectAdminActivity target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.textSearch, "field 'textSearch' and method 'onFilterChange'");
        target.textSearch = Utils.castView(view, R.id.textSearch, "field 'textSearch'", TextView.class);
        textSearchView = view;
        // Only onTextChanged forwards, passing the whole current text s, so the filter runs on
        // every edit.
        textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                target.onFilterChange(s);
            }
            @Override
            public void afterTextChanged(Editable s) {
            }
        };
        ((TextView) view).addTextChangedListener(textWatcher);
        target.list = Utils.findRequiredViewAsType(source, R.id.list, "field 'list'", ListView.class);
        view = Utils.findRequiredView(source, R.id.tvButton, "field 'tvButton' and method 'onConfirm'");
        target.tvButton = Utils.castView(view, R.id.tvButton, "field 'tvButton'", TextView.class);
        tvButtonView = view;
        // DebouncingOnClickListener drops a click that arrives right after another one, so
        // onConfirm is not run twice for one double tap.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onConfirm();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        SelectAdminActivity target = this.target;
        // A second unbind throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.textSearch = null;
        target.list = null;
        target.tvButton = null;

        ((TextView) textSearchView).removeTextChangedListener(textWatcher);
        textWatcher = null;
        textSearchView = null;
        tvButtonView.setOnClickListener(null);
        tvButtonView = null;
    }
}
