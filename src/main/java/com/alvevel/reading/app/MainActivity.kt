/*
 * Hosts the app's bottom-tab shell: a TabHost whose tabs each embed another activity, plus the
 * handling of deep links, push clicks and logout requests that arrive as intent extras. The
 * companion's start methods build those intents, and handleIntent reads and removes the extras in
 * both onCreate and onNewIntent. In onCreate the logout action cuts setup short. Otherwise
 * createTabs builds the tabs, one tab is clicked, and only then are the custom click and
 * tab-change listeners installed, so addTab bolds the first label itself. Red-point and logged-out
 * events from EventBus update the tab crumbs or log out.
 */
package com.alvevel.reading.app

import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.app.TabActivity
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.net.Uri
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.text.TextUtils
import android.util.Base64
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import android.widget.TabHost
import android.widget.TextView

import cn.cydevex.autoclick.AutoClick
import cn.cydevex.util.DensityUtil as DisplayUtil
import app.util.SoundPlayer as SoundUtil
import cn.cydevex.webview.WebViewParam
import app.push.message.ClickReporter
import cn.obvalia.talk.common.AppInstances
import cn.obvalia.talk.model.track.ItemClickTracker
import app.guide.ChatEntryType
import cn.obvalia.talk.ui.common.NoticeManager

import com.alvevel.business.baseapi.GuideItem
import com.alvevel.business.baseapi.GuideRequest
import app.events.AppEvent as BusinessEventType
import com.alvevel.business.app.AppEvent as ScreenEventType
import com.alvevel.business.server.ServerHelper
import com.alvevel.business.util.config.AppConfig as OnlineConfig
import com.alvevel.business.util.notify.FunctionNotifyManager as RedPointManager
import com.alvevel.phonics.course.AICourseActivity
import com.alvevel.reading.R
import com.alvevel.reading.app.home.ui.AiTabWebViewActivity
import com.alvevel.reading.app.home.ui.HomeActivity
import com.alvevel.reading.classroom.ui.ClassDiscoverActivity
import com.alvevel.reading.user.detailpage.ReadUserMeDetailActivity
import com.alvevel.reading.util.LaunchHelper
import com.alvevel.reading.util.abtest.ABTestManager
import com.alvevel.reading.util.common.alert.CommentDlg
import account.LogoutStage as AccountEventType
import app.analytics.ReportUtils as AnalyticsHelper
import com.obvalia.login.LandingActivity
import com.obvalia.message.list.ui.MessageActivity
import analytics.report.AnalyticsReporter
import com.obvalia.daltenix.playlist.controller.PlaylistPlayer
import com.obvalia.daltenix.vip.ui.VipBookTopicListActivity
import app.router2.Router
import com.obvalia.utils.EventMessage
import com.obvalia.utils.Logger
import com.obvalia.utils.RomUtils
import com.obvalia.utils.media.PermissionHelper

import de.greenrobot.event.EventBus

import java.io.Serializable
import java.net.URLDecoder
import java.nio.charset.Charset

import org.json.JSONObject

class MainActivity : TabActivity() {
    companion object {
        /**
         * Refers to the most recently created instance; onCreate sets it and onDestroy clears it
         * only while it still refers to the destroyed activity.
         */
        @SuppressLint("StaticFieldLeak")
        var instance: MainActivity? = null
            private set

        /**
         * Tab tags identify tabs for setCurrentTabByTag and are also the keys addTab compares when
         * it decides bolding, crumbs and the web-view setup.
         */
        private var homeTabTag = "tab_home_page"

        private var myTabTag = "tab_my"

        private var aiCourseTabTag = "tab_ai_course"

        private var classTabTag = "tab_class"

        private var vipTabTag = "tab_vip"

        /**
         * Extra keys with public getters can be read by other classes; the private ones are used
         * only here and in the tab intents this class builds.
         */
        var outUriExtra = "out_uri"
            private set

        var initTabExtra = "init_tab"
            private set

        private var actionExtra = "action"

        /**
         * Action value that makes handleIntent log out, and that makes onCreate skip tab setup.
         */
        private var logoutAction = "logout"

        /**
         * Action value that makes handleIntent request and show the comment dialog.
         */
        private var dakaAlertAction = "daka_alert"

        private var userIdExtra = "userId"

        /**
         * Key under which addTab gives every tab activity a bottom blank height of 55 dp converted
         * to pixels.
         */
        var blankBottomHeightExtra = "blank_bottom_height"
            private set

        private var fromTabExtra = "from_tab"

        /**
         * Key for the from-login flag; addTab copies this activity's value of it into every tab
         * intent.
         */
        var fromLoginExtra = "from_login"
            private set

        /**
         * Despite its name, this launches with the logout action, so the activity logs the account
         * out and finishes instead of showing tabs.
         */
        fun start(ctx: Context) {
            val intent = Intent(ctx, MainActivity::class.java)
            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
            intent.putExtra(outUriExtra, "")
            intent.putExtra(actionExtra, logoutAction)
            ctx.startActivity(intent)
        }

        /**
         * Marks the launch as coming from login; addTab passes that flag on to every tab intent.
         */
        fun startForLogin(ctx: Context) {
            startWithParams(ctx, "", 0, true)
        }

        /**
         * Opens the main screen from the login flow, as startForLogin does.
         */
        fun open(ctx: Context) {
            startForLogin(ctx)
        }

        fun startNormal(ctx: Context) {
            startWithParams(ctx, "", 0, false)
        }

        fun startWithOutUri(ctx: Context, outUri: String) {
            startWithParams(ctx, outUri, 0, false)
        }

        /**
         * initTab 1 selects the class tab and 3 selects the AI course tab, or the my tab when
         * aiCourseMode is not positive; any other value selects home.
         */
        fun startWithInitTab(ctx: Context, initTab: Int) {
            startWithParams(ctx, "", initTab, false)
        }

        /**
         * Records a page-entry analytics event before starting; CLEAR_TOP removes activities above
         * an existing instance of this activity in the task.
         */
        fun startWithParams(ctx: Context, outUri: String, initTab: Int, fromLogin: Boolean) {
            AnalyticsHelper.onEvent(ctx, "Main_Page", "页面进入")
            val intent = Intent(ctx, MainActivity::class.java)
            intent.putExtra(outUriExtra, outUri)
            intent.putExtra(initTabExtra, initTab)
            intent.putExtra(fromLoginExtra, fromLogin)
            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
            ctx.startActivity(intent)
        }

        /**
         * Unlike the other starters, this sets no CLEAR_TOP flag and no out URI or initial tab;
         * handleIntent consumes the action.
         */
        fun startWithAction(ctx: Context, action: String) {
            val intent = Intent(ctx, MainActivity::class.java)
            intent.putExtra(actionExtra, action)
            ctx.startActivity(intent)
        }
    }

    /**
     * Indicator views returned by addTab; the AI course view stays null when the configured mode
     * adds no such tab, so every use of it is a null-checked call.
     */
    private var mainTabHost: TabHost? = null
    private var aiCourseTabView: View? = null
    private var homeTabView: View? = null
    private var vipTabView: View? = null
    private var classTabView: View? = null
    private var myTabView: View? = null
    private var pendingId: Long = -1
    private val delayMillis: Long = 2000
    /**
     * AI course mode: 1 embeds the native course activity, 2 embeds a web view, and other values
     * add no AI tab. createTabs replaces this default with the online config value.
     */
    private var aiCourseMode = 1
    private val abTestManager = ABTestManager.getInstance()
    /**
     * Preference key recording that the AI course tab was opened; once it is set, the tab's crumb
     * is hidden.
     */
    private var aiCourseClickKey = "sp_is_ai_course_click"
    /**
     * Online config keys for the AI course mode and for the web view URL used in mode 2.
     */
    private var aiCourseShowKey = "ai_course_tab_show"
    private var aiCourseUrlKey = "ai_course_tab_url"
    /**
     * Fallback URL used when the configured AI course URL is empty.
     */
    private var defaultAiCourseUrl = "https://www.course-host.example/wechat_course/main/common-transit.html?channel=999"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        instance = this
        isReady()
        setupTabHost()
        // The action is read before handleIntent runs, because handleIntent removes the action
        // extra once it handles it.
        val action = intent.getStringExtra(actionExtra)
        handleIntent(intent)
        // With the logout action, handleIntent has already logged out and called finish, so tabs,
        // event registration and the A/B fetch are skipped.
        if (action == null || action.isEmpty() || action != logoutAction) {
            // Runs before setupTabClickListeners, so the performClick here still goes through the
            // TabWidget's own indicator click handling, and the tab-change listener that bolds
            // labels is not attached yet.
            selectInitialTab()
            // EventBus rejects registering the same subscriber twice, hence the check.
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this)
            }
            setupTabClickListeners()
            // When the A/B fetch finishes, AbTestCallback refreshes the home configuration.
            abTestManager.fetchAbTests(ArrayList(), AbTestCallback())
            LaunchHelper.onMainActivityCreated(this)
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>?,
        grantResults: IntArray?
    ) {
        // Results are forwarded to the shared permission helper only when both arrays are
        // non-null.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (permissions != null && grantResults != null) {
            PermissionHelper.getInstance().onRequestPermissionsResult(permissions, grantResults)
        }
    }

    private fun isReady(): Boolean {
        return true
    }

    private fun setupTabHost() {
        // TabHost must be set up with the local activity manager before tabs whose content is an
        // Intent can be added.
        mainTabHost = tabHost
        mainTabHost?.setup(localActivityManager)
    }

    /**
     * Builds the tabs, then clicks one indicator. Example: initTab 3 with aiCourseMode 0 clicks
     * the my tab, and initTab 0 clicks home.
     */
    private fun selectInitialTab() {
        createTabs()
        val initTab = intent.getIntExtra(initTabExtra, 0)
        if (initTab == 1) {
            classTabView?.performClick()
        } else if (initTab == 3) {
            if (aiCourseMode > 0) {
                aiCourseTabView?.performClick()
            } else {
                myTabView?.performClick()
            }
        } else {
            homeTabView?.performClick()
        }
    }

    /**
     * A relaunch of an existing instance only handles the new extras; the tabs are not rebuilt and
     * initTab is not applied again.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        handleIntent(intent)
    }

    /**
     * Stops playback, clears the visitor flag, asks all activities to close through the
     * destroy-all event, logs the account out, then opens the landing screen and finishes this
     * activity.
     */
    private fun logout() {
        PlaylistPlayer.getInstance().stop()
        val sp = AppInstances.getCommonPreferences().edit()
        sp.putBoolean("has_enter_as_visitor", false)
        sp.apply()
        EventBus.getDefault().post(EventMessage(BusinessEventType.kDestroyAllActivities))
        AppInstances.getAccount().logout()
        val intent = Intent(this, LandingActivity::class.java)
        intent.flags = Intent.FLAG_ACTIVITY_SINGLE_TOP
        startActivity(intent)
        finish()
    }

    /**
     * Apart from reporting a message id, each call handles one request, checked in this order:
     * chat entry, route, then action or out URI. Each branch removes the extra it handled, so
     * handling the same intent again does not repeat it.
     */
    private fun handleIntent(intent: Intent?) {
        if (intent == null) {
            return
        }
        val messageId: Long = intent.getLongExtra("message_id", 0)
        if (messageId != 0L) {
            AnalyticsReporter.reportObjectId(messageId)
        }
        val activityType = intent.getIntExtra("ActivityType", 0)
        // Opening the message list ends handling, so any route or action in the same intent is
        // left untouched.
        if (activityType == ChatEntryType.kChatActivity.getValue()) {
            intent.removeExtra("ActivityType")
            MessageActivity.open(this)
            return
        }
        val route = intent.getStringExtra("route")
        if (!TextUtils.isEmpty(route)) {
            val reportSource = intent.getStringExtra("report_source")
            val reportPid: Long = intent.getLongExtra("report_pid", 0)
            // The push click is reported only when a source and a nonzero push id are both
            // present; the route is followed either way.
            if (!TextUtils.isEmpty(reportSource) && reportPid != 0L) {
                reportPushClick(reportSource, reportPid)
            }
            intent.removeExtra("route")
            Router.getInstance().route(this, route)
            return
        }
        // The out URI is considered only when no action is set and the account is not a visitor;
        // otherwise the extra stays in the intent.
        val action = intent.getStringExtra(actionExtra)
        if (action == null || action.isEmpty()) {
            val outUri = intent.getStringExtra(outUriExtra)
            if (outUri != null && !AppInstances.getAccount().isVisitor()) {
                intent.removeExtra(outUriExtra)
                val uri = Uri.parse(outUri)
                if (uri != null) {
                    Logger.d("url: " + uri.toString())
                    var mRoute = uri.getQueryParameter("route")
                    var base64 = uri.getQueryParameter("base64")
                    val callbackParam = uri.getQueryParameter("callBackParameter")
                    Logger.d("callbackparam : $callbackParam")
                    Logger.d("cccc:url:$mRoute,$base64")
                    // the route may come Base64 encoded and URL encoded
                    if (mRoute != null && mRoute.isNotEmpty() && "true" == base64) {
                        // Any base64 value other than the exact string true leaves the route as
                        // given. With true, the Base64 text is decoded and the result is then
                        // URL-decoded, so a route whose Base64 text decodes to a%2Fb becomes a/b.
                        mRoute = String(
                            Base64.decode(mRoute, Base64.DEFAULT),
                            Charset.defaultCharset()
                        )
                        Logger.d("cccc:url2:$mRoute")
                        mRoute = URLDecoder.decode(mRoute, "utf-8")
                    }
                    // The callback parameter is Base64-decoded and reported separately from the
                    // route; the click type is set only on the two ROMs checked and is left unset
                    // on others.
                    if (callbackParam != null && callbackParam.isNotEmpty()) {
                        val callbackParamStr = String(
                            Base64.decode(callbackParam, Base64.DEFAULT),
                            Charset.defaultCharset()
                        )
                        val params = ClickReporter.ClickInfo()
                        params.callbackParam = callbackParamStr
                        if (RomUtils.isHuawei()) {
                            params.type = "huawei"
                        } else if (RomUtils.isOppo()) {
                            params.type = "oppo"
                        }
                        ClickReporter.report(params)
                    }
                    // Routing happens only for a non-empty route, after any callback report.
                    if (mRoute != null && mRoute.isNotEmpty()) {
                        Router.getInstance().route(this, mRoute)
                    }
                }
            }
        } else {
            intent.removeExtra(actionExtra)
            // Action values other than logout and the comment alert are removed but otherwise
            // ignored.
            if (action == logoutAction) {
                logout()
            } else if (dakaAlertAction == action) {
                showPerusalCommentDialog();
            }
        }
    }

    /**
     * The dialog appears only when the guide request returns an item with non-empty content; a
     * failure shows nothing.
     */
    private fun showPerusalCommentDialog() {
        GuideRequest.request("daltenix_common_window", "daltenix_perusal_cover", object : GuideRequest.GuideCallback {

            override fun onLoaded(guideItem: GuideItem?) {

                if(!TextUtils.isEmpty(guideItem?.getContent())) {
                    CommentDlg.show(this@MainActivity, guideItem)
                }


            }

            override fun onFailed() {

            }
        })
    }

    /**
     * Posts the push source and id as a JSON body with no response callback, so the result is not
     * observed.
     */
    private fun reportPushClick(action: String, pushId: Long) {
        val jsObject = JSONObject()
        jsObject.put("source", action)
        jsObject.put("pid", pushId)
        ServerHelper.post("/ugc/daltenix/push/click", jsObject, null)
    }

    /**
     * Scales the vgItem inside the clicked view from 1 to 0.7 and back to 1 over 150 ms at linear
     * speed, so it is at 0.7 at about 75 ms, and plays the click sound.
     */
    private fun playTabClickAnimation(view: View) {
        val tabItem = view.findViewById<View>(R.id.vgItem)
        val valueAnimator =
            ValueAnimator.ofFloat(1f, 0.7f, 1f)
        valueAnimator.duration = 150
        valueAnimator.interpolator = LinearInterpolator()
        valueAnimator.addUpdateListener(ItemScaleListener(tabItem))
        valueAnimator.start()
        SoundUtil.play(this, R.raw.interact_click)
    }

    override fun onConfigurationChanged(newConfig: Configuration?) {
        super.onConfigurationChanged(newConfig)
        // Rebroadcasts each configuration change as a screen-config event on EventBus.
        EventBus.getDefault().post(EventMessage(ScreenEventType.SCREEN_CONFIG_CHANGE))
    }

    private fun setupTabClickListeners() {
        // clicks are handled by the item views below, except for the tab at index 2
        for (index in 0 until tabWidget.tabCount) {
            // Index 2 is the vip tab in the order createTabs adds tabs, and its whole indicator
            // gets its own listener below. Every other indicator is disabled, and its handler is
            // set on its inner vgTab view instead.
            if (index != 2) {
                tabWidget.getChildTabViewAt(index).setOnClickListener(null);
                tabWidget.getChildTabViewAt(index).isClickable = false;
                tabWidget.getChildTabViewAt(index).isEnabled = false;
            }
        }
        // The AI course handler also stores the clicked flag and hides the crumb at once, so the
        // crumb stays hidden the next time addTab reads the preference.
        aiCourseTabView?.findViewById<View>(R.id.vgTab)?.setOnClickListener(object :
            View.OnClickListener {
            @AutoClick
            override fun onClick(v: View) {
                ItemClickTracker.trackClick(v)
                AnalyticsHelper.onEvent(this@MainActivity, "Ai_tab_click", "AI课tab点击")
                saveAiCourseClicked()
                mainTabHost?.setCurrentTabByTag(aiCourseTabTag)
                playTabClickAnimation(v)
                v.findViewById<View>(R.id.vCrumb)?.visibility = View.GONE
            }
        })
        homeTabView?.findViewById<View>(R.id.vgTab)?.setOnClickListener(object : View.OnClickListener {
            @AutoClick
            override fun onClick(v: View) {
                ItemClickTracker.trackClick(v)
                mainTabHost?.setCurrentTabByTag(homeTabTag)
                playTabClickAnimation(v)
            }
        })
        // Set on the whole vip indicator rather than on its vgTab, matching the indicator that the
        // loop above leaves enabled.
        vipTabView?.setOnClickListener(object : View.OnClickListener {
            @AutoClick
            override fun onClick(v: View) {
                ItemClickTracker.trackClick(v)
                mainTabHost?.setCurrentTabByTag(vipTabTag)
                playTabClickAnimation(v)
            }
        })
        classTabView?.findViewById<View>(R.id.vgTab)?.setOnClickListener(object : View.OnClickListener {
            @AutoClick
            override fun onClick(v: View) {
                ItemClickTracker.trackClick(v)
                mainTabHost?.setCurrentTabByTag(classTabTag)
                playTabClickAnimation(v)
            }
        })
        myTabView?.findViewById<View>(R.id.vgTab)?.setOnClickListener(object : View.OnClickListener {
            @AutoClick
            override fun onClick(v: View) {
                ItemClickTracker.trackClick(v)
                mainTabHost?.setCurrentTabByTag(myTabTag)
                playTabClickAnimation(v)
            }
        })
        // Every tab change, whatever triggers it, clears all bold labels and bolds the label of
        // the new current tab.
        mainTabHost?.setOnTabChangedListener(object : TabHost.OnTabChangeListener {
            override fun onTabChanged(tabId: String) {
                onTabSelected(tabId)
            }
        })
    }

    /**
     * Tabs are added in a fixed order (home, class, vip, optional AI course, my), and the index 2
     * check in setupTabClickListeners depends on that order.
     */
    private fun createTabs() {
        // The mode is read once here; later checks use this value, not the online config.
        aiCourseMode = aiCourseModeConfig
        var title = getString(R.string.tab_home)
        homeTabView = addTab(
            R.drawable.icon_tab_bar_pic_book_selector,
            title,
            homeTabTag,
            HomeActivity::class.java
        )
        title = getString(R.string.class_class)
        classTabView =
            addTab(R.drawable.icon_tab_bar_class_selector, title, classTabTag, ClassDiscoverActivity::class.java)
        // The vip slot is always added. With VIP closed it shows the one-by-one course label and
        // icon but embeds the home activity.
        if (AppInstances.getVipConfig().isVipOpen()) {
            title = getString(R.string.vip)
            vipTabView =
                addTab(R.drawable.icon_tab_bar_vip_selector, title, vipTabTag, VipBookTopicListActivity::class.java)
        } else {
            title = getString(R.string.course_one_by_one)
            vipTabView =
                addTab(R.drawable.icon_tab_bar_course_selector, title, vipTabTag, HomeActivity::class.java)
        }
        // Modes other than 1 and 2 add no AI course tab and leave aiCourseTabView null.
        if (aiCourseMode == 1) {
            title = getString(R.string.ai_course)
            aiCourseTabView = addTab(
                R.drawable.icon_tab_bar_ai_course_selector,
                title,
                aiCourseTabTag,
                AICourseActivity::class.java
            )
        } else if (aiCourseMode == 2) {
            title = getString(R.string.ai_course)
            aiCourseTabView = addTab(
                R.drawable.icon_tab_bar_ai_course_selector,
                title,
                aiCourseTabTag,
                AiTabWebViewActivity::class.java
            )
        }
        title = getString(R.string.my_activity_title)
        myTabView =
            addTab(R.drawable.icon_tab_bar_my_selector, title, myTabTag, ReadUserMeDetailActivity::class.java)
    }

    /**
     * Both getters read the online config each time they are accessed.
     */
    private val aiCourseModeConfig: Int
        private get() = OnlineConfig.getInstance().getInt(aiCourseShowKey)
    private val aiCourseUrl: String
        private get() = OnlineConfig.getInstance().getString(aiCourseUrlKey)

    /**
     * Builds the indicator and the content intent for one tab and adds the tab to the host;
     * mainTabHost must already be set by setupTabHost, or the non-null assertion fails.
     */
    private fun addTab(iconRes: Int, title: String, tag: String, cls: Class<*>): View {
        val tabItem = View.inflate(this, R.layout.view_main_tab_item, null)
        val intent = Intent(this, cls)
        // Every tab activity gets the 55 dp bottom blank height in pixels, the user id, a from-tab
        // flag and this activity's from-login flag.
        intent.putExtra(blankBottomHeightExtra, DisplayUtil.dpToPx(55f, this))
        val acc = AppInstances.getAccount()
        intent.putExtra(userIdExtra, acc.getUserId())
        intent.putExtra(fromTabExtra, true)
        intent.putExtra(fromLoginExtra, this.intent.getBooleanExtra(fromLoginExtra, false))
        // Only the AI course tab in web mode carries a web view parameter. It is embedded and
        // points at the configured URL, or at the fallback when that is empty.
        if (aiCourseTabTag == tag && aiCourseMode == 2) {
            val url = aiCourseUrl
            val param = WebViewParam()
            if (TextUtils.isEmpty(url)) {
                param.setUrl(defaultAiCourseUrl)
            } else {
                param.setUrl(url)
            }
            param.setEmbedded(true)
            intent.putExtra("ext_webview_param", param as Serializable)
        }
        val spec = mainTabHost!!.newTabSpec(tag).setIndicator(tabItem).setContent(intent)
        val ivTabItem = tabItem.findViewById<View>(R.id.ivTabItem) as ImageView
        ivTabItem.setImageResource(iconRes)
        val tvName = tabItem.findViewById<View>(R.id.tvName) as TextView
        tvName.text = title
        val initTab = this.intent.getIntExtra(initTabExtra, 0)
        // Bolds the label of the tab that selectInitialTab will click, because the tab-change
        // listener that normally bolds it is not attached yet. Example: initTab 1 bolds only the
        // class label; initTab 3 with aiCourseMode 2 bolds the AI course label.
        if ((initTab != 1 && initTab != 3 && homeTabTag == tag) || (initTab == 1 && classTabTag == tag) || (initTab == 3 && aiCourseMode > 0 && aiCourseTabTag == tag) || (initTab == 3 && aiCourseMode <= 0 && myTabTag == tag)) {
            setTabTextBold(tabItem.findViewById<View>(R.id.tvName) as TextView)
        }
        // Class shows a crumb for a homework update, the AI course tab until it is first opened,
        // and my for a me update or a new notice; onEventMainThread later refreshes only the class
        // and my crumbs.
        if (classTabTag == tag) {
            val crumb = RedPointManager.getInstance().hasUpdate("homeworknew")
            tabItem.findViewById<View>(R.id.vCrumb)?.visibility = if (crumb) View.VISIBLE else View.GONE
        }
        if (aiCourseTabTag == tag) {
            val crumb = !isAiCourseClicked
            tabItem.findViewById<View>(R.id.vCrumb)?.visibility = if (crumb) View.VISIBLE else View.GONE
        }
        if (myTabTag == tag) {
            val crumb = RedPointManager.getInstance().hasUpdate("me") || NoticeManager.getInstance().hasNewNotice()
            tabItem.findViewById<View>(R.id.vCrumb)?.visibility = if (crumb) View.VISIBLE else View.GONE
        }
        mainTabHost?.addTab(spec)
        return tabItem
    }

    private fun saveAiCourseClicked() {
        AppInstances.getPreferences().edit().putBoolean(aiCourseClickKey, true).apply()
    }

    private val isAiCourseClicked: Boolean
        private get() = AppInstances.getPreferences().getBoolean(aiCourseClickKey, false)

    /**
     * Resets every label to normal, then bolds the current one, so only the current tab's label
     * stays bold.
     */
    private fun onTabSelected(tabId: String) {
        val host = tabHost
        resetTabFonts(host)
        boldCurrentTabText(tabHost)
    }

    /**
     * The normal and bold styles use the same color and differ only in the fake-bold paint flag.
     */
    private fun setTabTextNormal(nameTV: TextView) {
        nameTV.setTextColor(ContextCompat.getColor(nameTV.context, R.color.bg_32c5ff))
        val paint = nameTV.paint
        paint.isFakeBoldText = false
    }

    private fun setTabTextBold(nameTV: TextView) {
        nameTV.setTextColor(ContextCompat.getColor(nameTV.context, R.color.bg_32c5ff))
        val paint = nameTV.paint
        paint.isFakeBoldText = true
    }

    /**
     * Expects every indicator to contain a tvName view, as the layout inflated in addTab provides.
     */
    private fun resetTabFonts(tabHost: TabHost) {
        val widget = tabHost.tabWidget
        val childCount = widget.tabCount
        for (index in 0 until childCount) {
            val nameTV =
                tabHost.tabWidget.getChildTabViewAt(index).findViewById<TextView>(R.id.tvName)
            setTabTextNormal(nameTV)
        }
    }

    /**
     * A missing current view or label is skipped without error.
     */
    private fun boldCurrentTabText(host: TabHost) {
        val curView = host.currentTabView
        if (curView != null) {
            val tabNameTv = curView.findViewById<TextView>(R.id.tvName)
            if (tabNameTv != null) {
                setTabTextBold(tabNameTv)
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregisters only when registered, since onCreate's logout path never registers.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
        // Cleared only while it still refers to this activity, so destroying an older instance
        // after a newer one was created keeps the newer reference.
        if (instance === this) {
            instance = null
        }
    }

    /**
     * EventBus delivers each posted EventMessage to this handler on the main thread; events of
     * other types are ignored.
     */
    fun onEventMainThread(event: EventMessage) {
        // On a red-point update, only the class and my crumbs are refreshed. The my crumb also
        // reflects new notices.
        if (event.getEventType() == RedPointManager.NotifyType.kRedPointUpdate) {
            val homeworkNew = RedPointManager.getInstance().hasUpdate("homeworknew")
            classTabView?.findViewById<View>(R.id.vCrumb)?.visibility = if (homeworkNew) View.VISIBLE else View.GONE
            val me = RedPointManager.getInstance().hasUpdate("me") || NoticeManager.getInstance().hasNewNotice()
            myTabView?.findViewById<View>(R.id.vCrumb)?.visibility =if (me) View.VISIBLE else View.GONE
        } else if (event.getEventType() == AccountEventType.kLoggedOut) {
            // A logged-out event runs the same logout sequence as the logout action.
            logout()
        }
    }
}
