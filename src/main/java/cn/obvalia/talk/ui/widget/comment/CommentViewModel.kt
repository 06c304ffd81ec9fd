/*
 * Holds the podcast id and optional reply target for the comment input, and sends text or
 * uploaded-audio comments through MomentsApi. Progress is published through sendStatus, and the
 * created comment through newComment, for the input view to observe. A voice comment is uploaded
 * first; only on upload success is it sent as a comment that carries the serialized media
 * reference.
 */
package cn.obvalia.talk.ui.widget.comment

import android.text.TextUtils

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import app.audio.upload.AudioUploader

import cn.cydevex.web.TimeSync
import cn.cydevex.web.WebBridge
import cn.obvalia.talk.ui.moments.api.MomentsApi
import cn.obvalia.talk.ui.moments.model.podcast.CommentInfo

import com.obvalia.utils.toast.ToastManager

import java.io.File

enum class CommentSendState {
    START_SEND,
    SEND_FAILED,
    SEND_SUCCESS
}

class CommentViewModel: ViewModel() {
    /**
     * Stays 0 until setPodcastId is called, and replies are sent with this value.
     */
    private var podcastId = 0L
    private var replyTarget: CommentInfo? = null
    val sendStatus = MutableLiveData<CommentSendState>()
    val newComment = MutableLiveData<CommentInfo>()

    fun setPodcastId(id: Long) {
        this.podcastId = id
    }

    fun setReplyTarget(target: CommentInfo?) {
        this.replyTarget = target
    }

    fun sendComment(text: String?, audio: String?, duration: Int) {
        // Returns without posting any status, so no HUD is shown for an empty send.
        if (TextUtils.isEmpty(text) && TextUtils.isEmpty(audio)) {
            return
        }
        sendStatus.setValue(CommentSendState.START_SEND)
        this.podcastId.let {
            // With no reply target, the target uid and cid are both 0, so the comment is sent as
            // top-level.
            MomentsApi.replyComment(it, replyTarget?.uid ?: 0L, audio, duration,
                    text, replyTarget?.cid ?: 0L, null, object : MomentsApi.ReplyCallback{
                override fun onError(error: String?) {
                    sendStatus.setValue(CommentSendState.SEND_FAILED)
                    ToastManager.showLong(error)
                }

                override fun onReplied(info: CommentInfo?) {
                    // Success is posted before the comment, so the view clears its input before
                    // listeners receive the new comment. LiveData.setValue throws if called off
                    // the main thread.
                    sendStatus.setValue(CommentSendState.SEND_SUCCESS)
                    newComment.setValue(info)
                }
            })
        }

    }

    fun sendVoiceComment(audioPath: String, duration: Int) {
        AudioUploader.uploadAudioAsync(audioPath, object : WebBridge.UploadCallback {
            // An upload failure only shows a toast; sendStatus is not changed here.
            override fun onUploadFailure(reason: String) {
                ToastManager.showLong(reason)
            }

            override fun onUploadSuccess(filePath: String) {
                // After a successful upload the local recording is deleted, then the returned path
                // is wrapped in a TimeSync and sent as the audio field with no text.
                File(audioPath).let {
                    if (it.exists()) {
                        it.delete()
                    }
                }

                val media = TimeSync()
                media.setUrl(filePath)
                sendComment(null, media.serialize(), duration)
            }

        })
    }

}
