package app.drawable;

import com.alvevel.reading.R;

/**
 * Styleable resources that the code names, with the values of the app's R.
 */
public final class StyleableRes {
    public static final int[] TransTitleBar = R.styleable.TransTitleBar;
    public static final int TransTitleBar_bgColor = R.styleable.TransTitleBar_bgColor;
    public static final int TransTitleBar_iconTintColor = R.styleable.TransTitleBar_iconTintColor;
    public static final int TransTitleBar_titleText = R.styleable.TransTitleBar_titleText;
    public static final int TransTitleBar_titleTextColor = R.styleable.TransTitleBar_titleTextColor;

    private StyleableRes() {
    }
}
