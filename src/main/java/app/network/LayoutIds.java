/*
 * Gives this package the layout ids it names, each read from R.layout when the class is first
 * loaded and kept in name order. Classes of the same name sit in app.drawables,
 * app.feature.message and app.media.res, so a file that uses two of them must qualify one.
 */
package app.network;

import com.alvevel.reading.R;

/**
 * Layout resource ids that the code of this package names, with the values of the app's R.
 */
public final class LayoutIds {
    public static final int activity_ac_country = R.layout.activity_ac_country;
    public static final int activity_chat_infos = R.layout.activity_chat_infos;
    public static final int activity_select_pictures = R.layout.activity_select_pictures;
    public static final int activity_show_big_picture = R.layout.activity_show_big_picture;
    public static final int base_recyclerview_refresh = R.layout.base_recyclerview_refresh;
    public static final int by_dlg_oval_picdlg = R.layout.by_dlg_oval_picdlg;
    /**
     * A different resource, and so a different id, from view_navigation_bar in
     * app.core2.LayoutRes2 and from navigator_bar_view below.
     */
    public static final int daltenix_view_navigation_bar = R.layout.daltenix_view_navigation_bar;
    public static final int dialog_share_preview_image = R.layout.dialog_share_preview_image;
    public static final int dlg_common_text = R.layout.dlg_common_text;
    public static final int dlg_no_title = R.layout.dlg_no_title;
    public static final int dlg_picture = R.layout.dlg_picture;
    public static final int dlg_wxbind = R.layout.dlg_wxbind;
    /**
     * empty_no_data and empty_no_network_view are separate layouts, and the caller chooses which
     * one to show.
     */
    public static final int empty_no_data = R.layout.empty_no_data;
    public static final int empty_no_network_view = R.layout.empty_no_network_view;
    public static final int eng_error_data_view = R.layout.eng_error_data_view;
    public static final int eng_error_no_network_view = R.layout.eng_error_no_network_view;
    public static final int input_image_verify_code_view = R.layout.input_image_verify_code_view;
    public static final int item_share = R.layout.item_share;
    public static final int login_input_phone_round_view = R.layout.login_input_phone_round_view;
    public static final int login_input_round_view = R.layout.login_input_round_view;
    public static final int login_verify_code_round_view = R.layout.login_verify_code_round_view;
    public static final int navigator_bar_view = R.layout.navigator_bar_view;
    public static final int permission_tips_view = R.layout.permission_tips_view;
    /**
     * A separate resource, not a landscape variant of permission_tips_view. The resource system
     * picks variants by folder qualifier, never by a name suffix, so the caller must choose
     * between the two ids.
     */
    public static final int permission_tips_view_land = R.layout.permission_tips_view_land;
    public static final int picbase_recyclerview_data_empty = R.layout.picbase_recyclerview_data_empty;
    public static final int picbase_recyclerview_refresh = R.layout.picbase_recyclerview_refresh;
    /**
     * The footer and head layouts are resources of their own; nothing ties them to
     * picbase_recyclerview_refresh but the name.
     */
    public static final int picbase_recyclerview_refresh_footer_error = R.layout.picbase_recyclerview_refresh_footer_error;
    public static final int picbase_recyclerview_refresh_head = R.layout.picbase_recyclerview_refresh_head;
    public static final int refresh_empty_layout = R.layout.refresh_empty_layout;
    public static final int share_class_layout = R.layout.share_class_layout;
    public static final int share_dlg_new = R.layout.share_dlg_new;
    public static final int view_flip_book_loading_dialog = R.layout.view_flip_book_loading_dialog;
    public static final int view_item_country = R.layout.view_item_country;
    public static final int view_item_innerphoto_thumbnail = R.layout.view_item_innerphoto_thumbnail;
    public static final int view_item_podcast_photo = R.layout.view_item_podcast_photo;
    public static final int view_item_rendavel_share_chat_info = R.layout.view_item_rendavel_share_chat_info;
    public static final int view_num_indicator = R.layout.view_num_indicator;
    public static final int view_picture_catalog_item = R.layout.view_picture_catalog_item;
    public static final int view_picture_catalogs = R.layout.view_picture_catalogs;
    /**
     * Holds the same id as view_search_bar in app.core2.LayoutRes2, since both name one resource,
     * so a change to that layout shows in both places.
     */
    public static final int view_search_bar = R.layout.view_search_bar;
    public static final int view_voice_play = R.layout.view_voice_play;
    public static final int view_voice_record_hold = R.layout.view_voice_record_hold;
    public static final int view_waving_process_dialog = R.layout.view_waving_process_dialog;
    /**
     * A new layout id goes in at its place by name, as a public static final field read from
     * R.layout.
     */
    public static final int zoom_image_layout = R.layout.zoom_image_layout;
}
