/*
 * Layout resource ids; the auth and login screens each have an ink variant and a standard variant
 * chosen by AuthHelper.isY38Device, plus a shared loading overlay layout.
 */
package com.dralatro.personalsettingauth;

public final class LayoutRes2 {
    public static final int auth_ink_layout = 0x7f0c00b4;
    public static final int auth_layout = 0x7f0c00b5;
    public static final int load_layout = 0x7f0c032d;
    public static final int login_ink_layout = 0x7f0c0337;
    public static final int login_layout = 0x7f0c0341;
    public static final int main_layout = 0x7f0c034f;
}
