/*
 * Supplies the four pages of a home ViewPager through FragmentStatePagerAdapter and picks each
 * page's fragment when the pager asks for it. The choice depends on app mode, the remote config
 * flag android_show_square, guest status, the picture-book home setting and whether the device is
 * a tablet. Guests see GuestLoginFragment in place of the channel and web course tabs. After a
 * guest logs in, callers can set refreshSquare or refreshMine so that getItemPosition has the
 * pager drop a stale GuestLoginFragment and rebuild that page through getItem.
 */
package com.alvevel.reading.app.homev2.main;

import android.app.Activity;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import cn.obvalia.talk.ui.moments.honor.ChannelFragment;

import com.alvevel.business.guest.v2.GuestModeFilterKt;
import com.alvevel.business.util.config.AppConfig;
import com.alvevel.business.util.mode.AppModeManager;
import com.alvevel.reading.app.base.BaseLazyFragment;
import com.alvevel.reading.app.base.GuestLoginFragment;
import com.alvevel.reading.app.guest.web.WebCourseFragment;
import com.alvevel.reading.app.homepage.device.DeviceFlags;
import com.alvevel.reading.app.homepage.ui.HomepageFragment;
import com.alvevel.reading.app.homepage.ui.pad.HomepagePadFragment;
import com.alvevel.reading.app.homepage2.HomePageTypeStore;
import com.alvevel.reading.app.homev2.home.HomeFragment;
import com.alvevel.reading.app.homev2.home.HomeIslandFragment;
import com.alvevel.reading.app.homev2.home.HomePadFragment;
import com.alvevel.reading.app.homev2.mine.MineFragment;

import app.util.DeviceUtils;

import org.jetbrains.annotations.NotNull;

public class HomePagerAdapter extends FragmentStatePagerAdapter {
    /**
     * One-shot requests: getItemPosition clears a flag the first time it uses that flag to discard
     * a GuestLoginFragment.
     */
    public boolean refreshSquare = false, refreshMine = false;
    private Activity activity;
    public HomePagerAdapter(FragmentManager fm, Activity activity) {
        super(fm);
        this.activity = activity;
    }

    @Override
    public Fragment getItem(int position) {
        // Three layouts result. With the square shown (not the study app and the flag on), the
        // pages are 0 home, 1 channel, 2 web course and 3 mine. Otherwise, with mine as the second
        // tab, pages 1, 2 and 3 are all mine. In every other case, 1 is web course and 2 and 3 are
        // mine.
        switch (position) {
            case 0:
                return createHomeTabFragment();
            case 1:
                if (!AppModeManager.getInstance().isStudyApp() && AppConfig.getInstance().getBoolean("android_show_square", false)) {
                    return createHomeFragment();
                } else if (AppModeManager.getInstance().isMineSecondTab()) {
                    return createMineFragment();
                }
                return createSquareFragment();

            case 2:
                if (!AppModeManager.getInstance().isStudyApp() && AppConfig.getInstance().getBoolean("android_show_square", false)) {
                    return createSquareFragment();
                }

                return createMineFragment();
            case 3:
                return createMineFragment();
        }
        // getCount returns 4, so the pager only asks for positions 0 to 3 and does not reach this
        // null.
        return null;
    }

    private Fragment createSquareFragment() {
        if (GuestModeFilterKt.isGuestUser()) {
            return new GuestLoginFragment();
        } else {
            return WebCourseFragment.Companion.newInstance();
        }
    }

    private Fragment createHomeFragment() {
        if (GuestModeFilterKt.isGuestUser()) {
            return new GuestLoginFragment();
        } else {
            return createMomentsFragment();
        }
    }

    private Fragment createMineFragment() {
        return MineFragment.createInstance();
    }

    /**
     * 建立首页的fragment
     */
    private BaseLazyFragment createHomeTabFragment() {
        // With picture-book home on, the fragment depends on the tablet check and the show flag.
        // For example, a tablet with the show flag off gets HomePadFragment. With picture-book
        // home off, the island home is used.
        if (HomePageTypeStore.isPicBookHomeEnabled()) {
            boolean showEnabled = DeviceFlags.INSTANCE.isShowEnabled();
            if (DeviceUtils.isTablet(activity)) {
                if (showEnabled) {
                    return HomepagePadFragment.newInstance();
                }
                return HomePadFragment.newInstance();
            }
            if (showEnabled) {
                return HomepageFragment.getHomepageFactory();
            }
            return HomeFragment.newInstance();
        } else {
            return HomeIslandFragment.newInstance();
        }

    }

    private BaseLazyFragment createMomentsFragment() {
        return ChannelFragment.Companion.create();
    }

    @Override
    public int getCount() {
        return 4;
    }

    @Override
    public int getItemPosition(@NonNull @NotNull Object object) {
        if (GuestModeFilterKt.isGuestUser()) {
            return super.getItemPosition(object);
        } else {
            // This branch runs only once the user is no longer a guest. A GuestLoginFragment with
            // a pending refresh gets POSITION_NONE, so the pager destroys it and calls getItem,
            // which now returns the logged-in fragment. refreshSquare is tested first. If both
            // flags are set, this call clears only refreshSquare, and the next GuestLoginFragment
            // checked clears refreshMine.
            if (object instanceof GuestLoginFragment && refreshSquare) {
                refreshSquare = false;
                return FragmentStatePagerAdapter.POSITION_NONE;
            } else if (object instanceof GuestLoginFragment && refreshMine) {
                refreshMine = false;
                return FragmentStatePagerAdapter.POSITION_NONE;
            }
            return super.getItemPosition(object);
        }

    }
}
