package com.obvalia.gop;

/**
 * 识别结果回调监听
 */
public interface EvalListener {

    // 语音识别活动事件：单词得分
    default void onPartialResult(WordScore word) {
    }

    // 录音进度事件：音量与时长
    default void onPartialResult(PartialResult partialResult) {
    }

    // 语音识别结果
    void onFinalScore(String word, ScoreResult totalScores);

    /**
     * 错误回调
     *
     * @param retCode  错误码
     * @param errorMsg 错误信息
     */
    void onError(int retCode, String errorMsg);
}
