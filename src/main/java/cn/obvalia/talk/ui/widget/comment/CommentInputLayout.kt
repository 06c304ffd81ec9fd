/*
 * A comment input bar that switches between typed text and press-and-hold voice recording, and
 * keeps the chosen mode in shared preferences so later instances open in the same mode. Typed text
 * and finished recordings go to a CommentViewModel scoped to the hosting FragmentActivity. The
 * view observes that model's send status to show or dismiss a progress HUD and clear the input. It
 * also observes the model's new-comment stream to notify either the comment or the reply listener.
 * Callers set the podcast id and the optional reply target here, and this view passes them to the
 * model.
 */
package cn.obvalia.talk.ui.widget.comment

import android.app.Activity
import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import app.analytics.ReportUtils
import app.core.res.R
import app.util.DeviceUtils
import app.widget.ViewUtils

import cn.cydevex.ui.widget.XCProgressHUD
import cn.cydevex.web.VoicePlayer
import cn.obvalia.talk.ui.moments.livedata.VideoMuteActionLiveData
import cn.obvalia.talk.ui.moments.honor.pgc.view.TaskDialogHelper
import cn.obvalia.talk.ui.moments.model.MuteAction
import cn.obvalia.talk.ui.moments.model.podcast.CommentInfo

import com.alvevel.business.app.AppHolder
import com.alvevel.business.widget.voice.VoiceRecordPressAndHoldView
import com.obvalia.utils.CharUtils
import com.obvalia.utils.Logger2
import com.obvalia.utils.toast.ToastManager

import java.io.File

/**
 * The hosting context must be a FragmentActivity, since the constructor and the view model lookup
 * cast it; any other context throws ClassCastException.
 */
class CommentInputLayout : ConstraintLayout {

    /**
     * ViewModelProviders.of(activity) returns one instance per activity, so every input layout in
     * the same activity shares the podcast id, reply target and LiveData streams.
     */
    private val commentViewModel: CommentViewModel by lazy {
        ViewModelProviders.of(context as FragmentActivity).get(CommentViewModel::class.java)
    }
    /**
     * Each assignment registers a status listener on the recorder and makes the record label
     * forward its touches to it. The label has no touch handling until this is set, and assigning
     * null removes the touch listener.
     */
    var recordView: VoiceRecordPressAndHoldView? = null
        set(value) {
            field = value
            field?.setDurationLimits(3000, R.string.send_failed)
            field?.let {
                it.setOnStatusChangeListener(object : VoiceRecordPressAndHoldView.RecordStatusListener {
                    override fun onStatusChange(status: VoiceRecordPressAndHoldView.RecordStatus?) {
                        findViewById<TextView>(R.id.tvAudioRecord)?.apply {
                            status?.let {
                                when (it) {
                                    // Idle and success both restore the prompt and unmute video;
                                    // recording stops any voice playback and mutes video so
                                    // neither is captured.
                                    VoiceRecordPressAndHoldView.RecordStatus.kIdle, VoiceRecordPressAndHoldView.RecordStatus.kRecordSucc -> {
                                        text = this@CommentInputLayout.context.getString(R.string.hold_to_record)
                                        VideoMuteActionLiveData.getInstance().setValue(MuteAction(false))
                                    }
                                    VoiceRecordPressAndHoldView.RecordStatus.kRecording -> {
                                        text = this@CommentInputLayout.context.getString(R.string.release_to_end)
                                        VoicePlayer.instance().stop()
                                        VideoMuteActionLiveData.getInstance().setValue(MuteAction(true))
                                    }
                                    VoiceRecordPressAndHoldView.RecordStatus.kRecordWaitCancel -> {
                                        text = this@CommentInputLayout.context.getString(R.string.release_to_cancel)
                                    }
                                    VoiceRecordPressAndHoldView.RecordStatus.kRecordingStart -> {
                                        ReportUtils.reportTagged(this@CommentInputLayout.context, "Post_report", "语音发送点击")
                                    }
                                    VoiceRecordPressAndHoldView.RecordStatus.kRecordingFailed -> {
                                        ReportUtils.reportTagged(this@CommentInputLayout.context, "Post_report", "语音发送失败")
                                    }
                                    else -> {

                                    }
                                }
                            }

                            // Checked after the label has been reset, so a successful recording
                            // first restores the prompt text and then starts the upload.
                            if (status == VoiceRecordPressAndHoldView.RecordStatus.kRecordSucc) {
                                onRecordSuccess()
                                ReportUtils.reportTagged(this@CommentInputLayout.context, "Post_report", "语音发送成功")
                            }
                        }
                    }
                })
            }

            findViewById<TextView>(R.id.tvAudioRecord)?.let { tv ->
                tv.setOnTouchListener(recordView)
            }
        }
    private var messageType: Int = MESSAGE_TYPE_TEXT
    var onTextChangedListener: OnTextChangedListener? = null
    var onCommentInfoClearListener: OnCommentInfoClearListener? = null
    var onMessageTypeChangedListener: OnMessageTypeChangedListener? = null
    private var allowClear = true
    var onNewReplyListener: OnNewCommentListener? = null
    var onNewCommentListener: OnNewCommentListener? = null

    /**
     * Setting this changes only the field; the visible mode changes only when updateInputMode is
     * called, as the mode toggle does.
     */
    var currentType: Int
        get() = messageType
        set(value) {
            messageType = value
        }

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        View.inflate(context, R.layout.growup_comment_input_layout, this)
        // The stored mode is read before updateInputMode so the visible controls match the last
        // mode the user picked.
        messageType = getMsgType()
        updateInputMode()
        commentViewModel.sendStatus.observe(context as FragmentActivity, Observer<CommentSendState> {
            // A null status is ignored. Failure only dismisses the HUD and keeps the typed text so
            // it can be resent; only success clears it.
            when (it ?: return@Observer) {
                CommentSendState.START_SEND -> {
                    XCProgressHUD.show(context as Activity)
                }
                CommentSendState.SEND_SUCCESS -> {
                    XCProgressHUD.dismiss(context as Activity)
                    clearInput()
                }
                CommentSendState.SEND_FAILED -> {
                    XCProgressHUD.dismiss(context as Activity)
                }
            }
        })
        commentViewModel.newComment.observe(context as FragmentActivity, Observer<CommentInfo> {
            Logger2.d("cccc:" + onNewCommentListener + "  " + onNewReplyListener)
            Logger2.d("cccc2:" + it)
            // A comment whose origincid is 0 is handled as top-level and may show a task dialog.
            // Anything else, including null, goes to the reply listener.
            if (it != null && it.origincid == 0L) {
                onNewCommentListener?.onCommentInfo(it)
                TaskDialogHelper.show(ViewUtils.getActivity(this), it.getTaskInfo(), 2)
            } else {
                onNewReplyListener?.onCommentInfo(it)
            }
        })
        findViewById<View>(R.id.ivLeft).setOnClickListener {
            // Makes the next clearReplyTarget call skip clearing, so switching modes keeps the
            // current reply target; that call then resets the flag.
            allowClear = false
            if (currentType == MESSAGE_TYPE_TEXT) {
                currentType = MESSAGE_TYPE_VOICE
            } else if (currentType == MESSAGE_TYPE_VOICE) {
                currentType = MESSAGE_TYPE_TEXT
            }
            onMessageTypeChangedListener?.onMessageTypeChanged(currentType)
            saveMessageType()
            updateInputMode()
            if (currentType == MESSAGE_TYPE_TEXT) {
                showKeyboard()
            } else if (currentType == MESSAGE_TYPE_VOICE) {
                hideKeyboard()
            }
        }

        findViewById<EditText>(R.id.etTextInput).setOnClickListener {
            ReportUtils.reportTagged(context, "Post_report", "点击评论框")
        }

        findViewById<EditText>(R.id.etTextInput).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(p0: Editable?) {
            }

            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                if (p0 == null) {
                    return
                }
                var hasChanged = false
                Logger2.d("bytes: ${CharUtils.getByteLength(p0.toString(), "GBK")}")
                var inputString = p0.toString()
                // Trims one character at a time until the GBK byte length is at most 200. For
                // example, 101 Chinese characters at 2 bytes each give 202 bytes, one pass drops
                // the last character and leaves 200. ASCII counts 1 byte per character, so up to
                // 200 fit.
                while (CharUtils.getByteLength(inputString, "GBK") > 200) {
                    inputString = inputString.substring(0, inputString.length - 1)
                    ToastManager.showLong(String.format(
                            context.getString(R.string.growup_limit_input), 100)
                    )
                    hasChanged = true
                }
                if (hasChanged) {
                    // setText fires onTextChanged again, but that pass finds the text within the
                    // limit and returns without another change. The caret then moves to the end.
                    findViewById<EditText>(R.id.etTextInput).setText(inputString)
                    findViewById<EditText>(R.id.etTextInput).setSelection(findViewById<EditText>(R.id.etTextInput).text.length)
                }
                // Whitespace-only input counts as empty because the text is trimmed first.
                onTextChangedListener?.onTextEmptyChanged(inputString.trim().isEmpty())
            }
        })
    }

    /**
     * Only reached from the recorder's success status, so recordView is set when the !! below
     * runs.
     */
    private fun onRecordSuccess() {
        //rename file
        val wavFilePath = AppHolder.getInstance().utilsService.cacheDir + System.currentTimeMillis() + ".amr"
        val wavFile = File(wavFilePath)
        if (wavFile.exists()) {
            wavFile.delete()
        }
        var uploadPath = wavFilePath
        val oldAmrFile = File(recordView!!.recordPath)
        val ret = oldAmrFile.renameTo(wavFile)
        // If the rename fails, the recording is uploaded from its original path instead.
        if (!ret) {
            uploadPath = oldAmrFile.path
        }

        val duration = recordView!!.durationSecs
        commentViewModel.sendVoiceComment(uploadPath, duration)
    }

    private fun hideAudioRecordView() {
        findViewById<TextView>(R.id.tvAudioRecord).visibility = View.GONE
    }

    private fun hideTextInput() {
        findViewById<EditText>(R.id.etTextInput).visibility = View.GONE
    }

    private fun saveMessageType() {
        // apply() writes asynchronously; the new mode is already in memory in messageType.
        AppHolder.getInstance().preferences.edit().putInt(MESSAGE_TYPE_KEY, messageType).apply()
    }

    private fun showAudioRecordEntry() {
        findViewById<ImageView>(R.id.ivLeft).setImageResource(R.drawable.growup_text_input)
        findViewById<TextView>(R.id.tvAudioRecord).visibility = View.VISIBLE
    }

    private fun showTextInputView() {
        findViewById<ImageView>(R.id.ivLeft).setImageResource(R.drawable.growup_audio_input)
        findViewById<EditText>(R.id.etTextInput).visibility = View.VISIBLE
    }

    /**
     * Any value other than the two known types leaves visibility unchanged.
     */
    private fun updateInputMode() {
       if (messageType == MESSAGE_TYPE_TEXT) {
            showTextInputView()
            hideAudioRecordView()
        } else if (messageType == MESSAGE_TYPE_VOICE) {
           showAudioRecordEntry()
           hideTextInput()
        }
    }

    private fun getMsgType(): Int {
        return AppHolder.getInstance().preferences.getInt(MESSAGE_TYPE_KEY, MESSAGE_TYPE_TEXT)
    }

    private fun clearInput() {
        hideKeyboard()
        findViewById<EditText>(R.id.etTextInput).setText("")
    }

    /**
     * Clears only when the text is empty, the clear is allowed and the mode is text, so a
     * half-typed reply or a voice-mode session keeps its target. allowClear is reset in every
     * case, so a suppression lasts for one call.
     */
    fun clearReplyTarget() {
        if (findViewById<EditText>(R.id.etTextInput).text.toString().isEmpty()
                && allowClear && messageType == MESSAGE_TYPE_TEXT) {
            setReplyTarget(null, null)
            findViewById<CommentInputLayout>(R.id.inputLayout)?.onNewReplyListener = null
            onCommentInfoClearListener?.onClear()
        }
        allowClear = true
    }

    fun resetAllowClear() {
        allowClear = true
    }

    fun sendTextComment() {
        commentViewModel.sendComment(findViewById<EditText>(R.id.etTextInput).text.toString(),
                null, 0)
    }

    fun setPodcastId(podcastId: Long) {
        commentViewModel.setPodcastId(podcastId)
    }

    /**
     * A null target restores the default hint. A non-null target shows the keyboard in text mode
     * and puts the name in the hint, using an empty string when the name is null.
     */
    fun setReplyTarget(targetInfo: CommentInfo?, name: String?) {
        commentViewModel.setReplyTarget(targetInfo)
        if (targetInfo == null) {
            findViewById<EditText>(R.id.etTextInput).hint = context.getString(R.string.i_want_say)
        } else {
            if (messageType == MESSAGE_TYPE_TEXT) {
                DeviceUtils.showKeyboard(findViewById<EditText>(R.id.etTextInput), context)
            }
            findViewById<EditText>(R.id.etTextInput).hint = context.getString(R.string.reply_to_title, name ?: "")
        }
    }

    fun showKeyboard() {
        findViewById<EditText>(R.id.etTextInput).requestFocus()
        DeviceUtils.showKeyboard(findViewById<EditText>(R.id.etTextInput), context)
    }

    fun hideKeyboard() {
        DeviceUtils.hideKeyboard(context as Activity, findViewById<EditText>(R.id.etTextInput))
    }

    /**
     * Reports whether the trimmed input is empty after each change, including after the 200-byte
     * trim.
     */
    interface OnTextChangedListener {
        fun onTextEmptyChanged(empty: Boolean)
    }

    interface OnMessageTypeChangedListener {
        fun onMessageTypeChanged(type: Int)
    }

    interface OnCommentInfoClearListener {
        fun onClear()
    }

    interface OnNewCommentListener {
        fun onCommentInfo(info: CommentInfo?)
    }

    companion object {
        const val MESSAGE_TYPE_TEXT = 0
        const val MESSAGE_TYPE_VOICE = 1
        private const val MESSAGE_TYPE_KEY = "message_type_key"
    }
}
