package talk.shared.res;

import com.alvevel.reading.R;

/**
 * Layout resource ids that the code of this package names, with the values of the app's R.
 */
public final class LayoutRes {
    public static final int growup_rank_empty_layout = R.layout.growup_rank_empty_layout;
    public static final int growup_rank_head_layout = R.layout.growup_rank_head_layout;
    public static final int growup_rank_item = R.layout.growup_rank_item;
    public static final int growup_rank_layout = R.layout.growup_rank_layout;
    public static final int growup_rank_mydub = R.layout.growup_rank_mydub;
    public static final int growup_rank_undub = R.layout.growup_rank_undub;
}
