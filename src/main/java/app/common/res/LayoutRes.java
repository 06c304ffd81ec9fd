package app.common.res;

import com.alvevel.reading.R;

/**
 * Layout resource ids that the code of this package names, with the values of the app's R.
 */
public final class LayoutRes {
    public static final int pc_choose_content_dia_layout = R.layout.pc_choose_content_dia_layout;
    public static final int pc_choose_content_dia_layout_pad = R.layout.pc_choose_content_dia_layout_pad;
    public static final int pc_chosse_time_dia_layout = R.layout.pc_chosse_time_dia_layout;
    public static final int pc_chosse_time_dia_layout_pad = R.layout.pc_chosse_time_dia_layout_pad;
    public static final int pc_frag_overtime_dia_layout = R.layout.pc_frag_overtime_dia_layout;
    public static final int pc_guide_dia_layout = R.layout.pc_guide_dia_layout;
    public static final int pc_quit_control_dia_layout = R.layout.pc_quit_control_dia_layout;
}
