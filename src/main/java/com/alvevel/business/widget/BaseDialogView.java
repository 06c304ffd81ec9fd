package com.alvevel.business.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * An in-window dialog view (NewStandardDlg): added over the activity's root view, dimming it,
 * and removed again on dismiss. When the screen changes it is hidden and reshow builds it anew
 * in the activity.
 */
public class BaseDialogView extends NewStandardDlg {

    public BaseDialogView(@NonNull Context context) {
        super(context);
    }

    public BaseDialogView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseDialogView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void handleScreenChange(Activity activity) {
        reshow(activity);
    }

    /**
     * Shows the dialog again in activity after a screen change; without an override the dialog
     * stays hidden.
     */
    public void reshow(Activity activity) {
    }

    /**
     * animation: fade out over 300 ms, or remove at once.
     */
    public void dismiss(boolean animation) {
        hide(animation);
    }

    /**
     * Same as dismiss.
     */
    protected void dismissDialog() {
        hide(true);
    }
}
