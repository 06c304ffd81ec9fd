package com.obvalia.gop;

import java.util.ArrayList;
import java.util.List;

/**
 * Final score of one evaluation: the score of the whole text and the score of each word.
 */
public class ScoreResult {

    /**
     * 总分
     */
    public WordScore totalscore;

    /**
     * 逐词得分
     */
    public List<WordScore> wordscore = new ArrayList<>();

    public static class WordScore {
        /**
         * 文本内容
         */
        public String content;
        /**
         * 引擎原始分
         */
        public double score;
        /**
         * 修正后的分数
         */
        public double repairedScore;
        /**
         * 等级
         */
        public int rank;
        /**
         * 在文本中的序号
         */
        public int index;
        /**
         * 开始时间，毫秒
         */
        public int startts;
        /**
         * 结束时间，毫秒
         */
        public int endts;
    }

    @Override
    public String toString() {
        return "ScoreResult{total=" + (totalscore == null ? null : totalscore.repairedScore)
                + ", words=" + (wordscore == null ? 0 : wordscore.size()) + "}";
    }
}
