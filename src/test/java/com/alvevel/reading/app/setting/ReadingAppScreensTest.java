package com.alvevel.reading.app.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.alvevel.reading.R;
import com.alvevel.reading.app.StartTest;
import com.alvevel.reading.app.base.GuestLoginFragment;
import com.alvevel.reading.app.homev2.main.MainActivityV2;
import com.alvevel.reading.app.homev2.mine.MineFragment;
import com.alvevel.reading.app.parentctr.ParentVerifyDialog;
import com.alvevel.reading.app.reciteword.ReciteWordActivity;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSensor;

import app.router2.Router;
import cn.cydevex.ui.widget.SDAlertDlg;

/**
 * From the main screen a guest reaches the app's own screens: the course tab's login placeholder,
 * the settings (the mine tab's gear), privacy settings, the network check a shake reveals and the
 * camp download dialog, the recite-word book choice and the parent check (both by route), and the
 * logout confirmation.
 */
@RunWith(RobolectricTestRunner.class)
public class ReadingAppScreensTest {

    @Test
    public void aGuestOpensTheSettingsTheirEntriesAndTheRoutedScreens() {
        // A phone has an accelerometer (the settings' shake listens to it) and plays the
        // recite-word click sound.
        SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());

        Activity main = StartTest.reachMain();
        FragmentActivity host = (FragmentActivity) main;
        ViewPager pager = main.findViewById(R.id.viewMainPager);

        Fragment course = tab(pager, 1, GuestLoginFragment.class);
        assertNotNull(course.getView().findViewById(R.id.bt_to_login));

        tab(pager, 3, MineFragment.class).getView().findViewById(R.id.iv_setting).performClick();
        idle();
        Activity settings = StartTest.next(main, SettingsActivity.class);
        // the version row shows the app's version name
        assertEquals("1.0.0", ((TextView) settings.findViewById(R.id.tv_setting_version)).getText().toString());

        settings.findViewById(R.id.tvPrivateSetting).performClick();
        Activity privacy = StartTest.next(settings, PrivacySettingActivity.class);
        assertNotNull(privacy.findViewById(R.id.cb_personalize));

        // A shake shows the network check entry.
        View networkEntry = settings.findViewById(R.id.tvShowCampDownloadDialog);
        Sensor accelerometer = sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        shadowOf(sensors).sendSensorEventToListeners(
                SensorEventBuilder.newBuilder(accelerometer, new float[]{25f, 0f, 9.8f}).build());
        idle();
        assertEquals(View.VISIBLE, networkEntry.getVisibility());
        networkEntry.performClick();
        Activity network = StartTest.next(settings, NetworkDetectionActivity.class);
        assertNotNull(network.findViewById(R.id.net_detection_view));

        // The camp download entry (shown to the configured download users) queues its dialog.
        settings.findViewById(R.id.tvShowCampDownloadDialog1).performClick();
        idle();
        shown((FragmentActivity) settings, ApkDownloadDialog.class);

        Router.getInstance().open(main, "/reciteword/bookselect?fromtype=0");
        Activity recite = StartTest.next(main, ReciteWordActivity.class);
        assertNotNull(recite.findViewById(R.id.viewPager));

        Router.getInstance().open(main, "/mine/customer/service2");
        idle();
        assertNotNull(shown(host, ParentVerifyDialog.class).getView().findViewById(R.id.rvNumberBlock));

        // logout: the settings' exit asks for confirmation (an SDAlertDlg over the page), and its
        // confirm sends the main screen the logout, which closes it for the landing
        settings.findViewById(R.id.tv_exit).performClick();
        View alert = settings.findViewById(R.id.view_alert_dlg);
        assertTrue(alert instanceof SDAlertDlg && alert.isShown());
        assertEquals("是否确认退出登录", ((TextView) alert.findViewById(R.id.textMessage)).getText().toString());
        alert.findViewById(R.id.bnConfirm).performClick();
        assertTrue(StartTest.next(settings, MainActivityV2.class).isFinishing());
    }

    private static void idle() {
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    /** Selects the main screen's tab and returns its page, which must be of the given type and shown. */
    private static Fragment tab(ViewPager pager, int position, Class<? extends Fragment> type) {
        pager.setCurrentItem(position, false);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        Object page = pager.getAdapter().instantiateItem(pager, position);
        assertTrue(type.getSimpleName() + " at tab " + position, type.isInstance(page));
        assertTrue(((Fragment) page).isVisible());
        return (Fragment) page;
    }

    private static Fragment shown(FragmentActivity host, Class<? extends Fragment> type) {
        for (Fragment fragment : host.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment) && fragment.isVisible()) {
                return fragment;
            }
        }
        throw new AssertionError(type.getSimpleName() + " is not shown in " + host.getClass().getSimpleName());
    }
}
