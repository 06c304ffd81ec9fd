/*
 * Saves a video into a "dub" folder under the app data path and reports progress and state through
 * LiveData obtained with getInstance(). downloadVideo takes one of three routes. If a file already
 * exists at the target path, it sets COMPLETED at once. If the proxy cache holds the whole video
 * as a local file, it copies that file on a network executor thread and then posts COMPLETED on
 * the main looper. Otherwise a Downloader fetches the video and reports STARTED, LOADING, progress
 * and finally COMPLETED or FAILED. reset puts the state back to IDEL and the progress back to 0.
 */
package cn.obvalia.talk.ui.moments.viewmodel.pgc

import android.arch.lifecycle.ViewModel
import android.net.Uri
import android.os.Handler
import android.os.Looper

import cn.cydevex.player.VideoCache as VideoProxyCache
import com.alvevel.business.app.AppInstance
import com.obvalia.network.Downloader
import com.obvalia.network.NetworkExecutors
import com.obvalia.network.NetworkTask
import com.obvalia.utils.FileUtils
import com.obvalia.utils.Logger

import java.io.File

class DownloadViewModel : ViewModel() {

    companion object {
        /**
         * The file name is the last "/" segment of the URL, for example "a/b/clip.mp4" gives
         * "clip.mp4". Any two URLs ending in the same segment therefore share one file.
         */
        fun getDownloadPath(videoUrl: String): String {
            val str = videoUrl.split("/")
            val fileName = str.last()
            AppInstance.getAppComponent().apply {
                val path = this.getPathManager().getDataPath() + "dub"
                val downloadDir = File(path)
                if (!downloadDir.exists()) {
                    // mkdir creates only the final directory level.
                    downloadDir.mkdir()
                }

                val outPath = downloadDir.absolutePath + "/" + fileName
                Logger.debug("video download2 outName is $outPath")
                return outPath
            }
        }
    }

    /**
     * Overwritten on every downloadVideo call with the target path for that URL.
     */
    private var downloadFilePath: String = ""

    val stateLiveData by lazy {
        DownloadStateLiveData.getInstance()
    }

    val progressLiveData by lazy {
        DownloadProgressLiveData.getInstance()
    }

    fun downloadVideo(videoUrl: String, downloadDrectly: Boolean) {
        downloadFilePath = getDownloadPath(videoUrl)
        Logger.debug("video download2:downloadVideoFilePath:$downloadFilePath")
        Logger.debug("video download2 videoUrl:$videoUrl")

        val file = File(downloadFilePath)
        // Any file already at the path counts as finished, so the same URL is not fetched again.
        if (file.exists()) {
            Logger.debug("video download2 file exists")
            stateLiveData.updateValue(DownloadState.COMPLETED)
            return
        }

        val proxyUrl = VideoProxyCache.getProxyUrl(videoUrl)
        Logger.debug("video download2 proxyUrl:$proxyUrl")
        // The copy route runs only when the proxy URL uses the file scheme and the cache reports
        // the video as cached.
        if (proxyUrl != null && proxyUrl.startsWith("file://") && VideoProxyCache.isCached(videoUrl)) {
            Logger.debug("video download2 proxy run")
            NetworkExecutors.getExecutor().submit(Runnable {
                val proxyFile = File(Uri.parse(proxyUrl).encodedPath)
                FileUtils.copyFile(proxyFile, file)
                // This route sets neither STARTED nor any progress, only COMPLETED after the copy,
                // and it does so on the main thread.
                Handler(Looper.getMainLooper()).post {
                    stateLiveData.setCurrentValue(DownloadState.COMPLETED)
                }
            })
        } else {
            // With downloadDrectly the original URL is fetched; otherwise the proxy URL from
            // getProxyUrl is used.
            var url = proxyUrl
            if (downloadDrectly) {
                url = videoUrl
            }
            val downloader = Downloader(url, AppInstance.getAppComponent().getHttpEngine(), downloadFilePath,
                    NetworkTask.Listener { task ->
                        Logger.info("video download2 task.m_result._succ " + task.m_result._succ)
                        if (task.m_result._succ) {
                            progressLiveData.updateValue(100)
                            stateLiveData.updateValue(DownloadState.COMPLETED)
                        } else {
                            stateLiveData.updateValue(DownloadState.FAILED)
                            // Removes the partial file so that the exists check on the next call
                            // does not mistake it for a finished download.
                            if (file.exists()){
                                file.delete()
                            }
                        }
                    })
            downloader.setProgressListener(object : Downloader.DownloadProgressListener {
                override fun onProgress(contentLen: Int, readLen: Int) {
                    // Example: 512 of 2048 bytes gives 25. With contentLen 0 or less the total is
                    // unknown, so no percentage is posted.
                    if (contentLen > 0) {
                        progressLiveData.updateValue((readLen.toFloat() / contentLen * 100).toInt())
                    }
                    // Every progress callback sets LOADING, even when the total length is unknown.
                    stateLiveData.updateValue(DownloadState.LOADING)
                }
            })
            downloader.start()
            // STARTED is published right after start() returns.
            stateLiveData.updateValue(DownloadState.STARTED)
        }
    }

    fun reset(){
        // Resets only the shared LiveData values; a Downloader that is already running is left
        // untouched.
        stateLiveData.updateValue(DownloadState.IDEL)
        progressLiveData.updateValue(0)
    }
}
