/*
 * Each test replaces the global AppConfig.channelInfo with one whose channel is a fixed name, and
 * sets a FeatureFlags delegate on the shared AppModeManager singleton. The After method puts back
 * the saved channel info and clears the delegate, since both are global and would otherwise carry
 * into later tests. Channel names decide which pocket, pad and study lists apply; the delegate
 * decides full screen and locking except where the channel forces them.
 */
package com.alvevel.business.util.mode;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.obvalia.utils.AppConfig;
import com.obvalia.utils.device.ChannelInfo;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Guards the channel rules that pick the pocket, pad and study app behaviour. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AppModeManagerTest {
    /**
     * Read when the test instance is built, before any channel call replaces it; JUnit builds a
     * new instance for each test.
     */
    private final ChannelInfo saved = AppConfig.channelInfo;
    private final AppModeManager modes = AppModeManager.getInstance();

    private void channel(String name) {
        AppConfig.channelInfo = new ChannelInfo(RuntimeEnvironment.getApplication()) {
            @Override
            public String getChannel() {
                return name;
            }
        };
    }

    @After
    public void restore() {
        AppConfig.channelInfo = saved;
        modes.setDelegate(null);
    }

    @Test
    public void pocketChannelIsInEveryPocketListAndAlwaysFullScreen() {
        channel("study_shuanghoupocket");
        modes.setDelegate(new Flags(false));
        assertTrue(modes.isStudyApp());
        assertTrue(modes.isPocketChannel() && modes.isPadApp() && modes.isPocketApp() && modes.isPocketOnlyApp());
        // Full screen even though every flag is off: the pocket channel forces it.
        assertTrue(modes.isFullScreen());
        assertFalse(modes.isLocked());

        // A pocket app that is not on the pad or pocket-only lists; it is still full screen with
        // the flags off.
        channel("study_jiuxuewangpocket");
        assertTrue(modes.isPocketApp() && modes.isOrientationApp() && modes.isFullScreen());
        assertFalse(modes.isPadApp() || modes.isPocketOnlyApp() || modes.isPocketChannel());
    }

    @Test
    public void channelChecksIgnoreCaseButListsMatchExactly() {
        // Upper case still passes the pad channel check but fails the exact-match pad and study
        // app lists.
        channel("STUDY_SHUANGHOUPAD");
        assertTrue(modes.isPadChannel());
        assertFalse(modes.isPadApp() || modes.isStudyApp());

        channel("jiuxuewang");
        assertTrue(modes.isStudyApp() && modes.isLearningMachineChannel() && modes.isPurchaseLimited());
        assertFalse(modes.isFullScreen() || modes.isLocked());
        // With every flag on, the same channel becomes full screen, locked and restricted.
        modes.setDelegate(new Flags(true));
        assertTrue(modes.isFullScreen() && modes.isLocked() && modes.isRestrictedMode());

        channel("huawei");
        assertFalse(modes.isStudyApp() || modes.isPocketApp() || modes.isReportEntryEnabled());
    }

    /**
     * Answers every feature flag with the same value: all on or all off.
     */
    private static class Flags implements FeatureFlags {
        private final boolean on;

        Flags(boolean on) {
            this.on = on;
        }

        public boolean isFullScreen() { return on; }
        public boolean isStatusBarHidden() { return on; }
        public boolean isLocked() { return on; }
        public boolean isKeepScreenOn() { return on; }
    }
}
