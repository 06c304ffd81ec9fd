/*
 * View id constants used in place of generated R ids. Each value must equal the id the resource
 * build assigns to that view, otherwise findViewById returns null or a different view.
 */
package com.dralatro.personalsettingauth;

public final class AuthIdRes {
    /**
     * auth_ ids are used by the authorization screen; AuthFragment2 reads its title, button, name,
     * icon, mobile text, reload and loading ids from here.
     */
    public static final int auth_app_info_area = 0x7f09009c;
    public static final int auth_app_icon = 0x7f09009b;
    public static final int auth_app_name = 0x7f09009d;
    public static final int auth_main_title = 0x7f0900a6;
    public static final int auth_main_title_div = 0x7f0900a7;
    public static final int auth_tip_text = 0x7f0900aa;
    public static final int auth_btn = 0x7f09009e;
    public static final int auth_content_root = 0x7f0900a2;
    public static final int auth_content_tv = 0x7f0900a3;
    public static final int auth_main_content_layout = 0x7f0900a5;
    public static final int auth_content_mobile_tv = 0x7f0900a1;
    public static final int auth_reload_btn = 0x7f0900a8;
    public static final int auth_reload_root = 0x7f0900a9;
    public static final int auth_load_root = 0x7f0900a4;
    /**
     * login_ ids belong to the login layout; LoginFragment uses the account, password and button
     * ids.
     */
    public static final int landing_close = 0x7f090740;
    public static final int login_account_area = 0x7f0907bd;
    public static final int login_account_edit_view = 0x7f0907be;
    public static final int login_btn = 0x7f0907bf;
    public static final int login_first_div = 0x7f0907c0;
    public static final int login_pw_area = 0x7f0907c1;
    public static final int login_pw_edit_view = 0x7f0907c2;
    public static final int login_second_div = 0x7f0907c3;
}
