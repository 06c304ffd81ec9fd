/*
 * Holds one int constant per layout, each copied from the id of the same name in
 * com.alvevel.reading.R, so the quiz code can reach these layouts through this class without
 * naming that R class.
 */
package com.alvevel.crazyquiz;

import com.alvevel.reading.R;

/**
 * Layout resource ids that the code of this package names, with the values of the app's R.
 */
public final class LayoutIds {
    /**
     * Each constant takes its layout file's name, so renaming or deleting a layout file breaks the
     * matching R.layout reference here at compile time.
     */
    public static final int view_home_video_card = R.layout.view_home_video_card;
    public static final int view_item_quiz = R.layout.view_item_quiz;
    public static final int view_item_quiz_en = R.layout.view_item_quiz_en;
    public static final int view_item_quiz_title = R.layout.view_item_quiz_title;
    public static final int view_quiz_exit = R.layout.view_quiz_exit;
    public static final int view_quiz_ready_go = R.layout.view_quiz_ready_go;
    public static final int view_quiz_unlock_all_level_dlg = R.layout.view_quiz_unlock_all_level_dlg;
    public static final int view_quiz_video_dlg = R.layout.view_quiz_video_dlg;
    public static final int view_quiz_video_exit = R.layout.view_quiz_video_exit;
    public static final int view_quiz_video_item = R.layout.view_quiz_video_item;
    public static final int view_user_board_item = R.layout.view_user_board_item;
    public static final int view_user_list_board = R.layout.view_user_list_board;
    public static final int view_word_card_anim = R.layout.view_word_card_anim;
}
