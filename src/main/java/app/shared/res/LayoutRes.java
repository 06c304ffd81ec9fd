package app.shared.res;

import com.alvevel.reading.R;

/**
 * Layout resource ids that the code of this package names, with the values of the app's R.
 */
public final class LayoutRes {
    public static final int growup_act_dup_list = R.layout.growup_act_dup_list;
    public static final int growup_item_dup_list = R.layout.growup_item_dup_list;
}
