/*
 * States of the video record-and-publish editor flow: loading the source, playing, pausing or
 * restarting it, then recording with a countdown, pause, restart, give-up and failure. After that
 * come composing the result, previewing it and publishing it, each with its own outcomes. Each
 * stage that can fail has its own FAIL constant, and recording and composing also have GIVE_UP
 * values.
 */
package cn.obvalia.talk.ui.moments.livedata;

public enum VideoEditState {

    /**
     * Loading
     */
    LOADING,

    /**
     * LoadingFail
     */
    LOADING_FAIL,

    /**
     * LoadingSuccess
     */
    LOADING_SUCCESS,

    /**
     * countDownRecord
     */
    COUNT_DOWN_RECORD,

    /**
     * playingOriginVideo
     */
    PLAYING_ORIGIN_VIDEO,

    /**
     * pauseVideo
     */
    PAUSE_VIDEO,

    /**
     * restartVideo
     */
    RESTART_VIDEO,

    /**
     * startRecord
     */
    START_RECORD,


    /**
     * recordingVideo
     */
    RECORDING_VIDEO,

    /**
     * RECORDING_FAIL
     */
    RECORDING_FAIL,

    /**
     * RECORDING_RESTART
     */
    RECORDING_RESTART,

    /**
     * recordingGiveUp
     */
    RECORDING_GIVE_UP,

    /**
     * recordingPause
     */
    RECORDING_PAUSE,


    /**
     * recordingFinish
     */
    RECORDING_FINISH,

    /**
     * composing
     */
    COMPOSING_VIDEO,

    /**
     * COMPOSING_GIVE_UP
     */
    COMPOSING_GIVE_UP,

    /**
     * compositionFinish
     */
    COMPOSING_FINISH,

    /**
     * composingFailed
     */
    COMPOSING_FAIL,

    /**
     * previewVideo
     */
    PREVIEW_VIDEO,

    /**
     * 点击预览后如果播放结束则状态为PREVIEW_VIDEO_FINSH
     */
    PREVIEW_VIDEO_FINSH,


    /**
     * previewVideoClose
     */
    PREVIEW_VIDEO_CLOSE,

    /**
     * 点击"发布"按钮
     */
    PUBLISH_VIDEO,

    /**
     * 点击"发布" -> 上传失败
     */
    PUBLISH_VIDEO_FAIL,


    /**
     * 点击"发布" -> 上传成功
     */
    PUBLISH_VIDEO_SUCCESS,
}
