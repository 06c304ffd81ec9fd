/*
 * Shows one topic page: initData reads the topic id and filter from the intent and asks the view
 * model to load that topic, and initViews then builds the page from those same two values. When
 * the topic detail arrives, the observer fills the nav bar, the header and an optional theme card,
 * and reports the card's exposure. A pager holds one feed fragment for the same id and filter.
 * Scrolling the app bar past an offset derived from the screen width switches the nav bar between
 * transparent and opaque. onResume and onPause bracket a stay-time event, and start builds the
 * launch intent.
 */
package cn.obvalia.talk.square

import android.content.Context
import android.content.Intent
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import androidx.lifecycle.ViewModelProviders
import app.util.DeviceUtils
import cn.obvalia.talk.ui.moments.discover.TopicDetailViewModel
import cn.obvalia.talk.ui.moments.honor.podcast.PodcastTracker
import cn.obvalia.talk.ui.moments.model.topic.ExternInfo
import cn.obvalia.talk.ui.moments.model.topic.TopicDetailHeadInfo
import com.alvevel.business.app.BaseActivity
import com.google.android.material.appbar.AppBarLayout
import com.obvalia.utils.Logger2
import analytics.report.JsonMap
import growup.core.res.R
import app.router2.Router
import kotlinx.android.synthetic.main.growup_act_topic_detail.*
import kotlin.math.abs

/**
 * 话题详情页
 */
class TopicDetailActivity : BaseActivity(), SquareMarker {

    /**
     * Stays 0 when the intent has no "activity_id" extra.
     */
    private var activityId = 0L
    private var filter = 0L
    /**
     * Set in onResume and cleared in onPause. A value of 0 means no resume has been recorded, so
     * no stay time is reported.
     */
    private var resumeTime = 0L
    override fun getLayoutResId(): Int {
        return R.layout.growup_act_topic_detail
    }

    /**
     * Pager pages. After initViews this holds exactly one ActivityFeedFragment, which
     * registerListeners reaches as index 0.
     */
    private val fragments = ArrayList<Fragment>()

    override fun initData(): Boolean {
        activityId = intent.getLongExtra("activity_id", 0)
        filter = intent.getLongExtra("filter", 0L)
        // The result arrives through the getTopicDetail LiveData that initViews observes.
        viewModel.loadTopicDetail(activityId)

        return true
    }

    private val viewModel: TopicDetailViewModel by lazy {
        ViewModelProviders.of(this)[TopicDetailViewModel::class.java]
    }

    override fun initViews() {
        appBarLayout.apply {
            toolbarLayout.apply {
                toolbar.apply {
                    // The offset scales a 102-unit distance against a 375-unit short side. For
                    // example, a short side of 750 gives 204.
                    val toolbarOffset = DeviceUtils.getShortSide(this@TopicDetailActivity) * 102 / 375
                    addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { _, verticalOffset ->
                        Logger2.log("verticalOffset : $verticalOffset scrollDur:$toolbarOffset")
                        // verticalOffset is 0 when the bar is fully expanded and grows negative as
                        // it collapses, so the code compares its absolute value.
                        if (abs(verticalOffset) >= toolbarOffset) {
                            topicDetailNavLayout.setOpaqueStyle()
                        } else {
                            topicDetailNavLayout.setTransparentStyle()
                        }
                    })
                }
            }
        }
        // Clearing first keeps a repeated initViews from adding a second page.
        fragments.clear()
        fragments.add(
            ActivityFeedFragment.newInstance(
                activityId,
                filter
            )
        )
        viewPagerTopic.apply {
            adapter = object : FragmentPagerAdapter(supportFragmentManager) {
                override fun getItem(position: Int): Fragment {
                    return fragments[position]
                }

                override fun getCount(): Int {
                    return fragments.size
                }

                override fun getPageTitle(position: Int): CharSequence? {
                    // Pages have no titles.
                    return ""
                }
            }
        }

        // Every emission rebinds the whole page. A null labelInfo leaves the nav bar and header as
        // they were, because both binders skip null.
        viewModel.getTopicDetail().observe(this) {
            bindNavLayout(it.labelInfo)
            bindHeaderLayout(it.labelInfo)
            bindTopicCardLayout(it.externInfo, it.labelInfo)
            reportThemeExposureEvent(it.labelInfo, it.externInfo)
        }
    }

    private fun bindNavLayout(it: TopicDetailHeadInfo?) {
        topicDetailNavLayout?.apply {
            it?.apply {
                setTitleWithIcon(
                    it.label_text,
                    it.label_type
                )
            }
        }
    }

    private fun bindHeaderLayout(it: TopicDetailHeadInfo?) {
        topicHeaderLayout?.apply {
            it?.apply {
                loadBackground(it.image, it.label_type)
                loadCover(it.image, it.label_type)
                setTitle(it.label_text, it.label_type)
                setDesc(it.label_desc)
                setJoinCount(it.join_num)
            }
        }
    }

    /**
     * Only entries with display_type 1 and a non-null theme_info fill the card. If several match,
     * each one overwrites the fields and the click listener, so the last one wins. The card is
     * hidden only when none match.
     */
    private fun bindTopicCardLayout(externInfo: List<ExternInfo>?, headInfo: TopicDetailHeadInfo?) {
        var hasInfo = false
        topicPbCardLayout?.apply {
            externInfo?.forEach { it ->
                if (it.display_type == 1) {
                    it.info?.theme_info?.apply {
                        setAlbumName(this.name)
                        setAlbumDesc(this.desc)
                        setBookCount(this.book_num)
                        setAlbumLevel(this.difficulty)

                        this.books?.apply {
                            if (this.isNotEmpty()) {
                                // Only the first book's cover is used. A null first element passes
                                // a null cover.
                                setPbCover(this[0]?.cover)
                            }
                        }

                        // A click opens the theme's route and logs one click event for each
                        // matching entry in the whole list, not only for the entry shown.
                        setOnClickListener {
                            Router.getInstance().open(this@TopicDetailActivity, this.route)
                            reportLabelClickEvent(headInfo, externInfo)
                        }

                        this@TopicDetailActivity.topicPbCardLayout.visibility = View.VISIBLE
                        hasInfo = true
                    }
                }
            }
        }
        if (!hasInfo) {
            topicPbCardLayout.visibility = View.GONE
        }
    }

    /**
     *  标签点击上报
     */
    private fun reportLabelClickEvent(
        headInfo: TopicDetailHeadInfo?,
        externInfo: List<ExternInfo>?
    ) {
        // Missing head fields or theme fields are sent as empty strings.
        externInfo?.forEach { it ->
            if (it.display_type == 1) {
                it.info?.theme_info?.apply {
                    val propertyMap = hashMapOf<String, String>()
                    propertyMap["topic"] = "${headInfo?.label_text ?: ""}"
                    propertyMap["topic_id"] = "${headInfo?.label_id ?: ""}"
                    propertyMap["topic_type"] = "${headInfo?.label_type ?: ""}"
                    propertyMap["theme_id"] = "${this.id ?: ""}"
                    propertyMap["theme"] = "${this.name ?: ""}"
                    PodcastTracker.logClick(
                        "2_A1030303_page",
                        "2_Default_area",
                        "2_A1120402_ele",
                        propertyMap
                    )
                }
            }
        }
    }

    /**
     * 相关主题曝光
     */
    private fun reportThemeExposureEvent(
        headInfo: TopicDetailHeadInfo?,
        externInfo: List<ExternInfo>?
    ) {
        // Covers the same entries as the click report but uses a different element id.
        externInfo?.forEach { it ->
            if (it.display_type == 1) {
                it.info?.theme_info?.apply {
                    val propertyMap = hashMapOf<String, String>()
                    propertyMap["topic"] = "${headInfo?.label_text ?: ""}"
                    propertyMap["topic_id"] = "${headInfo?.label_id ?: ""}"
                    propertyMap["topic_type"] = "${headInfo?.label_type ?: ""}"
                    propertyMap["theme_id"] = "${this.id ?: ""}"
                    propertyMap["theme"] = "${this.name ?: ""}"
                    PodcastTracker.logShow(
                        "2_A1030303_page",
                        "2_Default_area",
                        "2_A1120405_ele",
                        propertyMap
                    )
                }
            }
        }
    }

    override fun getViews() {
    }

    override fun onPause() {
        super.onPause()
        // Without a recorded resume there is no start time, so nothing is logged. The stay value
        // is in milliseconds: a resume at 1000 and a pause at 4500 give 3500.
        if (resumeTime > 0) {
            val propertyMap = mapOf(
                "topic_id" to activityId.toString(),
                "stay_microseconds" to (System.currentTimeMillis() - resumeTime).toInt()
            )
            PodcastTracker.logLeave(
                "2_A1030303_page",
                "2_Default_area",
                "2_A1120407_ele",
                propertyMap
            )
        }
        // Clearing here keeps a second pause from reporting the same stay again.
        resumeTime = 0L
    }

    override fun onResume() {
        super.onResume()
        val propertyMap = mapOf("topic_id" to activityId.toString())
        PodcastTracker.logShow(
            "2_A1030303_page",
            "2_Default_area",
            "2_A1030304_ele",
            propertyMap
        )
        // Stamped after the show event, and used as the start of the stay that onPause measures.
        resumeTime = System.currentTimeMillis()
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // This page shows one topic and filter: another one opens on a page of its own.
        if (intent != null && (intent.getLongExtra("activity_id", 0) != activityId || intent.getLongExtra("filter", 0L) != filter)) {
            // The comparison uses the values saved by initData. An intent for the same topic and
            // filter leaves this page unchanged.
            finish()
            startActivity(intent)
        }
    }

    override fun registerListeners() {
        ivPublishEnter?.setOnClickListener {
            (fragments[0] as? ActivityFeedFragment)?.clickEmptyButton()
            val propertyMap = mapOf("topic_id" to activityId.toString())
            PodcastTracker.logClick(
                "2_A1030303_page",
                "2_Default_area",
                "2_A1030308_ele",
                propertyMap
            )
        }
    }

    companion object {
        fun start(context: Context, activityId: Long, bundle: JsonMap?) {
            // A null bundle gives filter 0.
            val filter = bundle?.getInt("filter") ?: 0
            val intent = Intent(context, TopicDetailActivity::class.java)
            // With CLEAR_TOP plus SINGLE_TOP, an existing instance in the task is kept and
            // receives the intent through onNewIntent, which hands another topic to a page of its
            // own. Activities above it are finished.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
            intent.putExtra("activity_id", activityId)
            // initData reads this extra as a Long
            intent.putExtra("filter", filter.toLong())
            context.startActivity(intent)
        }

        /** The route registrar's name for start. */
        fun launch(context: Context, activityId: Long, bundle: JsonMap?) = start(context, activityId, bundle)
    }
}
