/*
 * Sends analytics events for the quiz start page, game page, video page and dialogs through
 * ReportUtils.reportWithParams, each with a page name, an event name and a parameter map. Each
 * method builds a fresh HashMap, removes entries whose value is null, then reports. Static fields
 * hold session state (challenge id, level id, source challenge id, from and retain func, word
 * type) that setters, generateChallengeId and two dialog click handlers write and that later
 * events read. Call order therefore matters: events that read the stored level or challenge id
 * send "-1" unless setLevelId and generateChallengeId ran first, and reset returns most fields to
 * "-1". The fields are plain statics with no synchronization.
 */
package com.alvevel.crazyquiz;

import android.text.TextUtils;

import app.analytics.ReportUtils;
import com.obvalia.utils.AppConfig;
import com.obvalia.utils.AppContext;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class CrazyQuizStats {
    public static int WORD_TYPE_NORMAL = 3;
    public static int WORD_TYPE_HARD = 4;
    public static int WORD_TYPE_EXTRA = 5;

    /**
     * "-1" marks an unset value for both the string and int fields; reset restores these defaults.
     */
    private static String challengeId = "-1";
    private static int fromFunc = -1;
    private static int retainFunc = -1;
    private static String fromChallengeId = "-1";
    private static int levelId = -1;
    /**
     * Holds 1 for hard mode and 0 otherwise, from setWordType; reset does not touch it.
     */
    private static int wordType = 0;
    /**
     * reset leaves this flag unchanged.
     */
    public static boolean hasReported = false;

    // 开始页进入
    public static void trackPageEnter(int levelId) {

        Map<String, Object> params = new HashMap<>();

        params.put("level_id", levelId);
        params.put("from_challenge_id", fromChallengeId);
        params.put("from_func", fromFunc);
        params.put("word_type", wordType);
        // Every value put here is a boxed int or fromChallengeId, which setFromChallengeId never
        // leaves null, so nothing is removed in this case.
        removeNullEntries(params);

        ReportUtils.reportWithParams(AppContext.getContext(), "绘本_疯狂猜词_开始页", "页面进入", params);
    }

    // 排行榜入口点击
    public static void trackRankingEntryClick(int levelId) {

        Map<String, Object> params = new HashMap<>();

        params.put("level_id", levelId);
        params.put("word_type", wordType);
        removeNullEntries(params);

        ReportUtils.reportWithParams(AppContext.getContext(), "绘本_疯狂猜词_开始页", "排行榜入口_click", params);
    }

    // 排行榜弹窗展示
    public static void trackRankingPopupShow(int levelId) {

        Map<String, Object> params = new HashMap<>();

        params.put("level_id", levelId);
        params.put("from_challenge_id", fromChallengeId);
        params.put("word_type", wordType);
        removeNullEntries(params);

        ReportUtils.reportWithParams(AppContext.getContext(), "绘本_疯狂猜词_开始页", "排行榜弹窗_开始游戏按钮_show", params);
    }

    // 排行榜弹窗_开始游戏按钮
    public static void trackRankingPopupStartGame(int levelId) {

        Map<String, Object> params = new HashMap<>();

        params.put("level_id", levelId);
        params.put("from_challenge_id", fromChallengeId);
        params.put("word_type", wordType);
        removeNullEntries(params);

        ReportUtils.reportWithParams(AppContext.getContext(), "绘本_疯狂猜词_开始页", "排行榜弹窗_开始游戏按钮_click", params);
    }

    // 视频弹窗展示
    public static void trackVideoPopupShow(int levelId) {

        Map<String, Object> params = new HashMap<>();

        params.put("level_id", levelId);
        params.put("from_challenge_id", fromChallengeId);
        params.put("word_type", wordType);
        removeNullEntries(params);

        ReportUtils.reportWithParams(AppContext.getContext(), "绘本_疯狂猜词_开始页", "视频弹窗_开始游戏按钮_show", params);
    }

    // 视频弹窗_开始游戏点击
    public static void trackVideoPopupStartGame(int levelId) {

        Map<String, Object> params = new HashMap<>();

        params.put("level_id", levelId);
        params.put("from_challenge_id", fromChallengeId);
        params.put("word_type", wordType);
        removeNullEntries(params);

        ReportUtils.reportWithParams(AppContext.getContext(), "绘本_疯狂猜词_开始页", "视频弹窗_开始游戏按钮_click", params);
    }

    // 视频播放点击
    public static void trackVideoPlayClick(long gameId, int levelId) {

        Map<String, Object> params = new HashMap<>();

        // gameId is boxed to a Long, so it is reported as a 64-bit number.
        params.put("game_id", gameId);
        params.put("level_id", levelId);
        params.put("word_type", wordType);

        removeNullEntries(params);
        ReportUtils.reportWithParams(AppContext.getContext(), "绘本_疯狂猜词_开始页", "视频播放按钮_click", params);
    }

    // 视频页左上角关闭点击
    public static void trackVideoPageCloseClick() {

        Map<String, Object> params = new HashMap<>();

        // Unlike the start-page events, this reads the stored level id, so it sends -1 unless
        // setLevelId was called after the last reset.
        params.put("level_id", levelId);
        params.put("challenge_id", challengeId);
        params.put("word_type", wordType);

        removeNullEntries(params);
        ReportUtils.reportWithParams(AppContext.getContext(), "绘本_疯狂猜词_视频页", "左上角关闭按钮_click", params);
    }

    // 视频弹窗右上角关闭点击
    public static void trackVideoCloseClick() {

        Map<String, Object> params = new HashMap<>();

        params.put("level_id", levelId);
        params.put("challenge_id", challengeId);
        params.put("word_type", wordType);

        removeNullEntries(params);
        ReportUtils.reportWithParams(AppContext.getContext(), "绘本_疯狂猜词_视频弹窗", "右上角关闭按钮_click", params);
    }

    // 视频弹窗保存点击
    public static void trackVideoSaveClick() {

        Map<String, Object> params = new HashMap<>();

        params.put("level_id", levelId);
        params.put("challenge_id", challengeId);
        params.put("word_type", wordType);

        removeNullEntries(params);
        ReportUtils.reportWithParams(AppContext.getContext(), "绘本_疯狂猜词_视频弹窗", "保存按钮_click", params);
    }

    // 视频弹窗退出点击
    public static void trackVideoExitClick() {

        Map<String, Object> params = new HashMap<>();

        params.put("level_id", levelId);
        params.put("challenge_id", challengeId);
        params.put("word_type", wordType);

        removeNullEntries(params);
        ReportUtils.reportWithParams(AppContext.getContext(), "绘本_疯狂猜词_视频弹窗", "退出按钮_click", params);
    }

    // 视频弹窗分享点击
    public static void trackVideoShareClick(boolean isChoose) {

        Map<String, Object> params = new HashMap<>();

        params.put("level_id", levelId);
        params.put("challenge_id", challengeId);
        params.put("ele_show_name", "同步至广场");
        // Maps the boolean to 1 when chosen and 0 when not.
        params.put("is_choose", isChoose ? 1 : 0);
        params.put("word_type", wordType);

        removeNullEntries(params);
        ReportUtils.reportWithParams(AppContext.getContext(), "绘本_疯狂猜词_视频弹窗", "分享按钮_click", params);
    }

    // 游戏页左上角返回点击
    public static void trackBackClick(String vocabulary) {

        Map<String, Object> params = new HashMap<>();

        params.put("level_id", levelId);
        params.put("challenge_id", challengeId);
        // A null vocabulary is not sent: removeNullEntries drops the key rather than reporting a
        // null value.
        params.put("vocabulary", vocabulary);
        params.put("word_type", wordType);

        removeNullEntries(params);
        ReportUtils.reportWithParams(AppContext.getContext(), "绘本_疯狂猜词_游戏页", "左上角返回按钮_click", params);
    }

    // 游戏页面停留时长
    public static void trackGameStayDuration(long stayMicroseconds) {

        Map<String, Object> params = new HashMap<>();

        params.put("level_id", levelId);
        params.put("challenge_id", challengeId);
        // The duration is passed through as given; no unit conversion happens here.
        params.put("stay_microseconds", stayMicroseconds);
        params.put("word_type", wordType);

        removeNullEntries(params);
        ReportUtils.reportWithParams(AppContext.getContext(), "绘本_疯狂猜词_游戏页", "游戏页停留时长", params);
    }

    // 单词显示
    public static void trackWordShow(String vocabulary, boolean isCorrect) {

        Map<String, Object> params = new HashMap<>();

        params.put("level_id", levelId);
        params.put("from_challenge_id", fromChallengeId);
        // from_func on this event reports retainFunc, not fromFunc, so it becomes 1 once the
        // continue button on the retention dialog has been clicked.
        params.put("from_func", retainFunc);
        params.put("challenge_id", challengeId);
        params.put("vocabulary", vocabulary);
        // Encodes correct as 1 and incorrect as 2, not 0.
        params.put("is_correct", isCorrect ? 1 : 2);
        params.put("word_type", wordType);

        removeNullEntries(params);
        ReportUtils.reportWithParams(AppContext.getContext(), "绘本_疯狂猜词_游戏页", "单词显示", params);
    }

    // 挽留弹窗_继续挑战点击
    public static void trackContinueChallengeClick(String vocabulary) {

        Map<String, Object> params = new HashMap<>();

        params.put("level_id", levelId);
        params.put("challenge_id", challengeId);
        params.put("vocabulary", vocabulary);
        params.put("word_type", wordType);

        // Side effect read later by trackWordShow: from now on its from_func is 1, until reset or
        // setRetainFunc changes it.
        retainFunc = 1;

        removeNullEntries(params);
        ReportUtils.reportWithParams(AppContext.getContext(), "绘本_疯狂猜词_挽留弹窗", "继续挑战按钮_click", params);
    }

    // 挽留弹窗_残忍离开点击
    public static void trackRemainingFarewellClick(String vocabulary) {

        Map<String, Object> params = new HashMap<>();

        params.put("level_id", levelId);
        params.put("challenge_id", challengeId);
        params.put("vocabulary", vocabulary);
        params.put("word_type", wordType);

        // Side effect read later by trackPageEnter, trackStartGameClick and trackLevelButtonClick,
        // which then send from_func 1 until reset or setFromFunc.
        fromFunc = 1;

        removeNullEntries(params);
        ReportUtils.reportWithParams(AppContext.getContext(), "绘本_疯狂猜词_挽留弹窗", "残忍离开按钮_click", params);
    }

    // 精彩表现更多点击
    public static void trackPhraseMoreClick() {

        Map<String, Object> params = new HashMap<>();

        params.put("word_type", wordType);

        removeNullEntries(params);
        ReportUtils.reportWithParams(AppContext.getContext(), "绘本_疯狂猜词_开始页", "精彩表现更多_click", params);
    }

    // 词卡按钮点击
    public static void trackWordCardClick() {

        Map<String, Object> params = new HashMap<>();

        params.put("ele_show_name", "我的词卡");
        params.put("word_type", wordType);

        removeNullEntries(params);
        ReportUtils.reportWithParams(AppContext.getContext(), "绘本_疯狂猜词_开始页", "词卡按钮_click", params);
    }

    // 词卡按钮展示
    public static void trackWordCardShow() {

        Map<String, Object> params = new HashMap<>();

        params.put("ele_show_name", "我的词卡");
        params.put("word_type", wordType);

        removeNullEntries(params);
        ReportUtils.reportWithParams(AppContext.getContext(), "绘本_疯狂猜词_开始页", "词卡按钮_show", params);
    }

    // 本地/阿里语音打分
    public static void trackScoreMode(boolean useLocal) {

        Map<String, Object> params = new HashMap<>();
        params.put("level_id", levelId);
        params.put("challenge_id", challengeId);
        params.put("word_type", wordType);
        removeNullEntries(params);

        // The boolean chooses between two event names on the game page; the parameters are the
        // same for both.
        ReportUtils.reportWithParams(AppContext.getContext(), "绘本_疯狂猜词_游戏页", useLocal ? "本地打分" : "阿里语音打分", params);
    }

    // 游戏开始点击
    public static void trackStartGameClick(int levelId) {

        Map<String, Object> params = new HashMap<>();
        params.put("level_id", levelId);
        params.put("from_challenge_id", fromChallengeId);
        params.put("from_func", fromFunc);
        params.put("word_type", wordType);

        removeNullEntries(params);

        ReportUtils.reportWithParams(AppContext.getContext(), "绘本_疯狂猜词_开始页", "游戏_开始游戏按钮_click", params);

    }

    // 关卡按钮点击
    public static void trackLevelButtonClick(int levelId) {

        Map<String, Object> params = new HashMap<>();
        params.put("level_id", levelId);
        // TextUtils.isEmpty is true for null and for "", so either case is reported as "-1".
        if (TextUtils.isEmpty(fromChallengeId)) {
            params.put("from_challenge_id", "-1");
        } else {
            params.put("from_challenge_id", fromChallengeId);
        }
        params.put("word_type", wordType);
        params.put("from_func", fromFunc);

        removeNullEntries(params);

        ReportUtils.reportWithParams(AppContext.getContext(), "绘本_疯狂猜词_开始页", "关卡按钮_click", params);
    }

    // 单词答题停留时长
    public static void trackWordAnswerDuration(String vocabulary, long stayMicroseconds) {

        Map<String, Object> params = new HashMap<>();
        params.put("level_id", levelId);
        params.put("challenge_id", challengeId);
        params.put("vocabulary", vocabulary);
        params.put("stay_microseconds", stayMicroseconds);
        params.put("word_type", wordType);

        removeNullEntries(params);
        ReportUtils.reportWithParams(AppContext.getContext(), "绘本_疯狂猜词_游戏页", "单词答题时长", params);
    }

    // 本地打分得分
    public static void trackLocalScore(String vocabulary, double localScore, int minScore) {

        Map<String, Object> params = new HashMap<>();
        params.put("level_id", levelId);
        params.put("challenge_id", challengeId);
        params.put("vocabulary", vocabulary);
        // The score is boxed to a Double and sent next to minScore as given, with no comparison
        // made here.
        params.put("local_score", localScore);
        params.put("min_score", minScore);
        params.put("word_type", wordType);

        removeNullEntries(params);
        ReportUtils.reportWithParams(AppContext.getContext(), "绘本_疯狂猜词_游戏页", "本地打分得分", params);
    }

    /**
     * Iterates over the keys and removes each one whose value is null. Keys come from the map
     * itself, so a null from get means a stored null value, not a missing key.
     */
    private static void removeNullEntries(Map<String, Object> map) {
        Iterator<String> iterator = map.keySet().iterator();
        String key = "";
        while (iterator.hasNext()) {
            key = iterator.next();
            if (map.get(key) == null) {
                // iterator.remove deletes the entry safely during iteration; the map.remove that
                // follows then finds the key already gone and leaves the map as it is.
                iterator.remove();
                map.remove(key);
            }
        }
    }

    /**
     * Returns "-1" until generateChallengeId runs, and again after reset.
     */
    public static String getChallengeId() {
        return challengeId;
    }

    public static void generateChallengeId() {
        // The leading "" makes both + operators join strings, so the id and the millisecond time
        // are joined rather than added; for example id 42 at time 1234 gives "421234".
        challengeId = "" + AppConfig.getInstance().getId() + System.currentTimeMillis();
    }

    /**
     * Clears the per-session fields but keeps wordType and hasReported.
     */
    public static void reset() {
        challengeId = "-1";
        fromFunc = -1;
        retainFunc = -1;
        fromChallengeId = "-1";
        levelId = -1;
    }

    public static void setFromChallengeId(String fromChallengeId) {
        CrazyQuizStats.fromChallengeId = fromChallengeId;
        // A null or empty argument is stored as "-1", so after this call fromChallengeId is never
        // null or empty.
        if (TextUtils.isEmpty(fromChallengeId)) {
            CrazyQuizStats.fromChallengeId = "-1";
        }
    }

    public static void setFromFunc(int fromFunc) {
        CrazyQuizStats.fromFunc = fromFunc;
    }

    public static void setRetainFunc(int retainFunc) {
        CrazyQuizStats.retainFunc = retainFunc;
    }

    public static void setLevelId(int levelId) {
        CrazyQuizStats.levelId = levelId;
    }

    public static void setWordType(boolean hardMode) {
        // Stores 1 for hard mode and 0 otherwise; every event reports this value as word_type.
        wordType = hardMode ? 1 : 0;
    }
}
