/*
 * Shows a book's detail screen as a collapsible header image above a two-tab pager, one tab for
 * book details and one for products. Callers open it through launch or launchWithScene, which open
 * a router path, while openFromParams turns router parameters into intent extras that initData
 * reads back. initViews builds the tabs and then asks PerusalBook to load the book. Its callbacks
 * onBookInfo and onText, plus bus events and activity results, are passed on to every tab
 * fragment. The header image is downloaded, blurred off the main thread and resized to its aspect
 * ratio on the UI thread.
 */
package com.alvevel.reading.book.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.cydevex.autoclick.AutoClick;
import cn.cydevex.image.ImageLoader;
import cn.cydevex.ui.widget.ViewPagerFixed;
import cn.obvalia.talk.model.AccountModel;
import cn.obvalia.talk.model.track.ClickTracker;
import com.alvevel.business.widget.SimpleViewPagerIndicator;

import com.alvevel.business.base.ActivityChecker;
import com.alvevel.business.util.ImageBlurBuilder;
import com.alvevel.reading.R;
import com.alvevel.reading.book.model.PerusalBook;
import com.alvevel.reading.util.ActivityUtil;
import com.alvevel.reading.util.ViewTrackingUtil;
import com.obvalia.analytics.Analytics;
import com.obvalia.network.ThreadPool;
import com.obvalia.data.Param;
import app.router2.Router;
import com.obvalia.utils.Event;

public class DalteNixDetailActivity extends ActivityChecker implements
        PerusalBook.PerusalBookListener {

    /**
     * Opens the detail with scene 0 and timestamp 0.
     */
    public static void launch(Context context, long bookId) {
        launchWithScene(context, bookId, 0, 0);
    }

    /**
     * Does nothing when the context cannot be resolved to an Activity. For book 42, scene 3 and
     * timestamp 1000 the opened path is /daltenix/detail/42?scene=3&date=1000.
     */
    public static void launchWithScene(Context context, long bookId, int scene, long timestamp) {
        Activity activity = ActivityUtil.getActivity(context);
        if (activity == null) return;

        Router.getInstance().open(activity, String.format("/daltenix/detail/%d?scene=%d&date" +
                "=%d", bookId, scene, timestamp));
    }

    /**
     * A missing or zero book_id returns before the analytics event or any intent. The names scene
     * and date match the query keys built in launchWithScene. The extras are stored under other
     * keys (bookid, book_diff_scene, book_timestamp, recommendlocation), which initData must read
     * exactly.
     */
    public static void openFromParams(Activity activity, Param params) {
        long bookId = params.getLong("book_id");
        if (bookId == 0) return;

        int diffScene = params.getInt("scene");
        long timeStamp = params.getLong(("date"));
        Analytics.logEvent(activity, "Picbook_Page", "页面进入");
        Intent intent = new Intent(activity, DalteNixDetailActivity.class);
        // SINGLE_TOP reuses an instance already at the top of the task instead of stacking a
        // second one.
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("bookid", bookId);
        intent.putExtra("book_diff_scene", diffScene);
        intent.putExtra("book_timestamp", timeStamp);
        intent.putExtra("recommendlocation", params.getInt("recommendlocation"));
        activity.startActivity(intent);
    }

    /**
     * Each fragment in the pager is cast to this interface when callbacks are passed on, so every
     * tab fragment must implement it or the cast throws ClassCastException.
     */
    public interface DetailFragmentListener {
        void onBookInfo(PerusalBook.PerusalBookInfo bookInfo);

        void onText(String text);

        void onEvent(Event event);
    }

    private FlexibleLayout flexibleLayout;
    private SimpleViewPagerIndicator indicator;
    private ViewPagerFixed viewPager;
    private Fragment[] fragments;
    private FragmentPagerAdapter pagerAdapter;
    private String[] tabTitles;
    private long bookId;
    private View headerView;
    private ImageView headerImage;
    private int diffScene;
    private long timestamp;
    private int recommendLocation;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_read_book_detail;
    }

    /**
     * Missing extras default to 0, and the method always returns true.
     */
    @Override
    protected boolean initData() {
        Intent intent = getIntent();
        bookId = intent.getLongExtra("bookid", 0);
        diffScene = intent.getIntExtra("book_diff_scene", 0);
        timestamp = intent.getLongExtra("book_timestamp", 0);
        recommendLocation = intent.getIntExtra("recommendlocation", 0);
        return true;
    }

    @Override
    protected void getViews() {
        indicator = (SimpleViewPagerIndicator) findViewById(R.id.id_indicator);
        viewPager = (ViewPagerFixed) findViewById(R.id.id_viewpager);
        flexibleLayout = (FlexibleLayout) findViewById(R.id.ly_flexible);
        headerView = findViewById(R.id.header);
        headerImage = (ImageView) findViewById(R.id.headerimg);
    }

    /**
     * Works in three steps: download through AccountModel, blur on the shared thread pool, then
     * apply on the UI thread through headerView.post. A failed or null download leaves the header
     * as it was.
     */
    private void loadHeaderImage(String url) {
        AccountModel.getInstance().downloadImage(url, new ImageLoader.OnLoadCompleteListener() {
            @Override
            public void onLoadComplete(boolean successful, final Bitmap image, String uri) {
                if (!successful || image == null) return;

                ThreadPool.executor().execute(new Runnable() {
                    @Override
                    public void run() {
                        Bitmap blurredImage;
                        try {
                            // Blurs at scale 2 and radius 12. An OutOfMemoryError falls back to
                            // the unblurred bitmap, so the header still gets an image.
                            blurredImage = ImageBlurBuilder.with(DalteNixDetailActivity.this)
                                    .load(image)
                                    .mode(ImageBlurBuilder.BlurMode.FAST_BLUR)
                                    .scale(2)
                                    .radius(12)
                                    .build();
                        } catch (OutOfMemoryError e) {
                            blurredImage = image;
                        }

                        // Skips the update if getViews has not assigned the header views.
                        if (headerView == null || headerImage == null) return;

                        final Bitmap result = blurredImage;
                        headerView.post(new Runnable() {
                            @Override
                            public void run() {
                                ViewGroup.LayoutParams lp = headerView.getLayoutParams();
                                // The height follows the source aspect ratio at the header's
                                // measured width. For example, a 600x400 image in a
                                // 1080-pixel-wide header gives 400/600*1080 = 720.
                                lp.height = (int) (image.getHeight() / (float) image.getWidth()
                                        * headerView.getMeasuredWidth());
                                headerView.setLayoutParams(lp);

                                headerImage.setImageBitmap(result);
                            }
                        });

                    }
                });
            }
        });
    }

    /**
     * Called back by PerusalBook. It starts the header load from the cover URL, then passes the
     * info to each fragment, so initTabs must already have filled the fragments array.
     */
    @Override
    public void onBookInfo(PerusalBook.PerusalBookInfo bookInfo) {
        loadHeaderImage(bookInfo.book.getCover().getUrl());

        for (Fragment frag : fragments) {
            DetailFragmentListener lis = (DetailFragmentListener) frag;
            lis.onBookInfo(bookInfo);
        }
    }

    @Override
    protected void initViews() {
        // The header is the flexible content, anchored to the pager. The condition always allows
        // flexing, so only setFlexEnabled in the page listener turns it on or off.
        flexibleLayout.setContentView(headerView)
                .setAnchorView(viewPager)
                .setFlexCondition(new FlexibleLayout.FlexibleCondition() {
                    @Override
                    public boolean isFlexAllowed() {
                        return true;
                    }
                });

        indicator.setEnableTabDivider(true);
        indicator.setEnableDivider(false);
        indicator.setNormalColor(Color.WHITE);
        indicator.setIndicatorColor(Color.WHITE);
        indicator.setIndicatorLineRaido(0.1f);
        indicator.setmIndicatorLineHeight(10);
        indicator.setEnableMiddleDivider(false);
        indicator.setBaldOnSelect(true);

        findViewById(R.id.backview).setOnClickListener(new View.OnClickListener() {
            @Override
            @AutoClick
            public void onClick(View view) {
                // Records the click before navigating back.
                ClickTracker.track(view);
                onBackPressed();
            }
        });

        // initTabs must run before PerusalBook.load, because the load callbacks loop over the
        // fragments array that initTabs creates.
        initTabs();
        PerusalBook.load(bookId, this);
        ViewTrackingUtil.track(this, indicator);
        ViewTrackingUtil.track(this, findViewById(R.id.backview));
    }

    @Override
    protected void registerListeners() {

    }

    @Override
    public void onText(String text) {

        // Passes the text on to each fragment, in the same way as onBookInfo.
        for (Fragment frag : fragments) {
            DetailFragmentListener lis = (DetailFragmentListener) frag;
            lis.onText(text);
        }
    }

    @Override
    public void onEventMainThread(Event event) {
        // The base class handles the event first, then each fragment receives it.
        super.onEventMainThread(event);

        for (Fragment frag : fragments) {
            DetailFragmentListener lis = (DetailFragmentListener) frag;
            lis.onEvent(event);
        }
    }

    /**
     * Titles and fragments are parallel arrays of length 2. getCount uses the titles length, so
     * both arrays must stay the same size. The adapter hands out these prebuilt instances rather
     * than creating new ones.
     */
    private void initTabs() {
        tabTitles = new String[2];
        tabTitles[0] = getString(R.string.picture_detail);
        tabTitles[1] = getString(R.string.picture_product);

        fragments = new Fragment[2];
        // Only the detail tab gets the scene, timestamp and recommendation location.
        fragments[0] = DalteNixDetailFragment.newInstance(bookId).setScene(diffScene).setTimestamp(timestamp).setRecommendLocation(recommendLocation);
        fragments[1] = DalteNixProductFragment.newInstance(bookId);
        indicator.setTitles(tabTitles, 18);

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
            public void onItemClick(int index) {
                // Ignores taps on indices past the adapter's page count.
                if (pagerAdapter.getCount() > index) {
                    viewPager.setCurrentItem(index, true);
                }
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int index) {
                // Selecting the product tab refreshes it and stops header flexing. Returning to
                // the detail tab turns flexing back on.
                if (index == 1) {
                    if (fragments != null && fragments.length > 1 && fragments[1] instanceof DalteNixProductFragment) {
                        ((DalteNixProductFragment) fragments[1]).refresh();
                    }
                    flexibleLayout.setFlexEnabled(false);
                } else if (index == 0) {
                    flexibleLayout.setFlexEnabled(true);
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }

            @Override
            public void onPageScrolled(int index, float v, int i1) {
                // Passes the page index and scroll fraction, so the indicator follows a swipe
                // while it is in progress.
                indicator.scroll(index, v);
            }
        });
    }

    /**
     * Public wrapper over the base class's isStoped.
     */
    public boolean isStopped() {
        return super.isStoped();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every fragment receives every result, whatever the request code, after the base class
        // has handled it.
        for (Fragment f : fragments) {
            f.onActivityResult(requestCode, resultCode, data);
        }
    }
}
