package com.obvalia.utils.dialog;

import android.content.Context;

import com.obvalia.utils.dialog.base.BYDialogFragment;

/**
 * The common dialog fragment under the name the web bridges build it by: a {@link BYDialogFragment}
 * whose Builder also takes the gravity as setPadding and shows the dialog with show().
 */
public class CustomDialog extends BYDialogFragment {

    public static class Builder extends BYDialogFragment.Builder {

        public Builder(Context context) {
            super(context);
        }

        /**
         * Where the dialog sits, a Gravity value (80 is Gravity.BOTTOM); the same as setPadding2.
         */
        public Builder setPadding(int gravity) {
            setPadding2(gravity);
            return this;
        }

        /**
         * Builds the dialog and shows it; the same as build().
         */
        public BYDialogFragment show() {
            return build();
        }
    }
}
