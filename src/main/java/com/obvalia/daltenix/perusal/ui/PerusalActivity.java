/*
 * Shows learning-level cards in a ViewPager and acts as the PerusalView for a
 * PerusalListPresenter, which holds the item list and loads more levels. The presenter is created
 * before super.onCreate, registered in initViews and unregistered in onDestroy. The adapter is
 * built over presenter.getItems(), and presenter changes are shown through notifyDataChanged. Page
 * selection drives both the highlight of the visible card and the loading of more levels at either
 * end of the list. Configuration changes recompute page margins, background width and highlight,
 * and a separate static request feeds friend avatars and a reminder text into the adapter.
 */
package com.obvalia.daltenix.perusal.ui;

import com.alvevel.reading.R;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.alvevel.business.app.AppHolder;
import com.alvevel.business.app.BaseActivity;
import com.alvevel.business.util.DrawableFactory;
import com.obvalia.network.HttpClient;
import com.obvalia.network.HttpTask;
import com.obvalia.daltenix.DrawableIds;
import com.obvalia.daltenix.LayoutRes2;
import com.obvalia.daltenix.ViewIds;
import com.obvalia.daltenix.perusal.api.PerusalListModel;
import com.obvalia.daltenix.perusal.api.PerusalListPresenter;
import com.obvalia.daltenix.perusal.api.PerusalView;
import com.obvalia.daltenix.perusal.model.Perusal;

import app.analytics.ReportUtils;
import analytics.report.JsonMap;
import app.router2.Router;
import app.net.ApiClient;
import app.service.ServiceLocator;
import h.c.a.exchange.model.FlowerInfo;
import app.util.DeviceUtils;
import app.util.NavBarUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class PerusalActivity extends BaseActivity
        implements View.OnClickListener, PerusalView {

    @BindView(R.id.img_back)
    View back;

    private PerusalPagerAdapter adapter;

    @BindView(R.id.viewpager)
    ViewPager viewPager;
    @BindView(R.id.img_bg)
    ImageView imgBg;
    @BindView(R.id.text_level_desc)
    TextView textLevelDesc;

    private PerusalListModel presenter;
    /**
     * Position of the previously selected page, -1 before any selection. It is compared with the
     * new position to choose the load type.
     */
    private int lastPageIndex = -1;
    private boolean skipPageSelect = false;
    /**
     * Page view highlighted last, kept so highlightPosition can clear its selection before marking
     * the next page.
     */
    private View currentPageView = null;

    /**
     * Resets the presenter's item height to -1, then picks a 100 dp page margin for wide layouts
     * and 10 dp otherwise. Case 0 is Configuration.ORIENTATION_UNDEFINED and case 1 is
     * ORIENTATION_PORTRAIT, so ORIENTATION_LANDSCAPE (2) reaches the default branch.
     */
    private void updatePageMargins(Configuration newConfig) {
        presenter.setItemHeight(-1);
        boolean measureDisplay = false;

        switch (newConfig.orientation) {
            case 0:
                viewPager.setPageMargin(DeviceUtils.dpToPx(100.0F, this));
                break;
            case 1:
                viewPager.setPageMargin(DeviceUtils.dpToPx(10.0F, this));
                break;
            default:
                measureDisplay = true;
                break;
        }
        // Other orientations are decided by the actual display size
        Display display = getWindowManager().getDefaultDisplay();
        // Read on every call, but used only when the default branch set measureDisplay.
        int currentWidth = display.getWidth();
        int currentHeight = display.getHeight();
        if (measureDisplay) {
            if (currentWidth > currentHeight) {
                viewPager.setPageMargin(DeviceUtils.dpToPx(100.0F, this));
            } else {
                viewPager.setPageMargin(DeviceUtils.dpToPx(10.0F, this));
            }
        }
    }

    /**
     * Posts an empty JSON body. Only a successful response that contains an ent object reports the
     * remind text, the avatar list and the count to callback. Missing fields fall back to an empty
     * string, an empty list or 0, and non-string array entries become empty strings. On failure or
     * without ent the callback is never called, and a null callback is ignored.
     */
    public static void loadVipFriendRemind(final VipFriendsCallback callback) {
        JSONObject param = new JSONObject();
        ApiClient.request("/ugc/daltenix/vipfriendremind/get", param, new HttpTask.TaskFinishListener() {
            @Override
            public void onTaskFinish(HttpTask task) {
                HttpClient.HttpResult result = task.response;
                if (result.success) {
                    JSONObject ent = result.data.optJSONObject("ent");

                    if (ent != null) {
                        List<String> avatars = new ArrayList<>();

                        JSONArray avatarsArray = ent.optJSONArray("vipfriendsavatar");

                        if (avatarsArray != null) {
                            for (int i = 0; i < avatarsArray.length(); i++) {
                                avatars.add(avatarsArray.optString(i, ""));
                            }
                        }

                        int vipFriendsCount = ent.optInt("vipfriendsamount", 0);
                        String vipFriendsRemind = ent.optString("remind", "");

                        if (callback != null) {
                            callback.onVipFriendsLoaded(vipFriendsRemind, avatars, vipFriendsCount);
                        }
                    }
                }
            }
        });
    }

    /**
     * Touches the adapter only when at least one avatar came back. An empty list leaves the hint,
     * count and tags as they were.
     */
    private void requestVipFriends() {
        loadVipFriendRemind(new VipFriendsCallback() {
            @Override
            public void onVipFriendsLoaded(String remind, List<String> tags, int vipCount) {
                if (tags != null && tags.size() > 0) {
                    adapter.setHint(remind);
                    adapter.onPageChanged(vipCount);
                    adapter.setTags(tags);

                    if (viewPager != null && adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        });
    }

    /**
     * Opens the page through the router's entry path, passing the source page as from.
     */
    public static void startFromEntry(Activity activity, int fromPage) {
        JsonMap jsonMap = new JsonMap();
        jsonMap.put("from", fromPage);
        Router.getInstance().openRouteWithParams(activity, "/perusal/entry", jsonMap);
    }

    /**
     * Copies from into the intent extra of the same name, defaulting to 0 when the params lack it.
     */
    public static void startWithParams(Activity activity, JsonMap params) {
        int from = params.getIntOr("from", 0);
        Intent intent = new Intent(activity, PerusalActivity.class);
        intent.putExtra("from", from);
        activity.startActivity(intent);
    }

    /**
     * The presenter decides whether back leaves the page. When restoreItems returns false, the
     * activity stays open.
     */
    private void onBack() {
        if (presenter.restoreItems()) {
            finish();
        }
    }

    @Override
    public void setDayCount(int day) {
        adapter.setGrade(day);
    }

    @Override
    public void scrollToPosition(int position, boolean smoothScroll) {
        this.viewPager.setCurrentItem(position, smoothScroll);
    }

    @Override
    public int getCurrentPosition() {
        return this.viewPager.getCurrentItem();
    }

    /**
     * Undoes registerObserver from initViews; onDestroy calls it.
     */
    public void releasePresenter() {
        presenter.unRegister();
    }

    @Override
    public void notifyDataChanged() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public void setHeaderVisibility(int visibility) {

    }

    @Override
    protected void getViews() {

    }

    public void createPresenter() {
        presenter = new PerusalListPresenter();
        presenter.setView(this);
    }

    @Override
    protected int getLayoutResId() {
        return LayoutRes2.activity_perusal;
    }

    @Override
    protected boolean initData() {
        // The friend request runs only when a user service object exists and reports itself not
        // valid. No user object skips it.
        FlowerInfo user = (FlowerInfo) ServiceLocator.getService("/profile/user");
        if (user != null && !user.isValid()) {
            requestVipFriends();
        }
        return true;
    }

    @Override
    protected void initViews() {
        presenter.setItemHeight(-1);//重置高度

        // The adapter receives the presenter's item list, the pager, the presenter and this
        // activity.
        adapter = new PerusalPagerAdapter(this, presenter.getItems(), viewPager, presenter, this);
        viewPager.setAdapter(adapter);
        // Keeps three pages on each side of the current one alive, so nearby cards stay built
        // while swiping.
        viewPager.setOffscreenPageLimit(3);
        // Initial margin only; updatePageMargins below replaces it from the current configuration.
        viewPager.setPageMargin(DeviceUtils.dpToPx(10, this));
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                if (skipPageSelect) {
                    skipPageSelect = false;
                    return;
                }
                // 通过了之前的横切记录来判读方向
                int type = 2;

                // Guards against an empty list or an out-of-range position before reading the
                // item's type.
                if (presenter.getItems().size() > 0 && position < presenter.getItems().size() &&
                        presenter.getItems().get(position).getType() == 2) {
                    ReportUtils.reportEvent(PerusalActivity.this, "Intensive_Reading", "学习路径页_浏览级别说明卡片");
                }

                highlightPosition(position);
                // More levels load only on the first or last page. A position at or below the
                // previous one sends type 1, otherwise type 2. Going from page 3 to page 0 gives
                // type 1, while the first selection of page 0 (lastPageIndex -1) gives type 2.
                if (presenter.getItems().size() > 0 && (position == 0 || position == (presenter.getItems().size() - 1))) {
                    if (position <= lastPageIndex) {
                        type = 1;
                    }
                    presenter.loadLevelList(type, position);
                }
                lastPageIndex = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        updatePageMargins(getResources().getConfiguration());

        // Touches anywhere on the parent are shifted into the pager's coordinates and forwarded,
        // so swipes outside the narrower pager still turn pages. The event object itself is
        // modified in place.
        findViewById(ViewIds.theparent).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                event.offsetLocation(-viewPager.getLeft(), -viewPager.getTop());
                return viewPager.dispatchTouchEvent(event);
            }
        });
        // Runs before every draw. When the pager is wider than the screen minus 20 dp per side, it
        // caps the width at that value, sets the height to 0 (match constraint) and sets item
        // height to 77% of the cap. On a 1080 px screen at 3x density the cap is 960 px and the
        // item height is 739 px. Returning true lets the frame draw.
        viewPager.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                int width = viewPager.getMeasuredWidth();
                int max = DeviceUtils.getScreenWidth(PerusalActivity.this) - DeviceUtils.dpToPx(20, PerusalActivity.this) * 2;
                if (width > max) {
                    presenter.setItemHeight((int) (max * 0.77f));

                    ((ConstraintLayout.LayoutParams) viewPager.getLayoutParams()).width = max;
                    ((ConstraintLayout.LayoutParams) viewPager.getLayoutParams()).height = 0;
                }
                return true;
            }
        });
        // loadLevelCards(-1) follows registration, and releasePresenter undoes the registration.
        presenter.registerObserver();
        presenter.loadLevelCards(-1);

        imgBg.setImageBitmap(AppHolder.getInstance().getImageLoader().loadBitmap(this, DrawableIds.daltenix_end_bg));
        updateBgRatio(getResources().getConfiguration().orientation);

        textLevelDesc.setBackgroundDrawable(DrawableFactory.createRoundedDrawable(DeviceUtils.dpToPx(20, this),
                "#0806204C"));
    }

    /**
     * Tablets in any orientation other than portrait give the background 40% of the constrained
     * width. Phones and portrait tablets use the full width.
     */
    public void updateBgRatio(int orientation) {
        if (DeviceUtils.isTablet(this)) {
            if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                ((ConstraintLayout.LayoutParams) imgBg.getLayoutParams()).matchConstraintPercentWidth = 1f;
            } else {
                ((ConstraintLayout.LayoutParams) imgBg.getLayoutParams()).matchConstraintPercentWidth = 0.4f;
            }
        } else {
            ((ConstraintLayout.LayoutParams) imgBg.getLayoutParams()).matchConstraintPercentWidth = 1f;
        }
    }

    @Override
    protected void registerListeners() {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 200 with result data hands the Perusal stored under extra_perusal to
        // presenter.updateItem.
        if (requestCode == 200 && data != null) {
            Perusal item = (Perusal) data.getSerializableExtra("extra_perusal");
            presenter.updateItem(item);
        }
    }

    @Override
    public void onBackPressed() {
        onBack();
    }

    @Override
    @OnClick
    public void onClick(View v) {
        // The back icon follows the same presenter rule as the system back key.
        if (v.getId() == ViewIds.img_back) {
            onBack();
        }
    }

    @OnClick
    public void onClickLevelDesc() {
        // Opens the level detail with whatever description the presenter holds at click time.
        PerusalLevelDetailActivity.launchWithImageUrl(this, presenter.getDescription());
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Margins, adapter refresh and highlight run only while the pager is bound.
        if (viewPager != null) {
            updatePageMargins(newConfig);
            adapter.notifyDataSetChanged();
            highlightPosition(viewPager.getCurrentItem());
            // Outside portrait, a second adapter refresh is posted 100 ms later on the pager's
            // message queue.
            if (!DeviceUtils.isPortrait(this)) {
                viewPager.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        adapter.notifyDataSetChanged();
                    }
                }, 100);
            }
        }
        updateBgRatio(newConfig.orientation);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate, so presenter already exists for any code that super.onCreate
        // reaches.
        this.createPresenter();
        super.onCreate(savedInstanceState);

        ReportUtils.reportEvent(this, "Intensive_Reading", "进入精读课首页");
        NavBarUtils.fitSystemBar(this, back);
        NavBarUtils.fitSystemBar(this, textLevelDesc);
    }

    @Override
    protected void onDestroy() {
        this.releasePresenter();
        super.onDestroy();
    }

    @Override
    public void setListState(int state) {
        // Forwards the presenter's list state to the adapter's clearRecycled.
        adapter.clearRecycled(state);
    }

    /**
     * Marks only the pager's current item, found through its position tag, with that item's
     * progress index; position is used only as a bounds check. The previously highlighted page is
     * cleared first with -1. A page that is not built yet is skipped and remembered as null.
     */
    @Override
    public void highlightPosition(int position) {
        if (presenter.getItems() != null && presenter.getItems().size() > position) {
            // findViewWithTag compares tags with equals, so the current page must carry its
            // position as an Integer tag.
            View selectedPageView = viewPager.findViewWithTag(viewPager.getCurrentItem());
            if (currentPageView != null) {
                Object tag = currentPageView.getTag(ViewIds.viewpager);
                if (tag instanceof PerusalPagerAdapter.PerusalItemHolder) {
                    PerusalPagerAdapter.PerusalItemHolder holder = (PerusalPagerAdapter.PerusalItemHolder) tag;
                    holder.nodeGroup.updateSelection(-1, false);
                }
            }
            if (selectedPageView != null) {
                Object tag = selectedPageView.getTag(ViewIds.viewpager);
                if (tag instanceof PerusalPagerAdapter.PerusalItemHolder) {
                    PerusalPagerAdapter.PerusalItemHolder holder = (PerusalPagerAdapter.PerusalItemHolder) tag;
                    int current = viewPager.getCurrentItem();
                    // A current item beyond the list clears the selection with -1 instead of
                    // indexing past the end.
                    holder.nodeGroup.updateSelection(current < presenter.getItems().size() ? presenter.getItems().get(current).getProgressIndex() : -1,
                            true);
                }
            }
            currentPageView = selectedPageView;
        }
    }

    /**
     * Receives the reminder text, the avatar strings read from vipfriendsavatar, and the
     * vipfriendsamount count.
     */
    public interface VipFriendsCallback {
        void onVipFriendsLoaded(String remind, List<String> tags, int vipCount);
    }
}
