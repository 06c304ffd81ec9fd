/*
 * Names the stages of sending a comment, from audio upload to send result.
 */
package cn.obvalia.talk.ui.widget.comment;

public enum CommentSendState {
    AUDIO_UPLOAD_SUCCESS, AUDIO_UPLOAD_FAILED, START_SEND, SEND_SUCCESS, SEND_FAILED
}
