package app.res.ui;

import com.alvevel.reading.R;

/**
 * Style resource ids that the code of this package names, with the values of the app's R.
 */
public final class StyleRes {
    public static final int CornerFrameLayout = R.style.CornerFrameLayout;
    public static final int CornerFrameLayout_corner_size = R.style.CornerFrameLayout_corner_size;
    public static final int CornerFrameLayout_enable_software_accelerate = R.style.CornerFrameLayout_enable_software_accelerate;
    public static final int FixedWHRatio = R.style.FixedWHRatio;
    public static final int FixedWHRatio_ratio = R.style.FixedWHRatio_ratio;
    public static final int FlowLayout = R.style.FlowLayout;
    public static final int FlowLayout_line_limit = R.style.FlowLayout_line_limit;
    public static final int FlowLayout_show_load_more = R.style.FlowLayout_show_load_more;
}
