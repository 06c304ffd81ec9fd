/*
 * Keeps a list of age groups that the outer ViewPager adapter reads for its page count and tab
 * titles. bindData refills that list, computes tab tint colours, attaches the adapter, configures
 * the tab strip against the pager, and then notifies both. Each outer page is built on demand as
 * an inner pager of AgeItemPad cards. Each card is bound to one child list and then tinted with
 * its group's background, circle and label colours.
 */
package com.obvalia.daltenix.pad.home;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.obvalia.daltenix.LayoutRes2;
import com.obvalia.daltenix.ViewIds;
import com.obvalia.daltenix.dailylearn.BaseViewHolder;
import com.obvalia.daltenix.dailylearn.MultiTypeAdapter;
import com.obvalia.daltenix.newpicturebook.model.AgeBookModel;
import com.obvalia.daltenix.newpicturebook.view.tablayout.OnTabSelectListener;
import com.obvalia.daltenix.newpicturebook.view.tablayout.SlidingTabLayout;
import com.obvalia.daltenix.newpicturebook.viewholder.view.AdapterViewPager;
import com.obvalia.daltenix.pad.AgeItemPad;

import app.analytics.ReportUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Age book section: one tab per age group, each tab pages through its child book lists.
 */
public class AgeBookViewHolder extends BaseViewHolder<AgeBookModel> {

    /**
     * The last model accepted; bindData returns at once when given this same instance again.
     */
    private AgeBookModel ageBook;
    /**
     * The outer adapter reads this list, so it is cleared and refilled in place rather than
     * replaced.
     */
    private List<AgeBookModel.AgeInfo> ageInfos = new ArrayList<>();
    private SlidingTabLayout tabLayout;
    private ViewPager viewPager;
    private PagerAdapter pagerAdapter;

    public AgeBookViewHolder(@NonNull View itemView) {
        super(itemView);
        tabLayout = itemView.findViewById(ViewIds.tab);
        viewPager = itemView.findViewById(ViewIds.viewpager);
        pagerAdapter = new PagerAdapter() {
            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
                // Each page object is the page view itself, so comparing identity is enough to
                // match them.
                return view == o;
            }

            @Override
            public int getCount() {
                return ageInfos.size();
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                container.removeView((View) object);
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                // A fresh inner pager is built every time the outer pager instantiates this page,
                // and destroyItem removes it again.
                ViewPager childPager = createChildPager(ageInfos.get(position));
                container.addView(childPager);
                return childPager;
            }

            @Nullable
            @Override
            public CharSequence getPageTitle(int position) {
                return ageInfos.get(position).name;
            }
        };
    }

    /**
     * Builds the inner pager for one age group, with one AgeItemPad page per child list.
     */
    private ViewPager createChildPager(final AgeBookModel.AgeInfo ageInfo) {
        final List<AgeBookModel.Child> childs = ageInfo.childs;
        ViewPager pager = new AdapterViewPager(itemView.getContext());

        int count = childs == null ? 0 : childs.size();
        for (int i = 0; i < count; i++) {
            // Copies the group's showstyle onto each child list, changing the shared model objects
            // themselves.
            childs.get(i).showstyle = ageInfo.showstyle;
        }

        pager.setAdapter( new PagerAdapter() {
            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
                return view == o;
            }

            @Override
            public int getCount() {
                return childs == null ? 0 : childs.size();
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                container.removeView((View) object);
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                AgeItemPad ageItem = new AgeItemPad(container.getContext());
                // AgeItemPad already sets its own params in init, so normally only the height is
                // forced to wrap_content here.
                ViewGroup.LayoutParams layoutParams = ageItem.getLayoutParams();
                if (layoutParams == null) {
                    layoutParams = new ViewGroup.LayoutParams( ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                } else {
                    layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                }
                ageItem.setLayoutParams(layoutParams);
                container.addView(ageItem);
                // The card is attached, bound to its child list, and then tinted with colour
                // strings taken from the group rather than the child list.
                ageItem.bind(childs.get(position));
                ageItem.setBackColor(ageInfo.backcolor);
                ageItem.setCircleColor(ageInfo.circlecolor);
                ageItem.setDifficultRangeColor(ageInfo.color);
                return ageItem;
            }
        });
        return pager;
    }

    /**
     * bindData attaches the pager adapter before calling this, so setViewPager sees the current
     * adapter.
     */
    private void setupTabs() {
        tabLayout.setTextsize(21f);
        tabLayout.setSelectSize(27f);
        tabLayout.setTextSelectColor(Color.parseColor("#FF333333"));
        tabLayout.setTextUnselectColor(Color.parseColor("#FF666666"));
        tabLayout.setTextBold(SlidingTabLayout.TEXT_BOLD_NONE);
        tabLayout.setSnapOnTabClick(true);
        tabLayout.setTabSpaceEqual(false);
        tabLayout.setIndicatorHeight(4f);
        tabLayout.setIndicatorWidth(20f);
        tabLayout.setViewPager(viewPager);
        tabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                Map<String,String> params = new HashMap<>();
                // The reported tab value is the outer adapter's page title, which is the age
                // group's name.
                params.put("m_tab","" +  viewPager.getAdapter().getPageTitle(position));
                ReportUtils.reportWithParams(itemView.getContext(),"englishbook_version_v2",
                        "英文绘本馆_年龄tab_点击",params);
            }

            @Override
            public void onTabReselect(int position) {

            }
        });
    }

    private void attachPagerAdapter() {
        viewPager.setAdapter(pagerAdapter);
    }

    /**
     * A model with no info or no ageinfos hides both views and leaves this.ageBook unchanged, so
     * the next valid model still binds.
     */
    @Override
    public void bindData(AgeBookModel ageBook) {
        if (this.ageBook == ageBook) {
            return;
        }

        if (ageBook != null && ageBook.info != null && ageBook.info.ageinfos != null) {
            this.ageBook = ageBook;
            tabLayout.setVisibility(View.VISIBLE);
            viewPager.setVisibility(View.VISIBLE);
            ageInfos.clear();
            ageInfos.addAll(ageBook.info.ageinfos);

            // One tint per group, in tab order; a null or empty colour string leaves 0 in that
            // slot. For example, colours "#FF0000" and null give {0xFFFF0000, 0}.
            int[] colors = new int[ageBook.info.ageinfos.size()];
            for (int i = 0; i < ageBook.info.ageinfos.size(); i++) {
                String colorStr =ageBook.info.ageinfos.get(i).color;
                if (colorStr != null && !TextUtils.isEmpty(colorStr)) {
                    colors[i] = Color.parseColor(ageBook.info.ageinfos.get(i).color);
                }
            }
            tabLayout.setTineColor(colors);
            attachPagerAdapter();
            setupTabs();
            pagerAdapter.notifyDataSetChanged();
            tabLayout.notifyDataSetChanged();
            return;
        }
        tabLayout.setVisibility(View.GONE);
        viewPager.setVisibility(View.GONE);
    }

    public static class AgeBookViewHolderFactory implements MultiTypeAdapter.ViewHolderFactory {
        @Override
        public BaseViewHolder createViewHolder(ViewGroup parent, LayoutInflater inflater) {
            // Inflates pic_age_book_pad without attaching it, because the RecyclerView adds the
            // row itself.
            return new AgeBookViewHolder(inflater.inflate(LayoutRes2.pic_age_book_pad, parent, false));
        }
    }
}
