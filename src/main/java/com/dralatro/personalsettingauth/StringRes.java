/*
 * String resource ids used in place of generated R values; the msg_login ids supply the texts
 * shown for login timeouts and empty responses.
 */
package com.dralatro.personalsettingauth;

public final class StringRes {
    public static final int request_net_text = 0x7f100834;
    public static final int auth_btn_text = 0x7f100081;
    public static final int auth_content_mobile_text = 0x7f100082;
    public static final int auth_content_text = 0x7f100083;
    public static final int auth_reload_btn_text = 0x7f100084;
    public static final int auth_tip_text = 0x7f100085;
    public static final int login_account_hint = 0x7f1005b6;
    public static final int login_btn_text = 0x7f1005c4;
    public static final int login_pw_hint = 0x7f1005ca;
    public static final int msg_auth_net_login_token_expire = 0x7f100673;
    public static final int msg_auth_net_service_time_out = 0x7f100675;
    public static final int msg_auth_net_service_data_empty = 0x7f100674;
    /**
     * Paired with code 7000 when a login response has no body.
     */
    public static final int msg_login_net_service_data_empty = 0x7f100676;
    public static final int msg_login_net_service_info_empty = 0x7f100677;
    /**
     * Shared by the no-network, timeout and failed-call paths in AbstractLoginFragment, and always
     * paired with code 408 there.
     */
    public static final int msg_login_net_service_time_out = 0x7f100678;
    public static final int msg_ps_no_auth_version = 0x7f10067a;
    public static final int msg_ps_no_login = 0x7f10067b;
}
