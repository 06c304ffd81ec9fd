/*
 * Gives this package its layout ids, each read from R.layout when the class is first used.
 * LayoutRes in app.core.res and app.module.daltenix share this name, so a file that uses two of
 * them must qualify one.
 */
package app.drawable;

import com.alvevel.reading.R;

/**
 * Layout resource ids that the code of this package names, with the values of the app's R.
 */
public final class LayoutRes {
    public static final int growup_feed_banner_view = R.layout.growup_feed_banner_view;
    public static final int growup_feed_topic_item = R.layout.growup_feed_topic_item;
    public static final int growup_feed_topic_list_view = R.layout.growup_feed_topic_list_view;
    /**
     * Each name below is its own resource; a shared prefix ties nothing together.
     */
    public static final int growup_view_student_chairman = R.layout.growup_view_student_chairman;
    public static final int growup_view_student_members = R.layout.growup_view_student_members;
    public static final int growup_view_student_union_button = R.layout.growup_view_student_union_button;
    public static final int growup_view_student_union_intro = R.layout.growup_view_student_union_intro;
    public static final int growup_view_student_union_setting = R.layout.growup_view_student_union_setting;
}
