/*
 * Holds int handles for array resources as public static final fields, such as weekday lists,
 * preference choice and value lists and dialog item lists. Most are compile-time constants; two
 * get their values in the static block at the end.
 */
package app.drawable;

/**
 * 数组句柄
 */
 
public final class ArrayRes {



    /**
     * 周
     */
    public static final int week_day_lis = 0x7f030013;



    /**
     * 周 数字
     */
    public static final int week_day_lis_num = 0x7f030014;




    public static final int growup_add_podcast_dialog_item = 0x7f030005;
    public static final int growup_add_podcast_video_pic_dialog_item = 0x7f030006;
    /**
     * This and the next field are blank finals filled in by the static block, so their values are
     * read at run time and are not inlined into callers or usable as switch case labels.
     */
    public static final int growup_delete_dialog_items;
    public static final int podcast_report_reason_list;
    public static final int pref_gallery_size_choices = 0x7f030009;
    public static final int pref_gallery_size_values = 0x7f03000a;
    public static final int pref_gallery_slideshow_interval_choices = 0x7f03000b;
    public static final int pref_gallery_slideshow_interval_values = 0x7f03000c;
    public static final int pref_gallery_slideshow_transition_choices = 0x7f03000d;
    public static final int pref_gallery_slideshow_transition_values = 0x7f03000e;
    public static final int pref_gallery_sort_choices = 0x7f03000f;
    public static final int pref_gallery_sort_values = 0x7f030010;
    public static final int student_union_member_opera_1 = 0x7f030011;
    public static final int student_union_member_opera_2 = 0x7f030012;

    static {
        growup_delete_dialog_items = 0x7f030007;
        podcast_report_reason_list = 0x7f030008;
    }

}
