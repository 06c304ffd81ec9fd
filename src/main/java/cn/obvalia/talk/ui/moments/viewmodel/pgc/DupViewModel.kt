/*
 * Fetches a source video into the app cache, plays it on a surface through one shared VideoProxy
 * while a Recorder captures audio into a temporary file, then merges that video and audio with
 * VideoComposer and can play the merged file back. The UI follows progress through LiveData:
 * download percent in progressLiveData, playback position in videoStatusLiveData, merge completion
 * in composeProgressLiveData and the overall phase in recordStateLiveData. The audio, temporary
 * audio and merged output paths are all derived from videoPath, so prepareRecording or
 * initTempRecorder must run before recording or composing. Playback only starts once setDisplay
 * has supplied a holder with a valid surface.
 */
package cn.obvalia.talk.ui.moments.viewmodel.pgc

import android.arch.core.util.Function
import android.arch.lifecycle.LiveData
import android.arch.lifecycle.MutableLiveData
import android.arch.lifecycle.Transformations
import android.arch.lifecycle.ViewModel
import android.media.MediaPlayer
import android.os.Handler
import android.view.SurfaceHolder
import cn.obvalia.talk.ui.media.compose.VideoComposer
import cn.obvalia.talk.ui.media.record.Recorder
import cn.obvalia.talk.ui.media.record.RecorderConfig
import cn.obvalia.talk.ui.moments.viewmodel.pgc.RecordState.PLAYING_ORIGIN_VIDEO
import cn.obvalia.talk.ui.moments.viewmodel.pgc.RecordState.PREVIEW_VIDEO
import cn.obvalia.talk.ui.moments.viewmodel.pgc.RecordState.RECORDING_RESTART
import cn.obvalia.talk.ui.moments.viewmodel.pgc.RecordState.RECORDING_VIDEO
import cn.obvalia.talk.ui.moments.viewmodel.pgc.RecordState.RESTART_VIDEO
import com.alvevel.business.app.AppInstance
import com.alvevel.media.video.controller.VideoProxy
import com.obvalia.network.Downloader
import com.obvalia.network.NetworkExecutors
import com.obvalia.network.NetworkTask
import com.obvalia.network.upload.UploadTask
import com.obvalia.utils.ContextUtil
import com.obvalia.utils.Logger
import java.io.File

class DupViewModel : ViewModel() {
    private val handler = Handler()
    val progressLiveData = MutableLiveData<Int>()
    private val readyLiveData = MutableLiveData<Boolean>()
    /**
     * Turns true once the download percent reaches 100 or more; both the cached-file shortcut and
     * a finished download set exactly 100.
     */
    val progressDoneLiveData: LiveData<Boolean> = Transformations.map(
            progressLiveData,
            ProgressReachedMapper
    )
    val recordStateLiveData = MutableLiveData<RecordState>()
    val composeProgressLiveData = MutableLiveData<Int>()
    /**
     * Turns true only when composeVideo posts 100 after a successful merge; a failed merge posts a
     * state instead and leaves this false.
     */
    val composeDoneLiveData: LiveData<Boolean> = Transformations.map(
            composeProgressLiveData,
            ProgressDoneMapper
    )
    private val previewProgressLiveData = MutableLiveData<Int>()
    private val previewDoneLiveData: LiveData<Boolean> = Transformations.map(
            previewProgressLiveData,
            PreviewDoneMapper
    )

    /**
     * Gets one VideoStatus on every progress tick from the proxy, plus a final stopped status from
     * playOriginVideo's completion.
     */
    val videoStatusLiveData = MutableLiveData<VideoStatus>()
    val playingLiveData = MutableLiveData<Boolean>()

    //原始视频离线化的路径
    var videoPath = ""

    //录音原始目录
    private var recordAudioPath = ""

    //临时的录音文件
    var tempAudioPath = ""

    //合成之后的路径
    var composePath = ""

    /**
     * Built on first access through VideoProxyFactory; this single instance serves origin
     * playback, recording and preview, and playVideo resets it before each new source.
     */
    val videoProxy by lazy(VideoProxyFactory)

    val recordFinishedLiveData = MutableLiveData<Boolean>()

    //0：单纯的录屏   1: 原始视频 + 录制音频 = 合成视频
    var recordMode = 0

    var videoOutputPath:String= ""

    var composeOutputPath = ""

    //播放器是否已准备好并开始播放
    private var isOriginPlaying = false

    private var uploadTask:UploadTask? = null

    private var surfaceHolder: SurfaceHolder? = null
    private var recorder: Recorder? = null
    private var isCleared = false
    private var composer: VideoComposer? = null

    fun startLoading() {
        recordStateLiveData.setValue(RecordState.LOADING)
    }

    var seekPosition = -1

    /**
     * Its last '/'-separated segment becomes the cache file name: ".../a/clip.mp4" is cached as
     * "<cacheDir>/clip.mp4". A value with no '/' is used whole.
     */
    var sourcePath = ""

    var playTimeMillis = 0L

    fun startRecordFromSource() {
        Logger.log("packageCodePath is " + ContextUtil.getContext().packageCodePath)
        Logger.log("packageResourcePath is " + ContextUtil.getContext().packageResourcePath)
        val absolutePath = ContextUtil.getContext().cacheDir.absolutePath
        Logger.log("absolutePath is " + absolutePath)
        val outName = sourcePath.split("/").last()
        Logger.log("outName is " + outName)
        prepareRecording(sourcePath, outName)
    }

    /**
     * For videoPath "<cache>/clip.mp4" the derived paths are "<cache>/clip.mp4_recordaudio",
     * "<cache>/clip.mp4_recordaudio_tmp" and "<cache>/clip.mp4_composevideo". Progress starts at 0
     * so observers see a fresh load.
     */
    private fun prepareRecording(sourcePath: String, outName: String) {
        this.progressLiveData.setValue(0)
        val file = ContextUtil.getContext().cacheDir
        videoPath = file.absolutePath + "/" + outName + ""
        recordAudioPath = videoPath + "_recordaudio"
        tempAudioPath = recordAudioPath + "_tmp"
        composePath = videoPath + "_composevideo"
        // The recorder writes to the temporary path and is configured from its own sampleRate and
        // channels.
        recorder = Recorder(tempAudioPath).apply {
            prepare()
            setConfig(RecorderConfig(sampleRate(), channels(), 2))
        }
        val videoFile = File(videoPath)
        // A non-empty cached file is reused without any network call. An empty leftover file is
        // downloaded again.
        if (videoFile.exists() && videoFile.length() > 0) {
            this.progressLiveData.setValue(100)
        } else {
            val networkConfig = AppInstance.getAppComponent().getNetworkConfig()
            val finishListener = object : NetworkTask.TaskFinishListener {
                public override fun onTaskFinish(task: NetworkTask) {
                    Logger.log("task.m_result._succ " + task.m_result._succ)
                    if (task.m_result._succ) {
                        this@DupViewModel.progressLiveData.setValue(100)
                    } else {
                        // The partial file is removed so that a later call does not take it for a
                        // complete cache.
                        this@DupViewModel.recordStateLiveData.setValue(RecordState.LOADING_FAIL)
                        var temp = videoFile
                        if (temp.exists()) {
                            temp.delete()
                        }
                    }
                }
            }
            val downloader = Downloader(sourcePath, networkConfig, videoPath, finishListener)
            downloader.setProgressListener(object : Downloader.DownloadProgressListener {
                public override fun onProgress(total: Int, done: Int) {
                    // Float division keeps fractions: done 3 of total 12 gives 0.25 * 100 = 25.
                    // Integer division would give 0 until the download was complete.
                    this@DupViewModel.progressLiveData.setValue(
                            (done.toFloat() / total * 100).toInt()
                    )
                }
            })
            downloader.start()
        }
    }

    /**
     * Rebuilds the same derived paths and a new Recorder from the current videoPath, without
     * touching progress or downloading anything.
     */
    private fun initTempRecorder() {
        recordAudioPath = videoPath + "_recordaudio"
        tempAudioPath = recordAudioPath + "_tmp"
        composePath = videoPath + "_composevideo"
        recorder = Recorder(tempAudioPath).apply {
            prepare()
            setConfig(RecorderConfig(sampleRate(), channels(), 2))
        }
    }

    /**
     * playingLiveData stays false while the origin plays. At completion it becomes true, and a
     * stopped status is published with position equal to duration.
     */
    fun playOriginVideo(prepare: (MediaPlayer) -> Unit) {
        Logger.log("playOriginVideo ======= ")
        val uri = File(videoPath).toURI().toString()
        Logger.log("uri is " + uri)
        playingLiveData.setValue(false)
        playVideo(videoPath, prepare, onComplete = {
            playingLiveData.setValue(true)
            videoStatusLiveData.setValue(
                    VideoStatus(
                            false,
                            it.duration,
                            it.duration
                    )
            )
        })
    }

    /**
     * Returns without doing anything when there is no holder or its surface is invalid, so callers
     * rely on setDisplay having run. Otherwise it resets the proxy, installs the listeners, sets
     * the file URI and display, and starts playback in the prepared callback before handing the
     * player to prepare.
     */
    fun playVideo(filePath: String, prepare: (MediaPlayer) -> Unit, onComplete: (MediaPlayer) -> Unit) {
        Logger.log("holder?.surface?.isValid is " + this.surfaceHolder?.surface?.isValid)
        val temp = this.surfaceHolder
        if (temp == null || temp.surface == null || !temp.surface.isValid) return
        videoProxy.reset()
        videoProxy.setProgressListener ({
            videoStatusLiveData.setValue(
                    VideoStatus(
                            it.isPlaying,
                            it.currentMills,
                            it.totalMills
                    )
            )
        })
        videoProxy.setOnCompletionListener(PlaybackCompletionListener(onComplete))
        videoProxy.setDataSource(
                ContextUtil.getContext().applicationContext,
                File(filePath).toURI().toString()
        )
        surfaceHolder?.let { videoProxy.setDisplay(it) }
        videoProxy.setOnPreparedListener( {
            // Set for any source that gets prepared. setDisplay reads it to tell whether playback
            // already began on the old surface.
            isOriginPlaying = true
            videoProxy.start()
            prepare(it)
        })
        videoProxy.setMaxProgress(100)
    }

    /**
     * Any previous capture is finished and its temp audio deleted, so each take starts from an
     * empty file. Playback then restarts, and its completion marks the take finished and ends
     * capture.
     */
    fun startRecording(prepare: (MediaPlayer) -> Unit) {
        recorder?.finish()
        deleteTempAudio()
        recordFinishedLiveData.value = false
        playVideo(videoPath, prepare, onComplete = {
            Logger.log("record finish")
            recordFinishedLiveData.value = true
            finishAudioCapture()
        })
        // In mode 1 a missing recorder is built first. Either way the recorder is prepared and
        // left paused, and capture only begins in resumeRecording.
        if (recorder == null && recordMode == 1) {
            initTempRecorder()
            this.recorder?.let {
                it.prepare()
                it.pause()
            }
        } else {
            this.recorder?.let {
                it.prepare()
                it.pause()
            }
        }
    }

    private fun deleteTempAudio() {
        val tempFile = File(tempAudioPath)
        if (tempFile.exists()) {
            tempFile.delete()
        }
    }

    /**
     * In mode 1 a recorder is created on demand if none exists yet.
     */
    fun resumeRecording() {
        if (recordMode == 1 && recorder == null) {
            initTempRecorder()
        }
        // The video is started first, then the recorder is started.
        startVideo()
        recorder?.start()
    }

    fun pauseRecorder() {
        recorder?.pause()
    }

    /**
     * After capture stops, syncProgress re-seeks the proxy to where playback stood.
     */
    fun stopRecording() {
        stopRecorder()
        syncProgress()
    }

    private fun stopRecorder() {
        recorder?.stop()
    }

    fun finishAudioCapture() {
        recorder?.finish()
    }

    /**
     * Creates the composer on the first call and updates it with new paths on later calls. The
     * merge runs on a NetworkExecutors thread.
     */
    fun composeVideo() {
        val composeParams = VideoComposer.ComposeParams()
        composeParams.videoPath = videoPath
        composeParams.audioPath = tempAudioPath
        composeParams.desPath = composePath
        Logger.log("videoPath is " + composeParams.videoPath + " audioPath " + composeParams.audioPath + " desPath is " + composeParams.desPath)
        val tempComposer = composer
        if (tempComposer == null) {
            composer = VideoComposer(composeParams)
        } else {
            tempComposer.update(composeParams)
        }
        NetworkExecutors.getExecutor().execute(object : Runnable {
            public override fun run() {
                this@DupViewModel.composer?.compose( object : VideoComposer.ComposeListener {
                    // This may run off the main thread, which is why it uses postValue rather than
                    // setValue.
                    public override fun onComposeFinish(succ: Boolean) {
                        Logger.log("succ is " + succ)
                        if (succ) {
                            val audioFile = File(recordAudioPath)
                            val tempAudioFile = File(tempAudioPath)
                            // The old audio file is removed first, so the rename does not meet an
                            // existing target and the kept take becomes the one at
                            // recordAudioPath.
                            if (audioFile.exists()) {
                                audioFile.delete()
                            }
                            tempAudioFile.renameTo(audioFile)
                            composeProgressLiveData.postValue(100)
                        } else {
                            // On failure both audio files are deleted, so the take must be
                            // recorded again before another merge.
                            val audioFile = File(recordAudioPath)
                            val tempAudioFile = File(tempAudioPath)
                            if (audioFile.exists()) {
                                audioFile.delete()
                            }
                            if (tempAudioFile.exists()) {
                                tempAudioFile.delete()
                            }
                            recordStateLiveData.postValue(RecordState.COMPOSING_FAIL)
                        }
                    }
                })
            }
        })
    }

    /**
     * Plays the merged output. Its completion moves the state to PREVIEW_VIDEO_FINSH.
     */
    fun previewVideo(onPrepare: (MediaPlayer) -> Unit) {
        playVideo(composePath, onPrepare, onComplete = {
            recordStateLiveData.value = RecordState.PREVIEW_VIDEO_FINSH
        })
    }

    fun startVideo() {
        videoProxy.start()
    }

    /**
     * Hands the new holder to the proxy and then decides the state from the previous holder. On
     * the first holder, RESTART_VIDEO becomes PLAYING_ORIGIN_VIDEO. If the old surface was still
     * valid and playback never prepared, a restart or origin state becomes PLAYING_ORIGIN_VIDEO.
     */
    fun setDisplay(surfaceHolder: SurfaceHolder) {
        val tempHolder = this.surfaceHolder
        this.surfaceHolder = surfaceHolder
        videoProxy.setDisplay(this.surfaceHolder)
        Logger.log("setDisplay call " + tempHolder?.surface?.isValid + " recordStateLiveData.value is " + recordStateLiveData.value + " \n" + " videoProxy.currentPosition is " + videoProxy.currentPosition)
        if (tempHolder == null) {
            if (recordStateLiveData.value == RESTART_VIDEO) {
                recordStateLiveData.value = PLAYING_ORIGIN_VIDEO
            }
        } else if (tempHolder.surface != null && tempHolder.getSurface().isValid) {
            if (!isOriginPlaying && (recordStateLiveData.value == PLAYING_ORIGIN_VIDEO || recordStateLiveData.value == RESTART_VIDEO)) {
                recordStateLiveData.value = PLAYING_ORIGIN_VIDEO
            }
        } else {
            // Re-setting the same value still notifies active LiveData observers, so they handle
            // the current state again for the new surface.
            when(recordStateLiveData.value) {
                PLAYING_ORIGIN_VIDEO -> recordStateLiveData.value = PLAYING_ORIGIN_VIDEO
                RESTART_VIDEO -> recordStateLiveData.value = RESTART_VIDEO
                RECORDING_RESTART -> recordStateLiveData.value = RECORDING_RESTART
                PREVIEW_VIDEO -> recordStateLiveData.value = PREVIEW_VIDEO
                RECORDING_VIDEO -> recordStateLiveData.value = RECORDING_VIDEO
            }
        }
    }

    fun pauseVideo() {
        videoProxy.pause()
    }

    /**
     * Seeks to the current position as a fraction of duration; for example, 3000 ms of 12000 ms
     * seeks to 0.25.
     */
    fun syncProgress() {
        videoProxy.refresh()
        videoProxy.seekTo((videoProxy.currentPosition.toFloat() / videoProxy.duration))
    }

    fun stopVideo() {
        videoProxy.stop()
    }

    fun resetVideo() {
        videoProxy.release()
    }

    fun muteVideo() {
        videoProxy.setVolume(0f)
    }

    /**
     * Takes a fraction of the duration, and it resumes a paused player, so playback is always
     * running after a seek.
     */
    fun seekVideo(progress: Float) {
        videoProxy.seekTo(progress)
        if (!videoProxy.isPlaying) {
            videoProxy.start()
        }
    }

    /**
     * Playback is paused and the audio capture finished before the proxy is stopped and released.
     * Then any pending upload is cancelled.
     */
    override fun onCleared() {
        super.onCleared()
        pauseVideo()
        finishAudioCapture()
        videoProxy.stop()
        videoProxy.release()
        isCleared = true
        uploadTask?.cancel()
    }

    /**
     * In playOriginVideo both currentMills and totalMills are filled from MediaPlayer.duration, in
     * milliseconds.
     */
    data class VideoStatus(
            val isPlaying:Boolean,
            val currentMills:Int,
            val totalMills:Int
    )

    /**
     * A null input maps to false, since null never equals 100.
     */
    private object ProgressDoneMapper : Function<Int, Boolean>{
        public override fun apply(progress: Int?): Boolean {
           return progress == 100
        }
    }

    /**
     * Uses >= rather than ==, so a value past 100 still counts as reached.
     */
    private object ProgressReachedMapper : Function<Int, Boolean>{
        override fun apply(progress: Int): Boolean? {
            return progress >= 100
        }
    }

    /**
     * Adapts a Kotlin lambda to MediaPlayer's completion callback.
     */
    private class PlaybackCompletionListener(private val onComplete: (MediaPlayer) -> Unit)
        : MediaPlayer.OnCompletionListener {
        override fun onCompletion(mp: MediaPlayer) {
            onComplete(mp)
        }
    }

    /**
     * True only for 101, one above the 100 that the other mappers treat as done.
     */
    private object PreviewDoneMapper : Function<Int, Boolean>{
        public override fun apply(input: Int?): Boolean? {
            return input == 101
        }
    }

    /**
     * Serves as the lazy initializer for videoProxy, so invoke runs only when the property is
     * first read.
     */
    private object VideoProxyFactory : () -> VideoProxy {
        override fun invoke() = VideoProxy()
    }
}
