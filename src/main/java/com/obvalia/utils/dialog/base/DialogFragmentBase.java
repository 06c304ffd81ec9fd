package com.obvalia.utils.dialog.base;

import androidx.fragment.app.DialogFragment;

/**
 * The DialogFragment the app's dialog bases build on (androidx).
 */
public abstract class DialogFragmentBase extends DialogFragment {
}
