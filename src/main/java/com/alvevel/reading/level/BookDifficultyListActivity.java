/*
 * A screen that pages between a recommended-books list and one list per difficulty level, with a
 * horizontal level strip and a book filter. Pager position 0 is the recommendation page and
 * position i ≥ 1 is levels[i-1], while the strip adapter indexes levels directly, so every
 * hand-off between the two adds or subtracts one. levelIndex holds the current pager position; it
 * is saved per user on each page change and restored in initData. Filter and configuration changes
 * are posted on the EventBus as FilterChangeEvent values. The scene and timestamp from
 * launchWithScene are passed to every page fragment.
 */
package com.alvevel.reading.level;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.cydevex.autoclick.AutoClick;
import cn.cydevex.util.DensityUtil;
import cn.obvalia.talk.model.AccountModel;
import cn.obvalia.talk.model.web.UrlConfig;
import cn.obvalia.talk.ui.web.WebViewActivity;
import cn.obvalia.talk.model.track.ClickTracker;

import com.alvevel.business.base.ActivityChecker;
import com.alvevel.business.widget.DrawableClickableTextView;
import com.alvevel.reading.R;
import com.obvalia.daltenix.base.model.DifficultyLevel;
import com.obvalia.daltenix.list.ui.RecommendBooksFragment;
import com.alvevel.ui.widgets.ScrollSpeedLinearLayoutManager;
import com.obvalia.params.Params;
import app.router2.Router;
import com.obvalia.analytics.Analytics;
import com.obvalia.utils.Event;

import java.util.ArrayList;

public class BookDifficultyListActivity extends ActivityChecker implements BookSelectAlertView.BookSelectListener,
        DifficultyBooksDetailFragment.FilterListener, DifficultyListAdapter.OnItemSelectedListener {

    /**
     * Scene from the launching intent, 0 if absent; handed to each page fragment.
     */
    private int sceneType = 0;
    private long enterTimestamp = 0;

    public static void openDifficultyList(Activity activity) {
        // format with no arguments returns the path unchanged.
        Router.instance().route(activity, String.format("/daltenix/difficulty/list"));
    }


    /**
     * Copies "scene" and "date" from the params into the extra keys that initData reads.
     */
    public static void launchWithScene(Activity ativity, Params args) {
        Intent intent = new Intent(ativity, BookDifficultyListActivity.class);
        int scene = args.getInt("scene");
        long date = args.getLong("date");
        intent.putExtra("book_diff_scene", scene);
        intent.putExtra("book_timestamp", date);
        ativity.startActivity(intent);
    }

    @BindView(R.id.tv_title)
    DrawableClickableTextView tvTitle;
    @BindView(R.id.tv_book_select)
    TextView tvBookSelect;
    @BindView(R.id.img_recommend)
    ImageView imgRecomend;
    @BindView(R.id.difficulty_list)
    RecyclerView difficultyList;
    @BindView(R.id.viewpager)
    ViewPager viewpager;

    private ArrayList<DifficultyLevel> levels;
    private DifficultyListAdapter adapter;
    private int levelIndex;
    private String bookFilter;

    @Override
    protected int getLayoutResId() {
        return R.layout.act_difficulty_book_list;
    }

    @Override
    protected boolean initData() {
        // Filters are stored and compared as their localized display strings, starting with the
        // "all" string.
        bookFilter = getString(R.string.all);
        levels = LevelManager.instance().levels();
        // The restored value is a pager position, with 0 meaning the recommendation page.
        levelIndex = loadLastLevel();
        sceneType = getIntent().getIntExtra("book_diff_scene", 0);
        enterTimestamp = getIntent().getLongExtra("book_timestamp",0);
        return true;
    }

    @Override
    protected void getViews() {
    }

    @Override
    protected void initViews() {
        // The strip's selection is levelIndex - 1, which is -1 when the recommendation page is
        // restored.
        adapter = new DifficultyListAdapter(this, levels,
                levelIndex - 1, this);
        final LinearLayoutManager layoutManager = new ScrollSpeedLinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.HORIZONTAL);

        difficultyList.setLayoutManager(layoutManager);
        difficultyList.setAdapter(adapter);

        // The offset centres a 134 dp item: if dpToPx gives 402 px on a 1080 px screen, the offset
        // is (1080 - 402) / 2 = 339.
        int padding = (DensityUtil.screenWidth(this) - DensityUtil.dpToPx(134, this)) / 2;
        if (levelIndex > 0) {

            // The strip is scrolled only when a level page is restored; position p on the pager is
            // item p - 1 on the strip.
            layoutManager.scrollToPositionWithOffset(levelIndex - 1, padding);
        }
        viewpager.setAdapter(new DifficultyPagerAdapter(getSupportFragmentManager()));
        viewpager.setOffscreenPageLimit(1);
        viewpager.setCurrentItem(levelIndex);

        if (levelIndex > 0) {
            Analytics.onEvent(this, "NewPiclist_Page", "级别" + levels.get(levelIndex - 1).getName());
        }

        // Page 0 gets the selected recommend icon and the recommendation title; level pages update
        // the title later in onPageSelected.
        updateRecommendIcon(levelIndex == 0);
        if (levelIndex == 0) {
            updateTitle();
            Analytics.onEvent(this, "Book_Recommendation_List", "进入绘本推荐列表页");
        }


        imgRecomend.setOnClickListener(new View.OnClickListener() {

            @AutoClick
            @Override
            public void onClick(View v) {
                ClickTracker.trackClick(v);
                // Jumping to page 0 fires onPageSelected only if the pager was on another page,
                // and that callback clears the strip selection and saves the index.
                levelIndex = 0;
                viewpager.setCurrentItem(levelIndex);
                updateTitle();
                updateRecommendIcon(true);
            }
        });

        tvBookSelect.setText(bookFilter);
    }

    public void updateRecommendIcon(boolean select) {
        if (select) {
            imgRecomend.setImageBitmap(AccountModel.imageLoader().loadBitmap(this, R.drawable.icon_read_recommend));
        } else {
            imgRecomend.setImageBitmap(AccountModel.imageLoader().loadBitmap(this, R.drawable.icon_read_recommend_not_select));
        }
    }

    @Override
    protected void registerListeners() {
        viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The strip index is position - 1, so it becomes -1 on the recommendation page.
                adapter.setSelectedIndex(position - 1);
                levelIndex = position;
                if (levelIndex == 0) {
                    updateRecommendIcon(true);
                    Analytics.onEvent(BookDifficultyListActivity.this, "Book_Recommendation_List", "进入绘本推荐列表页");

                } else {
                    updateRecommendIcon(false);
                    // Only level pages scroll the strip; the recommendation page has no strip
                    // item.
                    difficultyList.smoothScrollToPosition(position - 1);
                    Analytics.onEvent(BookDifficultyListActivity.this, "NewPiclist_Page", getString(R.string.book_list_title, levels.get(position - 1).getName()));
                }
                // Saved on every page change, so the next launch reopens the same page for this
                // user.
                saveLastLevel(levelIndex);
                updateTitle();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public void onItemSelected(int position) {
        // Strip item p maps to pager page p + 1; for example, item 2 opens page 3. setCurrentItem
        // then fires onPageSelected, which saves the index and updates the title.
        levelIndex = position + 1;
        difficultyList.smoothScrollToPosition(position);
        adapter.setSelectedIndex(position);
        viewpager.setCurrentItem(levelIndex);
    }


    private int loadLastLevel() {
        // The key combines a fixed prefix with the user id, so each account keeps its own page;
        // the default 0 is the recommendation page.
        return AccountModel.preferences().getInt("book_difficulty_list_enter_INDEX" + AccountModel.account().userId(), 0);
    }

    private void saveLastLevel(int index) {
        AccountModel.preferences().edit().putInt("book_difficulty_list_enter_INDEX" + AccountModel.account().userId(), index).apply();
    }

    // page 0 is the recommendation list, the rest are the difficulty levels
    private class DifficultyPagerAdapter extends FragmentPagerAdapter {


        DifficultyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            if (position == 0) {
                return RecommendBooksFragment.newInstance().setSourceType(sceneType).setSourceId(enterTimestamp);
            }
            // Pages after the first each get the level at position - 1, along with the same scene
            // and timestamp as page 0.
            return DifficultyBooksDetailFragment.newInstance(levels.get(position - 1)).setPosition(sceneType).setBookId(enterTimestamp);
        }

        @Override
        public int getCount() {
            // One page per level, plus the recommendation page at position 0.
            return levels.size() + 1;
        }
    }

    private void updateTitle() {
        // Level pages show the level name with an explanation icon that opens the reading-rule web
        // page, and show the filter; page 0 shows the recommend title, removes the icon and its
        // listener, and hides the filter.
        if (levelIndex > 0) {
            DifficultyLevel level = levels.get(levelIndex - 1);
            tvTitle.setText(getString(R.string.book_list_title, level.getName()));
            tvTitle.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.icon_level_explain, 0);
            tvTitle.setDrawableClickListener(new View.OnClickListener() {
                @AutoClick
                @Override
                public void onClick(View v) {
                    ClickTracker.trackClick(v);
                    WebViewActivity.open(BookDifficultyListActivity.this, UrlConfig
                            .kReadRule.url());
                    Analytics.onEvent(BookDifficultyListActivity.this, "Piclist_Page", "点击顶栏级别说明");
                }
            });
            tvBookSelect.setVisibility(View.VISIBLE);
        }else {
            tvTitle.setText(R.string.recommend);
            tvTitle.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
            tvTitle.setDrawableClickListener(null);
            tvBookSelect.setVisibility(View.GONE);
        }

    }


    @Override
    public void onFilterChanged(long userId, long bookId, String bookName, boolean update) {
        updateTitle();
    }

    @OnClick(R.id.tv_book_select)
    public void onSelectBookFileter() {
        // Kept selected while the filter popup is open; onDismiss clears it.
        tvBookSelect.setSelected(true);
        BookSelectAlertView.show(this, bookFilter, this, tvBookSelect);
    }

    @Override
    public void onFilterSelected(String filter) {
        // A null filter leaves everything unchanged. Any non-null filter is stored and broadcast,
        // but only the three known strings log an analytics event.
        if (filter != null) {
            bookFilter = filter;
            de.greenrobot.event.EventBus.getDefault().post(new Event((FilterChangeEvent.BOOK_SELECT_FILTER_CHANGE)));
            tvBookSelect.setText(bookFilter);
            if (filter.equals(getString(R.string.all))) {
                Analytics.onEvent(this, "Piclist_Page", "全部");
            } else if (filter.equals(getString(R.string.read_unread))) {
                Analytics.onEvent(this, "Piclist_Page", "未听");
            } else if (filter.equals(getString(R.string.read_unrecorded))) {
                Analytics.onEvent(this, "Piclist_Page", "未录");
            }
        }
    }


    /**
     * Maps the stored filter text to 0 for all, 1 for unread, 2 for unrecorded; any other text
     * gives 0.
     */
    public int getFilterIndex() {
        int index = 0;
        if (!bookFilter.equals(getString(R.string.all))) {
            if (bookFilter.equals(getString(R.string.read_unread))) {
                index = 1;
            } else if (bookFilter.equals(getString(R.string.read_unrecorded))) {
                index = 2;
            }
        }
        return index;
    }

    @Override
    public void onDismiss() {
        tvBookSelect.setSelected(false);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Fragments on the EventBus receive CONFIG_CHANGE after the activity has handled the
        // change.
        de.greenrobot.event.EventBus.getDefault().post(new Event((FilterChangeEvent.CONFIG_CHANGE)));
    }

    public enum FilterChangeEvent {
        CONFIG_CHANGE,
        BOOK_SELECT_FILTER_CHANGE;
    }
}
