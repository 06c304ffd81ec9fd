package app.shared.res;

import com.alvevel.reading.R;

/**
 * Layout resource ids that the code of this package names, with the values of the app's R.
 */
public final class LayoutIds {
    public static final int activity_at_member_list = R.layout.activity_at_member_list;
    public static final int activity_message = R.layout.activity_message;
    public static final int activity_podcast_comment = R.layout.activity_podcast_comment;
    public static final int growup_act_moment_list = R.layout.growup_act_moment_list;
    public static final int growup_frag_feed_list = R.layout.growup_frag_feed_list;
    public static final int view_message_notification_permission = R.layout.view_message_notification_permission;
    public static final int view_message_search_header = R.layout.view_message_search_header;
}
