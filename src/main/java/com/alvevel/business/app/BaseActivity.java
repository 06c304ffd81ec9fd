/*
 * Base for the app's screens. onCreate sets orientation, injects routes, sets the layout and binds
 * views, then registers with EventBus. Only if the subclass's initData succeeds does it run the
 * fixed view-setup steps: base views, subclass views, listeners, keyboard monitoring and window
 * modes. If initData fails, the activity finishes. Back presses first close any overlay or dialog
 * on the root activity, then either run a double-press exit on the home page or go back as normal.
 * onDestroy cancels this activity's HTTP tasks, unregisters from EventBus, and clears drawables
 * and adapters under the root view.
 */
package com.alvevel.business.app;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.Adapter;
import android.widget.AdapterView;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import butterknife.ButterKnife;

import cn.cydevex.ui.widget.SDAlertDlg;
import cn.cydevex.ui.widget.SDInputAlertDlg;
import cn.cydevex.ui.widget.XCActionSheet;
import cn.cydevex.ui.widget.XCEditSheet;
import cn.cydevex.ui.widget.XCTipsDlg;

import com.alvevel.business.util.mode.AppModeManager;
import com.alvevel.business.widget.NavigationBar;
import com.alvevel.business.widget.NewStandardDlg;
import com.alvevel.business.widget.NoTitleAlert;
import com.alvevel.business.widget.StandardDlg;
import com.alvevel.business.widget.WavingProcessDialog;
import com.alvevel.business.widget.dialog.DialogManager;
import com.umeng.analytics.MobclickAgent;
import com.obvalia.network.HttpTask;
import com.obvalia.utils.EventMessage;
import com.obvalia.utils.Logger2;
import com.obvalia.utils.media.PermissionHelper;
import com.obvalia.utils.toast.ToastManager;

import app.util.DeviceUtils;
import app.util.NavBarUtils;
import app.widget.Clearable;
import app.widget.ViewUtils;

import app.analytics.ForegroundMonitor;
import app.network.ViewIds;

import java.util.ConcurrentModificationException;

/**
 * activity base
 */
public abstract class BaseActivity extends FragmentActivity {
    /**
     * Toast text shown when the first back press on the home page arms the exit.
     */
    private static final String EXIT_TIP = "再点击一次退出";
    /**
     * Time in milliseconds within which a second back press on the home page finishes the
     * activity.
     */
    private static final Long BACK_DURATION = 2000L;

    /**
     * Uptime of the back press that last showed the exit tip; -1 means none has happened yet.
     */
    private long lastBacktime = -1L;
    private boolean shouldInterruptBack = false;

    /**
     * Set by getBaseViews from ViewIds.rootView. It stays null if the layout lacks that view or it
     * is not a ViewGroup, and then keyboard monitoring and cleanView do nothing.
     */
    protected ViewGroup mRootView;
    protected NavigationBar mNavBar;

    /**
     * The last keyboard state reported, so onKeyboardStateChange fires only on a change; it starts
     * false, so an initial layout with the keyboard hidden reports nothing.
     */
    private boolean mIsKeyboardShowing;
    /**
     * True between onResume and onPause; read through hasResumed.
     */
    private boolean mIsResumed;
    /**
     * True between onStop and the next onStart; read through isStoped.
     */
    private boolean mStoped;

    /**
     * Attached in onCreate only when shouldResize is true, and detached in onDestroy.
     */
    private KeyboardResizeHelper mAndroidBug5497Workaround;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Forced landscape wins, then unspecified (follows the device) when landscape is allowed,
        // else portrait; returning false from isSetReqOrientation leaves the manifest setting
        // alone.
        if (isSetReqOrientation()) {
            // 强制横屏
            if (isForceLandscape()) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            } else if (canLandscape()) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
            } else {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        }
        // Runs before initData so that route-injected fields are filled when the subclass reads
        // its arguments.
        com.alibaba.android.arouter.launcher.ARouter.getInstance().inject(this);
        setContentView(getLayoutResId());
        // Must follow setContentView, because binding looks up views in the layout just set.
        ButterKnife.bind(this);

        // Registered before initData, so even a screen that finishes at once is unregistered by
        // onDestroy.
        de.greenrobot.event.EventBus.getDefault().register(this);

        // A false result skips all view setup; mRootView then stays null and onDestroy's view
        // cleanup does nothing.
        if (initData()) {
            // Base views come first so mRootView and mNavBar are ready when the subclass's
            // getViews and initViews run.
            getBaseViews();
            initBaseViews();
            getViews();
            initViews();
            registerListeners();
            // Runs after view setup because monitorKeyboard needs mRootView.
            if (needMonitorKeyboard()) {
                monitorKeyboard();
            }
            if (mNavBar != null) {
                NavBarUtils.applySmartPadding(this, mNavBar);
            }

            if (immersiveAble()) {
                NavBarUtils.makeImmersive(this);
                NavBarUtils.setStatusBarTransparent(this);
            }

            // onResume reapplies full screen through applyFullScreen on every resume.
            if (AppModeManager.getInstance().isFullScreenMode()) {
                NavBarUtils.hideStatusBar(this);
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }

            if (shouldResize()) {
                mAndroidBug5497Workaround = KeyboardResizeHelper.attach(this);
            }
        } else {
            finish();
        }
    }

    /**
     * 这里设置是否需要隐藏系统状态栏
     */
    protected boolean immersiveAble() {
        return true;
    }

    protected boolean isForceLandscape() {
        return false;
    }

    /**
     * By default only tablets may rotate; subclasses can override.
     */
    public boolean canLandscape() {
        return DeviceUtils.isTablet(this);
    }

    protected boolean isHomePage() {
        return false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the grant results to PermissionHelper so its pending requests get their
        // answers.
        PermissionHelper.getInstance().onRequestPermissionsResult(permissions, grantResults);
    }

    /**
     * Null counts as destroyed; a BaseActivity uses its own finishing-or-destroyed check, while
     * any other activity is checked for finishing only.
     */
    public static boolean isDestroy(Activity activity) {
        if (activity == null) {
            return true;
        } else {
            if (activity instanceof BaseActivity) {
                return ((BaseActivity) activity).isDestroy();
            } else {
                return activity.isFinishing();
            }
        }
    }

    protected boolean isDestroy() {
        if (isFinishing()) {
            return true;
        } else {
            // Activity.isDestroyed exists only from API 17; on older versions the fragment
            // manager's destroyed state is used.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                return isDestroyed();
            } else {
                return getSupportFragmentManager().isDestroyed();
            }
        }
    }

    private void getBaseViews() {
        View view = findViewById(ViewIds.rootView);
        if (view instanceof ViewGroup) {
            this.mRootView = (ViewGroup) view;
        }

        view = findViewById(ViewIds.navBar);
        if (view instanceof NavigationBar) {
            this.mNavBar = (NavigationBar) view;
        }

    }

    /**
     * The back view is wired only when the nav bar allows going back; the right view is always
     * routed to onNavBarRightViewClick, which does nothing by default.
     */
    private void initBaseViews() {
        if (this.mNavBar != null) {
            if (this.mNavBar.isCanBack()) {
                this.mNavBar.getBackView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Hides the keyboard first, and skips the back press if the activity is
                        // already finishing or destroyed.
                        DeviceUtils.hideKeyboard(BaseActivity.this);
                        if (!BaseActivity.this.isDestroy()) {
                            BaseActivity.this.onBackPressed();
                        }
                    }
                });
            }

            this.mNavBar.setRightViewOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onNavBarRightViewClick();
                }
            });
        }
    }

    /**
     * Setting 0 rather than -1 makes the next home-page press take the elapsed-time branch; uptime
     * minus 0 is nearly always above 2000, so that press shows the tip again.
     */
    public void clearBackClickTime() {
        lastBacktime = 0;
    }

    /**
     * Closes the first showing sheet or dialog in this order and returns true if one closed; the
     * order differs from onBackPressed and leaves out SDInputAlertDlg.
     */
    protected boolean handleBackPress() {
        if (XCActionSheet.dismissIfShowing(this)) {
            return true;
        }

        if (XCEditSheet.dismissIfShowing(this)) {
            return true;
        }

        if (XCTipsDlg.dismissIfShowing(this)) {
            return true;
        }

        if (SDAlertDlg.dismissCurrent(this)) {
            return true;
        }
        return false;
    }

    @Override
    public void onBackPressed() {
        // Dialogs are looked up on the root activity, so those attached to a host activity are
        // found when this one is embedded.
        Activity activity = ViewUtils.getRootActivity(this);

        // 1. SDAlertDlg
        if (SDAlertDlg.dismissCurrent(activity)) {
            return;
        }

        // 2. XCActionSheet
        if (XCActionSheet.dismissIfShowing(activity)) {
            return;
        }

        // 3. XCEditSheet
        if (XCEditSheet.dismissIfShowing(activity)) {
            return;
        }

        // 4. SDInputAlertDlg
        if (SDInputAlertDlg.dismissIfShowing(activity)) {
            return;
        }

        // 5. XCTipsDlg
        if (XCTipsDlg.dismissIfShowing(activity)) {
            return;
        }

        // 最后才是其他的弹窗
        if (NoTitleAlert.dismissExisting(activity)) {
            return;
        }

        // Falls through to the view-based dialogs only after the known dialog types above reported
        // nothing to close.
        if (dismissDlg()) {
            return;
        }

        // Example: a first press at uptime 10000 stores 10000 and shows the tip; a press at 11500
        // (1500 ms later, within 2000) finishes; a press at 13000 instead (3000 ms) stores 13000
        // and shows the tip again.
        if (isHomePage()) {
            Logger2.log("SystemClock.uptimeMillis() - lastBacktime " + (SystemClock.uptimeMillis() - lastBacktime));
            if (lastBacktime == -1) {
                lastBacktime = SystemClock.uptimeMillis();
                ToastManager.showShort(EXIT_TIP);
            } else if (SystemClock.uptimeMillis() - lastBacktime > BACK_DURATION) {
                lastBacktime = SystemClock.uptimeMillis();
                ToastManager.showShort(EXIT_TIP);
            } else {
                finishAfterTransition();
            }
        } else {
            // Pages other than the home page go back as normal.
            super.onBackPressed();
        }
    }

    /**
     * Reads the top activity from ForegroundMonitor, not from this instance.
     */
    public static Activity getFrontActivity() {
        return ForegroundMonitor.getInstance().getTopActivity();
    }

    /**
     * Walks the root view's children from last to first, so the topmost added view is tried first.
     * StandardDlg and NewStandardDlg are always closed and end the walk. WavingProcessDialog,
     * Dismissable and DismissibleOverlay end it only if their dismiss returns true; otherwise
     * lower children are tried.
     */
    private boolean dismissDlg() {
        Activity activity = null;
         if (this.getParent() != null) {
            activity = this.getParent();
        } else {
            activity = this;
        }
        ViewGroup vg = ViewUtils.getRootViewGroup(activity);
        if (vg != null) {
            for (int i = vg.getChildCount() - 1; i >= 0; i--) {
                View vChild = vg.getChildAt(i);
                if (vChild instanceof StandardDlg) {
                    ((StandardDlg) vChild).dismiss();
                    return true;
                } else if (vChild instanceof NewStandardDlg) {
                    ((NewStandardDlg) vChild).dismiss();
                    return true;
                } else if (vChild instanceof WavingProcessDialog) {
                    if (WavingProcessDialog.dismiss(activity)) {
                        return true;
                    }
                } else if (vChild instanceof Dismissable) {
                    if (((Dismissable) vChild).dismiss(activity)) {
                        return true;
                    }
                } else if (vChild instanceof DismissibleOverlay) {
                    if (((DismissibleOverlay) vChild).dismiss(activity)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    protected void onNavBarRightViewClick() {

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Showing the dialogs again lets them lay out for the new configuration.
        resizeDlg();
    }

    /**
     * Uses the parent when this activity is embedded, like dismissDlg, and re-shows every
     * StandardDlg and NewStandardDlg child, not only the top one.
     */
    private void resizeDlg() {
        Activity activity = null;
        if (this.getParent() != null){
            activity = this.getParent();
        } else {
            activity = this;
        }
        ViewGroup vg = ViewUtils.getRootViewGroup(activity);
        if (vg != null) {
            for (int i = 0; i < vg.getChildCount(); i++) {
                View vChild = vg.getChildAt(i);
                if (vChild instanceof StandardDlg) {
                    ((StandardDlg) vChild).show();
                }

                if (vChild instanceof NewStandardDlg) {
                    ((NewStandardDlg) vChild).reShow();
                }
            }
        }
    }

    /**
     * Without a root view there is nothing to measure, so no listener is added.
     */
    private void monitorKeyboard() {
        if (mRootView == null) {
            return;
        }
        mRootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                // Uses the window's root view height in the current orientation, and a hidden area
                // above 100dp counts as keyboard shown.
                int screenHeight = mRootView.getRootView().getHeight();
                Rect r = new Rect();
                mRootView.getWindowVisibleDisplayFrame(r);
                int visibleBottom = r.height();
                int heightDiff = screenHeight - visibleBottom;

                // Example: at a density of 3, 100dp is 300px; a root height of 2400 with a visible
                // frame of 1500 gives a difference of 900, which is over 300, so the keyboard
                // counts as shown.
                boolean isKeyboardShowing = heightDiff > DeviceUtils.dpToPx(100, BaseActivity.this);
                if (mIsKeyboardShowing == isKeyboardShowing) {
                    return;
                }

                mIsKeyboardShowing = isKeyboardShowing;
                onKeyboardStateChange(mIsKeyboardShowing, visibleBottom);
            }

        });
    }

    /**
     * 继承该类的 activity 可以通过返回值比较方便得控制是否初始化键盘状态变化监听
     *
     * @return true 初始化
     * false 不初始话
     */
    protected boolean needMonitorKeyboard() {
        return false;
    }

    /**
     * 键盘显示，隐藏回调，系统会在每次改变后回调
     *
     * @param isShowing     当前键盘是否显示
     * @param visibleBottom 当前窗口可见区域的高度
     */
    protected void onKeyboardStateChange(boolean isShowing, int visibleBottom) {
    }

    /**
     * 返回布局资源id，onCreate中用它调用setContentView
     *
     * @see Activity#setContentView(int)
     */
    protected abstract int getLayoutResId();

    /**
     * 初始化传递进来的参数等处理
     *
     * @return true表示初始化参数成功时调用，否则直接调用finish方法
     */
    protected abstract boolean initData();

    /**
     * 初始化view的值等
     */
    protected abstract void initViews();

    /**
     * 需要继承该类的activity, 在这里使用findViewById
     */
    protected abstract void getViews();

    /**
     * 注册各种监听事件
     */
    protected abstract void registerListeners();

    // 是否是要resize屏幕
    protected boolean shouldResize() {
        // Default false; a true result attaches KeyboardResizeHelper in onCreate.
        return false;
    }

    @Override
    protected void onStart() {
        super.onStart();
        mStoped = false;
    }

    @CallSuper
    @Override
    protected void onStop() {
        super.onStop();
        mStoped = true;
    }

    @SuppressWarnings({"deprecation", "RedundantSuppression"})
    @Override
    protected void onPause() {
        super.onPause();
        // Paired with MobclickAgent.onResume to bound the analytics session of this screen.
        MobclickAgent.onPause(this);
        mIsResumed = false;
    }

    @SuppressWarnings({"deprecation", "RedundantSuppression"})
    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        mIsResumed = true;

        AppModeManager.getInstance().applyFullScreen(this);
    }

    /**
     * onCreate方法中调用了setRequestedOrientation方法
     *
     * @return 是否调用 setRequestedOrientation 方法, 默认为true
     */
    protected boolean isSetReqOrientation() {
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            // Cancels HTTP tasks tagged with this activity; a ConcurrentModificationException is
            // only logged so the rest of the cleanup still runs.
            HttpTask.cancelByTag(this);
        } catch (ConcurrentModificationException e) {
            Logger2.log(e.getMessage());
        }
        AppModeManager.getInstance().onActivityExit(this);
        // Drops the dialogs that DialogManager queued for this activity class.
        DialogManager.getInstance().removeActivityQueue(this.getClass().getName());
        de.greenrobot.event.EventBus.getDefault().unregister(this);
        // Clears drawable callbacks and Clearable adapters and views so the destroyed view tree
        // does not keep references alive.
        cleanView(mRootView);
        // Only requests a collection; the runtime may ignore it.
        System.gc();

        if (mAndroidBug5497Workaround != null)
        	mAndroidBug5497Workaround.detach();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Needs AppHolder set up. The share service sees the result before DialogManager does.
        AppHolder.getInstance().getShareService().onActivityResult(requestCode, resultCode, data);
        DialogManager.getInstance().dispatchActivityResult(this, requestCode, resultCode, data);
    }

    /**
     * Recurses depth first through every child; clearing the background callback detaches each
     * drawable from its view.
     */
    private static void cleanView(View v) {
        if (v == null) {
            return;
        }

        if (v.getBackground() != null) {
            v.getBackground().setCallback(null);
        }

        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                cleanView(((ViewGroup) v).getChildAt(i));
            }
        }

        // Adapters and views that implement Clearable are cleared, whether or not they are
        // ViewGroups.
        if (v instanceof AdapterView) {
            Adapter adapter = ((AdapterView) v).getAdapter();
            if (adapter instanceof Clearable) {
                ((Clearable) adapter).clear();
            }
        }

        if (v instanceof Clearable) {
            ((Clearable) v).clear();
        }
    }

    public void onEventMainThread(EventMessage eventMessage) {
        // Every registered BaseActivity receives this event on the main thread, so one posted
        // kDestroyAllActivities finishes them all.
        if (ActivityEvent.kDestroyAllActivities == eventMessage.getType()) {
            finish();
        }
    }

    protected boolean isStoped() {
        return mStoped;
    }

    public boolean hasResumed() {
        return mIsResumed;
    }

    /**
     * Applies the nav-bar-aware padding to each view given; no views means nothing happens.
     */
    protected void setSmartPadding(View... view) {
        for (View v : view) {
            NavBarUtils.applySmartPadding(this, v);
        }
    }

    /**
     * Same as setSmartPadding, but applies margins.
     */
    protected void setSmartMargin(View... view) {
        for (View v : view) {
            NavBarUtils.applySmartMargin(this, v);
        }
    }

    /**
     * Implemented by overlays that close themselves; return true only if something actually
     * closed, so dismissDlg keeps looking when it returns false.
     */
    public interface Dismissable {
        boolean dismiss(Activity activity);
    }

    /**
     * Same as Dismissable, for overlays that close through dismiss(Activity). It returns true only
     * if it actually closed.
     */
    public interface DismissibleOverlay {
        boolean dismiss(Activity activity);
    }

}
