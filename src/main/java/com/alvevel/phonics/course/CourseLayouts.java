package com.alvevel.phonics.course;

import com.alvevel.reading.R;

/**
 * Layout resource ids that the code of this package names, with the values of the app's R.
 */
public final class CourseLayouts {
    public static final int act_course = R.layout.act_course;
    public static final int act_product_list = R.layout.act_product_list;
    public static final int course_item_layout = R.layout.course_item_layout;
    public static final int phonice_course_fragment = R.layout.phonice_course_fragment;
    public static final int product_list_item = R.layout.product_list_item;
}
