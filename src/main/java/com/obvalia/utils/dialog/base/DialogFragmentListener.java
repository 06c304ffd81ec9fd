/*
 * Forwards a dialog's cancel and dismiss callbacks to the DialogFragment this listener was built
 * for. The fragment is held only through a WeakReference, so the listener does not keep it
 * reachable. Once the fragment is collected, both callbacks are silently dropped.
 */
package com.obvalia.utils.dialog.base;

import android.content.DialogInterface;

import androidx.fragment.app.DialogFragment;

import java.lang.ref.WeakReference;

//缓存dialog控制其，防止内存泄露
public class DialogFragmentListener implements DialogInterface.OnCancelListener, DialogInterface.OnDismissListener {

    private WeakReference<DialogFragment> dialogRef;

    public DialogFragmentListener(DialogFragment dialogFragment) {
        dialogRef = new WeakReference<>(dialogFragment);
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        DialogFragment dialogFragment = dialogRef.get();
        if (dialogFragment != null) {
            dialogFragment.onCancel(dialog);
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        DialogFragment dialogFragment = dialogRef.get();
        if (dialogFragment != null) {
            dialogFragment.onDismiss(dialog);
        }
    }
}
