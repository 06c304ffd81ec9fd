/*
 * Lets the signed-in member pick one of their own products and enroll it in the talent show.
 * initData builds an EnrollList for the member, initViews binds it to the list and starts a
 * refresh, and onQueryFinished shows either the list with a confirm button or an empty tip.
 * Confirming needs a selected product, asks for confirmation naming the book title, then calls
 * TalentShowApi.enroll. On success a dialog offers sharing, and the user's choice goes back to the
 * caller as the "need_share" extra with RESULT_OK before the activity finishes.
 */
package com.alvevel.reading.talentshow.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import cn.cydevex.autoclick.AutoClick;
import cn.cydevex.data.list.ObserverList;
import cn.cydevex.ui.widget.ConfirmDialog;
import cn.cydevex.ui.widget.queryview.QueryListView;
import cn.obvalia.talk.model.AccountModel;
import cn.obvalia.talk.model.track.ClickTracker;

import com.alvevel.business.base.ActivityChecker;
import com.alvevel.business.widget.NoTitleAlert;
import com.alvevel.reading.R;
import com.alvevel.reading.product.model.ProductInfo;
import com.alvevel.reading.talentshow.model.EnrollList;
import com.alvevel.reading.talentshow.model.TalentShowApi;
import com.obvalia.data.Param;
import app.router2.Router;
import com.obvalia.analytics.Analytics;
import com.obvalia.utils.toast.ToastUtil;

public class EnrollTalentShowActivity extends ActivityChecker implements ObserverList.ObserverListener {

    /**
     * Created in initData; it feeds the adapter, reports query completion to this activity and
     * holds the product selected when confirm is clicked.
     */
    private EnrollList enrollList;
    private QueryListView listView;
    private TextView emptyView;
    private TextView confirmButton;
    private View buttonGroup;
    /**
     * Read once in initData and reused for the enroll call, so the list and the enrollment use the
     * same member.
     */
    private long memberId;

    /**
     * Opens through the router, passing the request code as the "request_code" param;
     * launchForResult instead starts the activity directly with an explicit intent.
     */
    public static void openEnrollPage(Activity context, int requestCode) {
        Param router = new Param();
        router.put("request_code", requestCode);
        Router.getInstance().open(context, "/talentshow/enroll", router);
    }

    public static void launchForResult(Activity context, int requestCode) {
        context.startActivityForResult(new Intent(context, EnrollTalentShowActivity.class), requestCode);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_enroll_product;
    }

    @Override
    protected boolean initData() {
        memberId = AccountModel.getInstance().getMemberId();
        enrollList = new EnrollList(5, memberId,1);
        return true;
    }

    @Override
    protected void getViews() {
        listView = (QueryListView) findViewById(R.id.lvProduct);
        emptyView = (TextView) findViewById(R.id.tvEmpty);
        confirmButton = (TextView) findViewById(R.id.tvButton);
        buttonGroup = findViewById(R.id.vgButton);
    }

    @Override
    protected void initViews() {
        EnrollAdapter adapter = new EnrollAdapter(this, enrollList);
        listView.setLoaderAdapter(enrollList, adapter);
        // The listener is registered before refresh so the completion of the first query reaches
        // onQueryFinished.
        enrollList.registerOnQueryFinishListener(this);
        enrollList.refresh();
        confirmButton.setText(R.string.talent_show_enroll_confirm);
        confirmButton.setGravity(Gravity.CENTER);
        // Hidden until a finished query reports at least one item.
        buttonGroup.setVisibility(View.GONE);
    }

    @Override
    protected void registerListeners() {
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @AutoClick
            @Override
            public void onClick(View v) {
                ClickTracker.trackClick(v);
                final ProductInfo productInfo = enrollList.getSelectedProduct();
                // With nothing selected, only a toast is shown; no dialog opens and no request is
                // sent.
                if (productInfo == null) {
                    ToastUtil.show(R.string.talent_show_enroll_not_select);
                    return;
                }
                // Falls back to a single space when the product has no book, so getTitle is never
                // called on null.
                String product = productInfo.getBook() == null ? " " : productInfo.getBook().getTitle();
                NoTitleAlert.showAlert(EnrollTalentShowActivity.this, String.format(getString(R.string.talent_show_enroll_notify), product), new NoTitleAlert.AlertCallback() {
                    @Override
                    public void onAlertClick(NoTitleAlert.AlertButton alertButton) {
                        // Only the confirm button proceeds; any other button just closes the alert
                        // without enrolling.
                        if (alertButton == NoTitleAlert.AlertButton.kConfirm) {
                            Analytics.onEvent(EnrollTalentShowActivity.this, "Spotlight_Rendavel","确定报名点击");
                            // productInfo is captured as final at click time, so the request uses
                            // the product that was selected when confirm was pressed.
                            TalentShowApi.enroll(memberId, productInfo.getId(), new TalentShowApi.EnrollCallback() {
                                @Override
                                public void onSuccess() {
                                    ConfirmDialog dialog = ConfirmDialog.show(getString(R.string.talent_show_enroll_succ), getString(R.string.talent_show_enroll_succ_tip), EnrollTalentShowActivity.this, new ConfirmDialog.ConfirmListener() {
                                        @Override
                                        public void onResult(boolean confirm) {
                                            Intent intent = new Intent();
                                            // The dialog's confirm or cancel choice becomes this
                                            // flag; TalentShowEnrollActivity reads it in
                                            // onActivityResult to decide whether to show the share
                                            // prompt after refreshing.
                                            intent.putExtra("need_share", confirm);
                                            EnrollTalentShowActivity.this.setResult(Activity.RESULT_OK, intent);
                                            EnrollTalentShowActivity.this.finish();
                                        }
                                    });
                                    // The returned dialog is checked for null; in that case the
                                    // confirm text is left as it was.
                                    if (dialog != null) {
                                        dialog.setConfirmText(getString(R.string.talent_show_enroll_share));
                                    }
                                }

                                @Override
                                public void onFailure() {
                                    // On failure the page stays open with the selection kept, so
                                    // the user can confirm again.
                                    ToastUtil.show(R.string.talent_show_enroll_fail);
                                }
                            });
                        }
                    }
                });
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back also returns RESULT_OK but with no intent, so a caller such as
        // TalentShowEnrollActivity still refreshes while leaving its share flag unchanged.
        setResult(Activity.RESULT_OK);
        super.onBackPressed();
    }

    @Override
    public void onQueryFinished(boolean succ, boolean needUpdateList, String errmsg) {
        // The success flag is ignored; only the item count matters. With items, the list and
        // button show and pull-to-refresh is on. With none, the list's empty tip shows, the button
        // hides and refresh is turned off.
        if (enrollList.itemCount() > 0) {
            emptyView.setVisibility(View.GONE);
            buttonGroup.setVisibility(View.VISIBLE);
            listView.enableRefresh();
        } else {
            emptyView.setText(enrollList.getEmptyTip());
            emptyView.setVisibility(View.VISIBLE);
            buttonGroup.setVisibility(View.GONE);
            listView.disableRefresh();
        }
    }
}
