/*
 * Shows a one-page pager holding an album list fragment, with a mini player bar that mirrors the
 * shared playlist player singleton and forwards previous, next and play taps to it. The activity
 * registers itself as two listener types on that singleton and removes both in onDestroy. Player
 * state changes, play-state changes and page selection all lead to updatePlayView, which rebinds
 * or hides the bar. initData must run before initViews and registerListeners, because both read
 * the lateinit player reference it sets. On setup it also posts a visit request whose reply may
 * show a one-time award guide and then requests experience.
 */
package com.alvevel.reading.productaudioplay.ui

import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.graphics.Color
import android.view.View

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager

import cn.cydevex.ui.widget.ViewPagerFixed

import com.alvevel.business.app.BaseActivity
import com.alvevel.business.widget.SimpleViewPagerIndicator
import com.alvevel.reading.R
import com.alvevel.reading.dialog.StatusBarUtil
import com.alvevel.reading.level.FreshGuideDlg
import com.alvevel.reading.productaudioplay.video.RecommendVideoFragment
import com.alvevel.reading.profile.achievement.AchievementManager
import com.obvalia.network.HttpTask
import com.obvalia.daltenix.playlist.controller.PlaylistPlayer as AudioPlayListManager
import com.obvalia.daltenix.playlist.controller.PlayerController
import com.obvalia.daltenix.playlist.model.AudioInfo
import com.obvalia.daltenix.playlist.ui.AlbumListFragment
import com.obvalia.daltenix.playlist.ui.HistoryAudioPlayView
import com.obvalia.daltenix.playlist.ui.PlayAudioActivity

import cn.obvalia.talk.common.AppInstances
import app.net.ApiClient
import app.analytics.ReportUtils

import org.json.JSONObject

class AlbumListActivity : BaseActivity(), HistoryAudioPlayView.PlayControlListener, PlayerController.StateListener, AudioPlayListManager.PlayerListener2, AchievementManager.RewardTypeCallback {
    private lateinit var indicator: SimpleViewPagerIndicator
    private lateinit var viewPager: ViewPagerFixed
    private lateinit var pagerAdapter: FragmentPagerAdapter
    private lateinit var playAudioView: HistoryAudioPlayView
    private lateinit var backView: View
    private lateinit var backgroundView: View
    private lateinit var audioPlayListManager: AudioPlayListManager
    /**
     * Its length is what getCount returns, so the pager has exactly one page, and fragments must
     * be at least as long or getItem fails.
     */
    private val tabTitles = arrayOfNulls<String>(1) // First TabName
    /**
     * Filled in initViews. getItem dereferences a slot with !!, so an unfilled slot throws
     * NullPointerException when the pager asks for it.
     */
    private val fragments = arrayOfNulls<Fragment>(1) // First TabFragment

    override fun getLayoutResId(): Int {
        return R.layout.activity_listen_english_song
    }

    override fun getViews() {
        indicator = findViewById<SimpleViewPagerIndicator>(R.id.id_stickynavlayout_indicator)
        viewPager = findViewById<ViewPagerFixed>(R.id.id_stickynavlayout_viewpager)
        playAudioView = findViewById<HistoryAudioPlayView>(R.id.vgPlayAudio)
        backView = findViewById<View>(R.id.img_back)
        backgroundView = findViewById<View>(R.id.bg_bar)
    }

    override fun initData(): Boolean {
        ReportUtils.reportTagged(this, "Ears_Playlist", "听英文歌页面进入")
        // Holds the singleton that the listener registrations, button handlers and updatePlayView
        // all use.
        audioPlayListManager = AudioPlayListManager.getInstance()
        tabTitles[0] = getString(R.string.album_list) // First Tab Title
        return true
    }

    override fun initViews() {
        indicator.setVisibility(View.VISIBLE)
        indicator.setTitles(tabTitles, 18)
        indicator.setEnableTabDivider(true)
        indicator.setEnableDivider(false)
        indicator.setNormalColor(Color.WHITE)
        indicator.setIndicatorColor(Color.WHITE)
        indicator.setIndicatorLineRaido(0.1f)
        indicator.setmIndicatorLineHeight(0)
        indicator.setEnableMiddleDivider(false)
        indicator.setBaldOnSelect(true)

        // Only One Fragment
        fragments[0] = AlbumListFragment.create()

        pagerAdapter = object : FragmentPagerAdapter(supportFragmentManager) {
            override fun getItem(position: Int): Fragment {
                // Position is below getCount, which is tabTitles.size, so it always indexes a
                // valid slot; the slot still has to be non-null.
                return fragments[position]!!
            }

            override fun getCount(): Int {
                return tabTitles.size
            }
        }
        viewPager.setAdapter(pagerAdapter)
        // A missing "position" extra means 0. ViewPager clamps larger values to the last page,
        // which is page 0 here.
        viewPager.setCurrentItem(intent.getIntExtra("position", 0), true)
        viewPager.setOffscreenPageLimit(1)
        // Binds the bar to whatever the player already holds on entry, before any listener
        // callback has arrived.
        updatePlayView()

        fetchAlbumAward()

        setSmartPadding(backView, backgroundView)
        StatusBarUtil.addStatusBarMargin(this, indicator)
    }

    override fun onRootClick() {
        PlayAudioActivity.openPlayer(this)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Slots that are still null match neither type check and are skipped.
        for (fragment in fragments) {
            if (fragment is AlbumListFragment) {
                fragment.refreshGrid()
            } else if (fragment is RecommendVideoFragment) {
                fragment.resetGridLayout()
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // The cast selects which removeListener overload runs. Both removals mirror the two
        // addListener calls in registerListeners, so the singleton keeps no reference to this
        // activity after it is destroyed.
        audioPlayListManager.removeListener(this as AudioPlayListManager.PlayerListener2)
        audioPlayListManager.removeListener(this as PlayerController.StateListener)
    }

    override fun registerListeners() {
        indicator.setOnItemClick(object : SimpleViewPagerIndicator.OnItemClickListener {
            override fun onItemClick(position: Int) {
                // Ignores taps on indices at or past the page count.
                if (pagerAdapter.getCount() > position) {
                    viewPager.setCurrentItem(position, true)
                }
            }
        })

        viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                indicator.onPageScrolled(position, positionOffset)
            }

            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageSelected(position: Int) {
                // getCount is 1, so only position 0 is ever selected, and only the position 0
                // branch runs.
                if (position == 1) {
                    ReportUtils.reportTagged(this@AlbumListActivity, "Ears_Playlist", "听英文歌页面进入")
                    ReportUtils.reportTagged(this@AlbumListActivity, "Ears_Playlist", "听绘本页面进入")
                } else if (position == 0) {
                    ReportUtils.reportTagged(this@AlbumListActivity, "animation_page", "进入动画TV页面")
                }

                // Keeps the bar in sync after every page change.
                updatePlayView()
            }
        })

        playAudioView.setListener(this)
        audioPlayListManager.addListener(this as AudioPlayListManager.PlayerListener2)
        audioPlayListManager.addListener(this as PlayerController.StateListener)
        backView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                onBackPressed()
            }
        })
    }

    override fun onStateChanged(state: Int) {
        updatePlayView()
    }

    override fun onPreClick() {
        audioPlayListManager.previous(true)
    }

    override fun onNextClick() {
        audioPlayListManager.next(true)
    }

    override fun onPlayClick() {
        // isBusy is read before the toggle, so the report names the action being taken: busy means
        // this tap pauses playback.
        if (audioPlayListManager.isBusy()) {
            ReportUtils.reportTagged(this, "Ears_Playlist", "暂停播放按钮点击")
        } else {
            ReportUtils.reportTagged(this, "Ears_Playlist", "开始播放按钮点击")
        }
        audioPlayListManager.togglePlayCurrent()
    }

    /**
     * When the player has a playlist, the bar shows its album title, the current item and the
     * playing and preparing flags. Otherwise the bar is made INVISIBLE, which keeps its layout
     * space, unlike GONE.
     */
    private fun updatePlayView() {
        if (audioPlayListManager.hasPlayList()) {
            val audioInfo: AudioInfo = audioPlayListManager.getCurrentItem()
            val playListTitle = audioPlayListManager.getAlbumTitle()
            val isPreparing = audioPlayListManager.isPreparing()
            val isPlay = audioPlayListManager.isBusy()
            playAudioView.bindData(playListTitle, audioInfo, isPlay, isPreparing)
            // Visibility is only written when it actually changes.
            if (playAudioView.getVisibility() != View.VISIBLE) {
                playAudioView.setVisibility(View.VISIBLE)
            }
        } else {
            playAudioView.setVisibility(View.INVISIBLE)
        }
    }

    private fun showGuideDialog(content: String, callback: FreshGuideDlg.DismissListener) {
        FreshGuideDlg.showGuide(this, R.drawable.guide_book, content, 2, callback)
    }

    private fun fetchAlbumAward() {
        // Sends an empty JSON body; all the work happens in the finish callback.
        ApiClient.requestWithTag(this, "/ugc/album/visit", JSONObject(), object : HttpTask.TaskFinishListener {
            override fun onTaskFinish(task: HttpTask?) {
                // task and response are dereferenced with !!. The data must also hold "ent" and
                // "ext" objects, because the non-null casts below throw when either is absent.
                if (task!!.response!!.success) {
                    val ent = task.response!!.data.opt("ent") as JSONObject
                    val ext = task.response!!.data.opt("ext") as JSONObject
                    // optInt yields 0 when "award" is missing, so no award means nothing further
                    // happens.
                    val award = ent.optInt("award")
                    val alert = ext.optString("guidetext")
                    if (award > 0) {
                        // The award dialog is shown only once per account
                        val hasShowed = AppInstances.getPreferences().getBoolean("has_show_play_list_award_dialog" + AppInstances.getAccount().getUserId(), false)
                        if (!hasShowed) {
                            // The flag is saved before the dialog appears, so the dialog is not
                            // offered again even if it never reaches onDismiss.
                            AppInstances.getPreferences().edit()
                                    .putBoolean("has_show_play_list_award_dialog" + AppInstances.getAccount().getUserId(), true)
                                    .apply()
                            showGuideDialog(alert, object : FreshGuideDlg.DismissListener {
                                override fun onDismiss() {
                                    // On the first showing, experience is requested only after the
                                    // guide is dismissed. On later visits it is requested at once,
                                    // in the else branch.
                                    AchievementManager.getInstance().requestExp(this@AlbumListActivity)
                                }
                            })
                        } else {
                            AchievementManager.getInstance().requestExp(this@AlbumListActivity)
                        }
                    }
                }
            }

        })
    }

    override fun onRewardType(uRewardType: Int) {
        // Calls onEnter with this activity whatever reward type arrives; the value of uRewardType
        // is not used.
        AchievementManager.getInstance().onEnter(this)
    }

    override fun onPlayStateChanged(playing: Boolean) {
        // Both this and onStateChanged refresh the bar, so it follows either kind of player
        // notification.
        updatePlayView()
    }

    companion object {
        /**
         * Opens the screen on its first tab (no "position" extra).
         */
        fun open(context: Context) {
            context.startActivity(Intent(context, AlbumListActivity::class.java))
        }
    }
}
