/*
 * Lets the signed-in user pick one of their products and enroll it in the talent show. initViews
 * binds a ProductShowItem query to the list, and each finished query shows either the list with
 * the confirm button or an empty message. Tapping confirm checks the selection, asks for
 * confirmation and calls ProductShowActions.joinProduct. On success it shows a dialog whose choice
 * goes back to the caller as the need_share extra. The screen can be opened through the router
 * with a request code or directly with startActivityForResult.
 */
package com.obvalia.daltenix.talentshow.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import app.analytics.ReportUtils;
import analytics.report.JsonMap;
import app.router2.Router;
import cn.cydevex.ui.widget.SDAlertDlg;
import cn.cydevex.ui.widget.queryview.QueryListView;
import app.feature.query.ListQueryable;

import com.alvevel.business.app.AppHolder;
import com.alvevel.business.app.BaseActivity;
import com.alvevel.business.widget.NoTitleAlert;
import com.obvalia.daltenix.LayoutRes2;
import com.obvalia.daltenix.StringResources;
import com.obvalia.daltenix.ViewIds;
import com.obvalia.daltenix.base.model.Product;
import com.obvalia.daltenix.productshow.ProductShowActions;
import com.obvalia.daltenix.productshow.ProductShowItem;
import com.obvalia.utils.toast.ToastManager;

public class EnrollTalentShowActivity extends BaseActivity implements
        ListQueryable.OnQueryFinishedListener {

    private QueryListView listView;
    private TextView button;
    private View buttonContainer;
    private ProductShowItem adapter;
    private TextView emptyView;
    private long userId;

    /**
     * Passes the request code to the router in a JSON map under request_code rather than starting
     * the activity itself.
     */
    public static void openForResult(Activity activity, int requestCode) {
        JsonMap jsonMap = new JsonMap();
        jsonMap.put("request_code", requestCode);
        Router.getInstance().open(activity, "/talentshow/enroll", jsonMap);
    }

    /**
     * Direct launch: the caller's onActivityResult receives requestCode when this screen finishes.
     */
    public static void launchEnroll(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, EnrollTalentShowActivity.class);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected int getLayoutResId() {
        return LayoutRes2.activity_enroll_product;
    }

    @Override
    protected void getViews() {
        listView = (QueryListView) findViewById(ViewIds.lvProduct);
        emptyView = (TextView) findViewById(ViewIds.tvEmpty);
        button = (TextView) findViewById(ViewIds.tvButton);
        buttonContainer = findViewById(ViewIds.vgButton);
    }

    @Override
    protected boolean initData() {
        // The user id is read once here and reused both for the query and for joinProduct.
        userId = AppHolder.getInstance().getAccount().getUserId();
        adapter = new ProductShowItem(5, userId, 1);
        return true;
    }

    @Override
    protected void initViews() {
        // The list is bound before the listener is registered and refresh starts, so the first
        // finished query already reaches onFinished.
        listView.startQuery(adapter, new EnrollProductAdapter(this, adapter));
        adapter.registerOnQueryFinishListener(this);
        adapter.refresh();
        button.setText(StringResources.talent_show_enroll_confirm);
        button.setGravity(Gravity.CENTER);
        // The button stays hidden until onFinished sees at least one item.
        buttonContainer.setVisibility(View.GONE);
    }

    @Override
    public void onBackPressed() {
        // Back always reports RESULT_OK without data, so a caller checking RESULT_OK reacts to a
        // plain back press too.
        setResult(RESULT_OK);
        super.onBackPressed();
    }

    @Override
    protected void registerListeners() {
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final Product product = adapter.getSelectedProduct();
                // With nothing selected a toast is shown and no request is made.
                if (product == null) {
                    ToastManager.showShort(StringResources.talent_show_enroll_not_select);
                } else {
                    // A product without a book falls back to a single space as the title, so the
                    // format string still gets a value.
                    String title = product.getBook() == null ? " " : product.getBook().getTitle();
                    String msg = String.format(getString(StringResources.talent_show_enroll_notify), title);
                    NoTitleAlert.show(EnrollTalentShowActivity.this, msg, new NoTitleAlert.Callback2() {
                        @Override
                        public void onResult(NoTitleAlert.ClickResult cr) {
                            // Only the confirm choice reports the event and joins; any other
                            // result just closes the alert.
                            if (cr == NoTitleAlert.ClickResult.kConfirm) {
                                ReportUtils.reportTagged(EnrollTalentShowActivity.this, "Spotlight_Rendavel",
                                        "确定报名点击");
                                ProductShowActions.joinProduct(userId, product.getProductId(),
                                        new ProductShowActions.JoinCallback() {
                                            @Override
                                            public void onJoinFailed() {
                                                ToastManager.showShort(StringResources.talent_show_enroll_fail);
                                            }

                                            @Override
                                            public void onJoinSucceeded() {
                                                // On success the dialog's confirm button is
                                                // relabelled as share; the button the user presses
                                                // is returned as need_share, and the activity then
                                                // finishes with RESULT_OK.
                                                SDAlertDlg dlg = SDAlertDlg.showAlert(getString(StringResources.talent_show_enroll_succ),
                                                        getString(StringResources.talent_show_enroll_succ_tip),
                                                        EnrollTalentShowActivity.this, new SDAlertDlg.ResultCallback() {
                                                            @Override
                                                            public void onResult(boolean confirm) {
                                                                Intent intent = new Intent();
                                                                intent.putExtra("need_share", confirm);
                                                                setResult(RESULT_OK, intent);
                                                                finish();
                                                            }
                                                        });
                                                // showAlert can return null, and in that case the
                                                // default confirm label is kept.
                                                if (dlg != null) {
                                                    dlg.setConfirmText(getString(StringResources.talent_show_enroll_share));
                                                }
                                            }
                                        });
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * isSucc and error are ignored. The layout is chosen by item count alone, and an empty list
     * shows the adapter's message and turns off pull-to-refresh from the top.
     */
    @Override
    public void onFinished(boolean isSucc, boolean showLoading, String error) {
        if (adapter.itemCount() > 0) {
            emptyView.setVisibility(View.GONE);
            buttonContainer.setVisibility(View.VISIBLE);
            listView.enablePullFromStart();
        } else {
            emptyView.setVisibility(View.VISIBLE);
            emptyView.setText(adapter.getMessage());
            buttonContainer.setVisibility(View.GONE);
            listView.disablePullFromStart();
        }
    }
}
