/*
 * Sends text or audio comments for a post through PgcApi. Audio is uploaded first, and its URL
 * then takes the same sendComment path as text. sendState moves from START_SEND to SEND_SUCCESS or
 * SEND_FAILED, and sentComment gets the created comment.
 */
package cn.obvalia.talk.ui.widget.comment

import android.arch.lifecycle.MutableLiveData
import android.arch.lifecycle.ViewModel
import android.text.TextUtils
import cn.cydevex.web.TimeSync as UploadResult
import cn.cydevex.web.Uploader
import app.audio.upload.AudioUploader
import cn.obvalia.talk.ui.moments.api.PgcApi
import cn.obvalia.talk.ui.moments.model.podcast.CommentInfo
import com.obvalia.utils.toast.ToastUtil
import java.io.File

class CommentInputViewModel : ViewModel() {

    val sendState = MutableLiveData<CommentSendState>()
    val sentComment = MutableLiveData<CommentInfo>()

    // request arguments
    var postId: Long = 0
    /**
     * Must be set along with postId before sending. When it is null, 0 is sent as both the reply
     * uid and the cid.
     */
    var replyTo: CommentInfo? = null


    fun sendComment(text: String?, media: String?, duration: Int) {
        // TextUtils.isEmpty treats null and an empty string alike. With neither text nor media,
        // nothing is sent and no state is posted.
        if (TextUtils.isEmpty(text) && TextUtils.isEmpty(media)) {
            return
        }

        sendState.value = CommentSendState.START_SEND
        PgcApi.comment(postId,
                replyTo?.uid ?: 0,
                media,
                duration,
                text,
                replyTo?.cid ?: 0,
                null,
                object : PgcApi.CommentCallback {
                    override fun onSuccess(pgcComment: CommentInfo?) {
                        sendState.value = CommentSendState.SEND_SUCCESS
                        sentComment.value = pgcComment
                    }

                    override fun onFailure(errorMsg: String?) {
                        sendState.value = CommentSendState.SEND_FAILED
                        ToastUtil.show(errorMsg)
                    }
                })
    }

    fun sendAudioComment(audioPath: String, audioDuration: Int) {
        AudioUploader.upload(audioPath, object : Uploader.Callback {
            override fun onSuccess(audioUrl: String) {
                // The local recording is deleted only after the upload succeeds. On upload failure
                // the file is kept, only a toast is shown, and sendState stays unchanged.
                val file = File(audioPath)
                if (file.exists()) {
                    file.delete()
                }

                sendComment(null, UploadResult().parse(audioUrl).getUrl(), audioDuration)
            }

            override fun onFailure(result: String) {
                ToastUtil.show(result)
            }
        })
    }
}
