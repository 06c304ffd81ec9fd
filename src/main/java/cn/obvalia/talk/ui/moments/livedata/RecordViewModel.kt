/*
 * Drives a record-over-video flow. A source video is downloaded into the cache directory and
 * played through a VideoProxy while an AudioRecorder captures AAC audio into a temp file.
 * MediaMerger then merges video and audio into a composed file that can be previewed. The audio,
 * temp-audio and composed paths all derive from videoPath, so prepareSource or createRecorder must
 * run before recording or composing. Download and playback callbacks push progress, status and
 * position to LiveData with value, while the merge runs on NetworkTask's executor and uses
 * postValue.
 */
package cn.obvalia.talk.ui.moments.livedata

import android.os.Handler
import android.view.SurfaceView
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.Transformations
import app.media.mux.MediaMerger
import app.audio.aac.AacEncoder
import app.audio.aac.AudioRecorder
import cn.obvalia.talk.ui.moments.honor.pgc.audio.PgcRecordAudioLiveData
import com.alvevel.business.app.AppHolder
import com.obvalia.network.DownloadTask
import com.obvalia.network.HttpTask
import com.obvalia.network.NetworkTask
import com.obvalia.network.upload.UploadTask
import com.obvalia.utils.AppContext
import com.obvalia.utils.Logger
import java.io.File
import app.util.MediaPlayer2
import app.media.player.VideoProxy

class RecordViewModel : ViewModel() {

    private val handler = Handler()

    /**
     * Created on first access; onCleared and stopPlayback release it.
     */
    val engine: VideoProxy by lazy {
        VideoProxy()
    }

    private var recorder: AudioRecorder? = null
    private var composer: MediaMerger? = null
    var startTime: Long = 0

    private var prepared: Boolean = false
    private var downloadTask: UploadTask? = null
    /**
     * startRecording and restartRecording create a missing recorder only when mode is 1.
     */
    var mode: Int = 0


    val progress: MutableLiveData<Int> = MutableLiveData()
    /**
     * Becomes true once progress reaches 100, either from an existing cached file or from a
     * successful download.
     */
    val progressComplete: LiveData<Boolean> = Transformations.map(progress) { it >= 100 }
    val status: MutableLiveData<VideoEditState> = MutableLiveData()
    val composeProgress: MutableLiveData<Int> = MutableLiveData()
    /**
     * True only for exactly 100, which composeVideo posts after a successful merge.
     */
    val composeFinished: LiveData<Boolean> = Transformations.map(composeProgress) {
        it != null && it == 100

    }
    private val errorCode: MutableLiveData<Int> = MutableLiveData()

    private val nScore: LiveData<Boolean> = Transformations.map(errorCode) {
        it != null && it == 101
    }

    /**
     * Fed by the control state listener that loadMedia installs, which runs at the 100 update
     * interval, and by prepareVideo's completion callback.
     */
    val videoStatus: MutableLiveData<VideoStatus> = MutableLiveData()

    val playing: MutableLiveData<Boolean> = MutableLiveData()

    var videoPath: String = ""
    private var audioPath: String = ""
    var tempAudioPath: String = ""
    var composedPath: String = ""

    val recordFinished: MutableLiveData<Boolean> = MutableLiveData()

    var score = -1

    private fun stopRecorder() {
        recorder?.stopRecording()
    }

    /**
     * Derives all paths from the current videoPath. For example, "/c/a.mp4" gives
     * "/c/a.mp4_recordaudio", "/c/a.mp4_recordaudio_tmp" and "/c/a.mp4_composevideo". Recording
     * writes only to the temp path.
     */
    private fun createRecorder() {
        audioPath = videoPath + "_recordaudio"
        tempAudioPath = audioPath + "_tmp"
        composedPath = videoPath + "_composevideo"
        recorder = AudioRecorder(tempAudioPath).apply {
            initRecorder()
            // sampleRate and bufferSize are read from the recorder after initRecorder has run.
            encoder = AacEncoder(sampleRate, bufferSize, 2)
        }
    }

    private fun prepareSource(sourcePath: String, outName: String) {
        progress.value = 0
        // For example, outName "clip.mp4" gives "<cacheDir>/clip.mp4", which also becomes
        // videoPath.
        val outPutPath = AppContext.getContext().cacheDir.absolutePath + "/" + outName
        videoPath = outPutPath
        audioPath = videoPath + "_recordaudio"
        tempAudioPath = audioPath + "_tmp"
        composedPath = videoPath + "_composevideo"
        recorder = AudioRecorder(tempAudioPath).apply {
            initRecorder()
            encoder = AacEncoder(sampleRate, bufferSize, 2)
        }
        val file = File(outPutPath)
        // A non-empty existing file counts as already downloaded: progress jumps to 100 and no
        // download starts.
        if (file.exists() && file.length() > 0) {
            progress.value = 100
            return
        }
        DownloadTask(sourcePath, AppHolder.getInstance().networkService, outPutPath, HttpTask.TaskFinishListener { task ->
            Logger.log("task.m_result._succ " + task.response.success)
            if (task.response.success) {
                progress.value = 100
            } else {
                status.value = VideoEditState.LOADING_FAIL
                // Deleting the partial file keeps the next call from treating it as cached.
                if (file.exists()) {
                    file.delete()
                }
            }
        }).apply {
            setProgressListener(DownloadTask.ProgressListener {
                // Percent of bytes done. For example, progression 512 of max 2048 gives 0.25 × 100
                // = 25.
                max: Int, progression: Int -> progress.value = ((progression.toFloat() / max) * 100).toInt()
            })
        }.execute()
    }

    /**
     * Removes only the temp recording; the renamed audio at audioPath is left in place.
     */
    fun deleteTempFile() {
        val file = File(tempAudioPath)
        if (file.exists()) {
            file.delete()
        }
    }

    fun pause() {
        // Only restores volume, undoing rewind's mute; playback itself is not paused.
        engine.resetVolume()
    }

    fun stop() {
        stopRecorder()
        resetPlayback()
    }

    fun resetPlayback() {
        engine.pause()
        // Seeks to the current fraction. For example, position 3000 of duration 12000 seeks to
        // 0.25.
        engine.seekToProgress(engine.currentPosition.toFloat() / engine.duration)
    }

    fun prepareVideo(prepare: (player: MediaPlayer2) -> Unit) {
        // playing stays false until the completion callback sets it true. That callback reports a
        // position equal to the duration.
        playing.value = false
        loadMedia(videoPath, prepare) { player ->
            playing.value = true
            videoStatus.value = VideoStatus(false, player.duration.toInt(), player.duration.toInt())
        }
    }


    /**
     * Resets the engine and installs the state, completion and prepared listeners. Once prepared,
     * it marks prepared, starts playback, and only then calls prepare.
     */
    fun loadMedia(filePath: String, prepare: (player: MediaPlayer2) -> Unit, onComplete: (player: MediaPlayer2) -> Unit) {
        engine.reset()
        engine.setControlStateListener { playStatus ->
            videoStatus.value = VideoStatus(playStatus.playing, playStatus.position, playStatus.duration)
        }
        engine.setCompletionListener(FinishListenerAdapter(onComplete))
        // The local path is passed as a file: URI string.
        engine.load(AppContext.getContext().applicationContext, File(filePath).toURI().toString())
        engine.setPreparedListener(object : MediaPlayer2.PlayerStateListener {
            override fun onPrepared(mediaPlayer: MediaPlayer2) {
                prepared = true
                engine.play()
                prepare(mediaPlayer)
            }
        })
        engine.setUpdateInterval(100)
    }

    fun showLoading() {
        status.value = VideoEditState.LOADING
    }

    /**
     * Starts video playback first, then starts capture through finishRecorder.
     */
    fun startRecording() {
        if (mode == 1 && recorder == null) {
            createRecorder()
        }
        startPlayback()
        finishRecorder()
    }

    fun stopPlayback() {
        engine?.release()
    }


    /**
     * Equality compares all three fields. For example, hashCode for (true, 500, 1000) is
     * (1×31+500)×31+1000 = 17461.
     */
    class VideoStatus(private val isPlaying: Boolean, val currentMills: Int, val totalMills: Int) {

        override fun equals(other: Any?): Boolean {
            return this === other || (other is VideoStatus && isPlaying == other.isPlaying && currentMills == other.currentMills && totalMills == other.totalMills)

        }

        override fun hashCode(): Int {
            return ((if (isPlaying) 1 else 0) * 31 + currentMills) * 31 + totalMills
        }

        override fun toString(): String {
            return "VideoStatus(isPlaying=$isPlaying, currentMills=$currentMills, totalMills=$totalMills)"
        }
    }

    /**
     * progress is a fraction of the duration; playback resumes if it was stopped.
     */
    fun seekTo(progress: Float) {
        engine.seekToProgress(progress)
        if (!engine.isPlaying) {
            engine.play()
        }
    }

    fun setSurface(surfaceView: SurfaceView?) {
        engine.setSurfaceView(surfaceView)
    }

    fun finishRecorder() {
        // Starts capture; does nothing when no recorder exists.
        recorder?.startRecording()
    }

    fun composeVideo() {
        // Reads the paths at call time, so createRecorder or prepareSource must already have set
        // them.
        val config = MediaMerger.MergeParams().apply {
            videoPath = this@RecordViewModel.videoPath
            audioPath = tempAudioPath
            outputPath = composedPath
        }
        Logger.log("videoPath is " + config.videoPath + " audioPath " + config.audioPath + " desPath is " + config.outputPath)
        // One merger is reused across calls; later calls only replace its config.
        if (composer == null) {
            composer = MediaMerger(config)
        } else {
            composer?.setConfig(config)
        }
        // The merge runs off the calling thread, so results go out through postValue.
        NetworkTask.getExecutor().execute {
            composer?.merge { success: Boolean ->
                Logger.log("succ is $success")
                // On success, the temp recording replaces any older file at audioPath, and
                // composeProgress reaches 100.
                if (success) {
                    val file = File(audioPath)
                    val temp = File(tempAudioPath)
                    if (file.exists()) {
                        file.delete()
                    }
                    temp.renameTo(file)
                    composeProgress.postValue(100)
                } else {
                    // On failure, both audio files are removed before COMPOSING_FAIL is posted.
                    val file = File(audioPath)
                    val temp = File(tempAudioPath)
                    if (file.exists()) {
                        file.delete()
                    }
                    if (temp.exists()) {
                        temp.delete()
                    }
                    status.postValue(VideoEditState.COMPOSING_FAIL)
                }
            }
        }
    }

    fun startDownload() {
        val packageCodePath = AppContext.getContext().packageCodePath
        Logger.log("packageCodePath is " + packageCodePath)

        val packageSourcePath = AppContext.getContext().packageResourcePath
        Logger.log("packageResourcePath is " + packageSourcePath)

        val packageOutPutPath = AppContext.getContext().cacheDir.absolutePath
        Logger.log("absolutePath is " + packageOutPutPath)

        // The output name is the last path segment; for example, "a/b/clip.mp4" gives "clip.mp4".
        val outName = sourcePath.split("/").last()
        Logger.log("outName is " + outName)
        prepareSource(sourcePath, outName)
    }

    /**
     * Must be set before startDownload, which reads it.
     */
    var sourcePath: String = ""
    var title: String = ""
    var coverUrl: String? = null
    var subtitle: String = ""

    fun prepareForPreview(onPrepare: (player: MediaPlayer2) -> Unit) {
        // Plays the merged output; reaching its end sets PREVIEW_VIDEO_FINSH.
        loadMedia(composedPath, onPrepare) {
            //播放结束的回调
            status.value = VideoEditState.PREVIEW_VIDEO_FINSH
        }
    }

    fun restartRecording(prepare: (MediaPlayer2) -> Unit) {
        // The released recorder stays referenced, so the else branch below re-initializes that
        // same instance.
        recorder?.release()
        deleteTempFile()
        recordFinished?.value = false

        // When the video ends, recordFinished becomes true and the recorder is released, which
        // ends the take.
        loadMedia(videoPath, prepare) {
            Logger.log("record finish")
            recordFinished?.value = true
            pauseRecorder()
        }
        if (recorder == null && mode == 1) {
            // createRecorder already calls initRecorder, so on this path initRecorder runs twice
            // before capture starts.
            createRecorder()
            recorder?.let {
                it.initRecorder()
                it.startRecording()
            }
        } else {
            recorder?.let {
                it.initRecorder()
                it.startRecording()
            }
        }
    }

    fun startPlayback() {
        engine.play()
    }

    override fun onCleared() {
        super.onCleared()
        // Stops playback, releases the recorder, then releases the engine, and finally cancels the
        // upload task if one is set.
        releasePlayer()
        pauseRecorder()
        engine.release()
        downloadTask?.cancelUpload()
    }

    fun releasePlayer() {
        engine.stop()
    }

    fun pauseRecorder() {
        // Releases rather than pauses; restartRecording re-initializes the same instance.
        recorder?.release()
    }

    /**
     * Wraps a Kotlin lambda as the player's CompletionListener so loadMedia can take plain
     * callbacks.
     */
    private class FinishListenerAdapter(private val onComplete: (player: MediaPlayer2) -> Unit) : MediaPlayer2.CompletionListener {

        override fun onCompletion(mediaPlayer: MediaPlayer2) {
            onComplete(mediaPlayer)
        }
    }

    fun rewind() {
        // Mutes playback; pause() restores the volume.
        engine.setVolume(0f)
    }

    /**
     * Averages only the entries that carry a score, using integer division. For example, 80,
     * missing, 91 gives 171 / 2 = 85. A null list or no scored entries returns -1.
     */
    fun getAverageScore(): Int {
        var averageScore = 0L
        val list = PgcRecordAudioLiveData.getInstance().value ?: return -1
        var scCount = 0
        val size = list.size()
        for (i in 0 until size) {
            val data = list.valueAt(i)
            val score = data.scoreInfo?.evaluation?.score?.let {
                it.toLong()
            } ?: -1L
            if (score == -1L) {
                Logger.log("yyyy:getAverageScore $i $score")
            } else {
                Logger.log("yyyy:getAverageScore2 $i $score")
                averageScore += score
                ++scCount
            }
        }
        Logger.log("yyyy:getAverageScore3 $averageScore $scCount")
        return if (scCount > 0) (averageScore / scCount).toInt() else -1
    }

}
