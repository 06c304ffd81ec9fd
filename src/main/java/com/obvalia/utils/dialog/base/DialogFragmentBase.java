package com.obvalia.utils.dialog.base;

import androidx.fragment.app.DialogFragment;

/**
 * Common root of the app's dialog fragments (BaseDialog, BaseDialogFragment): the support
 * library's DialogFragment, which they extend with sizing, blur and queueing.
 */
public abstract class DialogFragmentBase extends DialogFragment {
}
