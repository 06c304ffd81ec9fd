/*
 * Names recording, upload and scoring stages plus a failed outcome.
 */
package cn.obvalia.talk.ui.moments.honor.pgc.audio;

public enum RecordStatus {
    IDEL,
    RECORD_START,
    RECORDING,
    RECORD_COMPLETED,
    UPLOAD_START,
    UPLOADING,
    UPLOAD_SUCCESSED,
    SCORE_START,
    SCORE_SUCCESSED,
    FAILED
}
