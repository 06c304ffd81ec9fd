/*
 * Holds only compile-time string constants and two static methods with no state, so nothing needs
 * to run before use. Where a plain name and a _PREFIX name both exist, the prefix is the plain
 * name plus an underscore, as with ANIM_RIGHT and ANIM_RIGHT_PREFIX. formatTextIconTex and
 * formatTextIconUv both start from TEX_TEXT_ICON_PREFIX and the same level id, so a level's
 * picture and its region table differ only in extension.
 */
package com.alvevel.reading.game;

/**
 * Names of the guessing game's textures and of the regions in their atlases. A region name is
 * the key of its entry in the atlas's .uv file; the names ending in _PREFIX (or _PRE) are
 * completed with a frame number, a digit or an item id.
 */
public final class TextureNames {

    /**
     * Private and empty so the class cannot be instantiated; every member is static.
     */
    private TextureNames() {
    }

    public static final String ANIM_ERROR = "anim_error";
    /**
     * Appending a frame number gives a region name, e.g. 3 gives "anim_error_3"; the plain
     * ANIM_ERROR stays a separate key.
     */
    public static final String ANIM_ERROR_PREFIX = "anim_error_";
    public static final String ANIM_RIGHT = "anim_right";
    public static final String ANIM_RIGHT_PREFIX = "anim_right_";
    public static final String ANIM_STAR_PREFIX = "anim_star_";
    public static final String GAME_END_BG = "game_end_bg";
    public static final String GAME_END_GAME_OVER = "game_end_game_over";
    public static final String GAME_END_LINE = "game_end_line";
    public static final String GAME_END_RED_BG = "game_end_red_bg";
    public static final String GAME_END_RIGHT_COUNT = "game_end_right_count";
    public static final String GAME_END_RIGHT_COUNT_BG = "game_end_right_count_bg";
    /**
     * GAME_END_RIGHT_COUNT_BG and GAME_END_RIGHT_COUNT_X also begin with this prefix, so appending
     * "bg" or "x" yields those two names rather than a new one.
     */
    public static final String GAME_END_RIGHT_COUNT_PREFIX = "game_end_right_count_";
    public static final String GAME_END_RIGHT_COUNT_X = "game_end_right_count_x";
    public static final String GAME_END_STAR_1 = "game_end_star_1";
    public static final String GAME_END_STAR_2 = "game_end_star_2";
    public static final String GAME_END_STAR_3 = "game_end_star_3";
    /**
     * Used like the _PREFIX names despite its shorter suffix: appending 2 gives
     * "game_end_star_anim_2", which is a different key from GAME_END_STAR_2 ("game_end_star_2").
     */
    public static final String GAME_END_STAR_ANIM_PRE = "game_end_star_anim_";
    public static final String LOGO_ANIM_PREFIX = "logo_anim_";
    public static final String LOGO_BG = "logo_bg";
    public static final String LOGO_ICON = "logo_icon";
    public static final String LOGO_TEXT = "logo_text";
    public static final String MAIN_BOTTOM_BG = "main_bottom_bg";
    public static final String MAIN_BOTTOM_BG_RED = "main_bottom_bg_red";
    public static final String MAIN_GO = "main_go";
    public static final String MAIN_READY = "main_ready";
    public static final String MAIN_READY_ANIM_BG = "main_ready_anim_bg";
    public static final String MAIN_READY_BG = "main_ready_bg";
    public static final String MAIN_READY_LINE_ANIM = "main_ready_line_anim";
    public static final String MAIN_READY_LINE_ANIM_PREFIX = "main_ready_line_anim_";
    public static final String MAIN_TOP_BG = "main_top_bg";
    /**
     * A digit appended to this gives one glyph, e.g. 7 gives "num_g_7"; NUM_G_S shares the prefix,
     * so appending "s" gives NUM_G_S itself rather than a digit.
     */
    public static final String NUM_G_PREFIX = "num_g_";
    public static final String NUM_G_S = "num_g_s";
    /**
     * Same scheme as NUM_G_PREFIX: 5 gives "num_r_5", and "s" gives NUM_R_S.
     */
    public static final String NUM_R_PREFIX = "num_r_";
    public static final String NUM_R_S = "num_r_s";
    /**
     * Same scheme again, e.g. 0 gives "num_w_0"; this set has no _S constant.
     */
    public static final String NUM_W_PREFIX = "num_w_";
    public static final String PROGRESS_BLACK = "progress_black";
    public static final String PROGRESS_CORNER = "progress_corner";
    public static final String PROGRESS_NUM_BG = "progress_num_bg";
    public static final String PROGRESS_RYG = "progress_ryg";
    public static final String PROGRESS_RYG_CORNER = "progress_ryg_corner";
    public static final String PROGRESS_SCORE_0 = "progress_score_0";
    public static final String PROGRESS_SCORE_1 = "progress_score_1";
    public static final String PROGRESS_SCORE_2 = "progress_score_2";
    public static final String PROGRESS_STAR_1 = "progress_star_1";
    public static final String PROGRESS_STAR_1_0 = "progress_star_1_0";
    public static final String PROGRESS_STAR_1_1 = "progress_star_1_1";
    public static final String PROGRESS_STAR_1_2 = "progress_star_1_2";
    public static final String PROGRESS_STAR_2 = "progress_star_2";
    public static final String PROGRESS_STAR_2_0 = "progress_star_2_0";
    public static final String PROGRESS_STAR_2_1 = "progress_star_2_1";
    public static final String PROGRESS_STAR_2_2 = "progress_star_2_2";
    public static final String PROGRESS_STAR_3 = "progress_star_3";
    public static final String PROGRESS_STAR_3_1 = "progress_star_3_1";
    public static final String PROGRESS_STAR_3_2 = "progress_star_3_2";
    public static final String PROGRESS_YELLOW = "progress_yellow";
    public static final String PROGRESS_YELLOW_CORNER = "progress_yellow_corner";
    public static final String TEX_GAME_END = "tex_game_end";
    public static final String TEX_LOGO_ANIM = "tex_logo_anim";
    public static final String TEX_MAIN = "tex_main";
    public static final String TEX_MAIN_CN = "tex_main_cn";
    public static final String TEX_RECORD_VIDEO = "tex_record_video";
    public static final String TEX_STAR_ANIM = "tex_star_anim";
    /**
     * Completed with a level id by formatTextIconTex and formatTextIconUv below, not by a frame
     * number or digit.
     */
    public static final String TEX_TEXT_ICON_PREFIX = "tex_text_icon_";
    public static final String WATCH_BG = "watch_bg";
    public static final String WATCH_BG_G = "watch_bg_g";
    public static final String WATCH_BG_R = "watch_bg_r";
    public static final String WATCH_HAND = "watch_hand";
    public static final String WATCH_MIN_1 = "watch_min_1";
    public static final String WATCH_MIN_2 = "watch_min_2";
    public static final String WATCH_MIN_C = "watch_min_c";
    public static final String WATCH_SEN_1 = "watch_sen_1";
    public static final String WATCH_SEN_2 = "watch_sen_2";
    public static final String WATCH_SEN_C_1 = "watch_sen_c_1";
    public static final String WORD_BG = "word_bg";
    public static final String WORD_BG_DEF = "word_bg_def";
    public static final String WORD_BG_L = "word_bg_l";
    public static final String WORD_BG_LR = "word_bg_lr";
    public static final String WORD_BG_R = "word_bg_r";
    public static final String WORD_ICON = "word_icon";
    /**
     * An item id appended gives that item's icon region, e.g. id 12 gives "word_icon_12".
     */
    public static final String WORD_ICON_PREFIX = "word_icon_";
    public static final String WORD_TEXT = "word_text";
    /**
     * Completed the same way as WORD_ICON_PREFIX, e.g. "word_text_12"; the plain WORD_TEXT is its
     * own key.
     */
    public static final String WORD_TEXT_PREFIX = "word_text_";

    /**
     * File, under the game's cache folder, of the word-icon atlas rendered for a level.
     */
    public static String formatTextIconTex(String levelId) {
        // Plain concatenation with no checks: level "L1" gives "tex_text_icon_L1.png", an empty id
        // gives "tex_text_icon_.png", and a null id gives "tex_text_icon_null.png".
        return TEX_TEXT_ICON_PREFIX + levelId + ".png";
    }

    /**
     * File of the region table (JSON, name to uv) of the word-icon atlas rendered for a level.
     */
    public static String formatTextIconUv(String levelId) {
        // Same stem as formatTextIconTex, so level "L1" gives "tex_text_icon_L1.uv" next to
        // "tex_text_icon_L1.png"; a null id likewise becomes "null".
        return TEX_TEXT_ICON_PREFIX + levelId + ".uv";
    }
}
