/*
 * Shows a book's detail screen with two pager tabs, a detail fragment and a product fragment,
 * inside a FlexibleLayout with a cover header. initViews builds the tabs before it asks
 * DalteNixApi for the detail, so fragments is filled when the callbacks loop over it. On success
 * the cover goes through CoverLoadCallback, BlurHeaderTask and HeaderImageUpdater, which write
 * headerView, headerImage and the two header heights that onConfigurationChanged applies. Detail
 * results and events reach each tab through DetailPageListener.
 */
package com.obvalia.daltenix.detail.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import cn.cydevex.ui.widget.ViewPagerFixed;

import com.alvevel.business.app.AppHolder;
import com.alvevel.business.app.BaseActivity;
import com.alvevel.business.util.DialogHelper;
import com.alvevel.business.widget.SimpleViewPagerIndicator;
import com.obvalia.daltenix.LayoutRes2;
import com.obvalia.daltenix.StringResources;
import com.obvalia.daltenix.ViewIds;
import com.obvalia.daltenix.base.action.DalteNixApi;
import com.obvalia.daltenix.base.model.Product;
import com.obvalia.utils.EventMessage;

import app.analytics.ReportUtils;
import analytics.report.JsonMap;
import app.router2.Router;

import app.util.ContextUtils;
import app.util.NavBarUtils;

import java.util.HashMap;

public class DalteNixDetailActivity extends BaseActivity implements DalteNixApi.DetailCallback {

    String bookTitle;

    private SimpleViewPagerIndicator indicator;
    private ViewPagerFixed viewPager;
    /**
     * Index 0 holds the BookDetailFragment and index 1 the ProductTabFragment. It stays null until
     * setupTabs runs, and several callbacks iterate it without a null check.
     */
    private Fragment[] fragments;
    private String[] tabTitles;
    private FragmentPagerAdapter pagerAdapter;


    private FlexibleLayout flexibleLayout;
    /**
     * These fields are package-visible so BlurHeaderTask and HeaderImageUpdater can read and write
     * them.
     */
    View headerView;
    ImageView headerImage;
    /**
     * HeaderImageUpdater derives these from the cover's aspect ratio. They stay 0 until the cover
     * has been shown.
     */
    int portraitHeaderHeight;
    int landscapeHeaderHeight;
    /**
     * Filled from intent extras in initData; each falls back to 0 when its extra is absent.
     */
    private long bookId;
    private int diffScene;
    private long timestamp;
    private int recommendLocation;
    private int from;

    /**
     * 通过路由参数打开绘本详情页
     */
    public static void startWithParams(Activity activity, JsonMap params){
        long bookId = params.getLong("book_id");

        // A missing or zero book_id opens nothing and reports nothing.
        if(bookId == 0){
           return;
        }
        int scene = params.getInt("scene");
        long date = params.getLong("date");

        HashMap<String, String> map = new HashMap<>();
        map.put("book_id",String.valueOf(bookId));
        ReportUtils.reportWithParams(activity,"Picbook_Page", "页面进入", map);

        Intent intent = new Intent(activity, DalteNixDetailActivity.class);
        // SINGLE_TOP reuses this page when it is already on top of the task instead of stacking a
        // second copy.
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // These extra keys differ from the route parameter names and must match the keys read in
        // initData.
        intent.putExtra("bookid", bookId);
        intent.putExtra("book_diff_scene", scene);
        intent.putExtra("book_timestamp", date);
        intent.putExtra("recommendlocation",params.getInt("recommendlocation"));
        intent.putExtra("from",params.getInt("from"));
        // The from value is also kept in the shared singleton, which onDestroy resets to 0.
        Singleton.getInstance().value = params.getInt("from");

        activity.startActivity(intent);
    }
    public static void startDetail(Context context, long bookid) {
        // Opens the page with scene 0 and timestamp 0.
        startDetailWithScene(context, bookid, 0, 0);
    }

    /**
     * Builds a route URL and does nothing if the context has no Activity. For example, bookid 42,
     * scene 0 and timestamp 0 give "/daltenix/detail/42?scene=0&date=0".
     */
    public static void startDetailWithScene(Context context, long bookid, int diffScene, long timestamp) {
        // Router needs an Activity, which ContextUtils resolves from the given context.
        Activity atvty = ContextUtils.getActivity(context);
        if (atvty == null) {
            return;
        }

        Router.getInstance().open(atvty, String.format("/daltenix/detail/%d?scene=%d&date=%d", bookid, diffScene, timestamp));
    }

    private void setupTabs() {
        // Titles and fragments are parallel arrays. getCount uses the title count, so both arrays
        // must keep the same length.
        tabTitles = new String[]{
                getString(StringResources.picture_detail)
                ,getString(StringResources.picture_product)
        };
        fragments = new Fragment[2];
        BookDetailFragment detail = BookDetailFragment.newInstance(bookId);
        // The detail fragment receives the scene, date, recommend location and source read from
        // the intent.
        detail.setScene(diffScene);
        detail.setDate(timestamp);
        detail.setRecommendLocation(recommendLocation);
        detail.setFrom(from);
        fragments[0] = detail;

        fragments[1] = ProductTabFragment.newInstance(bookId);
        indicator.setTitles(tabTitles, 18);

        // The adapter returns the prebuilt instances by position rather than creating new
        // fragments.
        pagerAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public int getCount() {
                return tabTitles.length;
            }

            @Override
            public Fragment getItem(int position) {
                return fragments[position];
            }
        };
        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(0, true);
        indicator.setOnItemClick(new SimpleViewPagerIndicator.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // This ignores clicks on indicator positions that have no page.
                if (pagerAdapter.getCount() > position) {
                    viewPager.setCurrentItem(position, true);
                }
            }
        });

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                indicator.onPageScrolled(position, positionOffset);
            }

            @Override
            public void onPageSelected(int position) {
                // Selecting the product tab refreshes its hot tab and stops the flexible layout
                // from dragging. Returning to the detail tab turns dragging back on.
                if (position == 1) {
                    if (fragments != null && fragments.length > 1 && fragments[1] instanceof ProductTabFragment) {
                        ((ProductTabFragment) fragments[1]).refreshHotTab();
                    }
                    flexibleLayout.setDraggable(false);
                } else if (position == 0) {
                    flexibleLayout.setDraggable(true);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }


    private void loadCover(String cover) {
        // The result arrives in CoverLoadCallback, which moves blurring off the calling thread.
        AppHolder.getInstance().getImageLoader().loadBitmap(cover, new CoverLoadCallback(this));
    }

    @Override
    protected int getLayoutResId() {
        return LayoutRes2.activity_read_book_detail;
    }

    @Override
    protected void getViews() {
        indicator = (SimpleViewPagerIndicator)findViewById(ViewIds.id_indicator);
        viewPager = (ViewPagerFixed)findViewById(ViewIds.id_viewpager);


        flexibleLayout = (FlexibleLayout)findViewById(ViewIds.ly_flexible);
        headerView = findViewById(ViewIds.header);
        headerImage = (ImageView)findViewById(ViewIds.headerimg);

        // The notification guide is requested every time the views are bound.
        DialogHelper.showNotificationGuide(this, "绘本详情页", "打开通知方便收到您收到录音作品审核的结果和新书推荐吆~");
    }

    @Override
    protected boolean initData() {
        Intent intent = getIntent();
        bookId = intent.getLongExtra("bookid",0);
        diffScene = intent.getIntExtra("book_diff_scene", 0);
        timestamp = intent.getLongExtra("book_timestamp", 0);
        recommendLocation = intent.getIntExtra("recommendlocation",0);
        from = intent.getIntExtra("from",0);
        return true;
    }

    @Override
    protected void initViews() {
        flexibleLayout.setContentView(headerView);

        flexibleLayout.setHeaderView(viewPager);
        // canScroll always returns true, so this checker never blocks the flexible layout's
        // scrolling.
        flexibleLayout.setScrollChecker(new FlexibleLayout.ScrollChecker() {
            @Override
            public boolean canScroll() {
                return true;
            }
        });

        indicator.setEnableTabDivider(true);
        indicator.setEnableDivider(false);
        indicator.setNormalColor(0xFFFFFFFF);
        indicator.setIndicatorColor(0xFFFFFFFF);
        indicator.setIndicatorLineRaido(0.1f);
        indicator.setmIndicatorLineHeight(10);
        indicator.setEnableMiddleDivider(false);
        indicator.setBaldOnSelect(true);

        findViewById(ViewIds.backview).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // The tabs must exist before loadDetail, because the detail callbacks loop over fragments.
        setupTabs();
        DalteNixApi.loadDetail(bookId, this);
        // Adjusts the indicator and back view for the navigation bar.
        NavBarUtils.adjustView(this, indicator);
        NavBarUtils.adjustView(this, findViewById(ViewIds.backview));
    }

    @Override
    protected void registerListeners() {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Both tab fragments receive every activity result.
        for (Fragment fragment : fragments) {
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // These heights come from HeaderImageUpdater. Before the cover has loaded, both are 0 and
        // the header height is set to 0.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            headerView.getLayoutParams().height = landscapeHeaderHeight;
        } else {
            headerView.getLayoutParams().height = portraitHeaderHeight;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Clears the source value that startWithParams stored.
        Singleton.getInstance().value = 0;
    }

    @Override
    public void onEventMainThread(EventMessage e) {
        super.onEventMainThread(e);

        for (Fragment fragment : fragments) {
            // Each fragment is cast to DetailPageListener, so every entry in fragments must
            // implement it.
            DetailPageListener listener = (DetailPageListener)fragment;
            listener.onPageEventReceived(e);
        }
    }

    @Override
    public void onDetailLoaded(DalteNixApi.DetailData data) {

        Product product = data.product;
        bookTitle = product.getBook().getTinyCover();
        // The cover is loaded again on every successful detail callback.
        loadCover(product.getBook().getTinyCover());
        for (Fragment fragment : fragments) {
            DetailPageListener listener = (DetailPageListener)fragment;
            listener.onBookDataLoaded(data);
        }

        // If the product tab is already showing when data arrives, onPageSelected will not fire
        // again, so its current tab is refreshed here.
        if (viewPager.getCurrentItem() == 1 && fragments.length > viewPager.getCurrentItem()) {
            if ( fragments[1] instanceof ProductTabFragment) {
                ((ProductTabFragment) fragments[1]).refreshCurrentTab();
            }
        }
    }

    @Override
    public void onDetailFailed(String msg) {
        for (Fragment fragment : fragments) {
            DetailPageListener listener = (DetailPageListener)fragment;
            // On failure, each fragment receives the message as its title.
            listener.onTitleChanged(msg);
        }
    }

    /**
     * Implemented by the tab fragments to receive loaded detail data, forwarded events and failure
     * messages from the activity.
     */
    public interface DetailPageListener {
        void onBookDataLoaded(DalteNixApi.DetailData detail);

        void onPageEventReceived(EventMessage e);

        void onTitleChanged(String title);
    }
}
