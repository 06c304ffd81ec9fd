package com.alvevel.reading.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.alvevel.reading.R;
import com.alvevel.reading.app.homev2.main.MainActivityV2;
import com.obvalia.login.LoginResourceIds;
import com.obvalia.login.guest.GuestPhoneLoginDlg;
import com.obvalia.login.v2.land.LandingActivityV2;
import com.obvalia.login.v2.land.LandingActivityV2Land;
import com.obvalia.login.v2.login.PhoneAndVerifyCodeLoginActivity;
import com.obvalia.login.v2.login.PhoneAndVerifyCodeLoginLandActivity;
import com.obvalia.utils.DisplayUtils;

import app.util.DeviceUtils;
import com.obvalia.login.view.LoginPrivacyStore;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import app.core.AppController;
import app.imageconfig.ImageLoaderHolder;
import app.router2.Router;
import cn.cydevex.web.WebPackageManager;
import cn.cydevex.webview.WebViewActivity;
import cn.obvalia.talk.ui.moments.honor.GrowupHomeActivity;
import cn.telnevia.push.service.PushService;

/**
 * The program's start as Android runs it: the manifest's Application (Tinker) hands its lifecycle
 * to ApplicationLike, the launcher (SplashActivity) asks a first user for the privacy agreement,
 * agreeing opens the landing screen, the phone login (no one-key login here) lets the user go on
 * as a guest, and the main screen shows its four tabs, each of which opens.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void aFirstStartGoesPastThePrivacyAgreementAndTheLoginToTheMainTabs() throws IOException {
        Activity main = reachMain();
        ViewPager pager = main.findViewById(R.id.viewMainPager);
        assertEquals(4, pager.getAdapter().getCount());
        ViewGroup tabs = main.findViewById(R.id.navigationView);
        assertEquals(4, tabs.getChildCount());
        // the tab bar lies under the pager, its shown tabs side by side
        assertTrue(pager.getHeight() > 0 && tabs.getTop() >= pager.getBottom());
        int right = 0;
        for (int i = 0; i < tabs.getChildCount(); i++) {
            View tab = tabs.getChildAt(i);
            if (tab.getVisibility() == View.VISIBLE) {
                assertTrue(tab.getWidth() > 0 && tab.getHeight() > 0 && tab.getLeft() >= right);
                right = tab.getRight();
            }
        }
        for (int tab = 1; tab < 4; tab++) {
            pager.setCurrentItem(tab, false);
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            assertEquals(tab, pager.getCurrentItem());
        }

        // what the start joins: saving a web page's image has its image loader, an offline web
        // package's page opens, and a guest's tap on the guest dialog's tab bar switches the tab
        assertNotNull(ImageLoaderHolder.getInstance().getImageLoader());
        File page = new File(WebPackageManager.getFilePath("/pkg/index.html"));
        assertTrue(page.getParentFile().mkdirs() && page.createNewFile());
        assertTrue(Router.getInstance().open(main, "/offline_web?file=%2Fpkg%2Findex.html%3Fv%3D1"));
        next(main, WebViewActivity.class);
        GrowupHomeActivity.Companion.startHonorHome(main);
        FragmentActivity square = (FragmentActivity) next(main, GrowupHomeActivity.class);
        for (Fragment dialog : square.getSupportFragmentManager().getFragments()) {
            if (dialog instanceof GuestPhoneLoginDlg) {
                dialog.getView().findViewById(LoginResourceIds.tab_one).performClick();
            }
        }
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(1, pager.getCurrentItem());
    }

    /** Starts the program as a first user does and returns the main screen (other parts' tests start here). */
    public static Activity reachMain() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof Application);
        assertTrue(AppController.getInstance() instanceof ApplicationLike);
        assertFalse(AppController.getInstance().isAppReady());
        // Android hands a bound service's binder to the client; Robolectric needs to be told it.
        PushService push = Robolectric.buildService(PushService.class).create().get();
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(
                new Intent(RuntimeEnvironment.getApplication(), PushService.class),
                new ComponentName(RuntimeEnvironment.getApplication(), PushService.class), push.onBind(null));

        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        splash.findViewById(LoginResourceIds.textConfirm).performClick();
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        assertTrue(LoginPrivacyStore.isAgreePrivacy(splash));

        // a pad (a large screen) opens the landing and login pages' landscape subclasses
        Activity landing = next(splash, DisplayUtils.isPad(splash) ? LandingActivityV2Land.class : LandingActivityV2.class);
        Intent loginIntent = shadowOf(landing).peekNextStartedActivity();
        Activity login = next(landing, DeviceUtils.isTablet(landing) ? PhoneAndVerifyCodeLoginLandActivity.class : PhoneAndVerifyCodeLoginActivity.class);
        login.findViewById(LoginResourceIds.text_skip).performClick();
        shadowOf(landing).receiveResult(loginIntent, shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);

        return next(landing, MainActivityV2.getHomeActivityClass());   // (in landscape, MainActivityV2Land)
    }

    /** Builds the activity that {@code from} (or the application) started last, which must be {@code expected}. */
    public static Activity next(Activity from, Class<? extends Activity> expected) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null) {
            // started from the application's context
            intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(expected, intent).setup().get();
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        return activity;
    }
}
