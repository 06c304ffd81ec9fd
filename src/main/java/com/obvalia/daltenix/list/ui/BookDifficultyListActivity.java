/*
 * Shows reading books by difficulty level in a ViewPager, with a horizontal level list above it
 * kept in step with the pager. Pager page 0 is a recommend page, and page k > 0 shows the level at
 * difficultyLevels index k - 1. The field currentIndex holds the pager position and ties the
 * pager, the list selection and the title together. initData must fill the levels, the filter
 * text, the stored page and the intent extras before initViews uses them. Each page change is
 * saved per account and restored on the next entry. Filter changes and configuration changes are
 * posted on the default EventBus.
 */
package com.obvalia.daltenix.list.ui;

import com.alvevel.reading.R;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import app.util.DeviceUtils;
import app.net.BaseUrlLocator;
import app.analytics.ReportUtils;
import analytics.report.JsonMap;
import app.router2.Router;

import cn.cydevex.webview.WebViewActivity;

import com.alvevel.business.app.AppHolder;
import com.alvevel.business.app.BaseActivity;
import com.alvevel.business.widget.DrawableClickableTextView;
import com.alvevel.business.widget.ScrollSpeedLinearLayoutManager;
import com.obvalia.daltenix.DrawableIds;
import com.obvalia.daltenix.LayoutRes2;
import com.obvalia.daltenix.StringResources;
import com.obvalia.daltenix.ViewIds;
import com.obvalia.daltenix.base.model.DifficultyLevel;
import com.obvalia.daltenix.difficulty.DifficultyManager;
import com.obvalia.daltenix.vip.ui.BookSelectAlertView;
import com.obvalia.utils.EventMessage;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

/**
 * Listens to level taps in the list, choices in the book-filter popup and data changes reported by
 * a level fragment.
 */
public class BookDifficultyListActivity extends BaseActivity implements DifficultyListAdapter.OnItemSelectListener, BookSelectAlertView.OptionSelectListener, DifficultyBooksDetailFragment.FilterListener {
    /**
     * Pager position, with 0 for the recommend page. For example, choosing list position 2 makes
     * it 3, which selects difficultyLevels.get(2).
     */
    private int currentIndex;
    private DifficultyListAdapter difficultyAdapter;
    @BindView(R.id.difficulty_list)
    RecyclerView difficultyList;
    /**
     * Set from DifficultyManager in initData, and its size fixes the page count at size + 1.
     */
    private ArrayList<DifficultyLevel> difficultyLevels;
    /**
     * Label of the chosen filter option. getFilterIndex compares it against the string resources,
     * so it has to match one of them exactly to give a nonzero index.
     */
    private String filterText;
    @BindView(R.id.img_recommend)
    ImageView imgRecomend;
    @BindView(R.id.tv_book_select)
    TextView tvBookSelect;
    @BindView(R.id.tv_title)
    DrawableClickableTextView tvTitle;
    @BindView(R.id.viewpager)
    ViewPager viewpager;
    /**
     * Read from the "book_diff_scene" extra, with a default of 0, and passed to every fragment the
     * pager creates.
     */
    private int sceneType = 0;
    /**
     * Read from the "book_timestamp" extra, with a default of 0, and passed to every fragment as
     * its category id.
     */
    private long timestamp = 0;

    /**
     * Change kinds wrapped in an EventMessage and posted on the default EventBus.
     */
    public enum ChangeEvent {
        CONFIG_CHANGE,
        BOOK_SELECT_FILTER_CHANGE
    }

    /**
     * The key ends with the account id, so each account restores its own last page. The default of
     * 0 opens the recommend page.
     */
    private int loadEnterIndex() {
        return AppHolder.getInstance().getPrefs().getInt("book_difficulty_list_enter_INDEX" + AppHolder.getInstance().getAccount().getId(), 0);
    }

    public static void openDifficultyList(Activity activity) {
        Router.getInstance().open(activity, String.format("/daltenix/difficulty/list"));
    }

    /**
     * Copies "scene" and "date" from the JsonMap into the extras that initData reads back.
     */
    public static void launchWithExtras(Activity activity, JsonMap jsonMap) {
        Intent intent = new Intent(activity, BookDifficultyListActivity.class);
        int scene = jsonMap.getInt("scene");
        long date = jsonMap.getLong("date");
        intent.putExtra("book_diff_scene", scene);
        intent.putExtra("book_timestamp", date);
        activity.startActivity(intent);
    }

    /**
     * Same per-account key as loadEnterIndex. apply writes asynchronously, so this call does not
     * block the page-change callback.
     */
    private void saveEnterIndex(int index) {
        AppHolder.getInstance().getPrefs().edit().putInt("book_difficulty_list_enter_INDEX" + AppHolder.getInstance().getAccount().getId(), index).apply();
    }

    private void updateTitle() {
        // On a level page, the title names the level and gains an end icon that opens the rules
        // page. The filter button is also shown here.
        if (this.currentIndex > 0) {
            DifficultyLevel difficultyLevel = this.difficultyLevels.get(this.currentIndex - 1);
            this.tvTitle.setText(getString(StringResources.book_list_title, difficultyLevel.getName()));
            this.tvTitle.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, DrawableIds.icon_level_explain, 0);
            this.tvTitle.setDrawableClickListener(new View.OnClickListener() {
                @Override // android.view.View.OnClickListener
                public void onClick(View view) {
                    WebViewActivity.startWithUrl(BookDifficultyListActivity.this, BaseUrlLocator.getService().getApiHost() + "/daltenix/picture/read-rules.html");
                    ReportUtils.reportTagged(BookDifficultyListActivity.this, "Piclist_Page", "点击顶栏级别说明");
                }
            });
            this.tvBookSelect.setVisibility(View.VISIBLE);
            return;
        }
        // On the recommend page, the end icon and its listener are removed and the filter button
        // is hidden.
        this.tvTitle.setText(StringResources.recommend);
        this.tvTitle.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
        this.tvTitle.setDrawableClickListener(null);
        this.tvBookSelect.setVisibility(View.GONE);
    }

    /**
     * Maps the filter label to 0 for all, 1 for unread and 2 for unrecorded. Any other label also
     * gives 0. filterText must already be set by initData.
     */
    public int getFilterIndex() {
        if (this.filterText.equals(getString(StringResources.all))) {
            return 0;
        }
        if (this.filterText.equals(getString(StringResources.read_unread))) {
            return 1;
        }
        return this.filterText.equals(getString(StringResources.read_unrecorded)) ? 2 : 0;
    }

    @Override // com.obvalia.daltenix.vip.ui.BookSelectAlertView.OptionSelectListener
    public void onOptionSelected(String option) {
        // A null option leaves the filter, the button text and the reports unchanged.
        if (option != null) {
            this.filterText = option;
            // filterText is assigned before the post, so getFilterIndex already returns the new
            // index while the event is delivered.
            EventBus.getDefault().post(new EventMessage(ChangeEvent.BOOK_SELECT_FILTER_CHANGE));
            this.tvBookSelect.setText(this.filterText);
            if (option.equals(getString(StringResources.all))) {
                ReportUtils.reportTagged(this, "Piclist_Page", "全部");
            } else if (option.equals(getString(StringResources.read_unread))) {
                ReportUtils.reportTagged(this, "Piclist_Page", "未听");
            } else if (option.equals(getString(StringResources.read_unrecorded))) {
                ReportUtils.reportTagged(this, "Piclist_Page", "未录");
            }
        }
    }

    @Override // com.obvalia.daltenix.list.ui.DifficultyListAdapter.OnItemSelectListener
    public void onDifficultySelected(int position) {
        // The list position maps to pager page position + 1, because page 0 is the recommend page.
        this.currentIndex = position + 1;
        // The list and the adapter are updated here directly. setCurrentItem then also fires
        // onPageSelected, but only when the page actually changes, and that saves the index and
        // refreshes the title.
        this.difficultyList.smoothScrollToPosition(position);
        this.difficultyAdapter.setSelectedIndex(position);
        this.viewpager.setCurrentItem(this.currentIndex);
    }

    @Override // com.obvalia.daltenix.list.ui.DifficultyBooksDetailFragment.FilterListener
    public void onDataChanged(long totalCourseCount, long difficultyLevel, String pkRoute, boolean showExplain) {
        updateTitle();
    }

    @Override // com.obvalia.daltenix.vip.ui.BookSelectAlertView.OptionSelectListener
    public void onDismiss() {
        this.tvBookSelect.setSelected(false);
    }

    @Override
    protected int getLayoutResId() {
        return LayoutRes2.act_difficulty_book_list;
    }

    @Override
    protected void initViews() {
        // The selected list index is currentIndex - 1, which is -1 while the recommend page is
        // open.
        this.difficultyAdapter = new DifficultyListAdapter(this, this.difficultyLevels, this.currentIndex - 1, this);
        LinearLayoutManager scrollSpeedLinearLayoutManager = new ScrollSpeedLinearLayoutManager(this);
        scrollSpeedLinearLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
        this.difficultyList.setLayoutManager(scrollSpeedLinearLayoutManager);
        this.difficultyList.setAdapter(this.difficultyAdapter);
        // Offset for centring a 134dp span on the landscape side. For example, a 1920 px side with
        // 134dp = 268 px at density 2 gives (1920 - 268) / 2 = 826 px.
        int landscapeSide = (DeviceUtils.getLandscapeSide(this) - DeviceUtils.dpToPx(134.0f, this)) / 2;
        if (this.currentIndex > 0) {
            scrollSpeedLinearLayoutManager.scrollToPositionWithOffset(this.currentIndex - 1, landscapeSide);
        }
        this.viewpager.setAdapter(new DifficultyPagerAdapter(getSupportFragmentManager()));
        // Keeps one page on each side of the current one alive.
        this.viewpager.setOffscreenPageLimit(1);
        this.viewpager.setCurrentItem(this.currentIndex);
        if (this.currentIndex > 0) {
            ReportUtils.reportTagged(this, "NewPiclist_Page", "级别" + this.difficultyLevels.get(this.currentIndex - 1).getName());
        }
        // On a level page the title is not set here; it waits for onDataChanged or onPageSelected.
        updateRecommendIcon(this.currentIndex == 0);
        if (this.currentIndex == 0) {
            updateTitle();
            ReportUtils.reportTagged(this, "Book_Recommendation_List", "进入绘本推荐列表页");
        }
        // Jumps to the recommend page. The title and icon are refreshed directly because
        // setCurrentItem(0) fires no onPageSelected when the pager is already on page 0.
        this.imgRecomend.setOnClickListener(new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public void onClick(View view) {
                BookDifficultyListActivity.this.currentIndex = 0;
                BookDifficultyListActivity.this.viewpager.setCurrentItem(0);
                BookDifficultyListActivity.this.updateTitle();
                BookDifficultyListActivity.this.updateRecommendIcon(true);
            }
        });
        // filterText was set to the "all" label in initData, so the button starts with that text.
        this.tvBookSelect.setText(this.filterText);
    }

    @Override
    protected boolean initData() {
        this.filterText = getString(StringResources.all);
        this.difficultyLevels = DifficultyManager.getInstance().getItems();
        // A stored page index restores the page last viewed by this account.
        this.currentIndex = loadEnterIndex();
        this.sceneType = getIntent().getIntExtra("book_diff_scene", 0);
        this.timestamp = getIntent().getLongExtra("book_timestamp", 0);
        return true;
    }

    @Override
    protected void registerListeners() {
        this.viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override // androidx.viewpager.widget.ViewPager.OnPageChangeListener
            public void onPageScrollStateChanged(int state) {
            }

            @Override // androidx.viewpager.widget.ViewPager.OnPageChangeListener
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override // androidx.viewpager.widget.ViewPager.OnPageChangeListener
            public void onPageSelected(int position) {
                // Page position minus one gives the list index, so page 0 passes -1 to the
                // adapter.
                BookDifficultyListActivity.this.difficultyAdapter.setSelectedIndex(position - 1);
                BookDifficultyListActivity.this.currentIndex = position;
                if (BookDifficultyListActivity.this.currentIndex == 0) {
                    BookDifficultyListActivity.this.updateRecommendIcon(true);
                    ReportUtils.reportTagged(BookDifficultyListActivity.this, "Book_Recommendation_List", "进入绘本推荐列表页");
                } else {
                    BookDifficultyListActivity.this.updateRecommendIcon(false);
                    // Scrolls the level list to the item that matches the new level page.
                    BookDifficultyListActivity.this.difficultyList.smoothScrollToPosition(position - 1);
                    ReportUtils.reportTagged(BookDifficultyListActivity.this, "NewPiclist_Page", BookDifficultyListActivity.this.getString(StringResources.book_list_title, BookDifficultyListActivity.this.difficultyLevels.get(position - 1).getName()));
                }
                // Saved on every page change, so the next entry reopens this page.
                BookDifficultyListActivity.this.saveEnterIndex(BookDifficultyListActivity.this.currentIndex);
                BookDifficultyListActivity.this.updateTitle();
            }
        });
    }

    @Override
    protected void getViews() {
    }

    /**
     * Chooses between the selected and unselected recommend bitmaps.
     */
    public void updateRecommendIcon(boolean selected) {
        if (selected) {
            this.imgRecomend.setImageBitmap(AppHolder.getInstance().getImageHelper().loadBitmap(this, DrawableIds.icon_read_recommend));
        } else {
            this.imgRecomend.setImageBitmap(AppHolder.getInstance().getImageHelper().loadBitmap(this, DrawableIds.icon_read_recommend_not_select));
        }
    }

    @Override // android.app.Activity
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        // The configuration change is only broadcast, so that subscribers can adjust their own
        // layout.
        EventBus.getDefault().post(new EventMessage(ChangeEvent.CONFIG_CHANGE));
    }

    @Override
    protected void onResume() {
        super.onResume();
        ReportUtils.reportTagged(this, "englishbook_version_v1", "页面进入");
    }

    /**
     * Marks the filter button as selected while the popup is open and anchors the popup to it.
     * onDismiss resets the mark.
     */
    @OnClick(R.id.tv_book_select)
    public void onSelectBookFileter() {
        this.tvBookSelect.setSelected(true);
        BookSelectAlertView.showAnchoredTo(this, this.filterText, this, this.tvBookSelect);
    }

    /**
     * Creates one fragment per page: the recommend fragment at position 0 and a level fragment
     * after it.
     */
    private class DifficultyPagerAdapter extends FragmentPagerAdapter {
        DifficultyPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override // androidx.viewpager.widget.PagerAdapter
        public int getCount() {
            // One page per level plus the recommend page, so an empty level list still leaves page
            // 0.
            return BookDifficultyListActivity.this.difficultyLevels.size() + 1;
        }

        @Override // androidx.fragment.app.FragmentPagerAdapter
        public Fragment getItem(int position) {
            // The recommend page receives sceneType through setSortType and the timestamp through
            // setCategoryId.
            if (position == 0) {
                RecommendBooksFragment recommendFragment = RecommendBooksFragment.newInstance();
                recommendFragment.setSortType(BookDifficultyListActivity.this.sceneType);
                recommendFragment.setCategoryId(BookDifficultyListActivity.this.timestamp);
                return recommendFragment;
            }
            // Level fragments get the level at position - 1, so page 1 shows
            // difficultyLevels.get(0).
            DifficultyBooksDetailFragment levelFragment = DifficultyBooksDetailFragment.newInstance(BookDifficultyListActivity.this.difficultyLevels.get(position - 1));
            levelFragment.setFilterType(BookDifficultyListActivity.this.sceneType);
            levelFragment.setCategoryId(BookDifficultyListActivity.this.timestamp);
            return levelFragment;
        }
    }
}
