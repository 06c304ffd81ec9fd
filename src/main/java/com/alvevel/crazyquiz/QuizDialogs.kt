/*
 * Shows the quiz's modal dialogs (exit confirmation, ranking board, intro video, recorded-video
 * exit prompt and unlock paywall) as BYDialogFragment instances built around custom views. It also
 * saves, shares and opens the result page for recorded game videos. The object keeps shared state:
 * setVideoPath records whether a recording is ready and where it is, and showVideoExitDialog and
 * onExitQuiz read that later. Each dialog method first resolves an Activity from the given Context
 * and returns if there is none, then wires the view's listeners to dismiss the dialog and run the
 * caller's callbacks.
 */
package com.alvevel.crazyquiz

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.FileProvider
import com.alvevel.crazyquiz.model.BoardRequest
import com.alvevel.crazyquiz.model.LevelData
import com.alvevel.crazyquiz.view.QuizExitView
import com.alvevel.crazyquiz.view.QuizVideoDlgView
import com.alvevel.crazyquiz.view.QuizVideoExitView
import com.alvevel.crazyquiz.view.UnlockAllLevelDlgView
import com.alvevel.crazyquiz.view.UserListBoardView
import com.alvevel.reading.game.PodcastUploader
import com.obvalia.utils.dialog.base.BYDialogFragment
import com.obvalia.utils.dialog.base.DialogHost
import com.obvalia.utils.media.MediaSaver
import com.obvalia.utils.toast.ToastHelper
import app.net.ApiClient
import app.service.ServiceLocator
import h.c.a.exchange.model.FlowerInfo
import app.router2.Router
import app.analytics.ReportUtils
import app.util.ContextUtils
import java.io.File
import java.net.URLEncoder

object QuizDialogs {

    /**
     * Becomes true when setVideoPath reports a finished recording. It gates both
     * showVideoExitDialog and the close-click tracking in onExitQuiz.
     */
    private var videoReady = false
    private var videoFilePath = ""
    /**
     * Keeps the video exit dialog from being built twice. It is set when that dialog is built and
     * cleared by the dialog's close and dismiss listeners.
     */
    private var exitShown = false

    /**
     * Passing ready=false also sets exitShown to true, so showVideoExitDialog returns false until
     * a later call passes ready=true.
     */
    fun setVideoPath(ready: Boolean, filePath: String) {
        videoReady = ready
        videoFilePath = filePath
        exitShown = !ready
    }

    fun openGuessResult(
        activity: Activity,
        challengeId: Long,
        levelId: Long,
        videoPath: String,
        isChinese: Boolean,
        levelCount: Long
    ) {
        // The host prefix depends on the environment: "www" in release builds and "test"
        // otherwise.
        val env = if (ApiClient.isReleaseEnv()) "www" else "test"
        val lang = if (isChinese) "cn" else "en"
        // videoPath is URL-encoded on its own because it is a nested value. challenge_id is read
        // from CrazyQuizStats, while the challengeId argument is sent as game_id. game_type is
        // "cn" or "en", and version carries levelCount.
        val encodedUrl =
            "https://$env.quizreading.example/picture/picture-book-game-online/guess-words-result.html?" +
                    "level_id=$levelId" +
                    "&game_id=$challengeId" +
                    "&video_path=${URLEncoder.encode(videoPath)}" +
                    "&challenge_id=${CrazyQuizStats.getChallengeId()}" +
                    "&game_type=$lang" +
                    "&version=$levelCount" +
                    "&rendavel_fullscreen=1&rendavel_immersive=1" +
                    "&rendavel_hide_status_bar=1&disable_back_icon=1"

        // The whole page URL is encoded again so it travels as a single url parameter of the
        // router's /web route. Without this, its own & separators would be read as router
        // parameters.
        val url = URLEncoder.encode(encodedUrl)
        Router.getInstance().open(activity, "/web?url=$url")
    }

    /**
     * Saves the file to the media store under its own file name, then shows the success toast.
     */
    fun saveVideo(path: String) {
        val file = File(path)
        MediaSaver.saveVideo(file, file.name)
        ToastHelper.showLong("视频文件保存成功")
    }

    /**
     * Returns without doing anything when the context or file is null, or when the file does not
     * exist on disk.
     */
    fun shareVideo(context: Context?, videoFile: File?) {
        if (context == null || videoFile == null || !videoFile.exists()) return

        val intent = Intent(Intent.ACTION_SEND)
        val contentUri: Uri = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            val authority = context.packageName + ".fileProvider"
            FileProvider.getUriForFile(context, authority, videoFile)
        } else {
            Uri.fromFile(videoFile)
        }

        intent.putExtra(Intent.EXTRA_STREAM, contentUri)
        // Gives the receiving app read access to the content URI; the plain file URI used before N
        // needs no grant.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        }
        intent.type = "video/mp4"

        val chooser = Intent.createChooser(intent, "Share")
        // The check runs on the inner send intent, not the chooser. If no app handles a video/mp4
        // send, nothing is started and nothing is shown to the user.
        if (intent.resolveActivity(context.packageManager) != null) {
            context.startActivity(chooser)
        }
    }

    /**
     * An empty path returns at once. Otherwise the steps run in order: save to the gallery,
     * optionally queue an upload, then open the share sheet for the same path.
     */
    fun saveVideoAndShare(path: String, isNotCompress: Boolean, activity: Activity) {
        if (TextUtils.isEmpty(path)) return

        val rawFile = File(path)
        val file = File(path)
        MediaSaver.saveVideo(file, file.name)
        ToastHelper.showLong("视频文件已保存至相册")

        // The upload is queued only when isNotCompress is true, and it uses the same path that was
        // just saved.
        if (isNotCompress) {
            PodcastUploader.getInstance().enqueueUpload(rawFile.path)
        }
        shareVideo(activity, File(path))
    }

    /**
     * levelId is passed to the view's setLeftSec. Outside touches do not cancel the dialog, so it
     * closes only through the two listeners below, and each of them dismisses the dialog before
     * running its caller callback.
     */
    fun showExitDialog(
        context: Context?,
        levelId: Int,
        confirm: () -> Unit,
        cancel: () -> Unit,
        isChinese: Boolean
    ) {
        val activity = ContextUtils.getActivity(context) ?: return
        val exitView = QuizExitView(activity)

        // Only the Chinese variant swaps in its own background and right-button image; otherwise
        // the view keeps its layout defaults.
        if (isChinese) {
            val root = exitView.findViewById<ConstraintLayout>(ViewIds.exitRoot)
            root.setBackgroundResource(DrawableIds.shape_bg_exit_quiz_cn)

            val rightBtn = exitView.findViewById<ImageView>(ViewIds.ivRightBtn)
            rightBtn.setImageResource(DrawableIds.img_quiz_exit_view_stay_cn)
        }

        exitView.setLeftSec(levelId)

        val builder = BYDialogFragment.Builder(activity)
        builder.setCustomView(exitView)
        builder.setFullScreen(false)
        builder.setWidthPercent(0.7f)
        builder.setHeightPercent(0.7f)
        builder.setDimAmount(0.7f)
        builder.setCanceledOnTouchOutside(false)

        val dialog = builder.build()

        exitView.onConfirmListener = {
            dialog.dismiss()
            confirm()
        }

        exitView.onDismissListener = {
            dialog.dismiss()
            cancel()
        }
    }

    /**
     * The rank view gets a BoardRequest holding the challengeId and the level's gameId, which it
     * presumably uses to load its own board.
     */
    fun showRankDialog(
        context: Context?,
        challengeId: Long,
        data: LevelData,
        playGameCallback: View.OnClickListener,
        dismissListener: DialogHost.DismissListener?
    ) {
        val activity = ContextUtils.getActivity(context) ?: return
        val rankView = UserListBoardView(activity)

        val boardRequest = BoardRequest()
        boardRequest.challengeId = challengeId
        boardRequest.gameId = data.gameId
        rankView.setRequest(boardRequest)

        // Set when the dialog closes because the game starts, so the outer dismiss callback is skipped
        var didClickPlay = false

        val builder = BYDialogFragment.Builder(activity)
        builder.setCustomView(rankView)
        builder.setFullScreen(true)
        builder.setWidthPercent(1.0f)
        builder.setMargin(activity.resources.displayMetrics.heightPixels)
        builder.setHeightPercent(0.56f)
        builder.setDimAmount(0.7f)
        builder.setCanceledOnTouchOutside(false)

        // Forwards the dismissal to the caller for every close except one triggered by the
        // start-game button.
        builder.setDismissListener(object : DialogHost.DismissListener {
            override fun onDismiss(dialog: DialogHost) {
                if (!didClickPlay) {
                    dismissListener?.onDismiss(dialog)
                }
            }
        })

        val dialog = builder.build()
        // The ranking popup show event is tracked once per call, with the level of the data passed
        // in.
        CrazyQuizStats.trackRankingPopupShow(data.level)

        rankView.setCurrentLevel(data.level)
        rankView.setCloseListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                dialog.dismiss()
            }
        })

        // didClickPlay must be set before dismiss() so that the dismiss listener above sees it and
        // skips the caller's listener. After that the start is tracked and playGameCallback runs.
        rankView.setStartGameListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                didClickPlay = true
                dialog.dismiss()
                CrazyQuizStats.trackRankingPopupStartGame(data.level)
                playGameCallback.onClick(view)
            }
        })
    }

    /**
     * A null or empty url returns before any view is created. The video starts playing before the
     * dialog is built.
     */
    fun showVideoDialog(
        context: Context?,
        url: String?,
        startGameListener: View.OnClickListener?,
        dismissListener: DialogHost.DismissListener?
    ) {
        if (url.isNullOrEmpty()) return
        val activity = ContextUtils.getActivity(context) ?: return
        var didClickPlay = false
        val videoView = QuizVideoDlgView(activity)
        videoView.playVideo(url)

        val builder = BYDialogFragment.Builder(activity)
        builder.setCustomView(videoView)
        builder.setFullScreen(true)
        builder.setWidthPercent(1.0f)
        builder.setMargin(activity.resources.displayMetrics.heightPixels)
        builder.setHeightPercent(0.56f)
        builder.setDimAmount(0.7f)
        builder.setCanceledOnTouchOutside(false)

        builder.setDismissListener(object : DialogHost.DismissListener {
            override fun onDismiss(dialog: DialogHost) {
                if (!didClickPlay) {
                    dismissListener?.onDismiss(dialog)
                }
            }
        })

        val dialog = builder.build()

        videoView.setCloseListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                dialog.dismiss()
            }
        })

        // Without a startGameListener, only the close button is wired, so every dismissal reaches
        // dismissListener.
        if (startGameListener != null) {
            videoView.setStartGameListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    // As in showRankDialog, the flag is set before dismiss() so the caller's
                    // dismiss listener is skipped when the game starts.
                    didClickPlay = true
                    dialog.dismiss()
                    startGameListener.onClick(view)
                }
            })
        }
    }

    /**
     * Returns true only when a dialog was built. It returns false when no video is ready, when the
     * dialog is already up or when no Activity can be found.
     */
    fun showVideoExitDialog(context: Context?): Boolean {
        if (!videoReady || exitShown) return false

        val activity = ContextUtils.getActivity(context) ?: return false
        val exitView = QuizVideoExitView(activity)
        exitView.filePath = videoFilePath

        // exitShown is set before the dialog is built, so a repeated call made while it is open
        // returns false.
        exitShown = true

        val builder = BYDialogFragment.Builder(activity)
        builder.setCustomView(exitView)
        builder.setFullScreen(false)
        builder.setWidthPercent(0.88f)
        builder.setHeightPercent(0.88f)
        builder.setDimAmount(0.7f)
        builder.setCanceledOnTouchOutside(false)

        val dialog = builder.build()

        // Close also finishes the activity, while dismiss only closes the dialog. Both clear
        // exitShown so the prompt can be shown again.
        exitView.onCloseListener = {
            dialog.dismiss()
            activity.finish()
            exitShown = false
        }

        exitView.onDismissListener = {
            dialog.dismiss()
            exitShown = false
        }

        return true
    }

    /**
     * Returns false when the paywall is shown or no Activity is found, and true otherwise. For
     * example, needCheck=false always returns true; needCheck=true with a missing or invalid
     * FlowerInfo shows the paywall and returns false.
     */
    fun showUnlockAllLevelDialog(
        context: Context,
        needCheck: Boolean,
        isUnknown: Boolean
    ): Boolean {
        val activity = ContextUtils.getActivity(context) ?: return false
        // The service is looked up by its path and cast to a nullable type, so a null result
        // counts the same as an invalid one.
        val flowerInfo = ServiceLocator.getService("/profile/user") as FlowerInfo?
        if ((flowerInfo == null || !flowerInfo.isValid()) && needCheck) {
            val lockView = UnlockAllLevelDlgView(context)
            val builder = BYDialogFragment.Builder(activity)
            builder.setCustomView(lockView)
            builder.setFullScreen(true)
            builder.setWidthPercent(1.0f)
            builder.setMargin(activity.resources.displayMetrics.heightPixels)
            builder.setHeightPercent(0.56f)
            builder.setDimAmount(0.7f)
            builder.setCanceledOnTouchOutside(false)

            val dialog = builder.build()

            // Both reports share these params: word_type is 1 when isUnknown and 0 otherwise, and
            // channel is the same 1049 that is sent in the member center route.
            val params = mapOf(
                "word_type" to if (isUnknown) 1 else 0,
                "channel" to 1049
            )
            ReportUtils.reportWithParams(activity, "绘本_疯狂猜词_付费弹窗", "页面进入", params)
            lockView.closeListener = (object : View.OnClickListener {
                override fun onClick(view: View?) {
                    dialog.dismiss()
                }
            })
            // The confirm button opens the member center and reports the click, but it does not
            // dismiss the dialog.
            lockView.setConfirmListner(object : View.OnClickListener {
                override fun onClick(view: View?) {
                    Router.getInstance().open(activity, "/daltenix/membercenter?channel=1049")
                    ReportUtils.reportWithParams(activity, "绘本_疯狂猜词_付费弹窗", "解锁全部关卡按钮_click", params)
                }
            })
            return false
        }
        return true
    }

    /**
     * The close click is tracked only after setVideoPath has reported a ready recording.
     */
    fun onExitQuiz() {
        if (videoReady) {
            CrazyQuizStats.trackVideoPageCloseClick()
        }
    }
}
