/*
 * Level browsing screen: a difficulty list sits above a ViewPager with one AllDalteNixFragment per
 * difficulty, plus a foldable read-state panel. initData reads scene and language type from the
 * intent, and getViews asks DifficultyManager to load levels. Only a successful load builds the
 * list adapter and the pager, so pagerAdapter stays null until then and the panel handlers check
 * for it. Picking a level in the list or swiping the pager keeps the list selection, the current
 * page and the read-state panel in step. On destroy, scene is cleared from the shared
 * DalteNixFilter and LevelListQuery's cache is cleared.
 */
package com.obvalia.daltenix.newpicturebook.allbook.ui;

import com.alvevel.reading.R;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.net.BaseUrlLocator;
import app.analytics.ReportUtils;
import analytics.report.JsonMap;
import app.util.DeviceUtils;
import app.util.NavBarUtils;
import app.widget.ProgressDialogs;

import butterknife.BindView;
import butterknife.OnClick;

import cn.cydevex.ui.widget.dialog.BaseProgressDialogView;
import cn.cydevex.ui.widget.dialog.ProgressForWhite;
import cn.cydevex.webview.WebViewActivity;

import com.alvevel.business.app.BaseActivity;
import com.obvalia.daltenix.LayoutRes2;
import com.obvalia.daltenix.StringResources;
import com.obvalia.daltenix.ViewIds;
import com.obvalia.daltenix.difficulty2.DifficultyManager;
import com.obvalia.daltenix.difficulty2.LevelListQuery;
import com.obvalia.daltenix.newpicturebook.allbook.model.DifficultyInfoV2;
import com.obvalia.daltenix.newpicturebook.view.DalteNixFilter;
import com.obvalia.utils.toast.ToastHelper;

import java.lang.ref.WeakReference;
import java.util.HashMap;

public class AllDalteNixActivity extends BaseActivity implements DifficultyRecyclerAdapter.OnSelectListener {

    @BindView(R.id.img_back)
    ImageView imgBack;
    @BindView(R.id.text_title)
    TextView textTitle;
    @BindView(R.id.level_explain)
    TextView levelExplain;
    @BindView(R.id.vg_title)
    ViewGroup vgTitle;
    @BindView(R.id.difficulty_list)
    DifficultyRecyclerView difficultyRecyclerView;
    @BindView(R.id.vg_read_state)
    DalteNixReadStateView readStateView;
    @BindView(R.id.text_book_list_title)
    TextView textBookListTitle;
    @BindView(R.id.viewpager)
    ViewPager viewPager;

    private DalteNixPagerAdapter pagerAdapter;

    /**
     * Made once per activity so ProgressDialogs shows and dismisses the same loading container by
     * id.
     */
    private int containerId = View.generateViewId();

    private void showLoading() {
        ProgressDialogs.showProgress(this, containerId, new ProgressDialogs.ProgressViewFactory() {
            @Override
            public BaseProgressDialogView createView(Activity activity) {
                return new ProgressForWhite(AllDalteNixActivity.this);
            }
        }, AllDalteNixActivity.this.getString(StringResources.loading));
    }

    private void dismissLoading() {
        ProgressDialogs.dismissProgress(this, containerId);
    }

    /**
     * Sends tablets to AllDalteNixPadActivity and other devices here. It copies scene and
     * language_type (default 0) into the extras that initData reads.
     */
    public static void start(Activity context, JsonMap params) {
        boolean isX = DeviceUtils.isTablet(context);
        Intent intent = new Intent(context, isX ? AllDalteNixPadActivity.class : AllDalteNixActivity.class);
        intent.putExtra("scene", params.getInt("scene"));
        intent.putExtra("language_type", params.getIntOr("language_type", 0));
        context.startActivity(intent);
    }

    private int scene;
    /**
     * Only 0 and 1 are acted on: 1 sets the all-books title and hides the level explanation, and 0
     * wires the rules link. Any other value gets neither.
     */
    private int languageType = 0;
    /** Held here: DifficultyManager keeps its listeners by weak reference only. */
    private DifficultyManager.LoadListener difficultyListener;

    @Override
    protected int getLayoutResId() {
        return LayoutRes2.daltenix_activity_all_book;
    }

    @Override
    protected void getViews() {
        // Reads languageType, so getViews needs initData to have run first; otherwise the default
        // of 0 applies.
        if (languageType == 1) {
            textTitle.setText("全部图书");
            levelExplain.setVisibility(View.INVISIBLE);
        }

        // The spinner shows only when no difficulties are cached yet. The load below runs either
        // way.
        if (DifficultyManager.getInstance().getDifficultyList().size() == 0) {
            showLoading();
        }

        // On success the list adapter and the pager are built from the loaded difficulty list. On
        // failure only a toast appears and the pager stays unset.
        DifficultyManager.getInstance().loadDifficulties(languageType, difficultyListener = new DifficultyManager.LoadListener() {
            @Override
            public void onFailure(String message) {
                ToastHelper.showShort(message);
                dismissLoading();
            }

            @Override
            public void onSuccess() {
                dismissLoading();
                difficultyRecyclerView.setupAdapter(AllDalteNixActivity.this::onSelect);
                setupViewPager();
            }
        });
    }

    @Override
    protected boolean initData() {
        Intent intent = getIntent();
        if (intent != null) {
            scene = intent.getIntExtra("scene", 0);
            languageType = intent.getIntExtra("language_type", 0);
        }

        // Only a nonzero scene replaces the filter's scene; onDestroy resets it only when it is
        // positive.
        if (scene != 0) {
            DalteNixFilter.getInstance().setScene(scene);
        }

        return true;
    }

    @Override
    protected void initViews() {
        NavBarUtils.adjustForStatusBar(this, vgTitle);
        readStateView.fold();
    }

    @OnClick(R.id.img_back)
    public void onBack() {
        DeviceUtils.hideKeyboard(this);
        if (!isDestroy()) {
            onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only a positive scene is reset in the shared filter, but the level list cache is cleared
        // on every destroy.
        if (scene > 0) {
            DalteNixFilter.getInstance().setScene(0);
        }

        LevelListQuery.clearCache();
    }

    @Override
    protected void onResume() {
        super.onResume();
        ReportUtils.reportTaggedDefault("englishbook_allbook_page", "页面进入");
    }

    @Override
    protected boolean isSetReqOrientation() {
        return false;
    }

    @Override
    protected void registerListeners() {
        readStateView.setReadStateListener(new DalteNixReadStateView.ReadStateListener() {
            @Override
            public void onTitleClicked() {
                // Toggles the panel. When folded, it unfolds showing the current page's index, or
                // 0 when no fragment is recorded for that page. Before the pager exists, the tap
                // does nothing.
                if (readStateView.isFolded()) {
                    if (pagerAdapter == null) {
                        return;
                    }
                    // getFragment returns null both for a page never created and for one already
                    // collected.
                    AllDalteNixFragment fragment = pagerAdapter.getFragment(viewPager.getCurrentItem());
                    if (fragment != null) {
                        readStateView.setUnfold(fragment.getPageIndex());
                    } else {
                        readStateView.setUnfold(0);
                    }
                } else {
                    readStateView.fold();
                }
            }

            @Override
            public void onFoldChanged(boolean isFolded) {
                if (isFolded) {
                    textBookListTitle.setVisibility(View.VISIBLE);
                } else {
                    textBookListTitle.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void onStateSelected(int index) {
                // Applies the chosen state only to the current page's fragment. Other pages keep
                // their own index, and onPageSelected loads it back into the panel when switching.
                if (pagerAdapter == null) {
                    return;
                }
                AllDalteNixFragment fragment = pagerAdapter.getFragment(viewPager.getCurrentItem());
                if (fragment != null) {
                    fragment.setPageIndex(index);
                }
            }
        });

        // The rules link is wired only for language type 0. For type 1, getViews has hidden
        // levelExplain.
        if (languageType == 0) {
            levelExplain.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    WebViewActivity.startWithUrl(AllDalteNixActivity.this,
                            BaseUrlLocator.getService().getApiHost() + "/daltenix/picture/read-rules.html");
                }
            });
        }
    }

    private void setupViewPager() {
        pagerAdapter = new DalteNixPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        // Keeps up to two pages on each side of the current one alive.
        viewPager.setOffscreenPageLimit(2);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                if (null == pagerAdapter) {
                    return;
                }
                // Mirrors the new page into the difficulty list, copies that page's read-state
                // index into the panel when its fragment is found, and folds the panel.
                difficultyRecyclerView.setSelectedIndex(position);
                difficultyRecyclerView.smoothScrollToPosition(position);


                AllDalteNixFragment fragment = pagerAdapter.getFragment(viewPager.getCurrentItem());
                if (null != fragment) {
                    int pageIndex = fragment.getPageIndex();
                    readStateView.setState(pageIndex);
                }

                readStateView.fold();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }


    @Override
    public void onSelect(int index) {
        difficultyRecyclerView.smoothScrollToPosition(index);
        viewPager.setCurrentItem(index);
        readStateView.fold();

        DifficultyInfoV2 info = DifficultyManager.getInstance().getDifficulty(index);
        if (null != info) {
            HashMap<String, String> m = new HashMap<>();
            m.put("m_level", info.name);
            ReportUtils.reportWithParams(this, "englishbook_allbook_page", "全部绘本_级别_点击", m);
        }
    }

    /**
     * Makes one page per loaded difficulty and records each fragment it creates by weak reference.
     * This lets the activity reach the fragment at a position without keeping it alive.
     */
    private class DalteNixPagerAdapter extends FragmentStatePagerAdapter {

        private HashMap<Integer, WeakReference<AllDalteNixFragment>> fragments = new HashMap<>();


        DalteNixPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * Returns null both when no fragment was recorded for the position and when the recorded
         * one has been collected.
         */
        public AllDalteNixFragment getFragment(int position) {
            if (null != fragments.get(position)) {
                return fragments.get(position).get();
            } else {
                return null;
            }
        }

        @Override
        public int getCount() {
            return DifficultyManager.getInstance().getDifficultyList().size();
        }

        @Override
        public Fragment getItem(int position) {
            // The position indexes DifficultyManager's list, so for example page 2 gets that
            // list's third entry's difficulty plus languageType and scene. Creating a page again
            // replaces its map entry.
            AllDalteNixFragment fragment = AllDalteNixFragment.newInstance(languageType,
                    DifficultyManager.getInstance().getDifficultyList().get(position).difficulty);
            fragment.setPageOffset(scene);
            fragments.put(position, new WeakReference<>(fragment));
            return fragment;
        }
    }
}
