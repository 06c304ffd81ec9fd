package com.obvalia.daltenix;

import com.alvevel.reading.R;

/**
 * Style resource ids that the code of this package names, with the values of the app's R.
 */
public final class StyleRes {
    public static final int MyDialogFragmentStyle = R.style.MyDialogFragmentStyle;
    public static final int dialogFadeAnim = R.style.dialogFadeAnim;
}
