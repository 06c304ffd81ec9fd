package lib.common.res;

import com.alvevel.reading.R;

/**
 * Layout resource ids that the code of this package names, with the values of the app's R.
 */
public final class LayoutIds {
    public static final int view_item_chat_info = R.layout.view_item_chat_info;
    public static final int view_item_podcast_comment_message = R.layout.view_item_podcast_comment_message;
    public static final int view_item_share_info = R.layout.view_item_share_info;
}
