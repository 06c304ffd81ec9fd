/*
 * The contract that CommonDialogView uses to reach its dialog: dismiss() and a Context for
 * resources, plus callback interfaces for buttons, corner and close clicks, showing, dismissing
 * and building child views.
 */
package com.obvalia.utils.dialog.base;

import android.content.Context;
import android.view.View;

public interface DialogHost {
    interface ButtonListener {
        void onClick(DialogHost dialogHost);
    }

    interface ChildViewListener {
        void onBuildChildView(DialogHost dialogHost, View view, int position);
    }

    interface CornerClickListener {
        void onClick(View view);
    }

    interface CloseListener {
        void onClick(View view);
    }

    interface ShowListener {
        void onShow(DialogHost dialogHost);
    }

    interface DismissListener {
        void onDismiss(DialogHost dialogHost);
    }

    void dismiss();

    Context getContext();
}
