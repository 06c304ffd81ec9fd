/*
 * Shows an in-window report sheet over the current activity, where the user picks one reason from
 * a string-array resource and reports a post (type 1) or a comment (type 2). The static entry
 * points go through showReport, which inflates the dialog into the activity's root view group and
 * then calls bindReasons to build one row per reason and wire the buttons. Row clicks reach
 * onClick, which keeps a single selection in selectedReason. The commit button calls submitReport,
 * which posts the choice to "/ugc/live/tipoff" and closes the dialog when the request finishes.
 * Analytics events fire when the sheet is shown and after each submit.
 */
package cn.obvalia.talk.ui.moments.honor;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;

import cn.cydevex.ui.widget.XCProgressHUD;

import com.alvevel.business.app.BaseActivity;
import com.alvevel.business.widget.NewStandardDlg;
import com.alvevel.reading.R;
import com.obvalia.network.HttpClient;
import com.obvalia.network.HttpTask;
import com.obvalia.utils.toast.ToastManager;

import app.analytics.ReportUtils;
import app.core.AppGlobals;
import app.net.ApiClient;
import app.widget.ViewUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class ReportReasonDialog extends NewStandardDlg implements View.OnClickListener {
    @BindView(R.id.vg_reason)
    LinearLayout vgReason;
    @BindView(2131297563)
    ImageView imgReasonClose;
    @BindView(R.id.tv_commit)
    TextView tvCommit;
    /**
     * One holder per reason row, in the order of the string array, so index i holds the row with
     * position i + 1; null until bindReasons runs.
     */
    private List<HonorItemHolder> reasons;
    /**
     * The 1-based position of the chosen row; any value of 0 or less means nothing is chosen, and
     * both public entry points pass -1.
     */
    private int selectedReason;
    private long targetId;
    /**
     * 1 for a post, 2 for a comment; it is sent as objtype and also picks the analytics tag.
     */
    private int reportType;
    /**
     * The activity the progress HUD is shown on; onHidden sets it to null.
     */
    private Activity activity;

    public ReportReasonDialog(@NonNull Context context) {
        super(context);
    }

    public ReportReasonDialog(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ReportReasonDialog(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Must run after the view is inflated and bound, because it uses vgReason, tvCommit and
     * imgReasonClose. For example, with three reason strings and selectedReason 2, it builds rows
     * at positions 1, 2 and 3, marks the second as selected and enables commit.
     */
    private void bindReasons(Activity activity, long targetId, int reportType, int selectedReason) {
        this.targetId = targetId;
        this.reportType = reportType;
        this.activity = activity;
        this.selectedReason = selectedReason;
        String[] array = getContext().getResources().getStringArray(2130903048);
        reasons = new ArrayList<>(array.length);
        HonorItemHolder temp = null;
        for (int i = 0; i < array.length; i++) {
            temp = new HonorItemHolder(vgReason);
            reasons.add(temp);
            temp.setTitle(array[i]);
            // Positions start at 1, so 0 and -1 stay free to mean that no reason is chosen.
            temp.setPosition(i + 1);
            temp.setOnClickListener(this);
            vgReason.addView(temp.getRootView());
            temp.setIconSelected(this.selectedReason == i + 1);
        }
        // temp ends up as the last row, whose divider is hidden; it stays null only when the array
        // is empty, and then no rows are added.
        if (null != temp) {
            temp.setDividerVisible(false);
        }
        // Commit is enabled at once only when a reason was chosen beforehand, for example when the
        // sheet is rebuilt by handleScreenChange.
        this.tvCommit.setEnabled(this.selectedReason > 0);
        this.tvCommit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitReport();
            }
        });
        this.imgReasonClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onCloseClick();
            }
        });
        // Runs after reportType has been stored, because the tracking method picks its tag from
        // it.
        trackPopupShown();
    }

    private void submitReport() {
        int reason = this.selectedReason;
        long targetId = ReportReasonDialog.this.targetId;
        int type = ReportReasonDialog.this.reportType;
        // Concatenation with the empty string turns the numeric user id into a string.
        String mid = "" + AppGlobals.getLoginManager().getUserId();
        JSONObject obj = new JSONObject();
        try {
            obj.put("suid", mid);
            obj.put("sobjid", String.valueOf(targetId));
            obj.put("objtype", type);
            obj.put("reason", reason);
        } catch (JSONException e) {
        }
        // The HUD is shown before the request starts and is dismissed in the finish callback.
        XCProgressHUD.show(activity);
        ApiClient.request("/ugc/live/tipoff", obj,
                new HttpTask.TaskFinishListener() {
                    @Override
                    public void onTaskFinish(HttpTask task) {
                        HttpClient.HttpResult result = task.response;
                        if (result.success) {
                            ToastManager.showShort(2131756931);
                        } else {
                            ToastManager.showShort(result.getErrorMessage());
                        }
                        // Any exception from closing or dismissing is printed, so trackSubmit
                        // still runs afterwards.
                        try {
                            onCloseClick();
                            XCProgressHUD.dismiss(activity);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        trackSubmit();
                    }
                });
    }

    /**
     * Reports a comment as type 2, with no reason chosen in advance.
     */
    public static void showCommentReport(Activity activity, long commentId) {
        showReport(activity, commentId, 2, -1);
    }

    /**
     * Reports a post as type 1, with no reason chosen in advance.
     */
    public static void showPostReport(Activity activity, long postId) {
        showReport(activity, postId, 1, -1);
    }

    /**
     * Returns without showing anything when the activity is destroyed or has no root view group.
     * When the activity has a parent, the parent is used for the root view, the inflater and the
     * HUD.
     */
    private static void showReport(Activity activity, long targetId, int type, int selectedReason) {
        if (BaseActivity.isDestroy(activity)) {
            return;
        }
        Activity realActivity = activity;
        if (activity.getParent() != null) {
            realActivity = activity.getParent();
        }
        ViewGroup root = ViewUtils.getRootViewGroup(realActivity);
        if (root == null) {
            return;
        }
        // The layout's root element must be a ReportReasonDialog, or the cast throws. It is
        // inflated without attaching so that addView can attach it next.
        ReportReasonDialog dlg =
                (ReportReasonDialog) LayoutInflater.from(realActivity)
                        .inflate(2131493234, root, false);
        dlg.setDimissOnTouch(false);
        root.addView(dlg);
        // bindReasons runs only after the view is attached to the root.
        dlg.bindReasons(realActivity, targetId, type, selectedReason);
    }

    private void trackPopupShown() {
        // Only type 1 is tracked as a post; every other type is tracked as a comment.
        if (reportType == 1) {//动态
            ReportUtils.reportTagged(getContext(), "Post_report", "帖子举报弹窗弹出");
        } else {//评论
            ReportUtils.reportTagged(getContext(), "Comment_report", "评论举报弹窗弹出");
        }
    }

    private void trackSubmit() {
        if (reportType == 1) {//动态
            ReportUtils.reportTagged(getContext(), "Post_report", "帖子举报提交");
        } else {//评论
            ReportUtils.reportTagged(getContext(), "Comment_report", "评论举报提交");
        }
    }

    /**
     * Empties the row list and drops the activity reference, so a later onClick finds no rows.
     */
    @Override
    protected void onHidden() {
        reasons.clear();
        activity = null;
    }

    @Override
    public void handleScreenChange(Activity activity) {
        showReport(activity, targetId, reportType, selectedReason);
    }

    /**
     * Matches the clicked view against each row's root view. The matching row is selected and its
     * position is stored, and every other row is cleared. For example, clicking the third of four
     * rows sets selectedReason to 3 and clears rows 1, 2 and 4. A view that matches no row clears
     * every row but leaves selectedReason as it was.
     */
    @Override
    public void onClick(View v) {
        int count = 0;
        // reasons is null until bindReasons has run, so the count stays 0 and the loop does
        // nothing.
        if (reasons != null) {
            count = reasons.size();
        }
        for (int i = 0; i < count; i++) {
            HonorItemHolder holder = reasons.get(i);
            if (v == holder.getRootView()) {
                selectedReason = holder.getPosition();
                holder.setIconSelected(true);
                tvCommit.setEnabled(true);
            } else {
                holder.setIconSelected(false);
            }
        }
    }
}
