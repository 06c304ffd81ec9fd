/*
 * Int constants, one per animation name, listed in name order with values rising in that same
 * order but with gaps, so no constant can be reached from another by a fixed offset. Being static
 * final ints with constant initializers, their values are copied into the classes that use them
 * when those classes compile, so changing a value needs those classes rebuilt.
 */
package app.network;

public final class AnimationIds {

    /**
     * The twelve abc_ names take consecutive values, 2130771968 to 2130771979.
     */
    public static final int abc_fade_in = 2130771968;

    public static final int abc_fade_out = 2130771969;

    public static final int abc_grow_fade_in_from_bottom = 2130771970;

    public static final int abc_popup_enter = 2130771971;

    public static final int abc_popup_exit = 2130771972;

    public static final int abc_shrink_fade_out_from_bottom = 2130771973;

    public static final int abc_slide_in_bottom = 2130771974;

    public static final int abc_slide_in_top = 2130771975;

    public static final int abc_slide_out_bottom = 2130771976;

    public static final int abc_slide_out_top = 2130771977;

    public static final int abc_tooltip_enter = 2130771978;

    public static final int abc_tooltip_exit = 2130771979;

    /**
     * anim_left_in is 2130771982, so 2130771980 and 2130771981 have no name here.
     */
    public static final int anim_left_in = 2130771982;

    public static final int anim_left_out = 2130771983;

    public static final int anim_right_in = 2130771984;

    public static final int anim_right_out = 2130771985;

    /**
     * Suffixes sort as text, so anim_stay_300 comes before anim_stay_50, and 2130771986, between
     * anim_right_out and anim_stay_300, is skipped.
     */
    public static final int anim_stay_300 = 2130771987;

    public static final int anim_stay_50 = 2130771988;

    public static final int anim_stay_500 = 2130771989;

    public static final int anim_top_in = 2130771990;

    public static final int anim_top_out = 2130771991;

    public static final int base_slide_right_out = 2130771992;

    public static final int business_base_slide_right_out = 2130771995;

    public static final int dlg_bottom_in = 2130772002;

    public static final int dlg_bottom_out = 2130772003;

    public static final int menu_hide = 2130772012;

    public static final int menu_show = 2130772013;

    public static final int slide_in_from_bottom = 2130772021;

    public static final int slide_in_from_top = 2130772022;

    public static final int slide_out_to_bottom = 2130772023;

    public static final int slide_out_to_top = 2130772024;

    public static final int ucrop_loader_circle_path = 2130772025;

    public static final int ucrop_loader_circle_scale = 2130772026;

    public static final int umcsdk_anim_loading = 2130772027;

    public static final int window_pop_down_hide = 2130772028;

    public static final int window_pop_down_show = 2130772029;

    public static final int window_pop_up_hide = 2130772030;

    /**
     * window_pop_up_show, at 2130772031, is both the last name and the largest value.
     */
    public static final int window_pop_up_show = 2130772031;
}
