/*
 * Holds named int ids as static fields: most are compile-time constants, and three are blank
 * finals set once in the static initializer below.
 */
package com.alvevel.crazyquiz;

public final class CrazyQuizResIds {

    /**
     * Compile-time constants like this are copied into the code that reads them, so changing a
     * value requires recompiling every user.
     */
    public static final int achievement_get = 2131689472;

    /**
     * Blank static final field: Java requires exactly one assignment, which the static block
     * makes, so dropping that assignment stops compilation.
     */
    public static final int audio_crazy_quiz_home_bgm;

    public static final int audio_crazy_quiz_home_bgm_zh;

    public static final int audio_crazy_quiz_ready_go;

    public static final int box_get = 2131689478;

    public static final int box_shake = 2131689479;

    public static final int checkin_voice = 2131689480;

    public static final int growup_start_record = 2131689486;

    public static final int interact_click = 2131689492;

    public static final int interpret_guide = 2131689493;

    public static final int keep = 2131689495;

    public static final int start_record = 2131689504;

    public static final int tab_click = 2131689505;

    public static final int unlock_notice = 2131689506;

    // Assigned here so these ids are not compile-time constants
    static {
        audio_crazy_quiz_home_bgm = 2131689473;
        audio_crazy_quiz_home_bgm_zh = 2131689474;
        audio_crazy_quiz_ready_go = 2131689475;
    }
}
