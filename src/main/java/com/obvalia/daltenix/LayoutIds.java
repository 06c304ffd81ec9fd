/*
 * Each constant below holds the same layout id as the R.layout field of the same name, so code in
 * this package can inflate or compare layouts through LayoutIds instead of R. A layout that is
 * renamed or removed in the resources stops this class from compiling. Several names come in plain
 * and _pad forms, which are separate layout files with separate ids.
 */
package com.obvalia.daltenix;

import com.alvevel.reading.R;

/**
 * Layout resource ids that the code of this package names, with the values of the app's R.
 */
public final class LayoutIds {
    /**
     * Each field copies its R.layout value directly, so the id is the one R holds for that name.
     * Adding a layout for this package means adding its XML file and one line here with the same
     * name.
     */
    public static final int act_vip_book_press_detail = R.layout.act_vip_book_press_detail;
    public static final int activity_new_picture_item_daily_learn = R.layout.activity_new_picture_item_daily_learn;
    public static final int activity_new_picture_item_daily_learn_pad = R.layout.activity_new_picture_item_daily_learn_pad;
    public static final int enroll_head = R.layout.enroll_head;
    public static final int home_item_ip = R.layout.home_item_ip;
    public static final int home_item_ip_item = R.layout.home_item_ip_item;
    public static final int home_item_ip_pad = R.layout.home_item_ip_pad;
    public static final int home_item_prize = R.layout.home_item_prize;
    public static final int home_item_prize_pad = R.layout.home_item_prize_pad;
    public static final int home_item_publish_item_even = R.layout.home_item_publish_item_even;
    public static final int home_item_publish_item_odd = R.layout.home_item_publish_item_odd;
    public static final int home_item_publish_pad = R.layout.home_item_publish_pad;
    public static final int view_alert_book_select = R.layout.view_alert_book_select;
    public static final int view_item_enroll_product = R.layout.view_item_enroll_product;
    public static final int view_item_enroll_rank = R.layout.view_item_enroll_rank;
}
