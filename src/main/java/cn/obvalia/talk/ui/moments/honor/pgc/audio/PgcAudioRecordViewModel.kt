/*
 * Records one subtitle line at a time through a PgcAudioRecorder and publishes the results to
 * app-wide singleton LiveData. Call prepareRecord first to choose the subtitle index and timing,
 * then call startScoring. Recorder callbacks write errors and scores into that index, mark the
 * matching SubtitleInfo as read, and map recorder states onto RecordStatus. onCleared resets the
 * shared holders so the next screen starts idle with no results.
 */
package cn.obvalia.talk.ui.moments.honor.pgc.audio

import android.util.SparseArray
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import cn.obvalia.talk.ui.moments.livedata.SubtitleLiveData
import cn.obvalia.talk.ui.moments.model.pgc.AudioScoreInfo
import cn.obvalia.talk.ui.moments.model.pgc.SubtitleInfo
import com.obvalia.utils.Logger2

class PgcAudioRecordViewModel : ViewModel() {


    private val recorder: PgcAudioRecorder by lazy {
        PgcAudioRecorder()
    }
    /**
     * The JVM getter names are changed so they don't clash with the public getStateLiveData and
     * getDataLiveData methods.
     */
    @get:JvmName("stateLiveDataHolder")
    private val stateLiveData by lazy { PgcRecordAudioStateLiveData.getInstance() }
    @get:JvmName("dataLiveDataHolder")
    private val dataLiveData by lazy { PgcRecordAudioLiveData.getInstance() }
    /**
     * Every callback writes to this index, which only prepareRecord changes.
     */
    private var subtitleIndex = 0
    /**
     * Stored by prepareRecord and passed unchanged to recorder.start.
     */
    private var beginTime = 0L
    private var startTime = 0L
    private var endTime = 0L
    private val volumeLiveData = MutableLiveData<Int>()

    init {
        recorder.setListener(object : PgcAudioRecorder.RecordListener {
            override fun onError(errorMsg: String?) {
                if (errorMsg != null) {
                    // The message is dropped if prepareRecord put no entry at this index, because
                    // get then returns null.
                    dataLiveData.value?.get(subtitleIndex)?.eventMsg = errorMsg
                }
                stateLiveData.value = RecordStatus.FAILED
            }

            // The score argument is unused here, and the comment from scoreInfo becomes the shown
            // message.
            override fun onScoreReady(localPath: String?, remoteUrl: String?, scoreInfo: AudioScoreInfo?, score: Int) {
                if (scoreInfo != null) {
                    dataLiveData.value?.get(subtitleIndex)?.scoreInfo = scoreInfo
                    dataLiveData.value?.get(subtitleIndex)?.eventMsg = scoreInfo.comment
                }
                val subtitleInfo = SubtitleLiveData.getInstance().value?.get(subtitleIndex)
                subtitleInfo?.apply {
                    hasRead = true
                    // Null paths become empty strings, the same values onCleared resets them to.
                    localAudioPath = localPath?: ""
                    remoteAudioUrl = remoteUrl?: ""
                }
                // Success is published only after the data and subtitle are updated, so observers
                // see the new values.
                stateLiveData.value = RecordStatus.SCORE_SUCCESSED
            }

            override fun onStateChanged(state: PgcAudioRecorder.RecordState?) {
                state?.let {
                    when(it) {
                        PgcAudioRecorder.RecordState.idle -> {
                            stateLiveData.value = RecordStatus.IDEL
                        }
                        PgcAudioRecorder.RecordState.record_start -> {
                            stateLiveData.value = RecordStatus.RECORD_START
                        }
                        // Both states show as RECORD_COMPLETED, and a state not listed leaves the
                        // status unchanged.
                        PgcAudioRecorder.RecordState.stopping,
                        PgcAudioRecorder.RecordState.record_complete -> {
                            stateLiveData.value = RecordStatus.RECORD_COMPLETED
                        }
                        PgcAudioRecorder.RecordState.recording -> {
                            stateLiveData.value = RecordStatus.RECORDING
                        }
                        PgcAudioRecorder.RecordState.upload_start -> {
                            stateLiveData.value = RecordStatus.UPLOAD_START
                        }
                        PgcAudioRecorder.RecordState.uploading -> {
                            stateLiveData.value = RecordStatus.UPLOADING
                        }
                        PgcAudioRecorder.RecordState.upload_success -> {
                            stateLiveData.value = RecordStatus.UPLOAD_SUCCESSED
                        }
                        PgcAudioRecorder.RecordState.score_start -> {
                            stateLiveData.value = RecordStatus.SCORE_START
                        }
                        else -> {

                        }
                    }
                }

            }

            override fun onAmplitude(amplitude: Int) {
                // Volume goes to a LiveData owned by this view model, not a singleton.
                volumeLiveData.value = amplitude

            }

            override fun onAutoStop() {

            }

        })
    }

    fun getStateLiveData() : PgcRecordAudioStateLiveData {
        return stateLiveData
    }

    fun getDataLiveData() : PgcRecordAudioLiveData {
        return dataLiveData
    }

    fun getVolumeLiveData(): MutableLiveData<Int> {
        return volumeLiveData
    }

    override fun onCleared() {
        super.onCleared()
        Logger2.d("audio record : onCleared")
        // The singletons outlive this view model, so their status, results and subtitle flags and
        // paths are reset here.
        PgcRecordAudioStateLiveData.getInstance().value = RecordStatus.IDEL
        PgcRecordAudioLiveData.getInstance().value = SparseArray()
        SubtitleLiveData.getInstance().value?.forEach {
            it.hasRead = false
            it.remoteAudioUrl = ""
            it.localAudioPath = ""
        }
    }

    fun stopRecord() {
        if (stateLiveData.value != RecordStatus.IDEL) {
            recorder.cancel()
        }

    }

    fun isRecording(): Boolean {
        return stateLiveData.value == RecordStatus.RECORDING
    }

    fun prepareRecord(subTitleIndex: Int, beginTime: Long, startTime : Long, endTime : Long) {
        this.subtitleIndex = subTitleIndex
        this.beginTime = beginTime
        this.startTime = startTime
        this.endTime = endTime
        // A blank entry replaces any earlier result at this index, clearing the old score and
        // message before a new attempt.
        dataLiveData.value?.put(subTitleIndex, PgcAudioData(null, ""))
    }

    fun startScoring() {
        // Uses the timing from the last prepareRecord call, which is all 0 if it was never called.
        recorder.start(beginTime, startTime, endTime)
    }

    fun cancelRecord() {
        recorder.stop()
    }


}
