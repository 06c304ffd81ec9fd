/*
 * Runs one level of a guessing game drawn in a GLSurfaceView. initData reads the game id,
 * LevelData, game type and word id from the intent and fails unless both a level and a non-zero id
 * are present. initViews builds a GuessingParam and a GameRenderer whose SceneEventListener passes
 * answers back into the scene. The renderer is attached only once permissions are held, either
 * directly or after startGame's request. When the game reports its result, setCallback renames the
 * video and calls submitResult, which posts the score, opens the result dialog and finishes.
 * rendererAttached controls GL pause, resume and stop, and gameStarted controls whether back opens
 * the exit dialog.
 */
package com.alvevel.crazyquiz

import android.content.Context
import android.content.Intent
import android.opengl.GLSurfaceView
import android.os.Build
import android.util.Log
import android.util.TypedValue
import android.view.View
import android.view.WindowManager
import android.view.animation.AccelerateInterpolator
import android.view.animation.AlphaAnimation
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.core.account.AccountImpl
import cn.cydevex.ui.widget.LottieFixView
import com.alvevel.business.app.BaseActivity
import com.alvevel.business.util.JsonUtil
import com.alvevel.crazyquiz.model.GameResultRequest
import com.alvevel.crazyquiz.model.GameResultResponse
import com.alvevel.crazyquiz.model.LevelData
import com.alvevel.crazyquiz.callback.BoardRequestCallback
import com.alvevel.crazyquiz.callback.DebugDirs
import com.alvevel.reading.graphics.AppEnvironment
import com.alvevel.reading.game.GameRenderer
import com.alvevel.reading.game.render.GuessingParam
import com.alvevel.reading.game.render.GuessingSceneController
import com.alvevel.reading.game.render.SceneEventListener
import com.obvalia.utils.media.PermissionHelper.PermissionGrantListener
import com.obvalia.utils.toast.ToastHelper
import java.io.File
import app.util.DeviceUtils

class CrazyQuizGameActivity : BaseActivity() {

    override fun getLayoutResId(): Int {
        return R.layout.activity_crazy_quiz_game
    }

    override fun getViews() {

    }

    companion object {
        val gameIdKey = "key_game_id"

        val levelDataKey = "key_level_data"

        val voiceTokenKey = "key_voice_token"

        val gameTypeKey = "key_game_type"

        val localMinScoreKey = "key_local_min_score"
        val wordIdKey = "KEY_WORD_ID"

        fun start(
            context: Context,
            gameId: Long,
            data: LevelData,
            voiceToken: String,
            gameType: String,
            localMinScore: Int,
            wordId: Long
        ) {
            val intent = Intent(context, CrazyQuizGameActivity::class.java)
            intent.putExtra(gameIdKey, gameId)
            intent.putExtra(levelDataKey, data)
            intent.putExtra(voiceTokenKey, voiceToken)
            intent.putExtra(gameTypeKey, gameType)
            intent.putExtra(localMinScoreKey, localMinScore)
            intent.putExtra(wordIdKey, wordId)
            context.startActivity(intent)
        }
    }

    private var gameId = 0L

    private var quizData: LevelData? = null

    private var gameEngine: GameRenderer? = null

    /**
     * Set when the listener's onCancel fires; later subtracted from the current time to get the
     * durations that are logged, copied and tracked.
     */
    private var startTime = 0L

    private var isCnType = false

    private var gameStarted = false

    /**
     * Becomes true only after setRenderer, because GLSurfaceView.onPause/onResume need a renderer
     * to be set first.
     */
    private var rendererAttached = false

    override fun initData(): Boolean {
        // Without an app context the activity reports failure before reading any extras.
        val context = AppEnvironment.getAppContext() ?: return false

        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        CrazyQuizStats.generateChallengeId()

        this.gameId = intent.getLongExtra(gameIdKey, 0L)
        // Any other type string, or a missing extra, means the non-CN variant.
        isCnType = CrazyQuizHomeActivity.cnGameKey == intent.getStringExtra(gameTypeKey)
        CrazyQuizStats.setWordType(isCnType)

        val data = intent.getSerializableExtra(levelDataKey)
        // The type check also covers a missing or wrongly typed extra; quizData then stays null
        // and initData returns false.
        if (data is LevelData) {
            this.quizData = data
            CrazyQuizStats.setLevelId(data.levelIndex)
        }

        return quizData != null && gameId != 0L
    }

    override fun initViews() {
        if (isCnType) {
            findViewById<ConstraintLayout>(R.id.clLoading).setBackgroundResource(R.drawable.shape_bg_loading_quiz_cn)
        }

        val hasPermission = CrazyQuizPermissions.hasAllPermissions(this)
        // Without permissions the overlay stays visible, and tapping it asks again through
        // startGame.
        if (!hasPermission) {
            findViewById<ConstraintLayout>(R.id.crazyPerRoot).visibility = View.VISIBLE
            findViewById<ConstraintLayout>(R.id.crazyPerRoot).setOnClickListener {
                startGame()
            }

            findViewById<ImageView>(R.id.ivPerTips).setImageResource(if (isCnType) R.drawable.crazy_sampe_cn else R.drawable.crazy_sampe_en)
        }

        val gameConstants = GuessingParam()
        gameConstants.gameId = gameId
        // A missing extra and an explicit 0 both end up as 70; an extra of 85 stays 85.
        gameConstants.starCount = intent.getIntExtra(localMinScoreKey, 70)
        if (gameConstants.starCount == 0) {
            gameConstants.starCount = 70
        }
        gameConstants.isGameCN = isCnType

        val quizData = this.quizData
        if (quizData != null) {
            gameConstants.levelId = quizData.levelId
            gameConstants.setTotalCount(quizData.totalCount)

            val asrList: MutableList<String> = mutableListOf()
            // With the default of -1, no word is marked preferred unless a word's id is -1.
            val wordId = intent.getLongExtra("KEY_WORD_ID", -1)

            // Every answer is added to the recognition list in level order, and setPreferredWord
            // is called for each word whose id matches.
            quizData.words.forEach { word ->
                val answer = word.answer
                asrList.add(answer)

                if (word.wordId == wordId) {
                    gameConstants.setPreferredWord(word.answer)
                }
            }

            gameConstants.setAsrList(asrList)
            gameConstants.starThresholds = quizData.starThresholds
        }

        gameConstants.levelTitle = intent.getStringExtra(voiceTokenKey)

        val screenShort = DeviceUtils.getShortSide(applicationContext)
        // The loading text is sized at 4.8% of the short screen side in pixels; a 1080 px side
        // gives about 51.8 px.
        findViewById<TextView>(R.id.tvLoading).setTextSize(TypedValue.COMPLEX_UNIT_PX, screenShort * 0.048f)

        // GLSurfaceView requires the client version to be set before setRenderer, which here
        // happens later in a posted block.
        findViewById<GLSurfaceView>(R.id.gl_view).setEGLContextClientVersion(2)
        findViewById<GLSurfaceView>(R.id.gl_view).preserveEGLContextOnPause = true

        gameEngine = GameRenderer(
            findViewById<GLSurfaceView>(R.id.gl_view),
            gameConstants,
            object : SceneEventListener {
                override fun onStart() {
                    gameStarted = true
                    Log.i("zl", "==onGameStart=====")
                }

                override fun onSubmit(s: String?, isVoice: Boolean) {
                    gameEngine?.scene?.submitAnswer(s, isVoice)
                }

                override fun onMessage(s: String?) {
                    gameEngine?.scene?.submitText(s)
                }

                override fun onFinish() {
                    gameEngine?.scene?.resumeLocal()
                    Log.i("zl", "==onGameRenderFinished=====")
                }

                override fun onCancel() {
                    startTime = System.currentTimeMillis()
                    Log.i("zl", "==onGameLoadStart=====")
                }

                // Renames the recorded video using game, level, time and star values, then stores
                // the new absolute path back in the param, so the result dialog receives the
                // renamed file.
                override fun setCallback(gameParam: GuessingParam?) {
                    Log.i("zl", "==onGameFinished====" + (System.currentTimeMillis() - startTime) + "=")
                    val outputFile = GuessingSceneController.renameVideoFile(
                        gameParam!!.videoUrl,
                        gameParam.gameId,
                        gameParam.levelId,
                        gameParam.gameTime,
                        gameParam.gameStar
                    )
                    gameParam.videoUrl = outputFile.absolutePath

                    DebugDirs.copyToDebugDir(File(gameParam.videoUrl), System.currentTimeMillis() - startTime)

                    submitResult(gameParam)
                }

                override fun onRelease() {
                    Log.i("zl", "==onGameLoadEnd=====")
                    // The fade and hide run through post on the view, so they execute on the UI
                    // thread; the fade lasts 350 ms up to API 27 and 200 ms after that.
                    findViewById<GLSurfaceView>(R.id.gl_view).post(object : Runnable {
                        override fun run() {
                            val alphaAnimation = AlphaAnimation(1f, 0f).apply {
                                duration = if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.O_MR1) 350 else 200
                                interpolator = AccelerateInterpolator()
                            }
                            findViewById<ConstraintLayout>(R.id.clLoading)
                                .startAnimation(alphaAnimation)
                            findViewById<ConstraintLayout>(R.id.clLoading).visibility =
                                View.GONE
                            findViewById<LottieFixView>(R.id.ivLoading).cancelAnimation()
                        }
                    })
                }
            })

        findViewById<LottieFixView>(R.id.ivLoading).setAnimation("lottie_craze_quiz_game_loading.json")
        // loop forever
        findViewById<LottieFixView>(R.id.ivLoading).repeatCount = -1
        findViewById<LottieFixView>(R.id.ivLoading).playAnimation()
        if (hasPermission) {
            // Attaching the renderer starts the GL thread; only then is rendererAttached set and
            // the view shown.
            findViewById<LottieFixView>(R.id.ivLoading).post {
                findViewById<GLSurfaceView>(R.id.gl_view).setRenderer(gameEngine)
                rendererAttached = true
                findViewById<GLSurfaceView>(R.id.gl_view).visibility = View.VISIBLE
            }
        } else {
            startGame()
        }
    }

    /**
     * If the request is denied nothing changes, so the overlay stays up and a later tap or
     * onResume can try again.
     */
    private fun startGame() {
        CrazyQuizPermissions.requestCameraPermission(this, object : PermissionGrantListener {
            override fun onResult(granted: Boolean) {
                if (granted) {
                    findViewById<ConstraintLayout>(R.id.crazyPerRoot).visibility = View.GONE
                    findViewById<LottieFixView>(R.id.ivLoading).post {
                        findViewById<GLSurfaceView>(R.id.gl_view).setRenderer(gameEngine)
                        rendererAttached = true
                        findViewById<GLSurfaceView>(R.id.gl_view).visibility = View.VISIBLE
                    }
                }
            }
        })
    }

    fun submitResult(param: GuessingParam) {
        val req = GameResultRequest()
        req.userId = AccountImpl.instance().uid
        req.gameId = gameId
        // With no level data the level id is sent as 0.
        req.levelId = quizData?.levelId ?: 0

        req.gameTime = param.gameTime
        req.rightCount = param.rightCount
        req.gameStar = param.gameStar

        val words = mutableListOf<LevelData.Word>()
        // Each word in the result map moves the first level word with the same answer to the front
        // and sets its count from the map. Breaking right after the remove stops iterating the
        // list that was just changed. For example, level words A, B, C with map {C: 2} give C(2),
        // A, B.
        param.wordMap.forEach { wp ->
            val word = wp.key
            val count = wp.value

            for (item in quizData!!.words) {
                if (item.answer == word) {
                    item.count = count

                    words.add(item)
                    quizData!!.words.remove(item)

                    break
                }
            }
        }

        // Unmatched level words follow, keeping their current counts; quizData.words itself now
        // lacks the moved words.
        words.addAll(quizData!!.words)

        val data = GameResultRequest.Payload()
        data.token = AccountImpl.instance().token2
        data.gameStar = param.gameStar
        data.rightCount = param.rightCount
        data.words = words

        // The payload is sent as a JSON string inside the request rather than as nested fields.
        req.data = JsonUtil.toJson(data)

        QuizApi.setGameResult(this, req, object : BoardRequestCallback<GameResultResponse?>() {
            // On failure the user only sees a toast; the activity stays open and no result dialog
            // appears.
            override fun onFailure(code: Int, msg: String?) {
                ToastHelper.showShort(msg)
            }

            override fun onSuccess(data: GameResultResponse?) {
                CrazyQuizStats.trackGameStayDuration(System.currentTimeMillis() - startTime)
                CrazyQuizStats.setFromChallengeId(CrazyQuizStats.getChallengeId())
                CrazyQuizStats.setFromFunc(2)
                // The result id falls back to 0 when the response has no info.
                QuizDialogs.openGuessResult(this@CrazyQuizGameActivity, gameId, quizData?.levelId?:0, param.videoUrl, isCnType, data?.info?.resultId?:0L)
                finish()
            }
        })
    }

    override fun canLandscape(): Boolean {
        return false
    }

    override fun onBackPressed() {
        // While the permission overlay is up, back just closes the activity.
        if (findViewById<ConstraintLayout>(R.id.crazyPerRoot).visibility == View.VISIBLE) {
            finish()
            return
        }

        // Before the scene reports onStart, back presses are ignored.
        if (!gameStarted) return

        // The scene stays paused until the user picks one of the exit dialog's two actions:
        // continue unpauses it, while leaving stops the engine and finishes.
        gameEngine?.scene?.setPaused(true)
        QuizDialogs.showExitDialog(this@CrazyQuizGameActivity, 60, {
           CrazyQuizStats.trackContinueChallengeClick(gameEngine?.scene?.getSceneState())
            CrazyQuizStats.setRetainFunc(1)
            gameEngine?.scene?.setPaused(false)
        }, {
            CrazyQuizStats.setFromFunc(1)
            CrazyQuizStats.trackRemainingFarewellClick(gameEngine?.scene?.getSceneState())
            CrazyQuizStats.setFromChallengeId(CrazyQuizStats.getChallengeId())
            gameEngine?.stop()
            finish()
        }, isCnType)
    }

    override fun onPause() {
        super.onPause()
        // Skipped until the renderer is set, because GLSurfaceView.onPause needs its GL thread.
        if (rendererAttached) {
            findViewById<GLSurfaceView>(R.id.gl_view).onPause()
        }
    }

    override fun onDestroy() {
        // stop() queues on the GL thread, which exists only once the renderer is set.
        if (rendererAttached) {
            gameEngine?.stop()
        }
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        if (rendererAttached) {
            findViewById<GLSurfaceView>(R.id.gl_view).onResume()
        }
        // Covers permissions granted outside the app: if the overlay is still visible and
        // permissions are now held, startGame runs to reach the attach path.
        val hasPermission = CrazyQuizPermissions.hasAllPermissions(this)
        if (findViewById<ConstraintLayout>(R.id.crazyPerRoot).visibility == View.VISIBLE) {
            if (hasPermission) {
                startGame()
            }
        }
    }

    override fun registerListeners() {
        // The on-screen back button records a stats event, then uses the same rules as the system
        // back press.
        findViewById<ImageView>(R.id.ivLeftBack).setOnClickListener {
            CrazyQuizStats.trackBackClick(gameEngine?.scene?.getSceneState())
            onBackPressed()
        }
    }

}
