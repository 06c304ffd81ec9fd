/*
 * Shows the home list of one quiz game, chosen by a long intent extra, by joining two network
 * responses: the level list from fetchGameResource and per-level progress from fetchHomepage.
 * refreshLevelList is the join point. Either callback calls it, and it does nothing until both
 * results are non-null; then it builds the list, picks the focused level, scrolls to it, starts
 * resource preloading and dispatches any level requested through onNewIntent. startQuizLevel may
 * first open a one-time guide video; otherwise it launches CrazyQuizGameActivity only when the
 * level's resources are cached and QuizCache holds an entry. Background music and the Lottie
 * backdrop follow the lifecycle and the game's language.
 */
package com.alvevel.crazyquiz

import android.animation.ValueAnimator
import android.content.Intent
import android.media.MediaPlayer
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.util.DeviceUtils
import app.util.NavBarUtils
import cn.cydevex.ui.widget.LottieFixView
import cn.cydevex.ui.widget.XCProgressHUD
import com.alvevel.business.app.BaseActivity
import com.alvevel.business.recycler.RefreshAdapter
import com.alvevel.business.recycler.RecyclerItemBinder
import com.alvevel.crazyquiz.adapter.QuizItemBinder
import com.alvevel.crazyquiz.adapter.QuizTitleBinder
import com.alvevel.crazyquiz.cache.QuizCache
import com.alvevel.crazyquiz.callback.BoardRequestCallback
import com.alvevel.crazyquiz.callback.DebugDirs
import com.alvevel.crazyquiz.model.CardDataResponse
import com.alvevel.crazyquiz.model.CardRequest
import com.alvevel.crazyquiz.model.LevelData
import com.alvevel.crazyquiz.model.LevelRequest
import com.alvevel.crazyquiz.model.QuizListData
import com.alvevel.crazyquiz.view.EdgeSpacingItemDecoration
import com.alvevel.reading.game.PodcastUploader
import com.alvevel.reading.game.render.GameResLoader
import com.alvevel.reading.game.render.SoundEffectPlayer
import com.alvevel.reading.graphics.AppEnvironment
import com.alvevel.reading.graphics.AssetFiles
import com.obvalia.gop.Language
import com.obvalia.daltenix.ScoreEngine
import com.obvalia.utils.AppConfig
import com.obvalia.utils.AppContext
import com.obvalia.utils.toast.ToastManager
import app.net.ApiClient
import analytics.report.JsonMap
import app.router2.Router

class CrazyQuizHomeActivity : BaseActivity(), View.OnClickListener {

    /**
     * Holds one title binder followed by one binder per level, so adapter positions are level
     * indexes plus one. Each refresh replaces every item.
     */
    private val adapter = RefreshAdapter<RecyclerItemBinder<*>>()

    /**
     * Must be non-null together with homeData before refreshLevelList builds anything.
     */
    private var progressData: CardDataResponse? = null
    private var homeData: QuizListData? = null
    private var currentLevel: LevelData? = null
    private var player: MediaPlayer? = null
    /**
     * Index into the level list, not an adapter position. It drives where preloading starts, the
     * page-enter stat and the first-level guide check.
     */
    private var currentIndex = 0
    /**
     * Zero means no pending request. onNewIntent sets it and dispatchPendingLevel consumes it.
     */
    private var pendingLevelId: Long = 0
    /**
     * True starts the pending level itself; false starts the level after it.
     */
    private var isCurLevel = false
    private var pendingWordId: Long = 0

    /**
     * Set after the first complete refresh, so that onResume re-requests only progress.
     */
    private var dataLoaded = false

    /**
     * Blocks a second game launch until the next onResume clears it.
     */
    private var gameLaunching = false

    /**
     * A missing extra also falls back to this value. It never equals cnGameId (70001 or 40008), so
     * it gives the English game.
     */
    private var gameId: Long = 10001L

    /**
     * The key returned here goes to the game activity and differs by language.
     */
    fun getKey(): String {
        return if (gameId == cnGameId) cnGameKey else enGameKey
    }

    fun isCn(): Boolean {
        return gameId == cnGameId
    }

    companion object {
        val gameIdKey = "KEY_GAME_ID"
        val levelIdKey = "KEY_LEVEL_ID"
        val isCurLevelKey = "KEY_IS_CUR_LEVEL"
        val wordIdKey = "KEY_WORD_ID"
        val cnGameId: Long = if (ApiClient.isReleaseEnv()) 70001 else 40008
        private val enGameKey = "game_en"
        val cnGameKey = "game_cn"

        /**
         * Only this entry point resets the stats. In this class the level and word extras are read
         * only by onNewIntent; initData reads just the game id.
         */
        fun startGame(context: android.content.Context, gameId: Long) {
            CrazyQuizStats.reset()
            val intent = Intent(context, CrazyQuizHomeActivity::class.java)
            intent.putExtra(gameIdKey, gameId)
            context.startActivity(intent)
        }

        fun startGameWithWord(context: android.content.Context, gameId: Long, levelId: Long, wordId: Long) {
            val intent = Intent(context, CrazyQuizHomeActivity::class.java)
            intent.putExtra(gameIdKey, gameId)
            intent.putExtra(levelIdKey, levelId)
            intent.putExtra(isCurLevelKey, true)
            intent.putExtra(wordIdKey, wordId)
            context.startActivity(intent)
        }

        fun startGameAtLevel(context: android.content.Context, gameId: Long, levelId: Long) {
            val intent = Intent(context, CrazyQuizHomeActivity::class.java)
            intent.putExtra(gameIdKey, gameId)
            intent.putExtra(levelIdKey, levelId)
            // False makes dispatchPendingLevel start the level following levelId.
            intent.putExtra(isCurLevelKey, false)
            context.startActivity(intent)
        }
    }

    /**
     * Preloads level resources. It is started from refreshLevelList, consulted by startQuizLevel
     * and stopped in onDestroy.
     */
    val quizListManager = GameResLoader(true)

    override fun registerListeners() {

    }

    override fun initData(): Boolean {
        AppEnvironment.init(applicationContext)
        // Must be set before AssetFiles.getFilePath resolves the guide videos.
        AssetFiles.rootDir = "crazyquiz/glres/"
        gameId = intent?.getLongExtra(gameIdKey, 10001L) ?: 10001L
        return true
    }

    override fun getViews() {

    }

    override fun initViews() {
        NavBarUtils.adjustTopPadding(this, findViewById<ImageView>(R.id.ivLeftBack))
        findViewById<LottieFixView>(R.id.lvLottieBg).repeatCount = ValueAnimator.INFINITE
        findViewById<ImageView>(R.id.ivLeftBack).setOnClickListener(this)
        findViewById<RecyclerView>(R.id.vList).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.vList).adapter = adapter
        // Pads the list top by the status-bar height and the bottom by 145 dp.
        findViewById<RecyclerView>(R.id.vList).addItemDecoration(
            EdgeSpacingItemDecoration(
                top = DeviceUtils.getStatusBarHeight(this),
                bottom = DeviceUtils.dpToPx(145f, this)
            )
        )
        findViewById<ImageView>(R.id.ivChange).setOnClickListener(this)
        setupPlayerAndView()
        reloadData()
    }

    /**
     * With needChild, or before any home data, both results are cleared so the list waits for two
     * fresh responses. Otherwise only home data is re-requested and the stored progress is reused.
     * The HUD is dismissed by refreshLevelList or by an error callback.
     */
    fun reloadData(needChild: Boolean = false) {
        XCProgressHUD.show(this)
        if (needChild || homeData == null) {
            homeData = null
            progressData = null
            requestHomeData()
            requestLevelData()
        } else {
            requestHomeData()
        }
    }

    fun setupPlayerAndView() {
        // Releases any earlier player, so this can run again. Music, switch icon and Lottie file
        // are then chosen by language.
        findViewById<LottieFixView>(R.id.lvLottieBg).clearAnimation()
        player?.pause()
        player?.release()
        if (isCn()) {
            player = MediaPlayer.create(AppContext.getContext(), R.raw.audio_crazy_quiz_home_bgm_zh)
            findViewById<ImageView>(R.id.ivChange).setImageResource(R.drawable.ic_change_to_en)
            findViewById<LottieFixView>(R.id.lvLottieBg).setAnimation("lottie_crazy_quiz_home_bg_zh.json")
        } else {
            player = MediaPlayer.create(AppContext.getContext(), R.raw.audio_crazy_quiz_home_bgm)
            findViewById<ImageView>(R.id.ivChange).setImageResource(R.drawable.ic_change_to_zh)
            findViewById<LottieFixView>(R.id.lvLottieBg).setAnimation("lottie_crazy_quiz_home_bg.json")
        }

        ScoreEngine.getInstance().setLanguage(if (isCn()) Language.ZH else Language.EN)
        ScoreEngine.getInstance().isReady()
        findViewById<LottieFixView>(R.id.lvLottieBg).playAnimation()
        // Looping is set before start so the music repeats.
        player?.run {
            isLooping = true
        }
        player?.start()
    }

    override fun onResume() {
        super.onResume()
        gameLaunching = false
        // The first load is started by initViews. Later resumes refetch only progress, so cards
        // update after returning from a level while homeData is kept.
        if (dataLoaded) {
            requestLevelData()
        }
        if (player?.isPlaying == false) {
            player?.start()
        }
        findViewById<LottieFixView>(R.id.lvLottieBg)?.resumeAnimation()
        // Cleared on every resume and filled again, so a launch gets a fresh token.
        QuizCache.clear()
        QuizCache.load()
        PodcastUploader.getInstance().processQueue()
        QuizDialogs.setVideoPath(false, "")
    }

    override fun onPause() {
        super.onPause()
        player?.pause()
        findViewById<LottieFixView>(R.id.lvLottieBg)?.pauseAnimation()
    }

    /**
     * Frees the player, stops the preloader and clears DebugDirs.
     */
    override fun onDestroy() {
        super.onDestroy()
        player?.release()
        quizListManager.requestQuit()
        DebugDirs.clear()
    }

    override fun onBackPressed() {
        super.onBackPressed()
        SoundEffectPlayer.getInstance().release()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    /**
     * Success stores the list and tries the join. An error dismisses the HUD and toasts the server
     * message.
     */
    private fun requestHomeData() {
        QuizApi.fetchGameResource(this, LevelRequest().apply { this.gameId = this@CrazyQuizHomeActivity.gameId },
            object : BoardRequestCallback<QuizListData?>() {
                override fun onSuccess(result: QuizListData?) {
                    homeData = result
                    refreshLevelList()
                }

                override fun onError(errorCode: Int, message: String?) {
                    XCProgressHUD.dismiss(this@CrazyQuizHomeActivity)
                    ToastManager.showShort(message)
                }

            })
    }

    /**
     * Same flow for progress. Both requests share refreshLevelList, so arrival order does not
     * matter.
     */
    private fun requestLevelData() {
        QuizApi.fetchHomepage(this, CardRequest().apply { this.gameId = this@CrazyQuizHomeActivity.gameId },
            object : BoardRequestCallback<CardDataResponse?>() {
                override fun onSuccess(result: CardDataResponse?) {
                    progressData = result
                    refreshLevelList()
                }

                override fun onError(errorCode: Int, message: String?) {
                    XCProgressHUD.dismiss(this@CrazyQuizHomeActivity)
                    ToastManager.showShort(message)
                }

            })
    }

    /**
     * Example: current flags [F,F,T,T] give focus 2, and level 1 becomes highlighted. If
     * currentIndex was 0, it becomes 1 and adapter position 2 is scrolled to after 300 ms. With no
     * current level, focus stays -1, currentIndex becomes size-1 and no scroll happens. An empty
     * list gives currentIndex -1.
     */
    fun refreshLevelList() {
        if (progressData != null && homeData != null) {
            XCProgressHUD.dismiss(this)
            val dataList = mutableListOf<RecyclerItemBinder<*>>()

            dataList.add(QuizTitleBinder(homeData?.info?.title))
            var index = 0
            val isCn = isCn()
            // Aspect ratio passed to every level binder: 540:400 for the Chinese game, 1:1
            // otherwise.
            val ratio = if (isCn) "540:400" else "1:1"
            homeData?.info?.levels?.forEachIndexed { _, it ->
                it.card = progressData?.getCard(it.levelId)
                dataList.add(QuizItemBinder(it, index, ratio))
                index++
            }
            var focus = -1
            var findFocus = false
            // Only the first level marked current becomes the focus; every highlighted flag is
            // cleared first.
            homeData?.info?.levels?.forEachIndexed { index, data ->
                data.highlighted = false
                if (!findFocus) {
                    if (data.current) {
                        focus = index
                        findFocus = true
                    }
                }
            }
            // The highlight goes to the level before the focus. A focus of 0 or -1 gives index -1
            // or -2, which getOrNull maps to null, so nothing is highlighted.
            homeData?.info?.levels?.getOrNull(focus - 1)?.highlighted = true
            adapter.replaceItems(dataList, true)
            if (focus < 0) {
                currentIndex = (homeData?.info?.levels?.size ?: 0) - 1
            } else {
                // A focus of 1 fails the first test and falls to the else branch. There
                // currentIndex becomes 0 and the list scrolls to the top.
                if (focus - 1 > 0 && focus - 1 != currentIndex) {
                    currentIndex = focus - 1
                    // The delay lets replaceItems settle; the +1 skips the title row.
                    findViewById<RecyclerView>(R.id.vList).postDelayed({
                        findViewById<RecyclerView>(R.id.vList).layoutManager?.scrollToPosition(
                            currentIndex + 1
                        )
                    }, 300)
                } else {
                    currentIndex = maxOf(focus - 1, 0)
                    // When focus is 0 or 1 the target is level 0, so the list is brought back to
                    // the top, title included.
                    if (focus <= 1) {
                        findViewById<RecyclerView>(R.id.vList).postDelayed({
                            findViewById<RecyclerView>(R.id.vList).layoutManager?.scrollToPosition(
                                0
                            )
                        }, 300)
                    }
                }
            }
            quizListManager.startLoading(
                homeData?.info?.levels,
                currentIndex
            )
            dataLoaded = true
            CrazyQuizStats.setWordType(gameId == cnGameId)
            CrazyQuizStats.trackPageEnter(currentIndex + 1)

            // Runs after the list is built so a pending level id can be matched.
            dispatchPendingLevel()
        }
    }

    fun selectLevel(data: LevelData) {
        currentLevel = data
        startQuizLevel(data)
    }

    /**
     * The guide check uses currentIndex, not the tapped level's index. When the guide plays, its
     * flag is saved and the level does not start; a later tap starts it.
     */
    private fun startQuizLevel(level: LevelData?) {

        val key = getKey()

        if (isCn()) {

            if (currentIndex == 0) {
                val hasShowed =
                    AppConfig.getAppHelper().sharedPreferences.getBoolean("crazy_guide_cn", false)
                if (!hasShowed) {
                    val map = JsonMap()
                    val path = AssetFiles.getFilePath("guide_cn.mp4")
                    map.put("path", path.absolutePath)
                    Router.getInstance().open(this, "/app/play/video", map)
                    AppConfig.getAppHelper().sharedPreferences.edit().putBoolean("crazy_guide_cn", true).apply()
                    return
                }
            }
        } else if (currentIndex == 0) {
            val hasShowed =
                AppConfig.getAppHelper().sharedPreferences.getBoolean("crazy_guide", false)
            if (!hasShowed) {
                val map = JsonMap()
                val path = AssetFiles.getFilePath("guide.mp4")
                map.put("path", path.absolutePath)
                Router.getInstance().open(this, "/app/play/video", map)
                AppConfig.getAppHelper().sharedPreferences.edit().putBoolean("crazy_guide", true).apply()
                return
            }
        }

        // Without a cache entry from QuizCache the call returns with no message.
        level?.run {
            // A level starts only when its resources are cached and match md5; otherwise
            // the user is told to wait.
            val isLevelExist = quizListManager.isCachedAndUnchanged(levelId, md5)

            if (isLevelExist) {
                val levelData = QuizCache.getCallback()
                if (levelData != null) {
                    // gameLaunching stops repeated taps from opening several games.
                    if (gameLaunching) return
                    gameLaunching = true
                    // unlockedCount defaults to 0 when home info is absent; pendingWordId is 0
                    // unless a word launch set it.
                    CrazyQuizGameActivity.start(
                        this@CrazyQuizHomeActivity,
                        this@CrazyQuizHomeActivity.gameId,
                        this@run,
                        levelData.token,
                        key,
                        homeData?.info?.unlockedCount ?: 0,
                        pendingWordId
                    )
                }

            } else {
                ToastManager.showLong("正在加载资源，请稍后开始")
            }
        }

    }

    /**
     * When isCurLevel is false and the pending level is last, getOrNull returns null and that same
     * level starts. The id is cleared even when nothing matched, so it is not retried.
     */
    private fun dispatchPendingLevel() {
        if (pendingLevelId != 0L && homeData != null && progressData != null) {
            homeData?.info?.levels?.forEachIndexed { index, levelData ->
                // 重置游戏启动标志
                gameLaunching = false

                if (levelData.levelId == pendingLevelId) {
                    if (isCurLevel) {
                        selectLevel(levelData)
                    } else {
                        selectLevel(
                            homeData?.info?.levels?.getOrNull(index + 1) ?: levelData
                        )
                    }
                }
            }
            pendingLevelId = 0
        }
    }

    /**
     * A missing level extra yields 0, which dispatches nothing. If data is not loaded yet, the
     * dispatch is retried from refreshLevelList.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)

        val newLevelId = intent?.getLongExtra(levelIdKey, 0) ?: 0
        isCurLevel = intent?.getBooleanExtra(isCurLevelKey, false) ?: false
        pendingWordId = intent?.getLongExtra(wordIdKey, 0) ?: 0

        pendingLevelId = newLevelId

        dispatchPendingLevel()
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.ivLeftBack -> {
                onBackPressed()
            }
            // Opens the other route and closes this screen, which releases its player in
            // onDestroy.
            R.id.ivChange -> {
                Router.getInstance().open(this, "/guessWord/homelist")
                finish()
            }
        }
    }

    override fun getLayoutResId(): Int {
        return R.layout.activity_crazy_quiz_home
    }

    override fun canLandscape(): Boolean {
        return false
    }
}
