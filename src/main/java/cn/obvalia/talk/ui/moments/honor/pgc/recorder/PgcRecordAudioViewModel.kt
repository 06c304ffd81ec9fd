/*
 * Records audio for one item at a time through a PgcProductRecorder and turns its listener
 * callbacks into LiveData updates. Recorder states go to stateLiveData, and the score and comment
 * go to the item at currentIndex in audioDataLiveData. The local path and remote URL go to the
 * subtitle at the same index. Before startRecord, call prepare so the ids and index are set and an
 * empty PgcRecordItem is waiting for the callbacks. The two LiveData objects come from
 * getInstance(), and onCleared resets them, along with every subtitle's read flag and paths.
 */
package cn.obvalia.talk.ui.moments.honor.pgc.recorder

import android.arch.lifecycle.MutableLiveData
import android.arch.lifecycle.ViewModel
import android.util.SparseArray

import cn.obvalia.talk.ui.moments.model.pgc.AudioScoreInfo
import cn.obvalia.talk.ui.moments.viewmodel.pgc.SubtitleLiveData

import com.obvalia.utils.Logger

class PgcRecordAudioViewModel : ViewModel() {

    /**
     * Shared index into audioDataLiveData and the SubtitleLiveData value. Callbacks read it when
     * they fire, so a result that arrives after a later prepare is written to the new index.
     */
    private var currentIndex = 0

    private var productId: Long = 0
    private var bookId: Long = 0
    private var recordId: Long = 0

    val stateLiveData: PgcRecordAudioStateLiveData by lazy {
        PgcRecordAudioStateLiveData.getInstance()
    }

    val audioDataLiveData: PgcRecordAudioLiveData by lazy {
        PgcRecordAudioLiveData.getInstance()
    }

    /**
     * Filled by the recorder's onProgress callback and handed out as a MutableLiveData by
     * getProgressLiveData.
     */
    private val progressLiveData = MutableLiveData<Int>()

    // Declared before init so the delegate exists when the listener is registered
    private val mRecorder: PgcProductRecorder by lazy {
        PgcProductRecorder()
    }

    init {
        // The listener is registered once, at construction, and serves every recording made by
        // this ViewModel.
        mRecorder.setListener(object : PgcProductRecorder.Listener {
            override fun onCancel() {
            }

            override fun onScoreSuccess(path: String?, url: String?, info: AudioScoreInfo?, errno: Int) {
                if (info != null) {
                    // The safe calls skip the update when audioDataLiveData has no value or has no
                    // item at currentIndex.
                    audioDataLiveData.value?.get(currentIndex)?.setScoreInfo(info)
                    audioDataLiveData.value?.get(currentIndex)?.setComment(info.comment)
                }

                // Marks the subtitle as read and stores where its recording lives. A null path or
                // url is stored as an empty string.
                val subtitles = SubtitleLiveData.getInstance().value?.get(currentIndex)
                subtitles?.apply {
                    hasRead = true
                    localAudioPath = path ?: ""
                    remoteAudioUrl = url ?: ""
                }
                // The state is published only after the item and subtitle have been filled in.
                stateLiveData.updateValue(RecordState.SCORE_SUCCESSED)
            }

            override fun onProgress(progress: Int) {
                // Assigned through setValue, so this callback has to run on the main thread.
                progressLiveData.value = progress
            }

            override fun onFailed(message: String?) {
                // A null message keeps whatever comment the item already has.
                if (message != null) {
                    audioDataLiveData.value?.get(currentIndex)?.setComment(message)
                }
                stateLiveData.updateValue(RecordState.FAILED)
            }

            override fun onStateChanged(state: PgcProductRecorder.State?) {
                state?.apply {
                    // Both stopping and record_complete map to RECORD_COMPLETED. A recorder state
                    // that is not listed leaves stateLiveData unchanged.
                    when (state) {
                        PgcProductRecorder.State.idle -> {
                            stateLiveData.updateValue(RecordState.IDEL)
                        }
                        PgcProductRecorder.State.record_start -> {
                            stateLiveData.updateValue(RecordState.RECORD_START)
                        }
                        PgcProductRecorder.State.recording -> {
                            stateLiveData.updateValue(RecordState.RECORDING)
                        }
                        PgcProductRecorder.State.stopping, PgcProductRecorder.State.record_complete -> {
                            stateLiveData.updateValue(RecordState.RECORD_COMPLETED)
                        }
                        PgcProductRecorder.State.upload_start -> {
                            stateLiveData.updateValue(RecordState.UPLOAD_START)
                        }
                        PgcProductRecorder.State.uploading -> {
                            stateLiveData.updateValue(RecordState.UPLOADING)
                        }
                        PgcProductRecorder.State.upload_success -> {
                            stateLiveData.updateValue(RecordState.UPLOAD_SUCCESSED)
                        }
                        PgcProductRecorder.State.score_start -> {
                            stateLiveData.updateValue(RecordState.SCORE_START)
                        }
                        else -> {
                        }
                    }
                }
            }
        })
    }

    fun getProgressLiveData(): MutableLiveData<Int> {
        return progressLiveData
    }

    override fun onCleared() {
        super.onCleared()

        Logger.debug("audio record : onCleared")

        // Resets the shared state and drops all recorded items, so a later screen starts from IDEL
        // with an empty SparseArray.
        PgcRecordAudioStateLiveData.getInstance().updateValue(RecordState.IDEL)
        audioDataLiveData.updateValue(SparseArray())

        // Clears each subtitle's recording result so it does not carry over into the next session.
        SubtitleLiveData.getInstance().value?.apply {
            for (item in this) {
                item.hasRead = false
                item.remoteAudioUrl = ""
                item.localAudioPath = ""
            }
        }
    }

    /**
     * Call this before startRecord. It replaces any earlier item at this index with a fresh
     * PgcRecordItem(null, ""), which throws away its score. If audioDataLiveData has no value,
     * nothing is stored.
     */
    fun prepare(currentIndex: Int, productId: Long, bookId: Long, recordId: Long) {
        this.currentIndex = currentIndex
        this.productId = productId
        this.bookId = bookId
        this.recordId = recordId

        audioDataLiveData.value?.put(currentIndex, PgcRecordItem(null, ""))
    }

    fun startRecord() {
        mRecorder.start(productId, bookId, recordId)
    }

    fun stopRecord() {
        mRecorder.stop()
    }

    fun cancelRecord() {
        // The recorder is cancelled only while the shared state is something other than IDEL.
        if (stateLiveData.value != RecordState.IDEL) {
            mRecorder.cancel()
        }
    }

    fun isRecording(): Boolean {
        // Only RECORDING counts, so states such as RECORD_START or UPLOADING return false.
        return stateLiveData.value == RecordState.RECORDING
    }
}
