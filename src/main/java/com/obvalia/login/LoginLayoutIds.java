/*
 * Gathers the layout resource ids of the login and account screens into constants, each read from
 * the app's R.layout under the same name, so that code in this package can name its layouts
 * through one class. The class holds only these static fields and has no methods or state. To add
 * a layout for this package, add a field whose name and R.layout entry match, as each existing
 * line does.
 */
package com.obvalia.login;

import com.alvevel.reading.R;

/**
 * Layout resource ids that the code of this package names, with the values of the app's R.
 */
public final class LoginLayoutIds {
    /**
     * Each right-hand side refers to R.layout by exactly the field's name, so renaming a layout
     * file means renaming both sides here, or this class stops compiling.
     */
    public static final int act_login_qr_code = R.layout.act_login_qr_code;
    public static final int act_modify_password = R.layout.act_modify_password;
    public static final int activity_ac_find_password_input_phone_number = R.layout.activity_ac_find_password_input_phone_number;
    public static final int activity_ac_input_phone_number = R.layout.activity_ac_input_phone_number;
    public static final int activity_ac_input_register_info = R.layout.activity_ac_input_register_info;
    /**
     * The vertifycode spelling is part of the resource name that R.layout exposes and has to stay
     * as it is for the lookup to resolve.
     */
    public static final int activity_ac_input_vertifycode = R.layout.activity_ac_input_vertifycode;
    public static final int activity_ac_login = R.layout.activity_ac_login;
    public static final int activity_act_modify_phone_number = R.layout.activity_act_modify_phone_number;
    public static final int activity_edit_text = R.layout.activity_edit_text;
    public static final int age_range_item_view = R.layout.age_range_item_view;
    public static final int dialog_image_verify = R.layout.dialog_image_verify;
    public static final int dlg_force_bind_phone = R.layout.dlg_force_bind_phone;
    public static final int input_view = R.layout.input_view;
    public static final int login_bind_notice_dlg = R.layout.login_bind_notice_dlg;
    public static final int login_bind_phone_act = R.layout.login_bind_phone_act;
    /**
     * There are two privacy dialog layouts, the plain one and the _v2 one; which one is inflated
     * is decided by the code that uses them.
     */
    public static final int login_dlg_privacy = R.layout.login_dlg_privacy;
    public static final int login_dlg_privacy_v2 = R.layout.login_dlg_privacy_v2;
    public static final int login_fill_user_info_act = R.layout.login_fill_user_info_act;
    public static final int login_find_pwd_act = R.layout.login_find_pwd_act;
    /**
     * The guest phone dialog has a regular layout and one suffixed _pad; both remain available and
     * the caller picks one.
     */
    public static final int login_guest_login_phone_dlg = R.layout.login_guest_login_phone_dlg;
    public static final int login_guest_login_phone_dlg_pad = R.layout.login_guest_login_phone_dlg_pad;
    public static final int login_input_image_verifycode_view = R.layout.login_input_image_verifycode_view;
    public static final int login_input_password_view = R.layout.login_input_password_view;
    public static final int login_input_phone_number_view = R.layout.login_input_phone_number_view;
    public static final int login_input_user_name_view = R.layout.login_input_user_name_view;
    public static final int login_input_verify_code_border_view = R.layout.login_input_verify_code_border_view;
    public static final int login_input_verify_code_view = R.layout.login_input_verify_code_view;
    public static final int login_input_view_with_close = R.layout.login_input_view_with_close;
    public static final int login_modify_password_act = R.layout.login_modify_password_act;
    public static final int login_phone_and_verifycode_login_act_3 = R.layout.login_phone_and_verifycode_login_act_3;
    public static final int login_privacy_view = R.layout.login_privacy_view;
    public static final int login_third_login_view = R.layout.login_third_login_view;
    public static final int login_title_view = R.layout.login_title_view;
    public static final int login_user_password_login_act = R.layout.login_user_password_login_act;
    public static final int login_user_register_act = R.layout.login_user_register_act;
    public static final int login_verifycode_login_act = R.layout.login_verifycode_login_act;
    public static final int login_wechat_qr_login_view = R.layout.login_wechat_qr_login_view;
    public static final int select_user_age_range_view = R.layout.select_user_age_range_view;
}
