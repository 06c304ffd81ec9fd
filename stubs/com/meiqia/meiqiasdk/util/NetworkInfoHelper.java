/*
 * Stand-in for the Meiqia customer-chat SDK (com.meiqia), which no registry serves. Only the
 * members this app calls: small view helpers of the message form.
 */
package com.meiqia.meiqiasdk.util;

import android.content.Context;
import android.graphics.drawable.StateListDrawable;
import android.widget.CompoundButton;

public final class NetworkInfoHelper {

    private NetworkInfoHelper() {
    }

    /** The text a form label shows: the given title, or an empty text for none. */
    public static CharSequence resolveText(String text, Context context) {
        return text == null ? "" : text;
    }

    /** Gives the button the unchecked drawable, and the checked one while it is checked. */
    public static void tintCompoundButton(CompoundButton button, int uncheckedResId, int checkedResId) {
        Context context = button.getContext();
        StateListDrawable drawable = new StateListDrawable();
        drawable.addState(new int[]{android.R.attr.state_checked}, context.getResources().getDrawable(checkedResId));
        drawable.addState(new int[]{}, context.getResources().getDrawable(uncheckedResId));
        button.setButtonDrawable(drawable);
    }

    public static int dip2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
