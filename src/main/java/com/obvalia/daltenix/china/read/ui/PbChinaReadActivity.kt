/*
 * Runs a landscape picture-book reader that pages horizontally through book pages, plays each
 * page's narration and, optionally, looping background music. Page data and evaluations arrive
 * through ReadViewModel observers, which fill PageAdapter and the evaluation list.
 * ViewPagerLayoutManager callbacks drive onPageChanged. That method finds the page's recording,
 * starts it through the narration button, and schedules an automatic advance when there is nothing
 * to play. AudioStatusListener callbacks then advance pages, switch the three fish animations and
 * pause or resume the music. On the last page the reader opens the final screen, reports
 * completion and finishes. currentPosition, autoPlayDisabled and wordVisible are shared by all
 * these paths.
 */
package com.obvalia.daltenix.china.read.ui

import android.app.Activity
import android.content.Intent
import android.media.MediaPlayer
import android.net.Uri
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.WindowManager
import android.widget.ImageView
import android.widget.ScrollView
import android.widget.TextView
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.RecyclerView
import cn.cydevex.ui.widget.LottieFixView
import com.airbnb.lottie.LottieDrawable
import cn.cydevex.ui.widget.dialog.BaseProgressDialogView
import cn.cydevex.ui.widget.dialog.ProgressForWhite
import com.alvevel.business.app.AppHolder
import com.alvevel.business.app.BaseActivity
import com.alvevel.reading.R
import com.obvalia.daltenix.china.base.model.PbChinaRespData
import com.obvalia.daltenix.china.read.adapter.ReadStateListener
import com.obvalia.daltenix.china.read.adapter.ViewPagerLayoutManager
import com.obvalia.daltenix.china.read.model.ListenExt
import com.obvalia.daltenix.china.read.model.PbChinaReadEnt
import com.obvalia.daltenix.china.read.model.PbChinaReadEvaluation
import com.obvalia.daltenix.china.read.model.ReadItem
import com.obvalia.daltenix.china.read.model.Records
import com.obvalia.daltenix.china.read.widget.AudioButton
import com.obvalia.daltenix.china.read.widget.AudioPlaybackController
import com.obvalia.daltenix.china.read.widget.AudioWithoutScoreButton
import com.obvalia.daltenix.core.routes.ProductStatsReporter
import com.obvalia.daltenix.read.vm.ReadViewModel
import com.obvalia.utils.EventMessage
import com.obvalia.utils.LogUtil
import com.obvalia.utils.marker.Marker
import de.greenrobot.event.EventBus
import app.service.ActionRouter
import app.service.ServiceLocator
import h.c.a.exchange.model.ExchangeView
import app.analytics.ReportUtils
import apm.log.ApmLogger
import analytics.report.JsonMap
import app.router2.Router
import app.widget.ProgressDialogs

class PbChinaReadActivity : BaseActivity(), AudioPlaybackController.AudioStatusListener, Marker {

    private lateinit var pageAdapter: PageAdapter
    private lateinit var layoutManager: ViewPagerLayoutManager
    /**
     * True when the reader must not turn pages by itself. It is stored per book in preferences, so
     * each book keeps its own setting.
     */
    private var autoPlayDisabled = false
    /**
     * Number of times the page-turn hint has been shown. It is stored under a single preference
     * key, so the limit of three in shouldShowGuide counts across every book and session.
     */
    private var guideCount = 0
    private var guideShown = false
    private var bookId = 0L
    private var themeId = 0L
    private var player: MediaPlayer? = null
    /**
     * Set only in the prepared callback. startPlayer and onDestroy check it so the MediaPlayer is
     * never started or stopped before preparation completes.
     */
    @Volatile
    private var playerPrepared = false

    private lateinit var viewModel: ReadViewModel
    /**
     * Index of the page the reader is on. It starts at -1 so the first onPageChanged(0) counts as
     * a change.
     */
    private var currentPosition = -1
    private var listenManager = ProductStatsReporter()

    /**
     * Evaluations are looked up by page position in onPageChanged. Each emission is appended,
     * never replaced.
     */
    private val evaluations = ArrayList<PbChinaReadEvaluation>()
    private val highlighter: WordHighlighter by lazy(LazyThreadSafetyMode.SYNCHRONIZED, HighlighterFactory)
    private var wordVisible = true
    /**
     * Posted with a 3000 ms delay when a page has no recording. onPageChanged and onDestroy remove
     * it, so swiping cancels a pending advance.
     */
    private val autoAdvance = Runnable { goNextPage() }

    private fun startPlayer() {
        // MediaPlayer.start is illegal while preparing. Before the flag is set, the prepared
        // callback starts the music itself when narration is already playing.
        player?.takeIf { playerPrepared }?.start()
    }

    private fun goNextPage() {
        // On the last page, for example currentPosition 4 of 5 items, the reader ends instead of
        // scrolling.
        if (currentPosition == pageAdapter.itemCount - 1) {
            PbChinaReadingFinalActivity.start(this, bookId, themeId)
            viewModel.readResult.value?.let {
                // Completion is reported with the product id from the loaded data. The callback
                // then posts a ProductListenFinish event for this bookId and asks the achievement
                // service to check.
                listenManager.reportRead(it.ext.productinfo.productid, 0, object : ProductStatsReporter.ReadFinishListener {
                    override fun onReadFinish() {
                        val info = ProductStatsReporter.ProductInfo2().apply {
                            productId = bookId
                        }
                        it.ext.productinfo.productid
                        EventBus.getDefault().post(EventMessage(ProductStatsReporter.ProductEvent.ProductListenFinish).apply {
                            setData(info)
                        })
                        val exchangeView = ServiceLocator.getService("/profile/achievement/check") as ExchangeView
                        exchangeView.onResult(0, 0, object : ActionRouter {
                            override fun canHandle(errMsg: String): Boolean {
                                return true
                            }

                            override fun reset() {
                                // The achievement result may come back after the activity is gone,
                                // so onEnter is skipped for a destroyed activity.
                                if (BaseActivity.isDestroy(this@PbChinaReadActivity)) {
                                    return
                                }
                                exchangeView.onEnter(this@PbChinaReadActivity)
                            }
                        })
                    }
                })
            }
            // finish runs straight after launching the final screen; it does not wait for the
            // asynchronous report.
            finish()
        } else {
            // With auto-play on, the next page is scrolled in, and the layout manager's callback
            // then calls onPageChanged. With auto-play off, the reader stays put, shows the paused
            // fish and may schedule the hand hint.
            if (!autoPlayDisabled) {
                layoutManager.smoothScrollToPosition(findViewById<RecyclerView>(R.id.recyclerView), null, currentPosition + 1)
            } else {
                showFishPause()
                if (shouldShowGuide()) {
                    handler.sendEmptyMessageDelayed(0, 3000)
                }
            }
        }
    }

    private fun onPageChanged(position: Int) {
        LogUtil.log("reading_log updateBlank $position")
        // Any advance that is still pending from the previous page is cancelled before the new
        // page is set up.
        handler.removeCallbacks(autoAdvance)
        currentPosition = position
        val tracks = HashMap<String, String>().apply {
            put("m_id", bookId.toString())
            // The page number is reported as position and count; the second of 10 pages gives
            // "1,10".
            put("m_pagenumber", "${currentPosition},${pageAdapter.itemCount}")
        }
        if (autoPlayDisabled)
            ReportUtils.reportWithParams(this, "chinesebook_reading", "turnpage_click", tracks)
        else
            ReportUtils.reportWithParams(this, "chinesebook_reading", "autoturnpage_click", tracks)
        // The visible counter is one-based, so position 1 of 10 shows "2/10".
        findViewById<TextView>(R.id.tvCountIndactor).text = "${position + 1}/${pageAdapter.itemCount}"

        (findViewById<RecyclerView>(R.id.recyclerView).findViewHolderForAdapterPosition(position) as? PageAdapter.PageViewHolder)?.let { pageViewHolder ->
            val readItem = pageAdapter.items[position]
            var played = false
            // Because && binds tighter than ||, the text overlay is hidden when the item has empty
            // text, or whenever words are switched off, whatever the item holds.
            if (readItem != null && TextUtils.isEmpty(readItem.text) || !wordVisible) {
                pageViewHolder.blankView.visibility = View.GONE
                pageViewHolder.obscureView.visibility = View.GONE
                pageViewHolder.scrollText.animate().alpha(0.0f).setDuration(500).start()
                findViewById<View>(R.id.viewPlayBg).animate().alpha(1.0f).setDuration(500).start()
            } else {
                pageViewHolder.blankView.visibility = View.VISIBLE
                pageViewHolder.obscureView.visibility = View.VISIBLE
                pageViewHolder.explainText.text = readItem.text
                pageViewHolder.scrollText.animate().alpha(1.0f).setDuration(500).start()
                findViewById<View>(R.id.viewPlayBg).animate().alpha(0.0f).setDuration(500).start()
            }

            // Only the first record whose pageid matches this page is used. Setting its URL and
            // clicking the button starts narration, and AudioStatusListener callbacks then report
            // its progress.
            viewModel.readResult.value?.let { data ->
                val evaluation = when (evaluations.size > 0) {
                    true -> evaluations[position]
                    false -> null
                }
                for (records: Records in data.ext.records) {
                    if (records.pageid == readItem.pageid) {
                        findViewById<AudioWithoutScoreButton>(R.id.btnAudioListen).setAudioUrl(records.url)
                        findViewById<AudioWithoutScoreButton>(R.id.btnAudioListen).performClick()
                        // Word highlighting runs only when an evaluation exists for the position
                        // and the explanation text is visible, so hidden text is never
                        // highlighted.
                        if (evaluation != null && pageViewHolder.explainText.visibility == View.VISIBLE) {
                            highlighter.setScrollView(pageViewHolder.scrollText)
                            highlighter.start(pageViewHolder.explainText, evaluation.text, evaluation.wordlist)
                        }
                        played = true
                        break
                    }
                }
            }
            // A page with no matching record clears the button's URL. With auto-play on, it turns
            // after 3 seconds by itself.
            if (!played) {
                findViewById<AudioWithoutScoreButton>(R.id.btnAudioListen).setAudioUrl(null)
                if (!autoPlayDisabled) {
                    handler.postDelayed(autoAdvance, 3000)
                }
            }
        }
    }

    // The guide is offered only once per screen; apply marks it shown and yields the previous flag.
    private fun shouldShowGuide() = autoPlayDisabled && guideCount < 3 && !guideShown.apply {
        guideShown = true
    }

    /**
     * The toast is shown only for a user toggle; initViews passes false so the initial icon
     * appears silently.
     */
    private fun updateAutoPlayIcon(toast: Boolean) {
        if (autoPlayDisabled) {
            findViewById<ImageView>(R.id.ivAutoPlay).setImageResource(R.drawable.pb_china_listen_auto_no)
            if (toast)
                Toast.makeText(this, R.string.pb_china_read_auto_no, Toast.LENGTH_SHORT).show()
        } else {
            findViewById<ImageView>(R.id.ivAutoPlay).setImageResource(R.drawable.pb_china_listen_auto_yes)
            if (toast)
                Toast.makeText(this, R.string.pb_china_read_auto_yes, Toast.LENGTH_SHORT).show()
        }
    }

    private fun resetAudioButton() {
        findViewById<AudioWithoutScoreButton>(R.id.btnAudioListen).release()
    }

    override fun onPlaybackFinished(audioButton: AudioButton?, isDestroyed: Boolean) {
        // The current page is marked read. After that, switching auto-play back on advances past
        // it instead of replaying it. Advancing is skipped when the button reports it is being
        // destroyed.
        pageAdapter.items[currentPosition] ?: return
        pageAdapter.items[currentPosition].setHasRead(true)
        if (!isDestroyed)
            goNextPage()
    }

    override fun onPlayToggled(audioButton: AudioButton?, playing: Boolean) {
        // Background music follows narration. It starts when narration starts and pauses when
        // narration pauses.
        if (playing) {
            showFishPlay()
            startPlayer()
            // After one second, if narration is still playing, the one-shot play fish gives way to
            // the repeat fish.
            Handler().postDelayed({
                if (findViewById<AudioWithoutScoreButton>(R.id.btnAudioListen) != null && findViewById<AudioWithoutScoreButton>(R.id.btnAudioListen).isAudioPlaying())
                    showFishRepeat()
            }, 1000)
        } else {
            showFishPause()
            pausePlayer()
            // A pause with auto-play off can schedule the hand hint after 3 seconds. User
            // interaction cancels it.
            if (shouldShowGuide())
                handler.sendEmptyMessageDelayed(0, 3000)
        }
    }

    private fun pausePlayer() {
        player?.takeIf { it.isPlaying }?.pause()
    }

    override fun getLayoutResId(): Int = R.layout.pb_china_act_read

    /**
     * Each fish animation has repeat count 0, so it plays once per playAnimation call. The show
     * methods below restart whichever one they reveal.
     */
    override fun getViews() {
        findViewById<LottieFixView>(R.id.lottieFishPlay).apply {
            setAnimation("pb_china_fish_play.json")
            setRepeatCount(0)
        }
        findViewById<LottieFixView>(R.id.lottieFishRepeat).apply {
            setAnimation("pb_china_fish_repeat.json")
            setRepeatCount(0)
        }
        findViewById<LottieFixView>(R.id.lottieFishPause).apply {
            setAnimation("pb_china_fish_pause.json")
            setRepeatCount(0)
        }
    }

    /**
     * The three show methods each leave exactly one fish view visible and pause the animations of
     * the other two.
     */
    private fun showFishPlay() {
        findViewById<LottieFixView>(R.id.lottieFishPause).apply {
            visibility = View.INVISIBLE
            if (isAnimating())
                pauseAnimation()
        }
        findViewById<LottieFixView>(R.id.lottieFishPlay).apply {
            visibility = View.VISIBLE
            playAnimation()
        }
        findViewById<LottieFixView>(R.id.lottieFishRepeat).apply {
            visibility = View.INVISIBLE
            if (isAnimating())
                pauseAnimation()
        }
    }

    private fun showFishPause() {
        findViewById<LottieFixView>(R.id.lottieFishPause).apply {
            visibility = View.VISIBLE
            playAnimation()
        }

        findViewById<LottieFixView>(R.id.lottieFishPlay).apply {
            visibility = View.INVISIBLE
            if (isAnimating())
                pauseAnimation()
        }

        findViewById<LottieFixView>(R.id.lottieFishRepeat).apply {
            visibility = View.INVISIBLE
            if (isAnimating())
                pauseAnimation()
        }
    }

    private fun showFishRepeat() {
        findViewById<LottieFixView>(R.id.lottieFishPause).apply {
            visibility = View.INVISIBLE
            if (isAnimating())
                pauseAnimation()
        }
        findViewById<LottieFixView>(R.id.lottieFishPlay).apply {
            visibility = View.INVISIBLE
            if (isAnimating())
                pauseAnimation()
        }
        findViewById<LottieFixView>(R.id.lottieFishRepeat).apply {
            visibility = View.VISIBLE
            playAnimation()
        }
    }

    /**
     * Returns the value before flipping, so true means the words were visible and are now being
     * hidden.
     */
    private fun flipWordFlag(): Boolean {
        val last = wordVisible
        wordVisible = !wordVisible
        return last
    }

    override fun initData(): Boolean {
        window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        // Missing extras default to 0. These ids key the auto-play preference and the final
        // screen.
        bookId = intent.getLongExtra("book_id", 0)
        themeId = intent.getLongExtra("theme_id", 0)
        viewModel = ViewModelProviders.of(this).get(ReadViewModel::class.java)
        with(viewModel) {
            readResult.observe(this@PbChinaReadActivity, object : Observer<PbChinaRespData<PbChinaReadEnt, ListenExt>> {
                override fun onChanged(data: PbChinaRespData<PbChinaReadEnt, ListenExt>) {
                    // This log reads the first item, so the observer expects a non-empty item
                    // list.
                    LogUtil.log("reading_log readLiveData observe data:" + data.ent.items[0].bookid)
                    ProgressDialogs.dismissProgress(this@PbChinaReadActivity, R.id.id_progress_for_white)
                    data.ext.productinfo.apply {
                        // Play is reported once per emission of page data, with the product type
                        // and id from the response.
                        listenManager.reportPlay(producttype, productid)
                    }
                    pageAdapter.replaceItems(data.ent.items)

                    // Background music is set up only for a non-empty URL starting with "http".
                    // Any other value leaves player null, and every player call is skipped.
                    data.ext.bookinfo.bgm.takeIf {
                        !TextUtils.isEmpty(it) && it.startsWith("http")
                    }?.let {
                        // The player loops and is prepared off the calling thread. The prepared
                        // listener below decides whether it starts.
                        player = MediaPlayer().apply {
                            setDataSource(this@PbChinaReadActivity, Uri.parse(it))
                            isLooping = true
                            setOnPreparedListener {
                                // If the activity was destroyed while preparing, the player is
                                // released here.
                                // Otherwise the music starts only if narration is already playing,
                                // so it follows the narration button.
                                playerPrepared = true
                                if (isDestroy()) {
                                    it.release()
                                } else if (findViewById<AudioWithoutScoreButton>(R.id.btnAudioListen).isAudioPlaying()) {
                                    it.start()
                                }
                            }
                            prepareAsync()
                        }
                    }

                    // The word toggle icon is shown once any page has text; a book with no text
                    // never shows it.
                    for (item in data.ent.items) {
                        val text: CharSequence? = item.text
                        if (!text.isNullOrEmpty()) {
                            findViewById<ImageView>(R.id.ivWordShow).visibility = View.VISIBLE
                        }
                    }
                }
            })
            // The evaluations property of the view model is observed here. Each non-null list is
            // appended to the activity's own list of the same name.
            evaluations.observe(this@PbChinaReadActivity, object : Observer<List<PbChinaReadEvaluation>?> {
                override fun onChanged(list: List<PbChinaReadEvaluation>?) {
                    list?.let {
                        this@PbChinaReadActivity.evaluations.addAll(list)
                    }
                }
            })
            loadPageList(bookId, 0)
            loadEvaluation(bookId)
            // Preferences for this bookId are read here, after bookId has been set from the
            // intent.
            autoPlayDisabled = loadAutoPlayPref()
            guideCount = loadGuideCount()
        }
        // The white progress dialog stays up until the first page data arrives, and the readResult
        // observer dismisses it.
        ProgressDialogs.showProgress(this@PbChinaReadActivity, R.id.id_progress_for_white, ProgressDialogFactory, getString(R.string.loading))
        return true
    }

    /**
     * Binds one page per ReadItem. showWords mirrors the activity's wordVisible flag, and
     * onInitView fires once after the first page is laid out.
     */
    class PageAdapter(private var showWords: Boolean, val onInitView: () -> Unit) :
            RecyclerView.Adapter<PageAdapter.PageViewHolder>() {
        val items: MutableList<ReadItem> = ArrayList()
        var layoutReady: Boolean = false

        /**
         * Guarded by layoutReady, so repeated global layouts call onInitView only once.
         */
        private val layoutListener = ViewTreeObserver.OnGlobalLayoutListener {
            if (!layoutReady) {
                layoutReady = true
                onInitView.invoke()
            }
        }

        /**
         * The whole list is replaced and every page rebound. Positions stay equal to indexes into
         * the evaluation list.
         */
        fun replaceItems(newItems: List<ReadItem>) {
            items.clear()
            items.addAll(newItems)
            notifyDataSetChanged()
        }

        /**
         * Every page is rebound so the text overlay follows the new setting at once.
         */
        fun setWordVisible(visible: Boolean) {
            showWords = visible
            notifyDataSetChanged()
        }

        inner class PageViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            val image: ImageView = itemView.findViewById(R.id.iv_content)
            val blankView: View = itemView.findViewById(R.id.viewBlank)
            val scrollText: ScrollView = itemView.findViewById(R.id.scrollText)
            val explainText: TextView = itemView.findViewById(R.id.tvExplain)
            val obscureView: View = itemView.findViewById(R.id.viewObscure)

        }

        override fun onBindViewHolder(holder: PageViewHolder, position: Int) {
            val item = items[position]
            // Standard pictures fill the page with CENTER_CROP; others fit inside it with
            // CENTER_INSIDE.
            if (item.isIsstandard()) {
                holder.image.setScaleType(ImageView.ScaleType.CENTER_CROP)
            } else {
                holder.image.setScaleType(ImageView.ScaleType.CENTER_INSIDE)
            }
            AppHolder.getInstance().socialService.displayDefault(item.getPicture().getOrigin(), holder.image)
            holder.explainText.text = item.text
            // The text block and both overlay views are hidden together when words are off or the
            // item has no text.
            if (!showWords || item.text == null || !(item.text.length > 0)) {
                holder.blankView.visibility = View.GONE
                holder.scrollText.visibility = View.GONE
                holder.obscureView.visibility = View.GONE
            } else {
                holder.blankView.visibility = View.VISIBLE
                holder.scrollText.visibility = View.VISIBLE
                holder.obscureView.visibility = View.VISIBLE
            }
            // Only the page at position 0 carries the layout listener. It is added before the
            // first layout and removed on any later rebind.
            if (position == 0) {
                if (!layoutReady) {
                    holder.itemView.viewTreeObserver.addOnGlobalLayoutListener(layoutListener)
                } else {
                    holder.itemView.viewTreeObserver.removeOnGlobalLayoutListener(layoutListener)
                }
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PageViewHolder {
            return PageViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.pb_china_listen_item, parent, false))
        }

        override fun getItemCount(): Int = items.size
    }

    /**
     * Message 0 shows the looping hand hint and persists the incremented guideCount. Message 1
     * hides the hint. Both return early when the view cannot be found.
     */
    private val handler: Handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            when (msg.what) {
                0 -> {
                    if (findViewById<LottieFixView>(R.id.lottieHand) == null) {
                        return
                    }
                    findViewById<LottieFixView>(R.id.lottieHand).apply {
                        visibility = View.VISIBLE
                        setAnimation("pb_china_fish_flip_book.json")
                        setRepeatCount(LottieDrawable.INFINITE)
                        playAnimation()
                    }
                    guideCount++
                    saveGuideCount()
                }
                1 ->
                    if (!(findViewById<LottieFixView>(R.id.lottieHand) == null)) {
                        findViewById<LottieFixView>(R.id.lottieHand).pauseAnimation()
                        findViewById<LottieFixView>(R.id.lottieHand).visibility = View.INVISIBLE
                    }

            }
        }
    }

    /**
     * Creates the white progress view used while page data loads.
     */
    private object ProgressDialogFactory : ProgressDialogs.ProgressViewFactory {
        override fun createView(activity: Activity?): BaseProgressDialogView? {
            return ProgressForWhite(activity)
        }
    }

    override fun initViews() {
        updateAutoPlayIcon(false)
        // The fish shown at start matches the auto-play setting: repeat when on, paused when off.
        if (!autoPlayDisabled) {
            showFishRepeat()
        } else {
            showFishPause()
        }
        layoutManager = ViewPagerLayoutManager(this, RecyclerView.HORIZONTAL)
        // The adapter starts with the current wordVisible flag. Its one-time layout callback runs
        // onPageChanged(0), so the first page gets its text, audio and advance logic.
        pageAdapter = PageAdapter(wordVisible) {
            onPageChanged(0)
        }
        findViewById<RecyclerView>(R.id.recyclerView).layoutManager = layoutManager
        findViewById<RecyclerView>(R.id.recyclerView).adapter = pageAdapter
        if (!wordVisible) {
            findViewById<ImageView>(R.id.ivWordShow).setImageResource(R.drawable.pb_china_word_hide)
            findViewById<View>(R.id.viewPlayBg).animate().alpha(1.0f).setDuration(500).start()
        } else {
            findViewById<ImageView>(R.id.ivWordShow).setImageResource(R.drawable.pb_china_word_show)
            findViewById<View>(R.id.viewPlayBg).animate().alpha(0.0f).setDuration(500).start()
        }
    }

    override fun registerListeners() {
        findViewById<ImageView>(R.id.ivBack).setOnClickListener({ onBackPressed() })
        // Toggling auto-play saves the new value at once. Turning it on while narration is idle
        // either advances from a page already read or restarts narration for an unread one.
        findViewById<ImageView>(R.id.ivAutoPlay).setOnClickListener {
            autoPlayDisabled = !autoPlayDisabled
            updateAutoPlayIcon(true)
            saveAutoPlayPref()
            if (!autoPlayDisabled) {
                if (!findViewById<AudioWithoutScoreButton>(R.id.btnAudioListen).isAudioPlaying()) {
                    if (pageAdapter.items[currentPosition] == null || pageAdapter.items[currentPosition].hasRead()) {
                        goNextPage()
                    } else {
                        showFishPlay()
                        Handler().postDelayed({
                            if (findViewById<AudioWithoutScoreButton>(R.id.btnAudioListen) != null && findViewById<AudioWithoutScoreButton>(R.id.btnAudioListen).isAudioPlaying())
                                showFishRepeat()
                        }, 1000)
                        // Clicking the narration button starts playback; onPlayToggled then
                        // handles the fish and the music.
                        findViewById<AudioWithoutScoreButton>(R.id.btnAudioListen).performClick()
                    }
                }
            }
        }
        findViewById<ImageView>(R.id.ivWordShow).setOnClickListener {
            // The previous flag picks the branch. True hides words and fades in the play
            // background; false shows words and fades it out.
            if (flipWordFlag()) {
                findViewById<ImageView>(R.id.ivWordShow).setImageResource(R.drawable.pb_china_word_hide)
                pageAdapter.setWordVisible(false)
                findViewById<View>(R.id.viewPlayBg).animate().alpha(1.0f).setDuration(500).start()
                ReportUtils.reportTagged(this@PbChinaReadActivity, "chinesebook_reading", "中文绘本阅读页面_字幕按钮_点击_关闭")
                ReportUtils.reportTagged(this@PbChinaReadActivity, "chinesebook_reading", "中文绘本阅读页面_字幕收起_展示")
            } else {
                findViewById<ImageView>(R.id.ivWordShow).setImageResource(R.drawable.pb_china_word_show)
                pageAdapter.setWordVisible(true)
                findViewById<View>(R.id.viewPlayBg).animate().alpha(0.0f).setDuration(500).start()
                ReportUtils.reportTagged(this@PbChinaReadActivity, "chinesebook_reading", "中文绘本阅读页面_字幕按钮_点击_展开")
                ReportUtils.reportTagged(this@PbChinaReadActivity, "chinesebook_reading", "中文绘本阅读页面_字幕展开_展示")
            }
        }
        findViewById<AudioWithoutScoreButton>(R.id.btnAudioListen).setAudioStatusListener(this)
        layoutManager.setReadStateListener(object : ReadStateListener {
            // When the current page's play state changes, its narration button is released.
            override fun onPlayStateChanged(isRight: Boolean, adapterPosition: Int) {
                if (currentPosition == adapterPosition) {
                    resetAudioButton()
                }
            }

            // A new position runs the full page setup. Settling again on the last page finishes
            // the book through goNextPage.
            override fun onItemStateChanged(position: Int, isRight: Boolean) {
                if (position != currentPosition) {
                    onPageChanged(position)
                } else if (position == pageAdapter.itemCount - 1) {
                    goNextPage()
                }
            }

            override fun onReset() {
                onPageChanged(0)
            }
        })
        // The end layout consumes every touch, so pages underneath cannot be swiped or tapped
        // while it covers them.
        findViewById<ConstraintLayout>(R.id.layoutEnd).setOnTouchListener(NoTouchListener)
        findViewById<ImageView>(R.id.btnEnd).setOnClickListener { finish() }
    }

    /**
     * Returns true for every event, which marks each touch as handled.
     */
    private object NoTouchListener : View.OnTouchListener {
        override fun onTouch(v: View?, event: MotionEvent?): Boolean {
            return true
        }
    }

    /**
     * Used as the lazy initializer, so a WordHighlighter is built only when a page first needs
     * highlighting.
     */
    private object HighlighterFactory : () -> WordHighlighter {
        override fun invoke(): WordHighlighter {
            return WordHighlighter()
        }
    }

    private fun loadAutoPlayPref(): Boolean {
        // The key includes bookId, so each book keeps its own auto-play setting, defaulting to
        // enabled (false).
        return AppHolder.getInstance().getPreferences().getBoolean(String.format("pb_chian_listen_disable_auto_play_%d", bookId), false)
    }

    private fun saveAutoPlayPref() {
        AppHolder.getInstance().getPreferences().edit().putBoolean(String.format("pb_chian_listen_disable_auto_play_%d", bookId), autoPlayDisabled).apply()
    }

    private fun loadGuideCount(): Int {
        return AppHolder.getInstance().getPreferences().getInt("pb_chian_listen_guide_count", 0)
    }

    private fun saveGuideCount() {
        AppHolder.getInstance().getPreferences().edit().putInt("pb_chian_listen_guide_count", guideCount).apply()
    }

    override fun onDestroy() {
        super.onDestroy()
        // The auto-advance is cancelled so it cannot run goNextPage on a destroyed activity.
        handler.removeCallbacks(autoAdvance)
        try {
            // Stop only a prepared player. Release it in any state, since an unprepared one may
            // never reach its prepared callback.
            player?.takeIf { playerPrepared }?.stop()
            player?.release()

        } catch (e: Exception) {
            // Any exception from stop or release is logged, and the player reference is still
            // cleared below.
            ApmLogger.logEvent("绘本_中文读绘本播放器stop异常", "1003", e.message)
        }
        player = null
    }

    override fun onPause() {
        super.onPause()
        // Leaving the screen releases narration and pauses the music, and the screen may then turn
        // off. onResume sets the keep-on flag again.
        resetAudioButton()
        window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        player?.takeIf { it.isPlaying }?.pause()
        ReportUtils.reportTagged(this, "chinesebook_reading", "退出页面")
    }

    override fun onResume() {
        super.onResume()
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        ReportUtils.reportTagged(this, "chinesebook_reading", "页面进入")
    }

    override fun onUserInteraction() {
        super.onUserInteraction()
        // Any touch cancels a pending hand hint and hides one already shown.
        handler.removeMessages(0)
        handler.sendEmptyMessage(1)
    }

    override fun isForceLandscape(): Boolean {
        return true
    }

    override fun isSetReqOrientation(): Boolean {
        return false
    }

    companion object {
        /**
         * Copies book_id and theme_id from the parameter map, each defaulting to 0, into the
         * extras that initData reads.
         */
        fun start(activity: Activity, param: JsonMap) {
            val intent = Intent(activity, PbChinaReadActivity::class.java)
            param.getLongOr("book_id", 0L).let {
                intent.putExtra("book_id", it)
            }
            param.getLongOr("theme_id", 0L).let {
                intent.putExtra("theme_id", it)
            }
            activity.startActivity(intent)
        }

        fun startByRoute(activity: Activity?, bookId: Long, themeId: Long) {
            // Builds a route with the book id in the path and the theme id as a query; bookId 12
            // and themeId 3 give "/pb_china/read/12?theme_id=3".
            Router.getInstance().route(activity, "/pb_china/read/" + bookId + "?theme_id=" + themeId)
        }
    }
}
