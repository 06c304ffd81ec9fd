/*
 * Walks a view tree depth-first and makes each TextView it reaches bold in two ways: the paint's
 * fake-bold flag and a bold typeface. boldActivityText starts the walk at the activity window's
 * decor view, so all content in that window is covered.
 */
package com.alvevel.business.util;

import android.app.Activity;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

public class BoldTextHelper {

    public static void boldActivityText(Activity activity) {
        ViewGroup root = (ViewGroup) activity.getWindow().getDecorView();
        boldViewGroupText(root);
    }

    public static void boldViewGroupText(ViewGroup root) {
        int count = root.getChildCount();
        for (int i = 0; i < count; i++) {
            View child = root.getChildAt(i);
            // A null typeface with Typeface.BOLD selects the default family in its bold style,
            // replacing any custom font. The fake-bold flag also thickens the strokes when the
            // font has no real bold face.
            if (child instanceof TextView) {
                ((TextView) child).getPaint().setFakeBoldText(true);
                ((TextView) child).setTypeface(null, Typeface.BOLD);
            } else if (child instanceof Button) {
                ((Button) child).getPaint().setFakeBoldText(true);
                ((Button) child).setTypeface(null, Typeface.BOLD);
            } else if (child instanceof EditText) {
                ((EditText) child).getPaint().setFakeBoldText(true);
                ((EditText) child).setTypeface(null, Typeface.BOLD);
            } else if (child instanceof ViewGroup) {
                boldViewGroupText((ViewGroup) child);
            }
        }
    }
}
