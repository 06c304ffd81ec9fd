/*
 * Screen where the user picks a reason and submits a report on a message or a group. It reads the
 * target id and reportType from the intent, loads reasons with a ReportTypeList shown through
 * ReportTypeAdapter, and adds an OtherFootView footer for free text. When loading finishes it
 * sizes the list and preselects the first reason, and selecting a row replaces that choice. The
 * submit button sends the choice through ReportApi.submitTipoff. The activity is its own select
 * listener, report callback and query listener, closing with a toast on success and showing the
 * server message on error.
 */
package com.obvalia.message.base.report.ui;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.cydevex.ui.widget.queryview.QueryListView;

import com.alvevel.business.app.BaseActivity;
import com.obvalia.message.base.report.model.ReportApi;
import com.obvalia.message.base.report.model.ReportReason;
import com.obvalia.message.base.report.model.ReportType;
import com.obvalia.message.base.report.model.ReportTypeAdapter;
import com.obvalia.message.base.report.model.ReportTypeList;
import com.obvalia.utils.toast.ToastManager;

import app.analytics.ReportUtils;
import app.chat.card.LayoutIds;
import app.chat.card.ResourceIds;
import app.chat.card.StringResources;
import app.router2.Router;
import app.feature.query.ListQueryable;
import app.util.DeviceUtils;

/**
 * 举报
 */
public class ReportActivity extends BaseActivity implements ReportTypeAdapter.OnReportTypeSelectListener,
        ReportApi.ReportCallback, ListQueryable.OnQueryFinishedListener {

    private QueryListView listView;
    private TextView submitView;
    private OtherFootView otherEdit;

    private long bussId;
    private int reportType;
    private ReportTypeList typeList;
    private ReportReason selectedReason;
    /**
     * Holds the height last given to the list by adjustListHeight; it stays 0 until the first
     * successful load.
     */
    private int listHeight;

    /**
     * Callers go through startMessageReport (type 2) or startClassReport (type 1); the route is
     * recorded before the activity starts.
     */
    private static void launch(Context context, long bussId, @ReportType int type) {
        Intent intent = new Intent(context, ReportActivity.class);
        intent.putExtra("buss_id", bussId);
        intent.putExtra("report_type", type);
        Router.getInstance().record(new Pair<>(ReportActivity.class.getName(), "/im/report/msg"));
        context.startActivity(intent);
    }

    public static void startMessageReport(Context context, long msgId) {
        launch(context, msgId, 2);
    }

    public static void startClassReport(Context context, long groupId) {
        launch(context, groupId, 1);
    }

    @Override
    protected int getLayoutResId() {
        return LayoutIds.activity_report;
    }

    @Override
    protected void getViews() {
        listView = findViewById(ResourceIds.lvReport);
        submitView = findViewById(ResourceIds.tvReport);
    }

    @Override
    protected boolean needMonitorKeyboard() {
        return true;
    }

    @Override
    protected boolean initData() {
        bussId = getIntent().getLongExtra("buss_id", 0);
        reportType = getIntent().getIntExtra("report_type", 0);
        typeList = new ReportTypeList(reportType);
        return true;
    }

    @Override
    protected void initViews() {
        ReportTypeAdapter adapter = new ReportTypeAdapter(this, typeList, this);
        listView.startQuery(typeList, adapter);
        listView.disablePullFromStart();

        // The footer is inflated against the inner ListView without attaching, then added as its
        // footer, so it scrolls below the last reason.
        otherEdit = (OtherFootView) getLayoutInflater().inflate(LayoutIds.report_other_edit,
                (ViewGroup) listView.getRefreshableView(), false);
        ((ListView) listView.getRefreshableView()).addFooterView(otherEdit);
        // Starts loading reasons; the result arrives in onFinished, which is registered in
        // registerListeners.
        typeList.refresh();

        int padding = DeviceUtils.dpToPx(15, this);
        ((ListView) listView.getRefreshableView()).setPadding(padding, 0, padding, 0);
        // FOCUS_AFTER_DESCENDANTS on both the wrapper and the inner ListView lets the footer's
        // text field take focus inside the list.
        listView.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
        ((ListView) listView.getRefreshableView()).setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
    }

    @Override
    protected void onKeyboardStateChange(boolean show, int height) {
        // When the keyboard shows and reasons exist, the list scrolls by listHeight plus 48 dp
        // minus the reported height, but only if that is positive. For example, 900 + 144 − 800 =
        // 244 px. Otherwise the list goes back to the top.
        if (show && typeList.itemCount() > 0) {
            // 输入框高度
            int beltHeight = DeviceUtils.dpToPx(48, this);
            int cancelHeight = DeviceUtils.dpToPx(20, this);

            int bottom = listHeight + beltHeight;
            int scrollY = Math.max(0, bottom - height);
            if (scrollY > 0) {
                ((ListView) listView.getRefreshableView()).scrollBy(0, scrollY);
            }

        } else {
            ((ListView) listView.getRefreshableView()).scrollTo(0, 0);
        }
    }

    @Override
    protected void registerListeners() {
        submitView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
        typeList.registerOnQueryFinishListener(this);
    }

    private void submit() {
        // Nothing is sent until a reason is selected; onFinished selects one as soon as at least
        // one reason has loaded.
        if (null == selectedReason) {
            return;
        }

        String content = otherEdit.getText().toString();
        // Id 0 requires typed text, and that text replaces the reason's name. The reason's name is
        // sent as content.
        if (selectedReason.getId() == 0) {
            if (TextUtils.isEmpty(content)) {
                ToastManager.showShort(StringResources.report_user_not_empty);
                return;

            } else {
                // setName changes the ReportReason object held in the list, so that row shows the
                // typed text the next time it is drawn.
                selectedReason.setName(content);
            }
        }

        ReportApi.submitTipoff(bussId, selectedReason.getId(), selectedReason.getName(), reportType, this);
    }

    private void adjustListHeight() {
        // 顶部间隔高度
        int topDistance = DeviceUtils.dpToPx(152, this);
        int distance = mRootView.getHeight() - topDistance;

        // 判断是否超出一屏幕高
        // item高度
        int itemHeight = DeviceUtils.dpToPx(51, this);
        // The wanted height is 51 dp per reason plus 120 dp for the footer, capped at the root
        // height minus 152 dp. At density 1 with 5 reasons, 255 + 120 = 375; against a 600 px root
        // the cap is 448, so min(448, 375) = 375.
        int height = itemHeight * typeList.itemCount();
        int otherEditHeight = DeviceUtils.dpToPx(120, this);
        height += otherEditHeight;

        height = Math.min(distance, height);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, height);
        listView.setLayoutParams(params);
        listHeight = height;
    }

    @Override
    public void onReportTypeSelected(ReportReason reason) {
        selectedReason = reason;
    }

    @Override
    public void onSuccess() {
        // The toast is still shown after finish, and class reports also send an analytics event.
        this.finish();
        ToastManager.showShort(StringResources.report_user_msg);

        if (this.reportType == 1) {
            ReportUtils.reportTagged(this, "Class_Event", "确认提交班级举报信息");
        }
    }

    @Override
    public void onError(String errorMsg) {
        ToastManager.showMessage(errorMsg);
    }

    @Override
    public void onFinished(boolean success, boolean hasMore, String msg) {
        // Both outcomes preselect the first reason, matching the adapter's default selected index
        // 0; a failed load also enables the free-text footer.
        if (success) {
            // 修正高度
            adjustListHeight();
            selectedReason = typeList.itemCount() > 0 ? typeList.itemAt(0) : null;

        } else {
            otherEdit.setEnabled(true);
            selectedReason = typeList.itemCount() > 0 ? typeList.itemAt(0) : null;
        }
    }
}
