/*
 * Supplies a ViewPager with one page per item in a ProductPageList plus one trailing end page,
 * creating each page on demand. Content pages get a DalteNixPageFragment, and their audio record
 * is prefetched into the disk cache. The end page is a FreeVipBookEndFragment or a
 * DalteNixEndPageFragment, depending on whether the list uses a read page count.
 */
package com.obvalia.daltenix.learn.ui.common;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import cn.cydevex.web.VoicePlayer;

import com.obvalia.daltenix.learn.ui.common.dictionary.PageItem;
import com.obvalia.daltenix.learn.ui.common.dictionary.ProductPageList;
import com.obvalia.daltenix.learn.ui.end.DalteNixEndPageFragment;
import com.obvalia.utils.AppContext;

import app.util.DeviceUtils;
import app.util.DiskCacheManager;

class DalteNixEndPagerAdapter extends FragmentStatePagerAdapter {
    private final ProductPageList pageList;
    private final int mode;
    private final boolean enabled;
    private final boolean useOfficial;

    public DalteNixEndPagerAdapter(FragmentManager fm, ProductPageList pageList, boolean enabled, int mode,
                                      boolean useOfficialRecord) {
        super(fm);
        this.pageList = pageList;
        this.mode = mode;
        this.enabled = enabled;
        this.useOfficial = useOfficialRecord;
    }

    public Fragment getFragment(ViewPager viewPager, int pos) {
        return (Fragment) instantiateItem(viewPager, pos);
    }

    public boolean isLastPosition(int position) {
        // The position >= 0 test matters when getCount() is 0, because getCount() - 1 is then -1.
        // With 5 items the count is 6 and only position 5 is last.
        return position >= 0 && position == (getCount() - 1);
    }

    @Override
    public int getCount() {
        int count = pageList.itemCount();
        // With no items, a list that uses a read page count shows nothing at all; otherwise the
        // count is 1 and only the end page appears.
        if (count == 0 && pageList.isUsingReadPageCount()) {
            return 0;
        }
        return count + 1;
    }

    @Override
    public Fragment getItem(int position) {
        if (isLastPosition(position)) {
            if (!pageList.isUsingReadPageCount()) {
                return FreeVipBookEndFragment.newInstance(pageList.getShareContent(), position);
            } else {
                return DalteNixEndPageFragment.newInstance(position);
            }
        } else {
            PageItem pageItem = pageList.itemAt(position);
            if (null != pageItem) {
                // useOfficial picks which record URL is prefetched. The URL is upgraded to https
                // before DiskCacheManager preloads it.
                String record = useOfficial ? pageItem.getOfficialRecord() : pageItem.getRecord();
                DiskCacheManager.getInstance().preload(
                        VoicePlayer.upgradeToHttps(record));
            }
            return DalteNixPageFragment.newInstance(pageList.itemAt(position), mode, enabled, position);
        }
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the pager drop and re-create the page on notifyDataSetChanged. This
        // applies to the free VIP end page, and to every page on tablets.
        if (object instanceof FreeVipBookEndFragment ||
                DeviceUtils.isTablet(AppContext.getContext())) {
            return POSITION_NONE;
        }

        return super.getItemPosition(object);
    }
}
