/*
 * Style resource ids for auth buttons, edit fields and a dialog activity theme.
 */
package com.dralatro.personalsettingauth;

public final class StyleRes {
    public static final int  auth_normal_btn = 0x7f110237;
    public static final int  auth_normal_edit = 0x7f110238;
    public static final int  rb_auth_dialog_activity_theme = 0x7f110267;
}
