/*
 * Gives the app's screens a shared lifecycle. onCreate sets the orientation, inflates the subclass
 * layout, binds views and registers on the event bus, then runs the abstract hooks in a fixed
 * order, and finishes early if initData returns false. A back press first closes any open dialog
 * or sheet, then goes to registered listeners, and only after that falls to the default handling.
 * The companion tracks the foreground activity across pause and resume, and flags a pending resume
 * when none returns within three seconds. Teardown cancels tagged HTTP tasks, unregisters from the
 * bus and clears the view tree.
 */
package com.alvevel.phonics.base.view

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.content.res.Configuration
import android.graphics.Rect
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.webkit.CookieManager
import android.webkit.CookieSyncManager
import android.widget.AdapterView
import androidx.annotation.CallSuper
import androidx.fragment.app.FragmentActivity
import analytics.report.AnalyticsReporter
import app.core2.AppServices
import app.core2.ViewIds
import app.events.AppEvent
import app.core2.HandlerHolder
import butterknife.ButterKnife
import cn.cydevex.ui.widget.SDAlertDlg
import cn.cydevex.ui.widget.SDInputAlertDlg
import cn.cydevex.ui.widget.XCActionSheet
import cn.cydevex.ui.widget.XCEditSheet
import cn.cydevex.ui.widget.XCTipsDlg
import com.umeng.analytics.MobclickAgent
import com.obvalia.network.HttpTask
import com.obvalia.utils.EventMessage
import com.obvalia.utils.media.PermissionHelper
import app.util.DeviceUtils
import app.widget.Clearable
import app.widget.ViewUtils

/**
 * The navigation bar and root view are looked up only after initData succeeds, so both are still
 * null inside initData.
 */
abstract class BaseActivity : FragmentActivity(), WaitingDialogHost, TitleProvider {

    @JvmField
    protected var navigationBar: NavigationBar? = null
    @JvmField
    protected var rootView: ViewGroup? = null

    /**
     * Last keyboard state seen by the layout listener, so onKeyboardStateChange fires only when
     * the state flips.
     */
    private var keyboardShown = false
    /**
     * Created lazily on the first showWaitingDialog call.
     */
    private var loadingDialog: LoadingDialog? = null
    private var backPressListeners: MutableList<BackPressListener>? = null

    /**
     * Uses the parent activity when this one is embedded, and scans the root children from the
     * topmost down. It dismisses only the first NewStandardDlg it finds and returns true, or
     * returns false if there is none.
     */
    private fun dismissDlg(): Boolean {
        var activity: Activity? = parent
        if (null == activity) {
            activity = this
        }
        val rootView = ViewUtils.getRootViewGroup(activity)
        if (null != rootView) {
            var index = rootView.childCount - 1
            while (index >= 0) {
                val view = rootView.getChildAt(index)
                if (view is NewStandardDlg) {
                    view.dismiss()
                    return true
                }
                index--
            }
        }

        return false
    }

    private fun initBackPressListeners() {
        if (null == backPressListeners) {
            backPressListeners = mutableListOf()
        }
    }

    private fun initLoadingDialog() {
        if (null == loadingDialog) {
            loadingDialog = LoadingDialog(this, true, null)
        }
    }

    /**
     * Both views are optional: a missing id or a different view type leaves the field null, and
     * the features that depend on it stay inactive.
     */
    private fun findBaseViews() {
        val baseView: View? = findViewById(ViewIds.rootView)
        if (baseView is ViewGroup) {
            this.rootView = baseView
        }

        val navBar = findViewById<View>(ViewIds.navBar)
        if (navBar is NavigationBar) {
            this.navigationBar = navBar
        }
    }

    private fun initBaseViews() {
        // Without a navigation bar, neither click handler is installed.
        val navigationBar = this.navigationBar ?: return

        if (navigationBar.isBackEnabled) {
            navigationBar.backView.setOnClickListener(object: View.OnClickListener{
                override fun onClick(v: View?) {
                    DeviceUtils.hideKeyboard(this@BaseActivity)
                    // The keyboard is hidden first, and back is dispatched only if the activity is
                    // not already finishing or destroyed.
                    if (!isDestroy()) {
                        this@BaseActivity.onBackPressed()
                    }
                }
            })
        }

        navigationBar.setRightViewOnClickListener(object: View.OnClickListener{
            override fun onClick(v: View?) {
                onNavBarRightViewClick()
            }

        })
    }

    /**
     * The keyboard counts as shown when the window's root view height in the current orientation
     * exceeds the visible frame height by more than 100dp. Does nothing if the layout has no root
     * view id.
     */
    private fun monitorKeyboard() {
        rootView ?: return

        rootView!!.viewTreeObserver.addOnGlobalLayoutListener(object:
            ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                val screenHeight: Int = rootView!!.rootView.height
                var rect = Rect()
                rootView!!.getWindowVisibleDisplayFrame(rect)
                val visibleHeight: Int = rect.height()

                // For example, a root height of 1920 and a visible frame of 1200 give 720, which
                // exceeds 100dp (300px at density 3), so the keyboard counts as shown.
                val keyboardHeight: Int = screenHeight - visibleHeight
                val isShow = keyboardHeight > DeviceUtils.dpToPx(100f, this@BaseActivity)
                if (keyboardShown == isShow) {
                    // state is consistent, do nothing.
                    return
                }

                keyboardShown = isShow

                onKeyboardStateChange(keyboardShown, visibleHeight)
            }

        })
    }

    /**
     * Calls reShow on every NewStandardDlg in the root group, so open dialogs are laid out again
     * after a configuration change.
     */
    private fun resizeDlg() {
        var activity: Activity? = parent
        if (null == activity) {
            activity = this
        }
        val rootView = ViewUtils.getRootViewGroup(activity) ?: return

        val childCount = rootView.childCount

        for (i in 0 until childCount) {
            val child = rootView.getChildAt(i)
            if (child is NewStandardDlg) {
                child.reShow();
            }
        }
    }

    fun addBackPressListener(l: BackPressListener) {
        initBackPressListeners()
        backPressListeners?.add(l)
    }


    open fun dismissLoading() {
        loadingDialog?.dismiss()
    }

    /**
     * Listeners are asked in the order they were added, and the first to return true stops the
     * rest.
     */
    open fun handleBackPress(): Boolean {
        backPressListeners?.forEach {
            if (it.onBackPressed())
                return true
        }

        return false
    }

    /**
     * Reports only a non-empty title; the base getPageTitle returns null, so nothing is sent
     * unless a subclass overrides it.
     */
    fun reportPageName() {
        val name = getPageTitle()
        if (null != name && name != "") {
            AnalyticsReporter.reportEventSimple(name, null)
        }
    }


    /**
     * Finishing counts as destroyed. On API 17 and later the platform flag decides, and below that
     * the fragment manager's flag.
     */
    fun isDestroy(): Boolean {
        return if (isFinishing) {
            true
        } else if (Build.VERSION.SDK_INT >= 17) {
            this.isDestroyed
        } else {
            this.supportFragmentManager.isDestroyed
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        AppServices.getShareService().onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Each check consumes the press and stops: shared dialog widgets first, then this class's
     * NewStandardDlg, then listeners. The loading dialog is dismissed only just before the default
     * handling.
     */
    override fun onBackPressed() {
        val activity = ViewUtils.getRootActivity(this)
        if (SDAlertDlg.dismissCurrent(activity)) {
            return
        }

        if (XCActionSheet.dismissIfShowing(activity)) {
            return
        }

        if (XCEditSheet.dismissIfShowing(activity)) {
            return
        }

        if (SDInputAlertDlg.dismissIfShowing(activity)) {
            return
        }

        if (XCTipsDlg.dismissIfShowing(activity)) {
            return
        }

        if (dismissDlg()) {
            return
        }

        if (handleBackPress()) {
            return
        }

        loadingDialog?.dismiss()

        super.onBackPressed()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        resizeDlg()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Screens that allow landscape leave the orientation to the system; all others are locked
        // to portrait.
        if (canLandscape()) {
            requestedOrientation = android.content.pm.ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
        } else {
            requestedOrientation = android.content.pm.ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }

        setContentView(getLayoutResId())
        ButterKnife.bind(this)
        // Matched by the unregister in onDestroy; events arrive through onEventMainThread.
        de.greenrobot.event.EventBus.getDefault().register(this)

        // On failure the activity finishes before any base views are found or hooks run, but after
        // the bus registration, which onDestroy still undoes.
        if (!initData()) {
            finish();
            return
        }

        findBaseViews()
        initBaseViews()

        getViews()

        initViews()
        registerListeners()

        if (needMonitorKeyboard()) {
            monitorKeyboard()
        }

        reportPageName()
    }

    override fun onDestroy() {
        super.onDestroy()

        // Cancels HTTP tasks that were tagged with this activity.
        HttpTask.cancelByTag(this)
        de.greenrobot.event.EventBus.getDefault().unregister(this)
        // Detaches background drawable callbacks and clears Clearable views and adapters across
        // the whole tree.
        recycleViewTree(rootView)
        System.gc()
    }

    open fun onEventMainThread(event: EventMessage?) {
        event?.let {
            // Every activity that receives the destroy-all event finishes itself.
            if (AppEvent.kDestroyAllActivities == it.getEventType()) {
                finish()
            }
        }
    }

    override fun onPause() {
        super.onPause()
        MobclickAgent.onPause(this)

        // Only the activity recorded as the foreground one clears the record. A pause arriving
        // after another activity's resume therefore leaves the newer one in place. The delayed
        // runnable then checks whether any activity came back.
        if (foregroundActivity == this) {
            foregroundActivity = null
            HandlerHolder.provider.getHandler()?.postDelayed(clearForegroundRunnable, 3000)
        }
    }
    

    override fun onRequestPermissionsResult(requestCode: Int,
                                            permissions: Array<String>,
                                            grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        PermissionHelper.getInstance().onRequestPermissionsResult(permissions, grantResults)
    }

    override fun onResume() {
        super.onResume()
        MobclickAgent.onResume(this)


        // Set by the companion runnable when no activity was in front three seconds after a pause;
        // it is consumed once here.
        if (pendingResume) {
            pendingResume = false
            handlePendingResume()
        }

        foregroundActivity = this
        // Cancels the pending three-second check, since an activity is now in front.
        HandlerHolder.provider.getHandler()?.removeCallbacks(clearForegroundRunnable)
    }

    override fun onStart() {
        super.onStart()
    }

     @CallSuper
    override fun onStop() {
        super.onStop()

        // Persists cookies on every stop: flush on Lollipop and later, the older sync manager
        // before that.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            CookieManager.getInstance().flush();
        } else {
            CookieSyncManager.getInstance().sync();
        }
    }

    /**
     * A finishing activity never creates or shows the dialog; it only dismisses one that already
     * exists.
     */
    override fun showWaitingDialog(show: Boolean, cancelable: Boolean) {
        if (isFinishing) {
            loadingDialog?.dismiss()
            return
        }

        initLoadingDialog()
        loadingDialog?.display(show, cancelable);
    }

    override fun getPageTitle(): String? {
        return null;
    }

    open fun canLandscape(): Boolean {
        return false
    }

    protected abstract fun getLayoutResId(): Int

    protected abstract fun initData(): Boolean

    protected abstract fun getViews()

    protected abstract fun initViews()

    protected abstract fun registerListeners()

    /**
     * Subclasses return true to receive onKeyboardStateChange calls.
     */
    protected open fun needMonitorKeyboard(): Boolean {
        return false;
    }

    protected open fun onKeyboardStateChange(isShow: Boolean, visibleHeight: Int) {

    }

    protected open fun onNavBarRightViewClick() {

    }

    protected fun handlePendingResume() {

    }

        /**
         * Shared across all BaseActivity instances, so the foreground record and the
         * pending-resume flag describe the app as a whole.
         */
        companion object ActivityStateUtil {

            @SuppressLint("StaticFieldLeak")
        private var foregroundActivity: Activity? = null
        private var pendingResume: Boolean = false

        // Marks a pending resume when no activity came to the foreground in time
        private val clearForegroundRunnable = object : Runnable {
            override fun run() {
                if (null == getCurrentActivity()) {
                    pendingResume = true
                }
            }
        }

        /**
         * Recurses depth-first through children before clearing an AdapterView's adapter or the
         * view itself, when they implement Clearable.
         */
        private fun recycleViewTree(view: View?) {
            view ?: return
            if (null != view.background) {
                view.background?.callback = null
            }

            if(view is ViewGroup) {
                val childCount = view.childCount
                for (i in 0 until childCount) {
                    recycleViewTree(view.getChildAt(i))
                }
            }

            if (view is AdapterView<*>) {
                val adapter = view.adapter
                if (adapter is Clearable) {
                    adapter.clear()
                }
            }

            if (view is Clearable ) {
                view.clear()
            }

        }

        fun getCurrentActivity(): Activity? {
            return foregroundActivity
        }

        @JvmStatic
        fun isActivityDestroyed(activity: Activity?): Boolean {
            // Null counts as destroyed; activities other than BaseActivity report only whether
            // they are finishing.
            activity ?: return true
            return if (activity is BaseActivity) {
                activity.isDestroy();
            } else {
                activity.isFinishing
            }
        }

        /**
         * Null counts as finishing.
         */
        @JvmStatic
        fun isActivityFinishing(activity: Activity?): Boolean {
            return activity == null || activity.isFinishing
        }
    }
}
