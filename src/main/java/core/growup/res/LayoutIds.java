package core.growup.res;

import com.alvevel.reading.R;

/**
 * Layout resource ids that the code of this package names, with the values of the app's R.
 */
public final class LayoutIds {
    public static final int growup_view_student_member_avatar = R.layout.growup_view_student_member_avatar;
    public static final int growup_view_student_union_setting_switch = R.layout.growup_view_student_union_setting_switch;
}
