package com.alvevel.reading.app.homev2;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.alvevel.reading.R;
import com.alvevel.reading.app.StartTest;
import com.alvevel.reading.app.homepage.ui.HomepageFragment;
import com.alvevel.reading.app.homev2.mine.MineFragment;
import com.obvalia.login.v2.land.LandingActivityV2;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/**
 * The main screen's home tab shows the picture-book home page (its header and card list), the mine
 * tab shows the mine page (VIP packages, settings gear), and a guest tapping the mine page's
 * nickname is sent to the login landing.
 */
@RunWith(RobolectricTestRunner.class)
public class ReadingHomeScreensTest {

    @Test
    public void theHomeAndMineTabsShowTheirPages() {
        Activity main = StartTest.reachMain();
        ViewPager pager = main.findViewById(R.id.viewMainPager);

        Fragment home = tab(pager, 0, HomepageFragment.class);
        assertNotNull(home.getView().findViewById(R.id.homepage_header));
        assertNotNull(home.getView().findViewById(R.id.homepage_refresh_recycler));

        Fragment mine = tab(pager, 3, MineFragment.class);
        assertNotNull(mine.getView().findViewById(R.id.mhvl_my_vip_list));
        assertNotNull(mine.getView().findViewById(R.id.iv_setting));

        mine.getView().findViewById(R.id.tv_nickname).performClick();
        StartTest.next(main, LandingActivityV2.class);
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
}
