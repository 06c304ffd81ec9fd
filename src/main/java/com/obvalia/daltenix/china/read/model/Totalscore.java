/*
 * Holds one score entry: a content string, int index, rank and score, and the int bounds startts
 * and endts. Its fields and accessors match Wordscore one for one, but the two types are distinct.
 * Evaluations holds one Totalscore directly and Wordscore entries only in a list, so a value of
 * one cannot be assigned where the other is expected.
 */
package com.obvalia.daltenix.china.read.model;

import androidx.annotation.Keep;

@Keep
public class Totalscore {
    private String content;
    /**
     * Nothing in this class requires endts to be no less than startts. The stored values are
     * returned as they were set.
     */
    private int endts;
    private int index;
    private int rank;
    private int score;
    private int startts;

    public String getContent() {
        return content;
    }

    public int getEndts() {
        return endts;
    }

    public int getIndex() {
        return index;
    }

    public int getRank() {
        return rank;
    }

    public int getScore() {
        return score;
    }

    public int getStartts() {
        return startts;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setEndts(int endts) {
        this.endts = endts;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public void setStartts(int startts) {
        this.startts = startts;
    }

}
