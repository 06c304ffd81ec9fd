/*
 * Holds a word and its score for EvalListener.onPartialResult.
 */
package com.obvalia.gop;

public class WordScore {
    /**
     * 评分
     */
    public double score;
    /**
     * 单词
     */
    public String word;
}
