/*
 * Hosts the home screen: a pager of tab pages driven by the custom bottom navigation, plus static
 * starters that build the launch intent. Launch intents carry out_uri, init_tab, from_login or
 * action extras. initData and onNewIntent pass them to IntentDispatcher, and setupViewPager uses
 * init_tab to pick the first page. Tab selections, whether from taps, the guest tab dialog or
 * setup, flow through the navigation view's listeners into the pager. Red points come from
 * HomeRedDotManager, and a logged-out event triggers a logout and a rerun of the account module.
 */
package com.alvevel.reading.app.homev2.main;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Build;
import android.text.TextUtils;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.alvevel.business.app.AppEvent;
import com.alvevel.business.app.BaseActivity;
import com.alvevel.business.guest.processor.GuestTabProcessor;
import com.alvevel.business.guest.processor.TabChangeListener;
import com.alvevel.business.guest.processor.TabDialog;
import com.alvevel.business.util.HttpRequest;
import com.alvevel.business.util.mode.AppModeManager;
import com.alvevel.reading.R;
import com.alvevel.reading.app.guest.web.WebCourseFragment;
import com.alvevel.reading.dialog.StatusBarUtil;
import com.alvevel.reading.init.startup.AccountModule;
import com.obvalia.utils.AppContext;
import com.obvalia.utils.DisplayUtils;
import com.obvalia.utils.EventMessage;

import core.startup.home.HomeInitializer;
import account.LogoutStage;
import app.analytics.ReportUtils;
import app.analytics.event.LaunchEvent;
import app.display.UpdateChecker;
import app.guide.UpdateManager;
import event.bus.core.EventDispatcher;

public class MainActivityV2 extends BaseActivity implements HttpRequest.Callback, TabChangeListener {

    @BindView(R.id.navigationView)
    CusBottomNavigationView bottomNavigationView;

    @BindView(R.id.viewMainPager)
    ViewPager viewPager;
    /**
     * Shown once the third page turns out to be the web course page, notified when that page is
     * selected, and dismissed in onDestroy.
     */
    private CourseGuidePopup courseGuideHelper = new CourseGuidePopup();

    private HomePagerAdapter pagerAdapter;
    private HomeRedDotManager bottomNavBinder;

    /**
     * Returns the landscape subclass when the display is landscape; if that check throws, portrait
     * is assumed.
     */
    public static Class getHomeActivityClass() {
        boolean screenLandscape;
        try {
            screenLandscape = DisplayUtils.isLandscape(AppContext.getContext());
        } catch (Exception e) {
            screenLandscape = false;
            e.printStackTrace();
        }
        return screenLandscape ? MainActivityV2Land.class : MainActivityV2.class;
    }

    public static void start(Context context) {
        startDefault(context);
    }

    @Override
    protected boolean initData() {
        IntentDispatcher.handleIntent(this, getIntent());
        return true;
    }

    private void setupViewPager() {
        pagerAdapter = new HomePagerAdapter(getSupportFragmentManager(), this);
        viewPager.setAdapter(pagerAdapter);

        // Study and lite modes ignore the requested tab and always open the first one.
        int initTab = getIntent().getIntExtra("init_tab", 0);
        if (AppModeManager.getInstance().isStudyApp() || AppModeManager.getInstance().isLiteEdition()) {
            initTab = 0;
        }
        // The navigation view is told first so that its item highlight and red point match the
        // page.
        bottomNavigationView.selectTab(initTab);
        viewPager.setCurrentItem(initTab, false);
        // Keeps up to three pages on each side of the current one alive instead of recreating
        // them.
        viewPager.setOffscreenPageLimit(3);

        // Leaves when the adapter has two or fewer pages, since index 2 would not exist.
        // instantiateItem here returns the fragment at that index so its type can be tested.
        if (2 >= pagerAdapter.getCount()) return;

        if (pagerAdapter.instantiateItem(viewPager, 2) instanceof WebCourseFragment) {
            courseGuideHelper.showGuide(this, bottomNavigationView.courseItem);
        }
    }

    /**
     * The empty out_uri and the logout action make handleIntent take its action branch and call
     * performLogout.
     */
    public static void restartForLogout(Context context) {
        Intent intent = new Intent(context, getHomeActivityClass());
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra(IntentDispatcher.outUriExtraKey, "");
        intent.putExtra(IntentDispatcher.actionExtraKey, "logout");
        context.startActivity(intent);
    }

    public static void startDefault(Context context) {
        startWithParams(context, "", 0, false);
    }

    public static void startAtTab(Context context, int initTab) {
        startWithParams(context, "", initTab, false);
    }

    public static void startWithParams(Context context, String uri, int initTab, boolean isFromLogin) {
        startWithFlags(context, uri, initTab, isFromLogin, false);
    }

    /**
     * Every start reports the page entry first, and CLEAR_TOP is always set. With clearRecentTask
     * the activity opens as a separate task document instead of reusing the current task.
     */
    public static void startWithFlags(Context context, String uri, int initTab, boolean isFromLogin, boolean clearRecentTask) {
        ReportUtils.reportTagged(context, "Main_Page", "页面进入");
        Intent intent = new Intent(context, getHomeActivityClass());
        intent.putExtra(IntentDispatcher.outUriExtraKey, uri);
        intent.putExtra("init_tab", initTab);
        intent.putExtra("from_login", isFromLogin);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        if (clearRecentTask) {
            intent.addFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK
                    | Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
        }
        context.startActivity(intent);
    }

    public static void startWithUriAndFlag(Context context, String uri, boolean clearRecentTask) {
        startWithFlags(context, uri, 0, false, clearRecentTask);
    }

    public static void startWithFlag(Context context, boolean clearRecentTask) {
        startWithFlags(context, "", 0, false, clearRecentTask);
    }

    public static void startFromLogin(Context context) {
        startWithParams(context, "", 0, true);
    }

    /**
     * Unlike the other starters, this one adds no CLEAR_TOP flag and reports nothing.
     */
    public static void startWithAction(Context context, String action) {
        Intent intent = new Intent(context, getHomeActivityClass());
        intent.putExtra("action", action);
        context.startActivity(intent);
    }

    /**
     * Reads the route and out_uri extras from the current intent. handleIntent removes them from
     * that same intent, so once it has run this returns the app source.
     */
    @Override
    public String getPageRoute() {
        String route = getIntent().getStringExtra("route");
        String pushData = getIntent().getStringExtra("out_uri");
        if (TextUtils.isEmpty(route) && TextUtils.isEmpty(pushData)) {
            return LaunchEvent.SOURCE_APP;
        }
        return LaunchEvent.SOURCE_PUSH;
    }


    @Override
    protected void getViews() {
        bottomNavBinder = new HomeRedDotManager();
        bottomNavBinder.bindTo(bottomNavigationView);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_main_v2;
    }

    @Override
    protected void initViews() {
        StatusBarUtil.applyDefaultStatusBar(this);
        setupViewPager();

        HomeInitializer.getInstance().init();
    }

    @Override
    protected boolean isHomePage() {
        return true;
    }

    @Override
    protected boolean isSetReqOrientation() {
        return false;
    }

    /**
     * Acts only on request code 101 with an OK result on Android O or later. When the app may
     * install packages and the saved version info has a URL, the update starts; below O nothing
     * happens.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 101) {
            if (resultCode == RESULT_OK) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    android.content.pm.PackageManager pm = getPackageManager();
                    if (!pm.canRequestPackageInstalls()) {
                        return;
                    } else {
                        UpdateChecker.VersionInfo versionInfo = UpdateChecker.VersionInfo.load();
                        if (versionInfo == null || TextUtils.isEmpty(versionInfo.url)) {
                            return;
                        } else {
                            UpdateManager.getInstance().startUpdate(versionInfo.url);
                        }
                    }
                }
            }
        }
    }

    @Override
    protected boolean isForceLandscape() {
        return false;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        EventDispatcher.getDefault().post(new EventMessage(AppEvent.SCREEN_CONFIG_CHANGE));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        courseGuideHelper.dismissPopup();
    }

    /**
     * The logout teardown is skipped while the activity is finishing, but the account module
     * always reruns.
     */
    @Override
    public void onEventMainThread(EventMessage msg) {
        super.onEventMainThread(msg);
        if (msg.getType() == LogoutStage.kLoggedOut) {
            if (!isFinishing()) {
                IntentDispatcher.performLogout(this);
            }
            new AccountModule().execute(getApplication());
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        IntentDispatcher.handleIntent(this, intent);
    }

    /**
     * On portrait-locked devices running Android 8.1 or later, the screen follows the sensor
     * between the two portrait orientations.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (AppModeManager.getInstance().isPortraitLockedDevice() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        }
    }

    /**
     * Called by the guest tab processor. Selecting through the navigation view keeps the pager,
     * highlight and listeners in step; then the dialog closes.
     */
    @Override
    public void onChange(int index, TabDialog tabDialog) {
        bottomNavigationView.selectTab(index);
        tabDialog.closeDialog();
    }

    @Override
    protected void registerListeners() {
        GuestTabProcessor.INSTANCE.registerTabListener(this);
        // setCurrentItem clamps out-of-range positions but instantiateItem does not, hence the
        // count check before the fragment is looked up.
        bottomNavigationView.addTabSelectedListener(new CusBottomNavigationView.OnTabSelectedListener() {
            @Override
            public void onTabSelected(int position) {
                viewPager.setCurrentItem(position, false);
                if (position < pagerAdapter.getCount()) {
                    if (pagerAdapter.instantiateItem(viewPager, position) instanceof WebCourseFragment) {
                        courseGuideHelper.onCourseTabSelected();
                    }
                }
            }
        });

        // Any page change, including one made by a tab tap, clears the base activity's back-click
        // time.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                clearBackClickTime();
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

}
