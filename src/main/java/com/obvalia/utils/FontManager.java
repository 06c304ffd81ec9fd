package com.obvalia.utils;

import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Applies the app's custom font to text views: to a TextView itself, or to every TextView inside
 * a view group. Nothing changes until the app has set its font with setTypeface.
 */
public class FontManager {
    private static final FontManager instance = new FontManager();

    private volatile Typeface typeface;

    private FontManager() {
    }

    public static FontManager getInstance() {
        return instance;
    }

    public void setTypeface(Typeface typeface) {
        this.typeface = typeface;
    }

    public Typeface getTypeface() {
        return typeface;
    }

    /**
     * Keeps each text view's bold or italic style.
     */
    public void applyFont(View view) {
        Typeface font = typeface;
        if (font == null || view == null) {
            return;
        }
        apply(view, font);
    }

    public void apply(View view) {
        applyFont(view);
    }

    public void applyTo(View view) {
        applyFont(view);
    }

    private static void apply(View view, Typeface font) {
        if (view instanceof TextView) {
            TextView textView = (TextView) view;
            Typeface current = textView.getTypeface();
            textView.setTypeface(font, current == null ? Typeface.NORMAL : current.getStyle());
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                apply(group.getChildAt(i), font);
            }
        }
    }
}
