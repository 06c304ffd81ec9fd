/*
 * Holds int handles for animation resources as public static final fields, one per animation, so
 * other code can refer to an animation by field name. Most are compile-time constants; two are
 * assigned in the static block at the end.
 */
package app.drawable;

/**
 * 动画文件句柄
 */

public final class AnimRes {
    /**
     * Values rise in field order within one range, and numbers skipped between entries have no
     * field here.
     */
    public static final int abc_fade_in = 0x7f010000;
    public static final int abc_fade_out = 0x7f010001;
    public static final int abc_grow_fade_in_from_bottom = 0x7f010002;
    public static final int abc_popup_enter = 0x7f010003;
    public static final int abc_popup_exit = 0x7f010004;
    public static final int abc_shrink_fade_out_from_bottom = 0x7f010005;
    public static final int abc_slide_in_bottom = 0x7f010006;
    public static final int abc_slide_in_top = 0x7f010007;
    public static final int abc_slide_out_bottom = 0x7f010008;
    public static final int abc_slide_out_top = 0x7f010009;
    public static final int abc_tooltip_enter = 0x7f01000a;
    public static final int abc_tooltip_exit = 0x7f01000b;
    public static final int anim_left_in = 0x7f01000e;
    public static final int anim_left_out = 0x7f01000f;
    public static final int anim_right_in = 0x7f010010;
    public static final int anim_right_out = 0x7f010011;
    public static final int anim_stay_300 = 0x7f010013;
    public static final int anim_stay_50 = 0x7f010014;
    public static final int anim_stay_500 = 0x7f010015;
    public static final int anim_top_in = 0x7f010016;
    public static final int anim_top_out = 0x7f010017;
    public static final int base_slide_right_out = 0x7f010018;
    public static final int business_base_slide_right_out = 0x7f01001b;
    public static final int design_bottom_sheet_slide_in = 0x7f01001e;
    public static final int design_bottom_sheet_slide_out = 0x7f01001f;
    public static final int design_snackbar_in = 0x7f010020;
    public static final int design_snackbar_out = 0x7f010021;
    public static final int dlg_bottom_in = 0x7f010022;
    public static final int dlg_bottom_out = 0x7f010023;
    public static final int growup_bottom_in = 0x7f010027;
    public static final int growup_bottom_out = 0x7f010028;
    /**
     * Declared blank and assigned in the static block, so unlike its neighbours this field is not
     * a compile-time constant: callers read it at run time instead of having the value inlined,
     * and it cannot serve as a switch case label.
     */
    public static final int growup_translate_right_in;
    public static final int growup_translate_right_out;
    public static final int media_anim_rotate_infinite = 0x7f01002b;
    public static final int menu_hide = 0x7f01002c;
    public static final int menu_show = 0x7f01002d;
    public static final int pop_more_hide = 0x7f010031;
    public static final int pop_more_show = 0x7f010032;
    public static final int slide_in_from_bottom = 0x7f010035;
    public static final int slide_in_from_top = 0x7f010036;
    public static final int slide_out_to_bottom = 0x7f010037;
    public static final int slide_out_to_top = 0x7f010038;
    public static final int ucrop_loader_circle_path = 0x7f010039;
    public static final int ucrop_loader_circle_scale = 0x7f01003a;
    public static final int umcsdk_anim_loading = 0x7f01003b;
    public static final int window_pop_down_hide = 0x7f01003c;
    public static final int window_pop_down_show = 0x7f01003d;
    public static final int window_pop_up_hide = 0x7f01003e;
    public static final int window_pop_up_show = 0x7f01003f;

    static {
        growup_translate_right_in = 0x7f010029;
        growup_translate_right_out = 0x7f01002a;
    }

}
