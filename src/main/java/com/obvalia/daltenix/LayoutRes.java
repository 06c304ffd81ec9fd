package com.obvalia.daltenix;

import com.alvevel.reading.R;

/**
 * Layout resource ids that the code of this package names, with the values of the app's R.
 */
public final class LayoutRes {
    public static final int layout_fun_enter = R.layout.layout_fun_enter;
    public static final int layout_fun_enter_pad = R.layout.layout_fun_enter_pad;
    public static final int view_album_list_fragment = R.layout.view_album_list_fragment;
    public static final int view_item_album_list = R.layout.view_item_album_list;
}
