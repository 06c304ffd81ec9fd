/*
 * Shows age groups as a tab strip over an outer pager, where each page is itself a pager of cards
 * for that group's children. bindData copies the model's age list into ageInfos, which the outer
 * adapter reads for its count, titles and pages. It then colors the tabs, reattaches the adapter,
 * configures the tab layout and notifies both of the change. Each outer page is built on demand by
 * createAgeViewPager, which copies the group's display style and colors onto its child cards. A
 * nested factory inflates the row layout for the multi-type list adapter.
 */
package com.obvalia.daltenix.viewholder;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.analytics.ReportUtils;
import com.obvalia.daltenix.LayoutRes2;
import com.obvalia.daltenix.ViewIds;
import com.obvalia.daltenix.dailylearn.BaseViewHolder;
import com.obvalia.daltenix.dailylearn.MultiTypeAdapter;
import com.obvalia.daltenix.newpicturebook.model.AgeBookModel;
import com.obvalia.daltenix.newpicturebook.view.tablayout.OnTabSelectListener;
import com.obvalia.daltenix.newpicturebook.view.tablayout.SlidingTabLayout;
import com.obvalia.daltenix.newpicturebook.viewholder.view.AdapterViewPager;
import com.obvalia.daltenix.newpicturebook.viewholder.view.AgeItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AgeBookViewHolder extends BaseViewHolder<AgeBookModel> {

    private SlidingTabLayout tabLayout;
    /**
     * Last bound model, compared by identity so that binding the same object again does nothing.
     */
    private AgeBookModel model;
    /**
     * Read live by the outer adapter. It changes only in bindData, which then calls
     * notifyDataSetChanged.
     */
    private List<AgeBookModel.AgeInfo> ageInfos = new ArrayList<>();
    private ViewPager viewPager;
    private PagerAdapter pagerAdapter;

    public AgeBookViewHolder(@NonNull View itemView) {
        super(itemView);
        tabLayout = itemView.findViewById(ViewIds.tab);
        viewPager = itemView.findViewById(ViewIds.viewpager);
        // Outer adapter with one page per age group, titled with the group's name.
        pagerAdapter = new PagerAdapter() {
            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                container.removeView((View) object);
            }

            @Override
            public int getCount() {
                return ageInfos.size();
            }

            @Nullable
            @Override
            public CharSequence getPageTitle(int position) {
                // These titles are also read back by the tab click report.
                return ageInfos.get(position).name;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                // A page is built fresh whenever the pager instantiates a position and is removed
                // again in destroyItem, so page views are not reused.
                ViewPager ageViewPager = createAgeViewPager(ageInfos.get(position));
                container.addView(ageViewPager);
                return ageViewPager;
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                return view == object;
            }
        };
    }

    private ViewPager createAgeViewPager(AgeBookModel.AgeInfo ageInfo) {
        List<AgeBookModel.Child> children = ageInfo.childs;
        ViewPager viewPager = new AdapterViewPager(itemView.getContext());

        // Null children give a count of 0, which leaves an empty inner pager.
        int count = children == null ? 0 : children.size();
        // Copies the group's showstyle onto each child before any card binds, so all cards of a
        // group share one style. This changes the model's child objects themselves.
        for (int i = 0; i < count; i++) {
            children.get(i).showstyle = ageInfo.showstyle;
        }
        PagerAdapter pagerAdapter = new PagerAdapter() {
            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                container.removeView((View) object);
            }

            @Override
            public int getCount() {
                return children == null ? 0 : children.size();
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                AgeItem ageItem = new AgeItem(container.getContext());
                // A new AgeItem may have no layout params yet; it then gets full width and
                // wrap-content height. If it already has params, only the height is forced to wrap
                // content.
                ViewGroup.LayoutParams layoutParams = ageItem.getLayoutParams();
                if (layoutParams == null) {
                    layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                } else {
                    layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                }
                ageItem.setLayoutParams(layoutParams);
                container.addView(ageItem);
                // Colors are applied after bind and are taken from the age group, not from the
                // child.
                ageItem.bind(children.get(position));
                ageItem.setBackColor(ageInfo.backcolor);
                ageItem.setCircleColor(ageInfo.circlecolor);
                ageItem.setDifficultRangeColor(ageInfo.color);
                return ageItem;
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                return view == object;
            }
        };
        viewPager.setAdapter(pagerAdapter);

        return viewPager;
    }


    /**
     * Styles the tabs, links them to the outer pager and installs the click reporter. This runs
     * again on every successful bind.
     */
    private void setupTabLayout() {
        tabLayout.setTextsize(14);
        tabLayout.setSelectSize(16f);
        tabLayout.setTextSelectColor(Color.parseColor("#FF333333"));
        tabLayout.setTextUnselectColor(Color.parseColor("#FFC2C2C2"));
        tabLayout.setTextBold(0);
        tabLayout.setSnapOnTabClick(true);
        tabLayout.setTabSpaceEqual(true);
        tabLayout.setIndicatorHeight(4f);
        tabLayout.setIndicatorWidth(20f);
        tabLayout.setViewPager(viewPager);

        tabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                HashMap<String, String> hashMap = new HashMap<>();
                // Appending an empty string turns a null title into the text "null" instead of
                // throwing.
                hashMap.put("m_tab", viewPager.getAdapter().getPageTitle(position) + "");
                // Sends the tapped tab's title as the m_tab parameter of an analytics event.
                ReportUtils.reportWithParams(itemView.getContext(), "englishbook_version_v2", "英文绘本馆_年龄tab_点击", hashMap);
            }

            @Override
            public void onTabReselect(int position) {
            }
        });
    }

    private void bindPager() {
        // Reassigning the adapter makes ViewPager drop its current pages and return to the first
        // position before it shows the new list.
        viewPager.setAdapter(pagerAdapter);
    }

    @Override
    public void bindData(AgeBookModel model) {
        // The same model instance is skipped, so new data needs a new model object. Null or
        // incomplete input hides both views and forgets the previous model.
        if (this.model == model) return;
        if (model == null || model.info == null || model.info.ageinfos == null) {
            tabLayout.setVisibility(View.GONE);
            viewPager.setVisibility(View.GONE);
            this.model = null;
            return;
        }
        this.model = model;
        tabLayout.setVisibility(View.VISIBLE);
        viewPager.setVisibility(View.VISIBLE);
        this.ageInfos.clear();
        this.ageInfos.addAll(model.info.ageinfos);
        // Tab colors run parallel to ageinfos, and a null or empty color string leaves 0 (fully
        // transparent) at that index. For example, colors "#FF0000" and "" give red and 0.
        int[] tabColors = new int[model.info.ageinfos.size()];
        for (int i = 0; i < model.info.ageinfos.size(); i++) {
            String colorStr = model.info.ageinfos.get(i).color;
            if (colorStr == null || TextUtils.isEmpty(colorStr)) continue;
            // A color string that Color.parseColor cannot read throws, which ends bindData after
            // the visibility and model fields have already changed.
            tabColors[i] = Color.parseColor(model.info.ageinfos.get(i).color);
        }
        tabLayout.setTineColor(tabColors);
        // The adapter is attached before setupTabLayout hands the pager to the tab layout.
        bindPager();
        setupTabLayout();
        pagerAdapter.notifyDataSetChanged();
        tabLayout.notifyDataSetChanged();
    }

    public static class AgeBookViewHolderFactory implements MultiTypeAdapter.ViewHolderFactory {

        @Override
        public BaseViewHolder createViewHolder(ViewGroup viewGroup, LayoutInflater layoutInflater) {
            // attachToRoot is false: the parent's layout params are applied, but the row is not
            // added to the parent here.
            View itemView = layoutInflater.inflate(LayoutRes2.pic_age_book, viewGroup, false);
            return new AgeBookViewHolder(itemView);
        }

    }
}
