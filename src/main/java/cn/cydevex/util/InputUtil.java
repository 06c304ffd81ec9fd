/*
 * Hides the soft keyboard from the window that the given view belongs to.
 */
package cn.cydevex.util;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Soft keyboard helpers.
 */
public class InputUtil {

    public static void hideSoftInput(View view, Context context) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // The view must be attached, since its window token picks the window.
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
