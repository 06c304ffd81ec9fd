/*
 * Copies the styleable arrays and attribute indices of two navigation bar views out of the app's R
 * into constants of this package. Each int[] is the attribute set passed when reading a view's
 * styled attributes. Each int is an index into the TypedArray that set returns.
 */
package app.network;

import com.alvevel.reading.R;

/**
 * Styleable resource ids that the code of this package names, with the values of the app's R.
 */
public final class StyleableIds {
    /**
     * Attribute set of NavigationBar; every NavigationBar_* value below is an index into the
     * TypedArray obtained with this array.
     */
    public static final int[] NavigationBar = R.styleable.NavigationBar;
    public static final int NavigationBar_nBarBackImage = R.styleable.NavigationBar_nBarBackImage;
    public static final int NavigationBar_nBarBackground = R.styleable.NavigationBar_nBarBackground;
    public static final int NavigationBar_nBarCanBack = R.styleable.NavigationBar_nBarCanBack;
    public static final int NavigationBar_nBarLeftImage = R.styleable.NavigationBar_nBarLeftImage;
    public static final int NavigationBar_nBarLeftText = R.styleable.NavigationBar_nBarLeftText;
    public static final int NavigationBar_nBarRightImage = R.styleable.NavigationBar_nBarRightImage;
    public static final int NavigationBar_nBarRightText = R.styleable.NavigationBar_nBarRightText;
    public static final int NavigationBar_nBarShowShadow = R.styleable.NavigationBar_nBarShowShadow;
    public static final int NavigationBar_nBgColor = R.styleable.NavigationBar_nBgColor;
    /**
     * A separate attribute set with its own indices, so a NavigatorBarV2_* index must only be used
     * with the TypedArray read through this array, never with NavigationBar's.
     */
    public static final int[] NavigatorBarV2 = R.styleable.NavigatorBarV2;
    public static final int NavigatorBarV2_barCanBack = R.styleable.NavigatorBarV2_barCanBack;
    public static final int NavigatorBarV2_barLeftText = R.styleable.NavigatorBarV2_barLeftText;
    public static final int NavigatorBarV2_barRightImage = R.styleable.NavigatorBarV2_barRightImage;
    public static final int NavigatorBarV2_barRightImageTwo = R.styleable.NavigatorBarV2_barRightImageTwo;
    public static final int NavigatorBarV2_barRightText = R.styleable.NavigatorBarV2_barRightText;
}
