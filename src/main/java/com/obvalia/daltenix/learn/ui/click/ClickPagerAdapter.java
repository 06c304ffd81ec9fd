/*
 * Supplies one DalteNixClickPageFragment per item of a ProductPageList to a ViewPager, and maps
 * positions to page items and page ids. Building a page also starts a disk-cache preload of that
 * page's audio URL.
 */
package com.obvalia.daltenix.learn.ui.click;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import cn.cydevex.web.VoicePlayer;

import com.obvalia.daltenix.learn.ui.common.FreeVipBookEndFragment;
import com.obvalia.daltenix.learn.ui.common.dictionary.PageItem;
import com.obvalia.daltenix.learn.ui.common.dictionary.ProductPageList;
import com.obvalia.utils.AppContext;

import app.util.DeviceUtils;
import app.util.DiskCacheManager;

class ClickPagerAdapter extends FragmentStatePagerAdapter {
    private final ProductPageList pageList;
    private final int level;
    private final boolean bookHasText;
    private final boolean useAlternateText;
    /**
     * useAlternateText chooses which record URL getItem preloads; level and hasText are passed to
     * every page fragment.
     */
    ClickPagerAdapter(FragmentManager parent, ProductPageList pageList, boolean hasText, int level, boolean useAlternateText) {
        super(parent);
        this.pageList = pageList;
        this.level = level;
        this.bookHasText = hasText;
        this.useAlternateText = useAlternateText;
    }

    @NonNull
    public Fragment instantiatePage(@NonNull ViewPager container, int position) {
        return (Fragment)this.instantiateItem(container, position);
    }

    /**
     * Linear scan over the real items; returns -1 when no page has this id, including when the
     * list is empty.
     */
    public int indexOfPageId(long pageId) {
        for(int i = 0; i < this.pageList.getRealItemCount(); ++i) {
            if (this.pageList.itemAt(i).getPageId() == pageId) {
                return i;
            }
        }

        return -1;
    }

    public PageItem getPageData(int position) {
        // Out-of-range positions, negative ones included, give null instead of reaching itemAt.
        return position >= 0 && position < this.pageList.getRealItemCount() ? this.pageList.itemAt(position) : null;
    }

    public boolean isLastPosition(int position) {
        // With an empty list getCount is 0, so no position counts as last.
        return position >= 0 && position == this.getCount() - 1;
    }

    public int getCount() {
        return this.pageList.getRealItemCount();
    }

    /**
     * Builds the page fragment for a position and first queues its audio for download.
     */
    public Fragment getItem(int position) {
        PageItem pageItem = this.pageList.itemAt(position);
        if (pageItem != null) {
            String url;
            // Alternate mode preloads the official record; otherwise the normal record. The URL is
            // upgraded to https before preloading.
            if (useAlternateText) {
                url = pageItem.getOfficialRecord();
            } else {
                url = pageItem.getRecord();
            }
            DiskCacheManager.getInstance().preload(VoicePlayer.upgradeToHttps(url));
        }
        return DalteNixClickPageFragment.newInstance(this.pageList.itemAt(position), this.level, this.bookHasText);
    }

    public int getItemPosition(Object object) {
        // -2 is PagerAdapter.POSITION_NONE. End-page fragments, and every page on tablets, are
        // always rebuilt on notifyDataSetChanged. In other cases the default position applies.
        if (!(object instanceof FreeVipBookEndFragment) && !DeviceUtils.isTablet(AppContext.getContext())) {
            return super.getItemPosition(object);
        } else {
            return -2;
        }
    }
}
