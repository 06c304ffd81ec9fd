package com.alvevel.reading.app;

import android.content.Context;
import android.preference.PreferenceManager;

import com.alvevel.business.util.EnvSwitchHelper;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/**
 * The manifest's Application as runs here start it: Robolectric creates a class named
 * Test + the manifest's application class, in its package, in place of that class. Before the app
 * attaches its context (before any of its startup code runs) it stores the settings that point the
 * app's hosts at this machine, where a device keeps them:
 * - the test environment under EnvSwitchHelper's key in the default preferences (read by a
 *   debuggable build, which a run here is), so ApiClient hands HostScheduler the test hosts and
 *   leaves its built-in addresses out;
 * - the scheduler hosts cached under common/scheduler: the loopback address, which HostScheduler
 *   makes the HTTP client's base URL and asks first for the dispatch;
 * - the cached online config (files/data/OnlineConfig.dat, AppConfig) with the network check's
 *   hosts and download (net_detection) on loopback, in place of the outside hosts it checks when
 *   the config names none.
 * It also tells Robolectric's media player of the app's sounds (res/raw), which a device's player
 * reads from the package: MediaPlayer.create(context, R.raw.x) gives a player, as on a device.
 */
public class TestApplication extends Application {

    @Override
    protected void attachBaseContext(Context base) {
        PreferenceManager.getDefaultSharedPreferences(base).edit()
                .putInt(EnvSwitchHelper.KEY_CURRENT_ENV, EnvSwitchHelper.ENV_TEST).commit();
        base.getSharedPreferences("common", Context.MODE_PRIVATE).edit()
                .putString("scheduler", "[\"127.0.0.1\"]").commit();
        File config = new File(base.getFilesDir(), "data/OnlineConfig.dat");
        config.getParentFile().mkdirs();
        try {
            Files.write(config.toPath(), ("{\"config\":{\"net_detection\":{\"domains\":[\"127.0.0.1\"],"
                    + "\"downloads\":[\"http://127.0.0.1/\"]}}}").getBytes(StandardCharsets.US_ASCII));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        for (java.lang.reflect.Field sound : com.alvevel.reading.R.raw.class.getFields()) {
            try {
                ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://"
                        + base.getPackageName() + "/" + sound.getInt(null)), new ShadowMediaPlayer.MediaInfo(1000, 0));
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        super.attachBaseContext(base);
    }
}
