package cn.obvalia.talk.ui.moments.viewmodel

/**
 * States of the dubbing screen, in the order a dub goes through them: the source video loads,
 * plays, is recorded over, composed with the recording, previewed and published.
 */
enum class RecordState {
    LOADING,
    LOADING_SUCCESS,
    LOADING_FAIL,
    PLAYING_ORIGIN_VIDEO,
    PAUSE_VIDEO,
    RESTART_VIDEO,
    COUNT_DOWN_RECORD,
    RECORDING_VIDEO,
    RECORDING_PAUSE,
    RECORDING_RESTART,
    RECORDING_GIVE_UP,
    RECORDING_FINISH,
    COMPOSING_VIDEO,
    COMPOSING_FINISH,
    COMPOSING_FAIL,
    PREVIEW_VIDEO,
    PREVIEW_VIDEO_FINSH,
    PREVIEW_VIDEO_CLOSE,
    PUBLISH_VIDEO,
    PUBLISH_VIDEO_SUCCESS,
    PUBLISH_VIDEO_FAIL
}
