/*
 * Lets the user report a chat message or a class by choosing a reason from a loaded list, with an
 * optional typed remark. launchReport puts the target id and report type into the intent, initData
 * reads them back, and ReportAdapter loads the reasons while ReportPresenter reports selections
 * through onReasonSelected. When a query finishes the first reason is preselected, and on success
 * the list is also sized to its content. submitReport sends the choice through ReportApi, whose
 * callbacks either close the screen or show the error. Keyboard changes scroll the list so the
 * remark footer can stay in view.
 */
package com.alvevel.reading.util.report.ui;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.cydevex.autoclick.AutoClick;
import cn.cydevex.data.list.ObserverList;
import cn.cydevex.ui.widget.queryview.QueryListView;
import cn.cydevex.util.DensityUtil;
import cn.obvalia.talk.model.track.ClickTracker;

import com.alvevel.business.base.ActivityChecker;
import com.alvevel.reading.R;
import com.alvevel.reading.util.report.model.ReportAdapter;
import com.alvevel.reading.util.report.model.ReportApi;
import com.alvevel.reading.util.report.model.ReportPresenter;
import com.alvevel.reading.util.report.model.ReportReason;
import com.alvevel.reading.util.report.model.ReportType;
import app.router2.Router;
import com.obvalia.analytics.Analytics;
import com.obvalia.utils.toast.ToastUtil;

public class ReportActivity extends ActivityChecker implements ObserverList.ObserverListener, ReportPresenter.ReportView, ReportApi.ReportCallback {

    private QueryListView listView;
    private ReportAdapter reportAdapter;
    private OtherFootView reportEditView;
    private TextView submitButton;

    /**
     * Id of the reported target: the chat content id for messages or the class id for classes.
     */
    private long bussId;
    /**
     * 2 for a message, 1 for a class; it becomes 0 if the extra is missing.
     */
    private int reportType;

    /**
     * Last height set by updateListHeight; the keyboard handler uses it to work out how far to
     * scroll.
     */
    private int listMaxHeight;
    /**
     * Null until reasons load, or when there are none; submitReport does nothing while it is null.
     */
    private ReportReason selectedReason;//选中的原因

    public static void reportMessage(Context context, long chatContentId) {
        launchReport(context, chatContentId, 2);
    }

    public static void reportClass(Context context, long bussId) {
        launchReport(context, bussId, 1);
    }

    private static void launchReport(Context context, long bussId, @ReportType int reportType) {
        Intent data = new Intent(context, ReportActivity.class);
        data.putExtra("buss_id", bussId);
        data.putExtra("report_type", reportType);
        // Registers the class-name-to-path route on every launch before the activity starts.
        Router.getInstance().addRoute(new Pair<String, String>(ReportActivity.class.getName(), "/im/report/msg"));
        context.startActivity(data);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_report;
    }

    @Override
    protected boolean initData() {
        bussId = getIntent().getLongExtra("buss_id", 0);
        reportType = getIntent().getIntExtra("report_type", 0);

        reportAdapter = new ReportAdapter(reportType);
        return true;
    }

    @Override
    protected void getViews() {
        listView = (QueryListView) findViewById(R.id.lvReport);
        submitButton = (TextView) findViewById(R.id.tvReport);
    }

    /**
     * Sizes the list to its content, capped by the screen. Example at density 1 with an 800px
     * root: the cap is 648. Five reasons give 5*51+120=375, so the height is 375, while twelve
     * give 732, which is cut to 648. This needs the root to be laid out, since it reads its
     * height.
     */
    private void updateListHeight() {
        int maxHeight = mRootView.getHeight() - DensityUtil.dpToPx(152f, this);
        int itemHeight = DensityUtil.dpToPx(51f, this);
        int headHeight = DensityUtil.dpToPx(120f, this);
        int realHeight = Math.min(maxHeight, reportAdapter.itemCount() * itemHeight + headHeight);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, realHeight);
        listView.setLayoutParams(layoutParams);
        listMaxHeight = realHeight;
    }

    @Override
    protected boolean needMonitorKeyboard() {
        return true;
    }

    @Override
    protected void initViews() {
        ReportPresenter reportPresenter = new ReportPresenter(this, reportAdapter, this);
        listView.setLoaderAdapter(reportAdapter, reportPresenter);
        listView.disableRefresh();

        // Inflated with the inner list as parent but not attached, so it gets list layout params,
        // then added as the footer.
        reportEditView = (OtherFootView) getLayoutInflater().inflate(R.layout.report_other_edit, (ViewGroup) listView.getRefreshableView(), false);
        ((ListView)listView.getRefreshableView()).addFooterView(reportEditView);
        reportAdapter.refresh();
        int padding = DensityUtil.dpToPx(15f, this);
        ((ListView) listView.getRefreshableView()).setPadding(padding, 0, padding, 0);
        // With FOCUS_AFTER_DESCENDANTS on both the wrapper and the inner list, the footer edit
        // text gets focus before its containers do.
        listView.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
        ((ListView) listView.getRefreshableView()).setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
    }

    @Override
    protected void registerListeners() {
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @AutoClick
            public void onClick(View v) {
                ClickTracker.trackClick(v);
                submitReport();
            }
        });
        reportAdapter.registerOnQueryFinishListener(this);
    }

    @Override
    protected void onKeyboardStateChange(boolean succ, int height) {
        // When the keyboard opens and reasons exist, the list scrolls down by the amount that the
        // list height plus 48dp exceeds the keyboard height. Example at density 1: 375+48=423, so
        // a 300px keyboard scrolls by 123, and a 500px keyboard gives a negative value and no
        // scroll. In every other case the list returns to the top.
        if (succ && reportAdapter.itemCount() > 0) {
            int needHeight = listMaxHeight + DensityUtil.dpToPx(48f, this);
            int toolHeight = DensityUtil.dpToPx(20, this);
            int h = height - toolHeight;
            int middle = needHeight - height;
            if (middle > 0) {
                ((ListView)listView.getRefreshableView()).scrollBy(0, middle);
            }
        } else {
            ((ListView)listView.getRefreshableView()).scrollTo(0, 0);
        }
    }

    @Override
    public void onReasonSelected(ReportReason reason) {
        selectedReason = reason;
    }

    @Override
    public void onReportSuccess() {
        // finish is called before the toast; the toast still shows after the screen closes.
        finish();
        ToastUtil.show(R.string.report_user_msg);
        // Only class reports log an analytics event.
        if (reportType == 1) {
            Analytics.onEvent(this, "Class_Event","确认提交班级举报信息");
        }
    }

    @Override
    public void onReportFail(String msg) {
        ToastUtil.show(msg);
    }

    @Override
    public void onQueryFinished(boolean succ, boolean needUpdateList, String errmsg) {
        // Both branches preselect the first reason, or null if there is none. Only success resizes
        // the list; failure enables the remark field instead.
        if (succ) {
            updateListHeight();
            selectedReason = reportAdapter.itemCount() > 0 ? (ReportReason) reportAdapter.itemAt(0) : null;
        } else {
            reportEditView.setEnabled(true);
            selectedReason = reportAdapter.itemCount() > 0 ? (ReportReason) reportAdapter.itemAt(0) : null;
        }
    }

    private void submitReport() {
        if (selectedReason != null) {
            String remark = reportEditView.getText().toString();
            // Reason id 0 requires a non-empty remark, which is also stored on the reason. For any
            // other reason the remark goes to ReportApi as typed, possibly empty, and is not set
            // on the reason.
            if (selectedReason.getId() == 0) {
                //如果其他一项，不填也是弹窗提示不能为空
                if (TextUtils.isEmpty(remark)) {
                    ToastUtil.show(R.string.report_user_not_empty);
                    return;
                } else {
                    selectedReason.setRemark(remark);
                }
            }
            // This activity is the callback, so the result arrives in onReportSuccess or
            // onReportFail.
            ReportApi.report(bussId, selectedReason.getId(), remark, reportType, this);
        }
    }
}
