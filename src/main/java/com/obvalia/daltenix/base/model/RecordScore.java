/*
 * Holds the scoring of one recording, with a total score and a per-word list, each a WordScore,
 * parsed from JSON or set directly.
 */
package com.obvalia.daltenix.base.model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class RecordScore {
    private long recordId;
    private WordScore totalScore;
    private final ArrayList<WordScore> wordScores = new ArrayList<>();

    public long getRecordId() {
        return recordId;
    }

    public WordScore getTotalScore() {
        return totalScore;
    }

    public List<WordScore> getWordScores() {
        return wordScores;
    }

    /**
     * The total is replaced only when "totalscore" is an object, so otherwise an earlier total
     * remains. Word scores are appended rather than replaced, so parsing twice doubles the list;
     * setWordScores is the method that clears it first.
     */
    public void parseJson(JSONObject json) {
        recordId = json.optLong("recordid");
        JSONObject ts = json.optJSONObject("totalscore");
        if (ts != null) {
            totalScore = new WordScore();
            totalScore.parseJson(ts);
        }
        JSONArray ws = json.optJSONArray("wordscore");
        if (ws != null && ws.length() > 0) {
            int n = ws.length();
            for (int i = 0; i < n; i++) {
                JSONObject w = ws.optJSONObject(i);
                WordScore wordScore = new WordScore();
                wordScore.parseJson(w);
                wordScores.add(wordScore);
            }
        }
    }

    /**
     * Clears and refills the same list object, so a list returned earlier by getWordScores shows
     * the new contents.
     */
    public void setWordScores(List<WordScore> wordScores) {
        this.wordScores.clear();
        this.wordScores.addAll(wordScores);
    }

    public void setRecordId(long recordId) {
        this.recordId = recordId;
    }

    public void setTotalScore(WordScore totalScore) {
        this.totalScore = totalScore;
    }
}
