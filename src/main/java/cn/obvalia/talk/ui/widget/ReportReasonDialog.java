/*
 * Lets the user pick one report reason for a post or a comment and submit it to the server. show
 * inflates one checkable row per reason from a string array. onClick keeps selectedIndex pointing
 * at the single checked row and switches the commit button between cancel and commit wording.
 * Commit without a selection just closes; with one, submitReport sends the uid, target id, type
 * and reason, closes the dialog at once, and on a successful reply shows a toast and runs
 * trackReport.
 */
package cn.obvalia.talk.ui.widget;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.cydevex.ui.widget.XCProgressHUD;
import cn.obvalia.talk.ui.moments.honor.podcast.detail.StatisticDataHelper;

import com.obvalia.network.HttpClient;
import com.obvalia.network.HttpTask;
import com.obvalia.utils.dialog.base.BYDialogFragment;
import com.obvalia.utils.toast.ToastManager;

import account.AccountManager;
import app.analytics.ReportUtils;
import app.drawable.ArrayRes;
import app.drawable.LayoutRes2;
import app.drawable.StringIds;
import app.common.res.StyleRes;
import app.drawable.ViewIds;
import app.net.ApiClient;
import app.notice.tracking.FeedbackTracker;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ReportReasonDialog implements View.OnClickListener {

    private Activity activity;
    private View closeView;
    /**
     * Set by show; onClick and submitReport call dismiss on it, so they rely on show having run
     * first.
     */
    private BYDialogFragment dialog;
    private LinearLayout reasonContainer;
    private TextView commitView;
    private long targetId;
    /**
     * 1: 投稿
     * 2: 评论
     */
    private int reportType;
    /**
     * Index of the checked reason row, or -1 when none; createView resets it so each show starts
     * unselected.
     */
    private int selectedIndex = -1;
    /**
     * isPost true gives reportType 1, false gives 2.
     */
    public ReportReasonDialog(Activity activity, long targetId, boolean isPost) {
        this.activity = activity;
        this.targetId = targetId;
        reportType = isPost ? 1 : 2;
    }

    /**
     * Analytics event names, tags and aid values; trackReport sends the post set when reportType
     * is 1 and the comment set otherwise.
     */
    public static final String POST_REPORT_EVENT = "Post_report";
    public static final String POST_REPORT_COMMIT = "帖子举报提交";
    public static final String POST_REPORT_TARGET_ID = "2051";
    public static final String POST_REPORT_SUCCESS = "举报帖子成功";
    public static final String POST_REPORT_CLICK = "点击举报贴子";

    public static final String COMMENT_REPORT_EVENT = "Comment_report";
    public static final String COMMENT_REPORT_CLICK = "评论举报提交";
    public static final String COMMENT_REPORT_TARGET_ID = "2151";


    private View createView() {
        View root = LayoutInflater.from(activity).inflate(LayoutRes2.growup_dialog_report_reason, null);
        closeView = root.findViewById(ViewIds.iv_close);
        reasonContainer = root.findViewById(ViewIds.vg_reason);
        commitView = root.findViewById(ViewIds.tv_commit);
        reasonContainer.removeAllViews();
        // Clearing the selection here keeps it in step with the freshly built rows, none of which
        // is checked.
        selectedIndex = -1;
        String[] reasonList = root.getResources().getStringArray(ArrayRes.podcast_report_reason_list);

        for (int i = 0; i < reasonList.length; i++) {
            String item = reasonList[i];
            // Each row's tag holds its array position, which also equals its child index because
            // the container holds only these rows.
            CheckedTextView textView = (CheckedTextView) LayoutInflater.from(root.getContext()).inflate(LayoutRes2.growup_item_dialog_report_reason, null);
            textView.setText(item);
            textView.setTag(i);
            textView.setOnClickListener(this);
            reasonContainer.addView(textView);
        }
        commitView.setOnClickListener(this);
        closeView.setOnClickListener(this);
        return root;
    }

    private void submitReport() {
        // Reasons are sent 1-based: the first row, index 0, goes out as reason 1.
        int reason = selectedIndex + 1;
        String target = String.valueOf(targetId);
        int type = reportType;
        String suid = String.valueOf(AccountManager.getInstance().getUid());
        JSONObject param = new JSONObject();

        try {
            param.put("suid", suid);
            param.put("sobjid", target);
            param.put("objtype", type);
            param.put("reason", reason);
        } catch (JSONException e) {
        }
        // For posts a click event is recorded before the request is sent, whatever the request's
        // outcome.
        if (reportType == 1) {
            ReportUtils.reportTaggedDefault("Post_report", "点击举报贴子");
        }

        XCProgressHUD.show(activity);

        // This callback runs after the dialog has already been dismissed, so it only touches the
        // progress HUD, toasts and tracking.
        ApiClient.request("/ugc/live/tipoff", param, new HttpTask.TaskFinishListener() {
            @Override
            public void onTaskFinish(HttpTask task) {
                HttpClient.HttpResult result = task.response;
                if (result.success) {
                    ToastManager.showShort(StringIds.podcast_report_success);
                } else {
                    ToastManager.showShortMessage(result.getErrorMessage());
                }

                try {
                    // An exception while hiding the HUD is printed and caught, so trackReport
                    // still runs afterwards.
                    XCProgressHUD.dismiss(activity);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (result.success) {
                    trackReport();
                }
            }
        });
        // Dismissed right after the request starts; the result is reported by toast rather than
        // inside the dialog.
        dialog.dismiss();
    }

    /**
     * Runs only after a successful report. Posts send two mapped events (commit and success) and
     * comments send one, each with its aid. When StatisticDataHelper holds a non-empty pstag, a
     * JSON click record with that pstag and the current uid is also sent.
     */
    private void trackReport() {
        if (reportType == 1) {

            Map<String, String> map = new HashMap<>();
            map.put("aid", POST_REPORT_TARGET_ID);
            ReportUtils.reportWithParams(activity, POST_REPORT_EVENT, POST_REPORT_COMMIT, map);
            ReportUtils.reportWithParams(activity, POST_REPORT_EVENT, POST_REPORT_SUCCESS, map);

            try {
                if (!TextUtils.isEmpty(StatisticDataHelper.Companion.getInstance().getPstag())) {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("event", POST_REPORT_EVENT);
                    jsonObject.put("tag", POST_REPORT_SUCCESS);
                    jsonObject.put("pstag", StatisticDataHelper.Companion.getInstance().getPstag());
                    jsonObject.put("aid", POST_REPORT_TARGET_ID);
                    jsonObject.put("shareUserId", String.valueOf(AccountManager.getInstance().getUid()));
                    FeedbackTracker.INSTANCE.reportClick(jsonObject.toString());
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            Map<String, String> map = new HashMap<>();
            map.put("aid", COMMENT_REPORT_TARGET_ID);
            ReportUtils.reportWithParams(activity, COMMENT_REPORT_EVENT, COMMENT_REPORT_CLICK, map);

            try {
                if (!TextUtils.isEmpty(StatisticDataHelper.Companion.getInstance().getPstag())) {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("event", COMMENT_REPORT_EVENT);
                    jsonObject.put("tag", COMMENT_REPORT_CLICK);
                    jsonObject.put("pstag", StatisticDataHelper.Companion.getInstance().getPstag());
                    jsonObject.put("aid", COMMENT_REPORT_TARGET_ID);
                    jsonObject.put("shareUserId", String.valueOf(AccountManager.getInstance().getUid()));
                    FeedbackTracker.INSTANCE.reportClick(jsonObject.toString());
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public void show() {
        BYDialogFragment.Builder builder = new BYDialogFragment.Builder(activity);
        builder.setCustomView(createView());
        builder.setWidthPercent(1);
        builder.setHeightPercent(1);
        builder.setPadding2(80);
        builder.setDimAmount(.7f);
        builder.setCanceledOnTouchOutside(true);
        builder.setAnimation(StyleRes.dialogAnim);
        builder.setFullScreen(true);
        builder.setCancelable(true);
        dialog = builder.build();

        // createView has just reset selectedIndex to -1, for which getChildAt returns null, so the
        // null check covers this unselected start.
        CheckedTextView view = (CheckedTextView) reasonContainer.getChildAt(selectedIndex);
        if (view != null) {
            view.setChecked(false);
        }
        // With nothing selected, the commit button shows the cancel text and acts as cancel in
        // onClick; the close icon stays hidden until a reason is chosen.
        commitView.setText(StringIds.podcast_report_cancel);
        closeView.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (ViewIds.iv_close == id) {
            dialog.dismiss();
        } else if (ViewIds.tv_commit == id) {
            // Commit with no reason selected closes without sending anything.
            if (selectedIndex == -1) {
                dialog.dismiss();
            } else {
                submitReport();
            }
        } else if (v instanceof CheckedTextView) {
            // Choosing a reason turns the button into a real submit and shows the close icon.
            commitView.setText(StringIds.podcast_report_commit);
            closeView.setVisibility(View.VISIBLE);
            CheckedTextView view = (CheckedTextView) reasonContainer.getChildAt(selectedIndex);
            if (view != null) {
                view.setChecked(false);
            }
            selectedIndex = reasonContainer.indexOfChild(v);
            ((CheckedTextView) v).setChecked(true);
        }
    }
}
