/*
 * Shows the talent-show entry list with a header for the member's own enrollment, and a button
 * that opens the enrollment picker when no enrolled product is found. onQueryFinished resolves the
 * chain from my enrollment to its user, product, book and level before filling the header.
 * Returning from the picker with code 1401 and RESULT_OK refreshes the list and may set
 * needShareDialog, which the next query that resolves a level consumes to show the share prompt.
 * Product share events ask AchievementManager for a delta; onDelta shows achievements at once
 * while the activity is running, or defers them to onStart through needAchievementCheck.
 */
package com.alvevel.reading.talentshow.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.cydevex.autoclick.AutoClick;
import cn.cydevex.data.list.ObserverList;
import cn.cydevex.ui.widget.queryview.QueryListView;
import cn.obvalia.talk.model.track.ClickTracker;
import cn.obvalia.talk.model.url.UrlKey;
import cn.obvalia.talk.ui.web.WebViewActivity;

import com.alvevel.business.base.ActivityChecker;
import com.alvevel.reading.R;
import com.alvevel.reading.book.model.BookInfo;
import com.alvevel.reading.level.model.LevelInfo;
import com.alvevel.reading.product.model.ProductEvent;
import com.alvevel.reading.product.model.ProductInfo;
import com.alvevel.reading.profile.achievement.AchievementManager;
import com.alvevel.reading.talentshow.model.EnrolledItem;
import com.alvevel.reading.talentshow.model.EnrolledList;
import com.obvalia.data.Param;
import app.router2.Router;
import com.obvalia.analytics.Analytics;
import com.obvalia.user.User;
import com.obvalia.utils.Event;

public class TalentShowEnrollActivity extends ActivityChecker implements ObserverList.ObserverListener, AchievementManager.AchievementListener {

    private EnrolledHeaderView headerView;
    private EnrolledList enrolledList;
    private QueryListView listView;
    private TextView emptyView;
    private TextView confirmButton;
    private View buttonGroup;
    /**
     * One-shot flag set from the picker's "need_share" extra and cleared once the header has shown
     * the share prompt.
     */
    private boolean needShareDialog = false;
    /**
     * Set only by onDelta while the activity is stopped; onStart consumes and clears it.
     */
    private boolean needAchievementCheck;

    /**
     * Routes to the enrolled list with the request code as the "request_code" param;
     * launchForResult starts the activity directly instead.
     */
    public static void openEnrolledList(Activity context, int requestCode) {
        Param router = new Param();
        router.put("request_code", requestCode);
        Router.getInstance().open(context, "/talentshow/enrolled/list", router);
    }

    public static void launchForResult(Activity context, int requestCode) {
        context.startActivityForResult(new Intent(context, TalentShowEnrollActivity.class), requestCode);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_enroll_rank;
    }

    @Override
    protected boolean initData() {
        enrolledList = new EnrolledList();
        return true;
    }

    @Override
    protected void getViews() {
        listView = (QueryListView) findViewById(R.id.lvRank);
        confirmButton = (TextView) findViewById(R.id.tvButton);
        emptyView = (TextView) findViewById(R.id.tvEmpty);
        buttonGroup = findViewById(R.id.vgButton);
    }

    @Override
    protected void initViews() {
        EnrolledAdapter adapter = new EnrolledAdapter(this, enrolledList);
        // The header is added before the adapter is bound, because older ListView versions reject
        // header views added after setAdapter.
        headerView = new EnrolledHeaderView(this);
        ((ListView)listView.getRefreshableView()).addHeaderView(headerView);
        listView.setLoaderAdapter(enrolledList, adapter);
        enrolledList.registerOnQueryFinishListener(this);
        enrolledList.refresh();
        confirmButton.setText(R.string.talent_show_me_enroll);
        confirmButton.setGravity(Gravity.CENTER);
        // Hidden until the first query decides whether the member already has an enrolled product.
        buttonGroup.setVisibility(View.GONE);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Shows achievements that arrived while the activity was stopped, then clears the flag so
        // they appear only once.
        if (needAchievementCheck) {
            AchievementManager.getInstance().showAchievement(this);
            needAchievementCheck = false;
        }
    }

    @Override
    protected void onNavBarRightViewClick() {
        WebViewActivity.open(this, UrlKey.kTalentShowInstruction.url());
    }

    @Override
    protected void registerListeners() {
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @AutoClick
            public void onClick(View v) {
                ClickTracker.trackClick(v);
                Analytics.onEvent(TalentShowEnrollActivity.this, "Spotlight_Rendavel","选我的作品报名");
                // 1401 is the same request code that onActivityResult checks to refresh after
                // enrolling.
                EnrollTalentShowActivity.openEnrollPage(TalentShowEnrollActivity.this, 1401);
            }
        });
    }

    @Override
    public void onBackPressed() {
        setResult(Activity.RESULT_OK);
        super.onBackPressed();
    }

    @Override
    public void onQueryFinished(boolean succ, boolean needUpdateList, String errmsg) {
        EnrolledItem enrolledItem = enrolledList.getMyEnrollment();
        User user = enrolledList.getUser(enrolledItem.getUserId());
        ProductInfo productInfo = enrolledList.getProduct(enrolledItem.getProductId());
        // The button hides whenever a product resolves, even if the book or level is missing and
        // the header is left unfilled.
        if (productInfo != null) {
            BookInfo bookInfo = enrolledList.getBook(productInfo.getBookId());
            if (bookInfo != null) {
                LevelInfo levelInfo = enrolledList.getLevel(bookInfo.getLevelId());
                if (levelInfo != null) {
                    headerView.setData(enrolledItem, user, enrolledList.getUserExtra(enrolledItem.getUserId()), bookInfo, productInfo, levelInfo);
                    // The share prompt shows only after the header has been filled, so it always
                    // has the data for the enrolled product.
                    if (needShareDialog) {
                        headerView.showShare();
                        needShareDialog = false;
                    }
                }
            }
            buttonGroup.setVisibility(View.GONE);
        } else {
            buttonGroup.setVisibility(View.VISIBLE);
        }

        // The empty view and refresh state depend only on the entry count, not on the member's own
        // enrollment.
        if (enrolledList.itemCount() == 0) {
            emptyView.setVisibility(View.VISIBLE);
            listView.disableRefresh();
        } else {
            emptyView.setVisibility(View.GONE);
            listView.enableRefresh();
        }
    }

    @Override
    public void onEventMainThread(Event event) {
        super.onEventMainThread(event);
        if (event.getType() == ProductEvent.Type.ProductShare) {
            // Sharing a product may change achievements, so a delta is requested; the answer
            // arrives in onDelta.
            AchievementManager.getInstance().queryDelta((AchievementManager.AchievementListener) this);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results from the enrollment picker are handled here; other request codes are left
        // to the superclass.
        if (requestCode == 1401) {
            if (resultCode == RESULT_OK) {
                enrolledList.refresh();
                if (data != null) {
                    // A missing extra counts as false, so no share prompt is queued.
                    needShareDialog = data.getBooleanExtra("need_share", false);
                }
            }
        }
    }

    @Override
    public void onDelta(int delta) {
        // While running, achievements show regardless of delta. While stopped, the flag records
        // whether delta is nonzero: a delta of 0 sets it false, so onStart shows nothing, and a
        // delta of 2 sets it true.
        if (!isStoped()) {
            AchievementManager.getInstance().showAchievement(this);
        } else {
            needAchievementCheck = delta != 0;
        }
    }
}
