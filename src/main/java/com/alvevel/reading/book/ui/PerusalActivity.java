/*
 * Shows a horizontally paged set of Perusal cards, with the data and paging decisions held by a
 * PerusalContract.Presenter for which this activity acts as the view. The presenter is attached
 * before super.onCreate and detached in onDestroy. initViews builds a PerusalPagerAdapter over
 * presenter.getPerusals(), then asks the presenter to load and to pick a starting page. Each page
 * selection goes through one listener, which reports analytics, moves the node highlight to the
 * current card and asks the presenter for more data at either end. Card width and page margin
 * depend on screen width and orientation, and are recomputed on configuration changes. Non-VIP
 * users also fetch VIP prompt data into the adapter.
 */
package com.alvevel.reading.book.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v4.view.ViewPager;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.cydevex.autoclick.AutoClick;
import cn.cydevex.util.DensityUtil;
import cn.obvalia.talk.model.AccountModel;
import cn.obvalia.talk.model.track.ClickTracker;
import cn.obvalia.talk.ui.utils.EventTracker;

import com.alvevel.business.base.ActivityChecker;
import com.alvevel.reading.R;
import com.alvevel.reading.book.model.Perusal;
import com.alvevel.reading.book.model.PerusalContract;
import com.alvevel.reading.book.model.PerusalPagerAdapter;
import com.alvevel.reading.book.model.PerusalPresenter;
import com.alvevel.reading.profile.user.UserManager;
import com.alvevel.reading.util.ViewTrackingUtil;
import com.alvevel.reading.vip.model.VipInfoLoader;
import com.obvalia.data.Param;
import app.router2.Router;

import java.util.List;

//精读入口
public class PerusalActivity extends ActivityChecker implements
        View.OnClickListener, PerusalContract.PerusalView {

    /**
     * Created in initPresenter and detached in onDestroy; every view callback below dereferences
     * it without a null check.
     */
    private PerusalContract.Presenter presenter;

    @BindView(R.id.viewpager)
    ViewPager viewPager;
    @BindView(R.id.back)
    View back;
    @BindView(R.id.lesson)
    TextView mLesson;
    @BindView(R.id.title)
    TextView mTitle;
    @BindView(R.id.back_pic)
    View mBackPic;

    private PerusalPagerAdapter adapter;
    /**
     * Position of the last handled selection. Starting at -1 makes the first selection compare
     * greater, so it counts as a forward move (direction 2).
     */
    private int currentPosition = -1;
    /**
     * One-shot flag set through setSkipPageChange. The next onPageSelected clears it and returns
     * at once, without tracking, highlighting or loading, and currentPosition keeps its old value.
     */
    private boolean skipPageChange = false;

    /**
     * Page view whose node is currently selected; its selection is cleared before the next page is
     * highlighted.
     */
    private View currentView = null;
    /**
     * Entry source from the "from" extra. The value 1, on a first open, makes initViews call
     * locate(-1) instead of locateDefault.
     */
    private int fromSource = 0;
    /**
     * Card width set when the pager was narrowed by the pre-draw listener; -1 while it was not.
     */
    private int narrowedCardWidth = -1;

    /**
     * Goes through the router's "/perusal/entry" path with the source packed in a Param; start
     * below reads the same "from" key.
     */
    public static void launchWithFrom(Activity context, int from) {
        Param extras = new Param();
        extras.put("from", from);
        Router.instance().route(context, "/perusal/entry", extras);
    }

    /**
     * Only "from" (default 0) is copied into the Intent; other Param entries are not passed on.
     */
    public static void start(Activity context, Param extras) {
        int fromSource = extras.getInt("from", 0);
        Intent intent = new Intent(context, PerusalActivity.class);
        intent.putExtra("from", fromSource);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Attached before super.onCreate, so the presenter is already set if the base class runs
        // initData or initViews during creation.
        initPresenter();
        super.onCreate(savedInstanceState);
        EventTracker.report(this, "Intensive_Reading", "进入精读课首页");
        ViewTrackingUtil.adjustView(this, mLesson);
        ViewTrackingUtil.adjustView(this, mTitle);
        ViewTrackingUtil.adjustView(this, mBackPic);
        ViewTrackingUtil.adjustView(this, back);
    }

    public void initPresenter() {
        presenter = new PerusalPresenter();
        presenter.attach(this);
    }

    public void releasePresenter() {
        presenter.detach();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_perusal;
    }

    @Override
    protected boolean initData() {

        //入口来源
        fromSource = getIntent().getIntExtra("from", 0);

        // Only non-VIP users request VIP prompt data; for VIP users fetchVipData is never called.
        if (!UserManager.instance().isVip()) {
            fetchVipData();
        }

        return true;
    }

    @Override
    protected void registerListeners() {

    }

    @Override
    protected void onDestroy() {
        // Detaches the presenter before the base teardown runs.
        releasePresenter();
        super.onDestroy();
    }

    @Override
    @OnClick({R.id.back})
    @AutoClick
    public void onClick(View v) {
        ClickTracker.track(v);
        // The binding wires only the back button to this handler; any other id falls through.
        switch (v.getId()) {
            case R.id.back:
                finishIfAllowed();
                break;
            default:
                break;
        }
    }

    @Override
    protected void getViews() {

    }


    @Override
    protected void initViews() {
        // Resets the card width to -1 (not narrowed) before the adapter is built; the pre-draw
        // listener may set a real width later.
        presenter.setCardWidth(-1);

        adapter = new PerusalPagerAdapter(this, presenter.getPerusals(), viewPager, presenter, this);
        viewPager.setAdapter(adapter);
        // Keeps up to three pages on each side of the current one alive, so neighbouring cards
        // stay built while swiping.
        viewPager.setOffscreenPageLimit(3);
        //转变viewpager页码margin大小
        int margin = DensityUtil.dpToPx(14.f, this);
        viewPager.setPageMargin(margin);

        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int position) {
                if (skipPageChange){
                    skipPageChange = false;

                    return;
                }

                // Type 2 cards report an extra browse event; the size and bounds checks keep get()
                // from going past the list end.
                if (presenter.getPerusals().size() > 0 && position < presenter.getPerusals().size()
                        && ((Perusal) presenter.getPerusals().get(position)).getType() == 2) {
                    EventTracker.report(PerusalActivity.this, "Intensive_Reading", "学习路径页_浏览级别说明卡片");
                }

                highlightPage(position); //notify current page selected

                // The first or last page triggers loadMore, with the direction taken from the
                // previous position. For example, on a five-item list, moving from 3 to 4 gives 2
                // and moving from 1 to 0 gives 1.
                if (presenter.getPerusals().size() > 0 && (position == 0 || position == presenter.getPerusals().size() - 1)) {
                    int swipeDirection = position > currentPosition ? 2 : 1;//2表示页码增大，否则为1
                    presenter.loadMore(swipeDirection, position);
                }

                // Updated last, so the direction above compares against the page that was shown
                // before.
                currentPosition = position;
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });
        // Applies the margin for the current orientation, replacing the 14dp set above when the
        // screen is landscape.
        applyPageMargin(getResources().getConfiguration());

        // Touches on the parent are shifted into the pager's coordinates and forwarded, so swipes
        // in the area around a narrowed pager still turn pages.
        findViewById(R.id.theparent).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                event.offsetLocation(-viewPager.getLeft(), -viewPager.getTop());
                return viewPager.dispatchTouchEvent(event);
            }
        });

        // Runs before each draw of the pager's tree. When the measured width exceeds the screen
        // width minus 33dp on each side, the pager is set to that limit and cards to 77% of it.
        // For example, a 1080px screen at 3x density gives 1080 - 2*99 = 882px and cards of 679px.
        viewPager.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                int width = viewPager.getMeasuredWidth();
                int maxWidth = DensityUtil.getScreenWidth(PerusalActivity.this) - DensityUtil.dpToPx(33.f, PerusalActivity.this) * 2;
                if (width > maxWidth) {
                    narrowedCardWidth = (int) (maxWidth * 0.77f);
                    presenter.setCardWidth(narrowedCardWidth);

                    ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) viewPager.getLayoutParams();
                    params.width = (int) (maxWidth);
                    // In a ConstraintLayout a height of 0 means match constraints, so the height
                    // follows the pager's constraints.
                    params.height = 0;
                }

                // Returning true lets the current draw go ahead.
                return true;
            }
        });

        mLesson.setOnClickListener(new View.OnClickListener() {
            @Override
            @AutoClick
            public void onClick(View v) {
                ClickTracker.track(v);
                // Passes the index of the page being shown to the presenter.
                if (viewPager != null) {
                    presenter.onLessonClick(viewPager.getCurrentItem());
                }
            }
        });

        // Data loading is requested before the start page is located. Source 1 with "isfirstopen"
        // unset or true locates with -1; any other case uses the default location.
        presenter.load();
        if (fromSource == 1 && AccountModel.getPreferences().getBoolean("isfirstopen", true)) {
            presenter.locate(-1);
        } else {
            presenter.locateDefault();
        }
    }

    /**
     * The presenter decides whether the screen may close; both the back button and the system back
     * key go through here.
     */
    private void finishIfAllowed() {
        if (presenter.canFinish()) {
            finish();
        }
    }

    @Override
    public void refreshPage(int position) {
        adapter.refreshPage(position);
    }

    @Override
    public void scrollToPage(int position, boolean smoothScroll) {
        viewPager.setCurrentItem(position, smoothScroll);
    }

    @Override
    public int getCurrentPage() {
        return viewPager.getCurrentItem();
    }

    @Override
    public void refreshPageState(int position) {
        adapter.refreshPageState(position);
    }

    @Override
    public void setSkipPageChange(boolean skipPageChange) {
        this.skipPageChange = skipPageChange;
    }

    /**
     * 没有会员就加载数据
     */
    private void fetchVipData() {
        //只没有会员时初始化数据
        VipInfoLoader.load(new VipInfoLoader.Listener() {
            @Override
            public void onLoaded(String avatar, List<String> prompts, int remainingHours) {
                // Only a non-empty prompt list updates the adapter; otherwise the avatar and
                // remaining hours are dropped as well.
                if (prompts != null && prompts.size() > 0) {
                    adapter.setAvatar(avatar);
                    adapter.setRemainingHours(remainingHours);
                    adapter.setPrompts(prompts);


                    if (viewPager != null && adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        });
    }

    @Override
    public void refreshAll() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }


    @Override
    public void setLessonVisibility(int visibility) {
        mLesson.setVisibility(visibility);
    }

    @Override
    public void highlightPage(int position) {
        // The parameter serves only this bounds check. The page actually highlighted is the
        // pager's current item, found by its tag.
        if (presenter.getPerusals() == null || presenter.getPerusals().size() <= position) {
            return;
        }

        // findViewWithTag matches the page view whose tag equals the current item index.
        View view = viewPager.findViewWithTag(viewPager.getCurrentItem());
        // Clears the node selection on the previously highlighted page through its ViewHolder,
        // which is stored under the R.id.viewpager tag key.
        if (currentView != null) {
            Object obj = currentView.getTag(R.id.viewpager);
            if (obj instanceof PerusalPagerAdapter.ViewHolder){
                ((PerusalPagerAdapter.ViewHolder) obj).nodeView.selectNode(-1, false);
            }

        }
        if (view != null) {
            Object obj = view.getTag(R.id.viewpager);
            if (obj instanceof PerusalPagerAdapter.ViewHolder) {
                int position1 = viewPager.getCurrentItem();
                ((PerusalPagerAdapter.ViewHolder) obj).nodeView.selectNode(position1 < presenter.getPerusals().size()
                        ? ((Perusal) presenter.getPerusals().get(position1)).getCurrentIndex() : -1, true);
            }
        }

        // Can be null when no page view carries the tag; nothing is cleared on the next call in
        // that case.
        currentView = view;
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    //适配屏幕尺寸
    private void applyPageMargin(Configuration newConfig) {
        // An undefined orientation gets 100dp and portrait gets 14dp. Landscape and any other
        // value fall through to comparing the display's width and height; for example, 1920x1080
        // picks 100dp.
        boolean resolveOrientation = false;
        // Re-applies the width the pre-draw listener narrowed cards to, or -1 if it never narrowed
        // them.
        presenter.setCardWidth(narrowedCardWidth);
        if (newConfig.orientation == Configuration.ORIENTATION_UNDEFINED) {
            resolveOrientation = true;
            int margin = DensityUtil.dpToPx(100.f, this);
            viewPager.setPageMargin(margin);
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            resolveOrientation = true;
            int margin = DensityUtil.dpToPx(14.f, this);
            viewPager.setPageMargin(margin);
        }

        Display display = this.getWindowManager().getDefaultDisplay();
        int screenWidth = display.getWidth();
        int screenHeight = display.getHeight();
        if (!resolveOrientation) {
            if (screenWidth > screenHeight) {
                int margin = DensityUtil.dpToPx(100.f, this);
                viewPager.setPageMargin(margin);
            } else {
                int margin = DensityUtil.dpToPx(14.f, this);
                viewPager.setPageMargin(margin);
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The pager check skips all work once the views are unbound. In landscape the pages are
        // refreshed a second time, 100 ms later.
        if (viewPager != null) {
            applyPageMargin(newConfig);
            adapter.notifyDataSetChanged();
            highlightPage(viewPager.getCurrentItem());
            if (!DensityUtil.isPortrait(this)) {
                viewPager.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        adapter.notifyDataSetChanged();
                    }
                }, 100);
            }
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        switch (requestCode) {
            // Request code 200 returns a Perusal under "extra_perusal", the key that
            // PerusalDetailActivity.exitWithResult writes; the presenter replaces its copy with
            // it.
            case 200:
                if (data != null) {
                    Perusal perusal = (Perusal) data.getSerializableExtra("extra_perusal");
                    presenter.updatePerusal(perusal);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // The back key does not finish unconditionally; the presenter can keep the screen open.
        finishIfAllowed();
    }
}
