/*
 * Holds one book's metadata. parseJson fills most fields from a server JSON object, while per-user
 * flags, lock state, level info, extra text and the difficulty-level object arrive only through
 * setters. Getters read the values back for display, and a few derive their result, such as the
 * difficulty letter, the locked state and the scorable flag. Product embeds one Book2 and reads
 * its orientation, title and tiny cover when it builds share content. Before parseJson runs,
 * getters return Java defaults, with null tags, words and strings.
 */
package com.obvalia.daltenix.base.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.obvalia.utils.Logger2;

public class Book2 implements Serializable {
        private List<String> tags;           //绘本标签
        private List<String> words;          //关键单词
        private String introduction;//绘本摘要
        private long bookId;        //绘本id
        /**
         * Holds the Orientation parsed from "screen" and is returned by getOrientation;
         * getBookLevel returns levelInfo, not this field.
         */
        private Orientation bookLevel;        //绘本阅读方式，0竖向绘本，1横向绘本
        private int level;          //绘本阶段
        private String title;       //绘本名称
        private String tinyCover;   //绘本封面
        private String originCover; //绘本封面(原图)
        private int pageCount;      //绘本页数
        private int playCount;      //跟读次数
        private int voiceType;      //绘本现有的录制音的类型
        private boolean vipBubble;  //VIP气泡文案显示,true:显示vip文案
        private boolean newBubble;  //最新气泡文案显示,true:显示最新文案
        private boolean readBubble; //可跟读(动态文字)气泡文案显示,true:显示动态文本
        private boolean recordBubble;//跟录制(动态文字)气泡文案显示,true:显示动态文本
        /**
         * Starts as an empty DifficultyLevel so getDifficultyLevel has an object before any setter
         * runs; setDifficultyLevel replaces it with whatever it is given, null included.
         */
        private DifficultyLevel difficultyLevel = new DifficultyLevel();//难度等级
        private int firstClassifyId;//一级分类
        private int bookType;       //绘本类型
        /**
         * Read only by isNewVersion; parseJson sets it to 0 when "version" is absent.
         */
        private int version;
        private int score;
        /**
         * Stays null until setLockStatus runs; isLocked reads null here as not locked.
         */
        private LockStatus lockStatus ;
        /**
         * The numeric difficulty from "difficulty", defaulting to 1, which getDifficultyLetter
         * turns into a letter; it is kept apart from the difficultyLevel object.
         */
        private int difficulty;
        private boolean vip;
        /**
         * This flag and the six after it, owned through unlocked, are never read by parseJson and
         * change only through their setters.
         */
        private boolean hot;
        private boolean owned;
        private boolean saved;
        private boolean pinned;
        private boolean marked;
        private boolean recommended;
        private boolean unlocked;

        /**
         * extraInfo and levelInfo also come only from their setters.
         */
        private String extraInfo;
        private BookLevel levelInfo;

        public boolean isNewVersion() {
                // Only version 1 counts as new, so 0 (the parse default) or any other value gives
                // false.
                return version == 1;
        }

        /**
         * Returns the flag given to setUnlocked, which is not derived from lockStatus, so
         * isUnlocked and isLocked can both be false at once.
         */
        public boolean isUnlocked() {
                return unlocked;
        }

        /**
         * True only when the status equals signInLock (1) or shareLock (2); status 0 (unlock) or
         * any other number gives false, e.g. status 2 gives true and 3 gives false.
         */
        public boolean isLocked() {
                // With no lock status set, the book is reported as not locked.
                if (lockStatus == null) {
                        return false;
                }
                return lockStatus.getStatus() == LockType.signInLock.getValue() || lockStatus.getStatus() == LockType.shareLock.getValue();
        }

        public boolean isVip() {
                return vip;
        }

        /**
         * Appends each element of jsonArray to rv in order, cast to T; a null array adds nothing,
         * so the caller's fresh list stays empty.
         */
        private <T> void parseArray(List<T> rv, JSONArray jsonArray) throws JSONException {
                if (jsonArray == null) {
                        return;
                }

                for (int i = 0; i < jsonArray.length(); i++) {
                        rv.add((T) jsonArray.get(i));
                }
        }

        /**
         * "bookid", "level" and "screen" are read with throwing getters, so a missing or
         * non-numeric value among them raises JSONException; the catch logs it and stops, so
         * fields assigned before that point are updated and later ones keep their earlier values.
         * Example: with no "screen" key, bookId, level, title and the covers are set, but
         * orientation, the counts, tags and words are not. All other keys use opt getters, which
         * fall back to 0, false or "" when absent.
         */
        public void parseJson(JSONObject jsonObject) {
                try {
                        bookId = jsonObject.getLong("bookid");
                        level = jsonObject.getInt("level");
                        title = jsonObject.optString("title");
                        JSONObject cover = jsonObject.optJSONObject("cover");
                        // When "cover" is absent or not an object, both covers keep their earlier
                        // values.
                        if (cover != null) {
                                tinyCover = cover.optString("tiny");
                                originCover = cover.optString("origin");
                        }
                        int screen = jsonObject.getInt("screen");
                        // Screen values other than 0 or 1 become Vertical through fromValue.
                        bookLevel = Orientation.fromValue(screen);
                        pageCount = jsonObject.optInt("pagecount");
                        playCount = jsonObject.optInt("playcount");
                        voiceType = jsonObject.optInt("voicetype");
                        version = jsonObject.optInt("version", 0);
                        score = jsonObject.optInt("score", 0);
                        difficulty = jsonObject.optInt("difficulty", 1);
                        vip = jsonObject.optBoolean("isvip", false);
                        vipBubble = jsonObject.optBoolean("vipbubble", false);
                        newBubble = jsonObject.optBoolean("newbubble", false);
                        recordBubble = jsonObject.optBoolean("recordbubble", false);
                        readBubble = jsonObject.optBoolean("readbubble", false);
                        // Fresh lists are made on each parse, so a second parseJson replaces the
                        // earlier tags and words instead of adding to them.
                        tags = new ArrayList<>();
                        JSONArray tagsJSON = jsonObject.optJSONArray("tags");
                        parseArray(tags, tagsJSON);
                        words = new ArrayList<>();
                        JSONArray wordsJSON = jsonObject.optJSONArray("words");
                        parseArray(words, wordsJSON);
                        introduction = jsonObject.optString("introduction");
                        firstClassifyId = jsonObject.optInt("firstclassifyid");
                        jsonObject.optInt("secondclassifyid");
                        bookType = jsonObject.optInt("booktype");
                } catch (JSONException e) {
                        Logger2.logError(e.getMessage());
                }
        }


        public void setDifficultyLevel(DifficultyLevel difficultyLevel){
                this.difficultyLevel = difficultyLevel;
        }

        /**
         * Same as setDifficultyLevel.
         */
        public void setDifficulty(DifficultyLevel difficultyLevel){
                setDifficultyLevel(difficultyLevel);
        }

        public void setExtraInfo(String extraInfo){
                this.extraInfo = extraInfo;
        }

        public void setUnlocked(boolean unlocked) {
                this.unlocked = unlocked;
        }

        public void setPinned(boolean pinned) {
                this.pinned = pinned;
        }

        public void setMarked(boolean marked) {
                this.marked = marked;
        }

        public void setRecommended(boolean recommended) {
                this.recommended = recommended;
        }
        public void setHot(boolean hot) {
                this.hot = hot;
        }

        public void setSaved(boolean saved) {
                this.saved = saved;
        }

        public void setOwned(boolean owned) {
                this.owned = owned;
        }

        public void setLevelInfo(BookLevel levelInfo) {
                this.levelInfo = levelInfo;
        }

        /**
         * Same as setLevelInfo: the level read back through getBookLevel.
         */
        public void setBookLevel(BookLevel levelInfo) {
                setLevelInfo(levelInfo);
        }

        public void setLockStatus(LockStatus lockStatus) {
                this.lockStatus = lockStatus;
        }

        public void setPlayCount(int playCount){
                this.playCount = playCount;
        }

        /**
         * Sets readBubble to true, the same flag parseJson reads from "readbubble", so
         * isReadBubble returns true until the next parse overwrites it.
         */
        public void markReadBubbleShown() {
                this.readBubble = true;
        }

        /**
         * Sets recordBubble to true in the same way, so isRecordBubble returns true until the next
         * parse.
         */
        public void markRecordBubbleShown() {
                this.recordBubble = true;
        }

        public boolean isNewBubble(){
                return newBubble;
        }
        public boolean isReadBubble() {
                return this.readBubble;
        }

        public boolean isRecordBubble() {
                return this.recordBubble;
        }

        public boolean isVipBubble() {
                return vipBubble;
        }

        public DifficultyLevel getDifficultyLevel() {
                return this.difficultyLevel;
        }

        //0 不可评测
//1 可评测
        public boolean isScorable() {
                // Any other score, including the parse default 0, counts as not scorable.
                return score == 1;
        }

        public long getBookId() {
                return bookId;
        }

        /**
         * A scorable book (score 1) has a score ranking.
         */
        public boolean hasScoreRank() {
                return isScorable();
        }

        /**
         * Returns the same value as getBookId.
         */
        public long getId() {
                return bookId;
        }

        /**
         * The cover in its original size.
         */
        public String getCoverUrl() {
                return originCover;
        }

        public int getBookType() {
                return bookType;
        }

        /**
         * The route of the English word-guessing levels, which the detail page opens for a hot book.
         */
        public String getPassGameRoute() {
                return "/guessWord/homelist";
        }

        public String getExtraInfo(){return extraInfo;}

        public String getOriginCover() {
                return originCover;
        }

        public String getTinyCover() {
                return tinyCover;
        }

        public String getDifficultyLetter() {
                // Adds 64 to difficulty and takes the character with that code, so 1 gives "A"
                // (65), 2 gives "B" and 3 gives "C".
                return String.valueOf((char) (64 + difficulty));
        }

        public int getFirstClassifyId() {
                return firstClassifyId;
        }

        public String getIntroduction() {
                return introduction;
        }

        public boolean isHot() {
                return hot;
        }

        public boolean isSaved() {
                return saved;
        }

        public boolean isOwned() {
                return owned;
        }

        public int getLevel() {
                return level;
        }

        public BookLevel getBookLevel() {
                return levelInfo;
        }

        public LockStatus getLockStatus() {
                return lockStatus;
        }

        public Orientation getOrientation() {
                return bookLevel;
        }

        public int getPageCount() {
                return pageCount;
        }

        public int getPlayCount() {
                return playCount;
        }

        /**
         * Returns the list that parseJson built, not a copy; it is null before any parse.
         */
        public List<String> getTags() {
                return tags;
        }

        public String getTitle() {
                return title;
        }

        public int getVoiceType() {
                return voiceType;
        }

        public List<String> getWords() {
                return words;
        }

        public boolean isPinned() {
                return pinned;
        }

        public boolean isMarked() {
                return marked;
        }

        public boolean isRecommended() {
                return recommended;
        }

        public enum Orientation {
                Vertical(0),
                Horizontal(1);

                private final int value;

                Orientation(int value) {
                        this.value = value;
                }

                /**
                 * Scans the constants for a matching value and returns Vertical when none matches,
                 * e.g. 1 gives Horizontal and 5 gives Vertical.
                 */
                public static Orientation fromValue(int value){
                        for (Orientation status : values()) {
                                if (status.value == value) {
                                        return status;
                                }
                        }
                        return Vertical;
                }

                /**
                 * Product puts this number into share paths as the "screen" query parameter.
                 */
                public int getValue(){
                    return value;
                }
        }
}
