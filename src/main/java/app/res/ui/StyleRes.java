package app.res.ui;

import com.alvevel.reading.R;

/**
 * Style resource ids that the code of this package names, with the values of the app's R.
 */
public final class StyleRes {
    public static final int[] CornerFrameLayout = R.styleable.CornerFrameLayout;
    public static final int CornerFrameLayout_corner_size = R.styleable.CornerFrameLayout_corner_size;
    public static final int CornerFrameLayout_enable_software_accelerate = R.styleable.CornerFrameLayout_enable_software_accelerate;
    public static final int[] FixedWHRatio = R.styleable.FixedWHRatio;
    public static final int FixedWHRatio_ratio = R.styleable.FixedWHRatio_ratio;
    public static final int[] FlowLayout = R.styleable.FlowLayout;
    public static final int FlowLayout_line_limit = R.styleable.FlowLayout_line_limit;
    public static final int FlowLayout_show_load_more = R.styleable.FlowLayout_show_load_more;
}
