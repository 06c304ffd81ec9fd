/*
 * Holds one game round's settings and running score: ids, time, star thresholds, the list of
 * recognisable words and the result for each word. markRight and markWrong store code 1 or 2 in an
 * ordered map. markRight also counts correct answers, and getGameStar compares that count with the
 * thresholds. getShuffledWords builds a shuffled copy of the word list once and then reuses it.
 */
package com.alvevel.reading.game.render;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class GuessingParam {
    /**
     * Keeps words in the order they were first marked. Marking a word again changes its code but
     * not its position.
     */
    private Map<String, Integer> wordMap = new LinkedHashMap<>();
    private int starCount, totalCount, rightCount;
    private long levelId, gameId, gameTime;
    private List<String> asrList, shuffledWords;
    private String videoUrl;
    private String levelTitle;
    private int[] starThresholds;
    private boolean isGameCN;
    private String preferredWord;

    public void markWrong(String word) {
        wordMap.put(word, 2);
    }

    /**
     * The count rises on every call, so a word marked right twice counts twice.
     */
    public void markRight(String word) {
        wordMap.put(word, 1);
        rightCount++;
    }

    public long getGameId() {
        return gameId;
    }

    /**
     * Needs at least three thresholds, tested from the highest down. Example: thresholds {2, 4, 6}
     * with 5 right gives 2 stars, and 1 right gives 0. toString calls this, so it also needs the
     * thresholds set.
     */
    public int getGameStar() {
        if (rightCount >= starThresholds[2]) {
            return 3;
        } else if (rightCount >= starThresholds[1]) {
            return 2;
        } else if (rightCount >= starThresholds[0]) {
            return 1;
        }
        return 0;
    }

    public long getGameTime() {
        return gameTime;
    }

    public long getLevelId() {
        return levelId;
    }

    public int getStarCount() {
        return starCount;
    }

    public int getRightCount() {
        return rightCount;
    }

    public int[] getStarThresholds() {
        return starThresholds;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public String getLevelTitle() {
        return levelTitle;
    }

    public Map<String, Integer> getWordMap() {
        return wordMap;
    }

    public boolean isGameCN() {
        return isGameCN;
    }

    public void setAsrList(List<String> asrList) {
        this.asrList = asrList;
    }

    public void setGameCN(boolean gameCN) {
        isGameCN = gameCN;
    }

    public void setGameId(long gameId) {
        this.gameId = gameId;
    }

    public void setGameTime(long gameTime) {
        this.gameTime = gameTime;
    }

    public void setLevelId(long levelId) {
        this.levelId = levelId;
    }

    public void setStarCount(int starCount) {
        this.starCount = starCount;
    }

    public void setStarThresholds(int[] starThresholds) {
        this.starThresholds = starThresholds;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public void setLevelTitle(String levelTitle) {
        this.levelTitle = levelTitle;
    }

    public void setPreferredWord(String word) {
        this.preferredWord = word;
    }

    /**
     * The first call copies asrList, which must be set, and shuffles the copy. If preferredWord is
     * non-empty, its first occurrence is removed and the word is put at the front, even when it
     * wasn't in the list. Example: shuffled [b, c, a] with preferred c gives [c, b, a]. Later
     * changes to asrList or preferredWord don't alter the list already built.
     */
    public List<String> getShuffledWords() {
        if (shuffledWords != null) {
            return shuffledWords;
        }
        shuffledWords = new ArrayList<>(asrList);
        Collections.shuffle(shuffledWords);
        if (!TextUtils.isEmpty(preferredWord)) {
            shuffledWords.remove(preferredWord);
            shuffledWords.add(0, preferredWord);
        }
        return shuffledWords;
    }

    @Override
    public String toString() {
        return "GuessingParam{" +
                "levelId=" + levelId +
                ", totalCount=" + totalCount +
                ", videoUrl=" + videoUrl +
                ", asrList=" + asrList +
                ", gameTime=" + gameTime +
                ", wordMap=" + wordMap +
                ", rightCount=" + rightCount +
                ", gameStar=" + getGameStar() +
                ", isGameCN=" + isGameCN +
                ", gameId=" + gameId +
                '}';
    }
}
