/*
 * Shows the talent show ranking, with the current user's own entry in a header. When the user has
 * no entry yet, a button opens EnrollTalentShowActivity. A ProductRankListLoader feeds both the
 * list and the header, and each finished query looks up the owner's product, book and level,
 * binding the header only when all three are found. needShare carries a share request from the
 * enroll screen into the next bind. pendingShare holds an achievement check that arrived while the
 * activity was stopped, until onStart.
 */
package com.obvalia.daltenix.talentshow.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import cn.cydevex.ui.widget.queryview.QueryListView;
import cn.cydevex.webview.WebViewActivity;

import app.net.BaseUrlLocator;
import app.service.ActionRouter;
import app.service.ServiceLocator;
import h.c.a.exchange.model.ExchangeView;
import app.analytics.ReportUtils;
import analytics.report.JsonMap;
import app.router2.Router;
import app.picture.UserInfo2;
import app.feature.query.ListQueryable;

import com.alvevel.business.app.BaseActivity;
import com.obvalia.daltenix.LayoutRes2;
import com.obvalia.daltenix.StringResources;
import com.obvalia.daltenix.ViewIds;
import com.obvalia.daltenix.base.action.ProductController;
import com.obvalia.daltenix.base.model.Book2;
import com.obvalia.daltenix.base.model.BookLevel;
import com.obvalia.daltenix.base.model.Product;
import com.obvalia.daltenix.productshow.ProductRankListLoader;
import com.obvalia.daltenix.productshow.RankUserInfo;
import com.obvalia.utils.EventMessage;

public class TalentShowEnrollActivity extends BaseActivity implements
        ListQueryable.OnQueryFinishedListener {

    private QueryListView listView;
    private TextView button;
    private View buttonContainer;
    private TalentShowEnrollHead header;
    private TextView emptyView;
    private ProductRankListLoader adapter;
    /**
     * Set from the need_share extra and consumed by the next onFinished that binds the header.
     */
    private boolean needShare = false;
    /**
     * True when an achievement check arrived while stopped and had a nonzero count; onStart
     * replays it.
     */
    private boolean pendingShare;
    private static String seekPath = "/klian/web/dist/daltenix/seek.html";

    /**
     * Passes the request code to the router under request_code instead of starting the activity
     * itself.
     */
    public static void openEnrolledListForResult(Activity activity, int requestCode) {
        JsonMap jsonMap = new JsonMap();
        jsonMap.put("request_code", requestCode);
        Router.getInstance().open(activity, "/talentshow/enrolled/list", jsonMap);
    }

    public static void launchEnrolledList(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, TalentShowEnrollActivity.class);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected int getLayoutResId() {
        return LayoutRes2.activity_enroll_rank;
    }

    @Override
    protected void getViews() {
        listView = (QueryListView) findViewById(ViewIds.lvRank);
        button = (TextView) findViewById(ViewIds.tvButton);
        emptyView = (TextView) findViewById(ViewIds.tvEmpty);
        buttonContainer = findViewById(ViewIds.vgButton);
    }

    @Override
    protected boolean initData() {
        adapter = new ProductRankListLoader();
        return true;
    }

    @Override
    protected void initViews() {
        EnrollRankAdapter adapter1 = new EnrollRankAdapter(this, adapter);
        header = new TalentShowEnrollHead(this);
        // The header is added to the list before the query starts; onFinished fills it in later.
        listView.getRefreshableView().addHeaderView(header);
        listView.startQuery(adapter, adapter1);
        adapter.registerOnQueryFinishListener(this);
        adapter.refresh();
        button.setText(StringResources.talent_show_me_enroll);
        button.setGravity(Gravity.CENTER);
        buttonContainer.setVisibility(View.GONE);
    }

    @Override
    public void onBackPressed() {
        // Back always returns RESULT_OK with no data.
        setResult(RESULT_OK);
        super.onBackPressed();
    }

    @Override
    protected void registerListeners() {
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ReportUtils.reportTagged(TalentShowEnrollActivity.this, "Spotlight_Rendavel",
                        "选我的作品报名");
                // 1401 is the request code that onActivityResult checks for.
                EnrollTalentShowActivity.openForResult(TalentShowEnrollActivity.this, 1401);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // RESULT_OK from the enroll screen, which its back press also sends, refreshes the list;
        // the share flag is read only when the result carries data.
        if (requestCode == 1401 && resultCode == RESULT_OK) {
            adapter.refresh();
            if (data != null) {
                needShare = data.getBooleanExtra("need_share", false);
            }
        }
    }

    @Override
    public void onFinished(boolean isSucc, boolean showLoading, String error) {
        // The owner's user, product, book and level are looked up in turn from the loader's data;
        // a missing product means the user has no entry, so the enroll button is shown.
        RankUserInfo ownerInfo = adapter.getOwner();
        UserInfo2 user = adapter.getUser(ownerInfo.getUid());
        Product product = adapter.getProduct(ownerInfo.getProductId());
        if (product != null) {
            Book2 book2 = adapter.getBook(product.getBookId());
            if (book2 != null) {
                BookLevel level = adapter.getLevel(book2.getLevel());
                if (level != null) {
                    header.bind(ownerInfo, user, adapter.getVipInfo(ownerInfo.getUid()),
                            book2, product, level);
                    // needShare is cleared only after the header is bound and its share is
                    // clicked, so if the book or level lookup fails the request waits for a later
                    // query.
                    if (needShare) {
                        header.clickShare();
                        needShare = false;
                    }
                }
            }
            // Once an entry is found the button is hidden, even when the header could not be
            // bound.
            buttonContainer.setVisibility(View.GONE);
        } else {
            buttonContainer.setVisibility(View.VISIBLE);
        }
        // An empty list shows the empty view and turns off pull-to-refresh from the top.
        if (adapter.itemCount() == 0) {
            emptyView.setVisibility(View.VISIBLE);
            listView.disablePullFromStart();
        } else {
            emptyView.setVisibility(View.GONE);
            listView.enablePullFromStart();
        }
    }

    @Override
    public void onEventMainThread(EventMessage event) {
        super.onEventMainThread(event);
        // On a share event the achievement-check service, if present, gets a router. Its reset
        // either enters the check now or, when the activity is stopped, remembers a nonzero count
        // for onStart.
        if (event.getEventType() == ProductController.ProductEventType.ProductShare) {
            final ExchangeView exchangeView = (ExchangeView) ServiceLocator.getService("/profile/achievement/check");
            if (null != exchangeView) {
                exchangeView.onResult(0, 0, new ActionRouter() {
                    @Override
                    public void reset() {
                        if (!isStoped()) {
                            exchangeView.onEnter(TalentShowEnrollActivity.this);
                        } else {
                            pendingShare = exchangeView.getCount() != 0;
                        }
                    }

                    @Override
                    public boolean canHandle(String s) {
                        // This router handles no strings.
                        return false;
                    }
                });
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (pendingShare) {
            ExchangeView exchangeView = (ExchangeView) ServiceLocator.getService("/profile/achievement/check");
            if (null != exchangeView) {
                exchangeView.onEnter(this);
            }
            // The flag is cleared even when the service is missing, so the check is not retried.
            pendingShare = false;
        }
    }

    @Override
    protected void onNavBarRightViewClick() {
        WebViewActivity.startWithUrl(this, String.format("%s%s", BaseUrlLocator.getService().getApiHost(), seekPath));
    }
}
