/*
 * Fetches a source video into the app cache and plays it on a supplied surface while an audio
 * recorder writes a take to a temporary file. It then hands the video and that audio to a merger
 * and plays the merged file as a preview. setupPaths derives every working path from sourcePath
 * and the cache directory, so sourcePath must be set first. Playback does nothing until
 * setSurfaceHolder has supplied a valid surface. Progress and stage are published through
 * LiveData: recordProgress for the download, composeProgressLiveData for merging,
 * recordStateLiveData for failures and stage changes, and videoStatusLiveData for the playback
 * position.
 */
package cn.obvalia.talk.ui.moments.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel
import android.media.MediaPlayer
import android.os.Handler
import android.view.SurfaceHolder
import app.core.AppController
import app.media.mux.MediaMerger
import cn.obvalia.talk.model.AccountModel
import cn.obvalia.talk.ui.media.record.AudioRecordConfig
import cn.obvalia.talk.ui.media.record.AudioRecorder
import com.alvevel.media.video.controller.VideoProxy
import com.obvalia.network.DownloadTask
import com.obvalia.network.HttpTask
import com.obvalia.network.ThreadPool
import com.obvalia.utils.Logger
import java.io.File

class DupViewModel : ViewModel() {

    /**
     * Only the value 1 is ever tested, in startRecording and resumeRecording, where it allows a
     * missing recorder to be rebuilt.
     */
    var mode: Int = 0 //0 播放模式 1 录制模式
    var selectedIndex = -1
    /**
     * Its last '/'-separated segment becomes the cached file name, e.g. v/abc.mp4 gives abc.mp4,
     * so sources sharing that segment share one cache file.
     */
    var sourcePath = ""
    var position = 0L
    var outputPath = ""
    var previewPath = ""
    /**
     * The no-argument constructor binds to the constructing thread's looper and throws if that
     * thread has none.
     */
    private val handler = Handler()
    /**
     * Percent of the source video fetched: reset to 0 on setup, set to 100 at once when a cached
     * copy exists, otherwise driven by the download listener.
     */
    val recordProgress: MutableLiveData<Int> = MutableLiveData()

    private val flagLiveData: MutableLiveData<Boolean> = MutableLiveData()

    /**
     * A cached file and a finished download both yield true; a failed download never reaches 100,
     * so this stays false.
     */
    val recordFinished: LiveData<Boolean> = Transformations.map(recordProgress) { it >= 100 }

    val recordStateLiveData: MutableLiveData<RecordState> = MutableLiveData()

    val composeProgressLiveData: MutableLiveData<Int> = MutableLiveData()
    /**
     * Becomes true only when composeVideo posts 100 after a successful merge; merge failure is
     * reported through recordStateLiveData instead.
     */
    val composeFinished: LiveData<Boolean> = Transformations.map(composeProgressLiveData) { it == 100 }

    private val exportProgressLiveData: MutableLiveData<Int> = MutableLiveData()
    private val exportFinished: LiveData<Boolean> = Transformations.map(exportProgressLiveData) { it == 101 }
    /**
     * Fed by the proxy listener during playback and once more by playOriginVideo on completion.
     */
    val videoStatusLiveData: MutableLiveData<VideoStatus> = MutableLiveData()

    /**
     * Set when the proxy reports prepared; setSurfaceHolder reads it to decide whether origin
     * playback should be requested again.
     */
    private var prepared = false

    val playingLiveData: MutableLiveData<Boolean> = MutableLiveData()

    private var recorder: AudioRecorder? = null
    var videoPath = ""
    /**
     * Holds the take that was last merged successfully; the recorder itself always writes to
     * tempAudioPath first.
     */
    private var recordAudioPath = ""
    var tempAudioPath = ""
    var composePath = ""
    /**
     * One proxy is created on first use and shared by every playback; playVideo reconfigures it
     * for each new source.
     */
    val videoProxy: VideoProxy by lazy {
        VideoProxy()
    }

    private var downloadTask: HttpTask? = null
    private var composer: MediaMerger? = null
    private var surfaceHolder: SurfaceHolder? = null
    private var cleared = false

    val recordEndedLiveData: MutableLiveData<Boolean> = MutableLiveData()

    /**
     * 视频状态，如当前时长，是否在播放以及总时长
     */
    data class VideoStatus(private val isPlaying: Boolean, val currentMills: Int, val totalMills: Int)


    /**
     * 初始化存储路径等，准备录音器
     */
    fun setupPaths() {

        val application = AppController.instance().application
        Logger.info("packageCodePath is ${application.packageCodePath}")
        Logger.info("packageResourcePath is ${application.packageResourcePath}")
        val cacheDir = application.cacheDir
        Logger.info("absolutePath is ${cacheDir.absolutePath}")
        // Takes the text after the last '/'; a path without '/' is used whole.
        val outName = sourcePath.split("/").last()
        Logger.info("outName is $outName")
        // Paths and the recorder are built inside, so this must run before any playback, recording
        // or compose call.
        prepareSourceVideo(sourcePath, outName)


    }

    /**
     * 准备好目录以及录音器等，并下载素材文件
     */
    private fun prepareSourceVideo(sourceUrl: String, outName: String) {

        // Reset before the cache check so that observers see a fresh start even when the file is
        // already present.
        recordProgress.value = 0

        // Every working file sits beside the cached video with a suffix, e.g. cache/clip.mp4,
        // clip.mp4_recordaudio, clip.mp4_recordaudio_tmp and clip.mp4_composevideo.
        videoPath = AppController.instance().application.cacheDir.absolutePath + "/$outName"
        recordAudioPath = videoPath + "_recordaudio"
        tempAudioPath = recordAudioPath + "_tmp"
        composePath = videoPath + "_composevideo"

        val recorder = AudioRecorder(tempAudioPath)
        recorder.prepare()
        recorder.setConfig(AudioRecordConfig(recorder.sampleRate(), recorder.channelCount(), 2))
        this.recorder = recorder

        val video = File(videoPath)
        // A non-empty cached file is reused without downloading; an empty leftover counts as
        // missing and is fetched again.
        if (video.exists() && video.length() > 0) {
            recordProgress.value = 100
        } else {

            DownloadTask(sourceUrl, AccountModel.httpEngine(), videoPath,
                    HttpTask.TaskFinishListener {
                        Logger.info("task.result.success ${it.result.success}")
                        if (it.result.success) {
                            recordProgress.value = (100)
                        } else {
                            // The partial file is removed so that the length check above does not
                            // reuse it on the next setup.
                            recordStateLiveData.value = RecordState.LOADING_FAIL
                            if (video.exists()) {
                                video.delete()
                            }
                        }
                    }).apply {
                // Float division then truncation, e.g. 512 of 2048 bytes gives 25; a totalSize of
                // 0 gives NaN or infinity, which toInt turns into 0 or Int.MAX_VALUE.
                setProgressListener(DownloadTask.ProgressListener { downloadedSize, totalSize ->
                    recordProgress.value = (downloadedSize / (totalSize.toFloat()) * 100).toInt()
                })
            }.also { downloadTask = it }.execute()
        }

    }

    /**
     * Rebuilds only the recorder and the audio and compose paths from the current videoPath; it
     * does not download anything.
     */
    private fun prepareRecorder() {

        recordAudioPath = videoPath + "_recordaudio"
        tempAudioPath = recordAudioPath + "_tmp"
        composePath = videoPath + "_composevideo"

        val recorder = AudioRecorder(tempAudioPath)
        recorder.prepare()
        recorder.setConfig(AudioRecordConfig(recorder.sampleRate(), recorder.channelCount(), 2))
        this.recorder = recorder


    }

    /**
     * 设置为正在加载状态
     */
    fun setLoading() {
        recordStateLiveData.value = RecordState.LOADING
    }

    /**
     * 展示原视频
     */
    fun playOriginVideo(prepare: (mp: MediaPlayer) -> Unit) {

        Logger.info("playOriginVideo ======= ")
        Logger.info("uri is ${File(videoPath).toURI()}")

        // Set to false before playback and to true only in the completion callback, so true means
        // the origin video has played to its end.
        playingLiveData.value = false
        playVideo(videoPath, prepare) {
            playingLiveData.value = true
            // On completion, current equals total, e.g. 15000 of 15000 ms, with isPlaying false.
            videoStatusLiveData.value = VideoStatus(false, it.duration, it.duration)
        }

    }

    fun playVideo(filePath: String, prepare: (mp: MediaPlayer) -> Unit, onComplete: (mp: MediaPlayer) -> Unit) {

        Logger.info("holder?.surface?.isValid is ${surfaceHolder?.surface?.isValid}")

        // With no stored holder or an invalid surface the call returns silently, so
        // setSurfaceHolder must have run with a live surface.
        surfaceHolder?.let { holder ->
            if (holder.surface != null && holder.surface.isValid) {

                videoProxy.reset()
                // The proxy is shared, so its listeners are set again on each call for the new
                // source and callbacks.
                videoProxy.setVideoProxyListener(VideoProxy.VideoProxyListener {
                    videoStatusLiveData.value = VideoStatus(it.isPlaying, it.currentMills, it.totalMills)
                })
                videoProxy.setOnCompletionListener(MediaPlayer.OnCompletionListener {
                    onComplete(it)
                })
                val uri = File(filePath).toURI()
                videoProxy.setDataSource(AppController.instance().application.applicationContext, uri.toString())
                videoProxy.setDisplay(holder)
                // Playback starts inside the prepared callback, and the caller's prepare hook runs
                // after it with the player.
                videoProxy.setOnPreparedListener(MediaPlayer.OnPreparedListener { mp ->

                    prepared = true

                    videoProxy.start()
                    prepare(mp)
                })
                videoProxy.prepare(100)

            }
        }
    }

    private fun deleteTempAudio() {
        val tempAudioFile = File(tempAudioPath)
        if (tempAudioFile.exists()) {
            tempAudioFile.delete()
        }
    }

    /**
     * Stops any earlier take and deletes its temporary audio so each recording starts from an
     * empty file, then plays the origin video alongside the recorder.
     */
    fun startRecording(prepare: (mp: MediaPlayer) -> Unit) {

        recorder?.stop()
        deleteTempAudio()

        recordEndedLiveData.value = false
        // Reaching the end of the video stops the recorder and flags recordEndedLiveData, so a
        // take lasts at most the video's length.
        playVideo(videoPath, prepare, {
            Logger.info("record finish")
            recordEndedLiveData.value = true
            finishRecording()
        })

        // Outside mode 1 a null recorder stays null, and the two calls below do nothing.
        if (recorder == null && mode == 1) {
            prepareRecorder()
        }

        recorder?.prepare()
        recorder?.start()
    }

    fun resumeRecording() {

        // Only mode 1 can recreate a missing recorder; otherwise the recorder calls that follow
        // are skipped by the null checks.
        if (mode == 1 && recorder == null) {
            prepareRecorder()
        }

        pausePlayer()
        startRecorder()

    }

    fun startRecorder() {
        recorder?.start()
    }

    fun pauseRecording() {
        // The recorder is paused first, then the video is held at its current position so that
        // picture and audio stop together.
        stopRecorder()
        seekToCurrent()
    }

    private fun stopRecorder() {
        recorder?.pause()
    }

    fun finishRecording() {
        // Called by the video completion callback and by onCleared; the temporary audio stays on
        // disk for composeVideo.
        recorder?.stop()
    }

    /**
     * 合成视频
     */
    fun composeVideo() {

        // Merges videoPath with tempAudioPath into composePath; results are posted with postValue
        // because the merge is started on a pool thread.
        val params = MediaMerger.MergeParams()
        params.videoPath = videoPath//原视频地址
        params.audioPath = tempAudioPath//录音文件地址
        params.outputPath = composePath//合成视频地址
        Logger.info("videoPath is ${params.videoPath} audioPath ${params.audioPath} outputPath is ${params.outputPath}")
        // One merger is kept and reconfigured on later calls rather than rebuilt.
        if (composer == null) {
            composer = MediaMerger(params)
        } else {
            composer?.setConfig(params)
        }

        ThreadPool.executor().execute {
            composer?.merge(object : MediaMerger.MergeListener {
                override fun onFinished(succ: Boolean) {

                    Logger.info("succ is $succ")

                    if (succ) {
                        // On success the temporary take replaces any earlier file at
                        // recordAudioPath, and 100 marks the compose as finished.
                        val recordAudioFile = File(recordAudioPath)
                        val tempAudioFile = File(tempAudioPath)
                        if (recordAudioFile.exists()) {
                            recordAudioFile.delete()
                        }
                        tempAudioFile.renameTo(recordAudioFile)

                        composeProgressLiveData.postValue(100)
                    } else {
                        // On failure both audio files are deleted, so a new recording is needed
                        // before composing again.
                        val recordAudioFile = File(recordAudioPath)
                        val tempAudioFile = File(tempAudioPath)
                        if (recordAudioFile.exists()) {
                            recordAudioFile.delete()
                        }
                        if (tempAudioFile.exists()) {
                            tempAudioFile?.delete()
                        }
                        recordStateLiveData.postValue(RecordState.COMPOSING_FAIL)

                    }

                }
            })
        }

    }

    /**
     * 播放预览视频
     */
    fun playPreview(onPrepare: (mp: MediaPlayer) -> Unit) {
        // Plays the merged file, so a successful composeVideo must come first; completion switches
        // the state to PREVIEW_VIDEO_FINSH.
        playVideo(composePath, onPrepare, {
            recordStateLiveData.value = RecordState.PREVIEW_VIDEO_FINSH
        })
    }

    fun pausePlayer() {

        videoProxy.start()

    }

    fun setSurfaceHolder(holder: SurfaceHolder) {
        // The previous holder decides the reaction: a first holder turns RESTART_VIDEO into
        // PLAYING_ORIGIN_VIDEO; an invalid old surface re-emits the current playback stage; a
        // valid old surface with nothing prepared requests origin playback again.
        val oldHolder = surfaceHolder
        surfaceHolder = holder
        videoProxy.setDisplay(holder)
        Logger.info("setDisplay call ${oldHolder?.surface?.isValid} recordStateLiveData.value is ${recordStateLiveData.value} \n videoProxy.currentPosition is ${videoProxy.currentPosition}")
        if (oldHolder == null) {
            if (recordStateLiveData.value == RecordState.RESTART_VIDEO) {
                recordStateLiveData.value = RecordState.PLAYING_ORIGIN_VIDEO
            }
        } else if (oldHolder.surface == null || !oldHolder.surface.isValid) {

            when (recordStateLiveData.value) {
                RecordState.PLAYING_ORIGIN_VIDEO,
                RecordState.RESTART_VIDEO,
                RecordState.RECORDING_RESTART,
                RecordState.RECORDING_VIDEO,
                RecordState.PREVIEW_VIDEO -> {
                    // Assigning the same value still notifies LiveData observers, so they react
                    // again to the current stage on the new surface.
                    recordStateLiveData.value = recordStateLiveData.value
                }
                else -> {
                }
            }

        } else if (!prepared) {
            if (recordStateLiveData.value == RecordState.PLAYING_ORIGIN_VIDEO || recordStateLiveData.value == RecordState.RESTART_VIDEO) {
                recordStateLiveData.value = RecordState.PLAYING_ORIGIN_VIDEO
            }
        }
    }

    fun pauseVideo() {
        videoProxy.pause()
    }

    fun seekToCurrent() {
        videoProxy.pauseForSeek()
        // seekTo receives a fraction of the duration here, e.g. 3000 ms of 12000 ms gives 0.25; a
        // duration of 0 gives NaN or infinity.
        videoProxy.seekTo(videoProxy.currentPosition / (videoProxy.duration).toFloat())
    }

    fun startVideo() {
        videoProxy.release()
    }

    fun stopVideo() {
        videoProxy.stop()
    }

    fun muteVideo() {
        videoProxy.setVolume(0f)
    }

    fun setVolume(volume: Float) {
        videoProxy.seekTo(volume)
        if (!videoProxy.isPlaying) {
            videoProxy.start()
        }
    }

    override fun onCleared() {
        // When the owning scope ends, this stops playback and recording, releases the proxy and
        // cancels any download still running.
        super.onCleared()
        pauseVideo()
        finishRecording()
        videoProxy.release()
        cleared = true
        downloadTask?.cancel()

    }

}
