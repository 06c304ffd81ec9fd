/*
 * Runs the home screen of a level-based quiz game in English or Chinese mode, picked by comparing
 * the game id to the Chinese id. initData reads the game id, and initViews then starts the
 * background audio and calls reload, which requests the level list and the card data at the same
 * time. Each response is stored and calls renderQuizList, which does nothing until both are
 * present; it then builds the list, picks the current position, starts resource loading and
 * finally calls jumpToTargetLevel. Choosing a level goes through onLevelSelected and then
 * startLevel, and the `launching` flag, cleared in onResume, stops a second launch.
 */
package com.alvevel.crazyquiz

import android.content.Context
import android.content.Intent
import android.media.MediaPlayer
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.cydevex.ui.widget.LottieFixView
import cn.cydevex.ui.widget.XCProgressHUD
import com.airbnb.lottie.LottieDrawable
import com.alvevel.business.app.AppHolder
import com.alvevel.business.app.BaseActivity
import com.alvevel.business.app.AppComponent as IAppComponent
import com.alvevel.business.recycler.RecyclerItemBinder
import com.alvevel.business.recycler.RefreshAdapter
import com.alvevel.crazyquiz.adapter.QuizEnItemBinder
import com.alvevel.crazyquiz.cache.QuizCache
import com.alvevel.crazyquiz.callback.BoardRequestCallback
import com.alvevel.crazyquiz.callback.DebugDirs
import com.alvevel.crazyquiz.model.CardDataResponse
import com.alvevel.crazyquiz.model.CardRequest
import com.alvevel.crazyquiz.model.LevelData
import com.alvevel.crazyquiz.model.LevelRequest
import com.alvevel.crazyquiz.model.QuizListData
import com.alvevel.crazyquiz.view.EdgeSpacingItemDecoration
import com.alvevel.crazyquiz.view.HomeVideoCardView
import com.alvevel.crazyquiz.view.WordCardAnimView
import com.alvevel.reading.game.PodcastUploader
import com.alvevel.reading.game.render.GameResLoader
import com.alvevel.reading.game.render.SoundEffectPlayer
import com.alvevel.reading.graphics.AppEnvironment
import com.alvevel.reading.graphics.AssetFiles
import com.obvalia.utils.AppConfig
import com.obvalia.utils.AppContext
import com.obvalia.utils.toast.ToastManager
import app.image.UniversalImageLoader
import app.util.DeviceUtils
import app.util.NavBarUtils
import app.net.ApiClient
import app.service.ServiceLocator
import h.c.a.exchange.model.FlowerInfo
import app.router2.Router
import java.net.URLEncoder

/**
 * Acts as the click listener for the back button, the language-switch button and the word card.
 */
class CrazyQuizHomeEnActivity : BaseActivity(), View.OnClickListener {

    /**
     * Each launcher builds an Intent for this activity with the game id; only launch resets the
     * stats first. The level, current-level and word extras are read only in onNewIntent, because
     * initData reads just the game id.
     */
    companion object Launcher {

        val defaultGameId = 10001L
        /**
         * The Chinese id depends on the release environment; any game id other than this one
         * counts as English mode.
         */
        private val cnGameId = if (ApiClient.isReleaseEnv()) 70001L else 40008L
        private val enGameType = "game_en"
        private val cnGameType = "game_cn"
        val gameIdKey = "KEY_GAME_ID"
        val levelIdKey = "KEY_LEVEL_ID"
        val isCurLevelKey = "KEY_IS_CUR_LEVEL"
        val wordIdKey = "KEY_WORD_ID"

        /**
         * Preference key holding the tag of the last opened word card; renderQuizList compares it
         * with the served tag to show or clear the "new" mark.
         */
        private val savedWordVersionKey = "quiz_saved_word_version_new"

        fun launch(c: Context, gameId: Long) {
            CrazyQuizStats.reset()
            val intent = Intent(c, CrazyQuizHomeEnActivity::class.java)
            intent.putExtra(gameIdKey, gameId)
            c.startActivity(intent)
        }

        fun launchCurrentLevel(c: Context, gameId: Long, levelId: Long, wordId: Long) {
            val intent = Intent(c, CrazyQuizHomeEnActivity::class.java)
            intent.putExtra(gameIdKey, gameId)
            intent.putExtra(levelIdKey, levelId)
            intent.putExtra(isCurLevelKey, true)
            intent.putExtra(wordIdKey, wordId)
            c.startActivity(intent)
        }

        fun launchLevel(c: Context, gameId: Long, levelId: Long) {
            val intent = Intent(c, CrazyQuizHomeEnActivity::class.java)
            intent.putExtra(gameIdKey, gameId)
            intent.putExtra(levelIdKey, levelId)
            intent.putExtra(isCurLevelKey, false)
            c.startActivity(intent)
        }
    }

    /**
     * Loader for level resources: renderQuizList starts loading, startLevel checks the cache and
     * onDestroy asks it to quit.
     */
    val gameController = GameResLoader()

    private var quizData: QuizListData? = null
    private var cardData:CardDataResponse?=null
    private var selectedLevel: LevelData? = null

    private var bgmPlayer: MediaPlayer? = null

    /**
     * Zero-based list position treated as current; it is set in renderQuizList, compared with 0
     * for the guide video, and sent to stats as a one-based page number.
     */
    private var currentIndex = 0
    /**
     * Zero means no pending jump; jumpToTargetLevel resets it once both data sets exist.
     */
    private var targetLevelId = 0L
    private var targetWordId = 0L
    private var isCurLevel = false

    val gameType: String
        get() = if (isCnMode) cnGameType else enGameType
    val isCnMode: Boolean
        get() = gameId == cnGameId

    /**
     * Becomes true after the first full render, so onResume refreshes card data only afterwards
     * and does not repeat the request reload already made.
     */
    private var dataLoaded = false

    private var launching = false

    /**
     * On success the list is stored and a render is tried; on failure the progress HUD is
     * dismissed and the server message is shown.
     */
    private fun fetchQuizData() {
        val requestData = LevelRequest()
        requestData.gameId = gameId
        QuizApi.fetchGameResource(this, requestData, object : BoardRequestCallback<QuizListData>() {
            override fun onSuccess(response: QuizListData?) {
                quizData = response
                renderQuizList()
            }

            override fun onFailure(code: Int, msg: String?) {
                XCProgressHUD.dismiss(this@CrazyQuizHomeEnActivity)
                ToastManager.showShort(msg)
            }
        })
    }

    /**
     * Also called from every onResume after the first load, so card data, including per-level ad
     * info, is refreshed when returning to this screen.
     */
    private fun fetchCardData() {
        val requestData = CardRequest()
        requestData.gameId = gameId
        QuizApi.fetchHomepage(this, requestData, object : BoardRequestCallback<CardDataResponse>() {
            override fun onSuccess(response: CardDataResponse?) {
                cardData = response
                renderQuizList()
            }

            override fun onFailure(code: Int, msg: String?) {
                XCProgressHUD.dismiss(this@CrazyQuizHomeEnActivity)
                ToastManager.showShort(msg)
            }
        })
    }

    /**
     * Holds the default until initData reads the intent; the language-switch click can change it
     * later.
     */
    private var gameId = defaultGameId

    /**
     * The guide check runs before the null check, and the shown flag is written before the dialog
     * opens, so each mode's guide appears at most once. The dialog's start action calls
     * onLevelSelected, which comes back here with the flag set and goes on to launch.
     */
    private fun startLevel(data: LevelData?) {
        val gameTypeName = gameType
        if (isCnMode) {
            // 引导视频只在首次进入时展示
            if (currentIndex == 0) {
                if (!AppConfig.getAppHelper().preferences.getBoolean("crazy_guide_cn", false)) {
                    AppConfig.getAppHelper().preferences.edit().putBoolean("crazy_guide_cn", true).apply()
                    val file = AssetFiles.getFile("guide_cn.mp4")
                    showVideoDialog(file.absolutePath, data)
                    return
                }
            }
        } else {
            // 引导视频只在首次进入时展示
            if (currentIndex == 0) {
                if (!AppConfig.getAppHelper().preferences.getBoolean("crazy_guide", false)) {
                    AppConfig.getAppHelper().preferences.edit().putBoolean("crazy_guide", true).apply()
                    val file = AssetFiles.getFile("guide.mp4")
                    showVideoDialog(file.absolutePath, data)
                    return
                }
            }
        }
        if (data == null) {
            return
        }
        // When the level's resources are not cached or their checksum differs, the launch is
        // refused with a toast and the user must tap again.
        if (!gameController.isCachedAndUnchanged(data.levelId, data.resourceMd5)) {
            ToastManager.showLong("正在加载资源，请稍后开始")
            return
        }
        // Without ad info in QuizCache the method returns silently; onResume reloads that cache.
        val adInfo = QuizCache.getAdInfo() ?: return
        //防止双击调起多次问答
        if (launching) {
            return
        }
        // Set before starting the game screen and cleared in onResume, so taps made while the
        // launch is in progress are ignored.
        launching = true
        // The level index passed is the server's current level index (0 if missing), not the
        // position of the chosen level.
        CrazyQuizGameActivity.start(
            this,
            gameId,
            data,
            adInfo.token,
            gameTypeName,
            quizData?.quizInfo?.currentLevelIndex ?: 0, targetWordId
        )
    }

    /**
     * Without force and with a level list already loaded, only the level list is fetched again and
     * the kept card data lets the render go ahead. With force, or on first load, both sets are
     * cleared and fetched again, so renderQuizList waits for both responses.
     */
    fun reload(force: Boolean = false) {
        XCProgressHUD.show(this)
        if (!force && quizData != null) {
            fetchQuizData()
            return
        }
        cardData = null
        quizData = null
        fetchQuizData()
        fetchCardData()
    }

    /**
     * Called from onNewIntent, possibly before data arrives, and at the end of every render. While
     * data is missing the target id is kept, so a later render makes the jump. When not asked for
     * the current level it opens the level after the target: with levels A, B, C, target B opens
     * C, and target C falls back to C.
     */
    private fun jumpToTargetLevel() {
        if (targetLevelId == 0L) {
            return
        }
        if (cardData == null || quizData == null) {
            return
        }

        quizData?.quizInfo?.levels?.forEachIndexed { index, level ->
            launching = false
            if (level.levelId == targetLevelId) {
                if (isCurLevel) {
                    onLevelSelected(level)
                } else {
                    val nextLevel = quizData?.quizInfo?.levels?.getOrNull(index + 1)
                    onLevelSelected(nextLevel ?: level)
                }
            }
        }
        targetLevelId = 0L
    }

    /**
     * Does nothing for an empty path or a null level. Background media is paused first; the first
     * action starts the level, and the second resumes media and records the page entry again.
     */
    private fun showVideoDialog(path: String?, data: LevelData?) {
        if (path.isNullOrEmpty() || data == null) {
            return
        }
        pauseMedia()

        CrazyQuizStats.trackVideoPopupShow(data.levelIndex)

        QuizDialogs.showVideoDialog(this, path, {
            CrazyQuizStats.trackVideoPopupStartGame(data.levelIndex)
            onLevelSelected(data)
        }, {
            resumeMedia()
            CrazyQuizStats.setFromFunc(CrazyQuizStats.WORD_TYPE_NORMAL)
            CrazyQuizStats.trackPageEnter(currentIndex + 1)
        })
    }


    override fun getLayoutResId(): Int {
        return R.layout.activity_crazy_quiz_home_en
    }

    /**
     * Sets the asset root before anything reads AssetFiles, since startLevel loads the guide
     * videos from it.
     */
    override fun initData(): Boolean {
        AppEnvironment.init(applicationContext)
        AssetFiles.rootDir = "crazyquiz/glres/"
        gameId = intent?.getLongExtra(gameIdKey, defaultGameId) ?: defaultGameId
        return true
    }

    /**
     * Runs after initData, so playBgm and reload see the intended game id; the adapter already
     * exists because it is a property set at construction.
     */
    override fun initViews() {
        NavBarUtils.setTransparentStatusBar(this)
        NavBarUtils.applyBackIcon(this, findViewById(R.id.ivLeftBack))
        NavBarUtils.applyBackIcon(this, findViewById(R.id.ivTitleImage))
        findViewById<LottieFixView>(R.id.lvLottieBg).repeatCount = LottieDrawable.INFINITE
        findViewById<ImageView>(R.id.ivLeftBack).setOnClickListener(this)
        findViewById<RecyclerView>(R.id.vList).layoutManager = LinearLayoutManager(
            this, LinearLayoutManager.HORIZONTAL,
            false
        )
        findViewById<RecyclerView>(R.id.vList).adapter = adapter

        findViewById<RecyclerView>(R.id.vList).addItemDecoration(
            EdgeSpacingItemDecoration(
                DeviceUtils.dpToPx(16f, this),
                DeviceUtils.dpToPx(16f, this)
            )
        )

        findViewById<WordCardAnimView>(R.id.ivWordCard).setOnClickListener(this)
        findViewById<ImageView>(R.id.ivChange).setOnClickListener(this)

        playBgm()
        reload()

        findViewById<HomeVideoCardView>(R.id.vVideoCard)
            .onPlayVideoListener = object : HomeVideoCardView.OnPlayVideoListener {
                override fun onPlay(videoUrl: String?, data: LevelData?) {
                    showVideoDialog(videoUrl, data)
                }
            }

        CrazyQuizStats.trackWordCardShow()
    }

    /**
     * Returns early until both the level list and the card data are present, so whichever response
     * comes second does the full render.
     */
    fun renderQuizList() {
        if (cardData == null || quizData == null) {
            return
        }

        XCProgressHUD.dismiss(this)

        UniversalImageLoader.getInstance()
            .displayDefault(cardData?.cardInfo?.titleImage?.url, findViewById<ImageView>(R.id.ivTitleImage))

        findViewById<WordCardAnimView>(R.id.ivWordCard).tag = cardData?.cardInfo?.titleImage?.tag
        // Without a saved version the default string is used; any served tag that differs,
        // including a missing one, shows the "new" mark.
        if (!TextUtils.equals(
                cardData?.cardInfo?.titleImage?.tag,
                AppHolder.getInstance().preferences.getString(savedWordVersionKey, "default")
            )
        ) {
            findViewById<WordCardAnimView>(R.id.ivWordCard).setIsNew(true)
        } else {
            findViewById<WordCardAnimView>(R.id.ivWordCard).setIsNew(false)
        }

        val items: MutableList<RecyclerItemBinder<*>> = ArrayList()

        // Card aspect ratio for the item binders, chosen by mode.
        val ratio =
            if (gameId == cnGameId) {
                "540:400"
            } else {
                "1:1"
            }

        // A missing profile service or an invalid user both count as false for the item binders.
        val userInfo = ServiceLocator.getService("/profile/user") as FlowerInfo?
        //index < 0, 表示闯关完毕
        //index > 0, 表示准备中的关卡
        var index = -1
        var hasUnpassedVideo = false
        // Resets every level's highlight and selection, attaches its ad info, records the first
        // passed level's position and notes whether any unpassed level has a video. Example:
        // passed flags false, false, true, true give index 2.
        quizData?.quizInfo?.levels?.forEachIndexed { idx, data ->
            data.setAdInfo(cardData?.getAdInfo(data.levelId))
            data.highlighted = false
            data.selected = false
            if (index == -1 && data.passed) {
                index = idx
            }
            if (!data.passed && data.hasVideo) {
                hasUnpassedVideo = true
            }
        }

        // The level before the first passed one is highlighted and selected; with index 2 that is
        // position 1. Index 0 or -1 gives a null lookup, so no level is highlighted.
        val previousLevel = quizData?.quizInfo?.levels?.getOrNull(index - 1)
        previousLevel?.highlighted = true
        previousLevel?.selected = true

        quizData?.quizInfo?.levels?.forEach { data ->
            items.add(QuizEnItemBinder(data, gameId, ratio, userInfo?.isValid ?: false, hasUnpassedVideo))
        }

        findViewById<HomeVideoCardView>(R.id.vVideoCard)
            .loadVideos(gameId, previousLevel)

        // Builds new binders on every render and replaces all items at once.
        adapter.replaceItems(items, true)

        // With index -1, currentIndex becomes the last position, or -1 when there is no level
        // list. Otherwise, for example, index 5 sets currentIndex to 4 and scrolls to 3 after 300
        // ms, while index 0 or 1 sets currentIndex to 0 and scrolls to 0.
        if (index < 0) {
            index = quizData?.quizInfo?.levels?.size?.minus(1) ?: -1
            currentIndex = index
        } else {
            if (index - 1 != currentIndex &&
                index - 1 > 0
            ) {
                currentIndex = index - 1
                findViewById<RecyclerView>(R.id.vList).postDelayed(
                    { findViewById<RecyclerView>(R.id.vList).layoutManager?.scrollToPosition(currentIndex - 1) },
                    300L
                )
            } else {
                currentIndex = maxOf(index - 1, 0)
                if (index <= 1) {
                    findViewById<RecyclerView>(R.id.vList).postDelayed(
                        { findViewById<RecyclerView>(R.id.vList).layoutManager?.scrollToPosition(0) },
                        300L
                    )
                }
            }
        }
        // Resource loading begins at the chosen current position.
        gameController.startLoading(
            quizData?.quizInfo?.levels,
            currentIndex
        )
        dataLoaded = true

        // Stats are told the mode and the one-based page number before any pending jump launches a
        // level.
        CrazyQuizStats.setWordType(gameId == cnGameId)
        CrazyQuizStats.trackPageEnter(currentIndex + 1)
        jumpToTargetLevel()
    }

    /**
     * Frees the shared sound-effect player once the screen is being left through the back action.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        SoundEffectPlayer.getInstance().release()
    }

    /**
     * In Chinese mode the switch button changes to English in place: the id is written into the
     * intent, then audio and visuals are redone and a forced reload fetches both data sets. In
     * English mode it opens the Chinese route and finishes this screen.
     */
    override fun onClick(v: View?) {
        if (v?.id == R.id.ivLeftBack) {
            onBackPressed()
        } else if (v?.id == R.id.ivChange) {
            if (isCnMode) {
                gameId = defaultGameId
                intent?.putExtra(gameIdKey, gameId)
                playBgm()
                reload(true)
                return
            }
            val router = Router.getInstance()
            router.open(this, "/guessWord/homelistCN")
            finish()
        }else if (v?.id == R.id.ivWordCard) {
            CrazyQuizStats.trackWordCardClick()
            CrazyQuizStats.setFromFunc(CrazyQuizStats.WORD_TYPE_EXTRA)

            // The tag was set from the served card in renderQuizList; saving it clears the "new"
            // mark until the server sends a different tag.
            if (v?.tag is String) {
                val appComponent: IAppComponent = AppHolder.getInstance()
                appComponent.preferences.edit().putString(savedWordVersionKey, v?.tag as String)
                    .apply()
                findViewById<WordCardAnimView>(R.id.ivWordCard).setIsNew(false)
            }

            // The %s is filled with the game id by String.format below. The host is swapped
            // outside the release environment, and the color parameter is appended after that
            // swap.
            var url = "https://www.quizhost.example/picture/picture-book-game-online/guess-words-card.html?" +
                    "game_id=%s" +
                    "&rendavel_fullscreen=1" +
                    "&rendavel_immersive=1" +
                    "&disable_back_icon=1" +
                    "&game_type=${if (isCnMode) "cn" else "en"}" +
                    "&challenge_id=${CrazyQuizStats.getChallengeId()}"
            if (!ApiClient.isReleaseEnv()) {
                url = url.replace("https://www.quizhost.example", "https://test.quizhost.example")
            }
            url += "&bg_color=#d73751"
            val webUrl = String.format(url, gameId)
                    val router = Router.getInstance()
                    router.open(this, "/web?url=${URLEncoder.encode(webUrl)}")
        }
    }

    /**
     * Releases the background player, asks the resource loader to quit and clears DebugDirs.
     */
    override fun onDestroy() {
        super.onDestroy()
        bgmPlayer?.release()
        gameController.requestQuit()
        DebugDirs.clear()
    }

    /**
     * Stores the jump target from the new intent; missing extras give zero and false, so no jump
     * happens.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        targetLevelId = intent?.getLongExtra(levelIdKey, 0) ?: 0
        isCurLevel = intent?.getBooleanExtra(isCurLevelKey, false) ?: false
        targetWordId = intent?.getLongExtra(wordIdKey, 0L) ?: 0L
        jumpToTargetLevel()
    }

    override fun onPause() {
        super.onPause()
        pauseMedia()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    /**
     * Clears the launch guard after returning from a level and refreshes card data only after the
     * first load. It also reloads QuizCache, which startLevel needs for ad info.
     */
    override fun onResume() {
        super.onResume()
        launching = false
        if (dataLoaded) {
            fetchCardData()
        }
        resumeMedia()
        QuizCache.load()
        PodcastUploader.getInstance().processQueue()
        QuizDialogs.setVideoPath(false, "")
    }

    /**
     * Pauses both the background audio and the looping background animation; called from onPause
     * and before the video dialog.
     */
    fun pauseMedia() {
        bgmPlayer?.pause()
        findViewById<LottieFixView>(R.id.lvLottieBg)?.pauseAnimation()
    }

    /**
     * Clears the selected flag on every level before setting it on the given one, so exactly one
     * card is marked. The video card reloads for that level and the adapter redraws all items.
     */
    fun selectLevelCard(data: LevelData) {
        quizData?.quizInfo?.levels?.forEach { it.selected = false }

        data.selected = true
        findViewById<HomeVideoCardView>(R.id.vVideoCard).loadVideos(gameId, data)
        adapter.notifyDataSetChanged()
    }

    /**
     * Called at startup and on each language switch. The previous player is released before a new
     * one is made, and the switch icon shows the other language. MediaPlayer.create returns null
     * on failure, and the safe calls then skip playback.
     */
    fun playBgm() {
        findViewById<LottieFixView>(R.id.lvLottieBg).clearAnimation()
        bgmPlayer?.pause()
        bgmPlayer?.release()
        if (gameId == cnGameId) {
            bgmPlayer =
                MediaPlayer.create(AppContext.getContext(), R.raw.audio_crazy_quiz_home_bgm_zh)
            findViewById<ImageView>(R.id.ivChange).setImageResource(R.drawable.ic_change_to_en)
            findViewById<LottieFixView>(R.id.lvLottieBg).setAnimation("lottie_crazy_quiz_home_bg_zh.json")
        } else {
            bgmPlayer =
                MediaPlayer.create(AppContext.getContext(), R.raw.audio_crazy_quiz_home_bgm)
            findViewById<ImageView>(R.id.ivChange).setImageResource(R.drawable.ic_change_to_zh)
            findViewById<LottieFixView>(R.id.lvLottieBg).setAnimation("lottie_crazy_quiz_home_bg.json")
        }
        com.obvalia.daltenix.ScoreEngine.getInstance().setLanguage(if (isCnMode) com.obvalia.gop.Language.ZH else com.obvalia.gop.Language.EN)
        com.obvalia.daltenix.ScoreEngine.getInstance().isReady()
        findViewById<LottieFixView>(R.id.lvLottieBg).playAnimation()
        bgmPlayer?.isLooping = true
        bgmPlayer?.start()
    }

    /**
     * Created at construction, before initViews attaches it to the list.
     */
    private val adapter = RefreshAdapter<RecyclerItemBinder<*>>()

    /**
     * Restarts the background audio only if a player exists and is not already playing.
     */
    fun resumeMedia() {
        if (bgmPlayer != null && bgmPlayer?.isPlaying == false) {
            bgmPlayer?.start()
        }
        findViewById<LottieFixView>(R.id.lvLottieBg)?.resumeAnimation()
    }

    /**
     * The first action starts the chosen level; the second only records stats with the hard word
     * type.
     */
    fun showLevelDialog(data: LevelData) {
        QuizDialogs.showRankDialog(this, gameId, data,
            {
                onLevelSelected(data)
            }, {
                CrazyQuizStats.setFromFunc(CrazyQuizStats.WORD_TYPE_HARD)
                CrazyQuizStats.trackPageEnter(currentIndex + 1)
            })
    }

    /**
     * Stops when showUnlockAllLevelDialog returns false. Otherwise the stats flag records whether
     * the next level has a video; indexOf returns -1 for a level not in the list, and the flag is
     * then left unchanged.
     */
    fun onLevelSelected(data: LevelData) {
        if (!QuizDialogs.showUnlockAllLevelDialog(this, data.hasVideo, isCnMode)) {
            return
        }

        var index = quizData?.quizInfo?.levels?.indexOf(data) ?: -1
        if (index != -1) {
            CrazyQuizStats.hasReported =
                quizData?.quizInfo?.levels?.getOrNull(index + 1)?.hasVideo ?: false
        }
        selectedLevel = data
        startLevel(data)
    }

    /**
     * Keeps this screen out of landscape.
     */
    override fun canLandscape(): Boolean {
        return false
    }

    override fun registerListeners() {
    }

    override fun getViews() {
    }
}
