/*
 * Gives the code of this package the layout resource ids it inflates, each as a public int
 * constant equal to the R.layout field of the same name in the app's R. The class holds no state
 * and has no methods, so callers read the fields directly wherever a layout id is needed.
 */
package app.res3;

import com.alvevel.reading.R;

/**
 * Layout resource ids that the code of this package names, with the values of the app's R.
 */
public final class LayoutId {
    /**
     * Each constant copies the R.layout field of exactly its own name, so the same layout is
     * reached through either class. Renaming or removing a layout resource makes the matching line
     * here fail to compile, which shows at build time that this package still names it.
     */
    public static final int act_make_poster = R.layout.act_make_poster;
    public static final int act_poster_share = R.layout.act_poster_share;
    public static final int by_dlg_notice = R.layout.by_dlg_notice;
    /**
     * The cartoon_ layouts start here. Like the whole list, the fields are sorted by name, so a
     * new layout id belongs at its sorted place, and a second entry for one layout is easy to
     * spot.
     */
    public static final int cartoon_ad_item = R.layout.cartoon_ad_item;
    public static final int cartoon_all_categories_act = R.layout.cartoon_all_categories_act;
    public static final int cartoon_card_head = R.layout.cartoon_card_head;
    public static final int cartoon_card_media_label = R.layout.cartoon_card_media_label;
    public static final int cartoon_card_tag_item = R.layout.cartoon_card_tag_item;
    public static final int cartoon_card_video_item = R.layout.cartoon_card_video_item;
    public static final int cartoon_dialog_all_categories_usage_scenarios = R.layout.cartoon_dialog_all_categories_usage_scenarios;
    public static final int cartoon_home_entry = R.layout.cartoon_home_entry;
    public static final int cartoon_home_frag = R.layout.cartoon_home_frag;
    public static final int cartoon_home_head = R.layout.cartoon_home_head;
    public static final int cartoon_home_recent = R.layout.cartoon_home_recent;
    public static final int cartoon_home_recent_item = R.layout.cartoon_home_recent_item;
    public static final int cartoon_home_recommend = R.layout.cartoon_home_recommend;
    public static final int cartoon_home_theme = R.layout.cartoon_home_theme;
    /**
     * The three all-categories headers (plain, _list and _v1) are separate layouts with separate
     * ids; which one a screen shows is decided by the code that inflates it.
     */
    public static final int cartoon_item_all_categories_header = R.layout.cartoon_item_all_categories_header;
    public static final int cartoon_item_all_categories_header_list = R.layout.cartoon_item_all_categories_header_list;
    public static final int cartoon_item_all_categories_header_v1 = R.layout.cartoon_item_all_categories_header_v1;
    public static final int cartoon_item_children_song_all_categories_animation = R.layout.cartoon_item_children_song_all_categories_animation;
    public static final int cartoon_item_children_song_all_categories_childsong = R.layout.cartoon_item_children_song_all_categories_childsong;
    public static final int cartoon_item_usage_scenarios = R.layout.cartoon_item_usage_scenarios;
    public static final int cartoon_lock_view = R.layout.cartoon_lock_view;
    public static final int cartoon_no_data = R.layout.cartoon_no_data;
    public static final int cartoon_no_more = R.layout.cartoon_no_more;
    public static final int cartoon_notification_audio_play_big = R.layout.cartoon_notification_audio_play_big;
    public static final int cartoon_notification_audio_play_small = R.layout.cartoon_notification_audio_play_small;
    public static final int cartoon_playlist_item = R.layout.cartoon_playlist_item;
    public static final int cartoon_recyclerview_refresh = R.layout.cartoon_recyclerview_refresh;
    public static final int cartoon_song_home_album_item = R.layout.cartoon_song_home_album_item;
    public static final int cartoon_song_play_control_view = R.layout.cartoon_song_play_control_view;
    public static final int cartoon_song_play_item = R.layout.cartoon_song_play_item;
    public static final int cartoon_song_play_timer_item = R.layout.cartoon_song_play_timer_item;
    public static final int cartoon_song_subtitles_item = R.layout.cartoon_song_subtitles_item;
    public static final int cartoon_tag = R.layout.cartoon_tag;
    public static final int cartoon_video_play_act = R.layout.cartoon_video_play_act;
    public static final int cartoon_video_texture_view = R.layout.cartoon_video_texture_view;
    public static final int cartoon_video_view = R.layout.cartoon_video_view;
    public static final int cartoon_view_home_footer_loadmore = R.layout.cartoon_view_home_footer_loadmore;
    /**
     * The ids leave the cartoon_ prefix from here. Each right-hand side must name a layout that R
     * really has, or this class does not compile; the field name is kept identical to that R
     * field.
     */
    public static final int dlna_item = R.layout.dlna_item;
    public static final int media_age_choice = R.layout.media_age_choice;
    public static final int media_age_choice_item = R.layout.media_age_choice_item;
    public static final int media_card_media_video = R.layout.media_card_media_video;
    public static final int media_card_media_video_control = R.layout.media_card_media_video_control;
    public static final int media_cover_with_play = R.layout.media_cover_with_play;
    public static final int media_feed_list_rec = R.layout.media_feed_list_rec;
    public static final int media_recommend_album_media = R.layout.media_recommend_album_media;
    public static final int view_dlan1 = R.layout.view_dlan1;
}
