/*
 * Fetches a video into a local dub directory and reports its progress and state through the shared
 * LiveData singletons. download first builds the target path, then takes one of three paths: an
 * existing file completes at once, a locally cached copy is copied on a background executor, and
 * anything else is fetched by a DownloadTask. The task feeds percentages to progressLiveData and
 * states to stateLiveData. Both LiveData objects are singletons, so every instance of this view
 * model and every observer shares the same values, and reset returns them to IDEL and 0.
 */
package cn.obvalia.talk.ui.moments.livedata

import android.net.Uri
import android.os.Handler
import android.os.Looper
import androidx.lifecycle.ViewModel
import cn.cydevex.player.VideoCache
import com.alvevel.business.app.AppHolder
import com.obvalia.network.DownloadTask
import com.obvalia.network.NetworkTask
import com.obvalia.utils.FileUtil
import com.obvalia.utils.Logger2
import java.io.File

class VideoDownloadViewModel : ViewModel() {

    /**
     * Overwritten by each download call and passed to the task as its output path. It stays empty
     * until the first call.
     */
    private var videoPath = ""

    val stateLiveData by lazy { DownloadStateLiveData.getInstance() }
    val progressLiveData by lazy { DownloadProgressLiveData.getInstance() }

    fun download(videoUrl: String, forcePlay: Boolean) {
        videoPath = PathHelper.buildOutputPath(videoUrl)
        Logger2.d("video download2:downloadVideoFilePath:$videoPath")
        Logger2.d("video download2 videoUrl:$videoUrl")
        var downloadVideoFile = File(videoPath)
        // Any file already at the target counts as a finished download, and no copy or network
        // work starts.
        if (downloadVideoFile.exists()) {
            Logger2.d("video download2 file exists")
            stateLiveData.setValue(DownloadState.COMPLETED)
            return
        }

        val proxyUrl = VideoCache.getProxyUrl(videoUrl)
        Logger2.d("video download2 proxyUrl:$proxyUrl")
        // The video is already cached locally: copy it instead of downloading it again
        if (proxyUrl != null && proxyUrl.startsWith("file://") && VideoCache.isCached(videoUrl)) {
            Logger2.d("video download2 proxy run")
            NetworkTask.getExecutor().submit(Runnable {
                val fileUri: Uri = Uri.parse(proxyUrl)
                // getEncodedPath keeps percent-escapes, so the File is built from the encoded form
                // of the proxy path.
                val filePath = fileUri.getEncodedPath()
                val inputFile = File(filePath)
                FileUtil.copyFile(inputFile, downloadVideoFile)
                // COMPLETED is reported only after copyFile returns, and the Handler moves the
                // report onto the main thread.
                Handler(Looper.getMainLooper()).post(Runnable {
                    stateLiveData.postState(DownloadState.COMPLETED)
                })
            })
        } else {
            // With forcePlay the original URL is fetched directly. Otherwise the VideoCache proxy
            // URL is used, which is null whenever the null check above failed.
            var url = if (forcePlay) videoUrl else proxyUrl
            AppHolder.getInstance().networkService.run {
                DownloadTask(url, this, videoPath) { task ->
                    Logger2.log("video download2 task.m_result._succ ${task.response.success}")
                    if (task.response.success) {
                        progressLiveData.setValue(100)
                        stateLiveData.setValue(DownloadState.COMPLETED)
                    } else {
                        stateLiveData.setValue(DownloadState.FAILED)
                        // Removing the partial file keeps a later download call from hitting the
                        // exists check and reporting COMPLETED for a broken file.
                        if (downloadVideoFile.exists()) {
                            downloadVideoFile.delete()
                        }
                    }
                }.apply {
                    setProgressListener(object : DownloadTask.ProgressListener {
                        override fun onProgress(total: Int, downloaded: Int) {
                            // Float math avoids integer truncation. For example, 512 of 2048 bytes
                            // gives 0.25 * 100 = 25.
                            progressLiveData.setValue((downloaded * 1f / total * 100).toInt())
                            stateLiveData.setValue(DownloadState.LOADING)
                        }
                    })
                    execute()
                    // STARTED is set right after execute is called, and later progress callbacks
                    // switch the state to LOADING.
                    stateLiveData.setValue(DownloadState.STARTED)
                }
            }
        }
    }

    fun reset() {
        // Both values live in singletons, so this clears them for every observer, not only for
        // this view model.
        stateLiveData.setValue(DownloadState.IDEL)
        progressLiveData.setValue(0)
    }

    companion object PathHelper {
        fun buildOutputPath(videoUrl: String): String {
            // The file name is the last URL segment, so "a/b/clip.mp4" becomes clip.mp4. A query
            // string stays in the name, and two URLs with the same last segment share one file.
            val fileNameVideo = videoUrl.split("/").last()
            // "dub" is appended with no separator, so it joins the last name of saveDir unless
            // saveDir ends with a slash.
            val pref = AppHolder.getInstance().utilsService.saveDir + "dub"
            var dir = File(pref)
            if (!dir.exists()) {
                // mkdir creates only the last level, so the parent directory must already exist.
                dir.mkdir()
            }
            var outName = dir.absolutePath + "/" + fileNameVideo
            Logger2.d("video download2 outName is $outName")
            return outName
        }
    }
}
