/*
 * An overlay that offers to report one comment. show inflates it into the root view group of the
 * activity, or of its parent activity, binds the comment id and logs that it appeared. Tapping the
 * report area opens the comment report reasons dialog, dismisses the overlay and logs the tap.
 */
package cn.obvalia.talk.ui.moments.honor;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;

import cn.obvalia.talk.R;

import com.alvevel.business.app.BaseActivity;
import com.alvevel.business.widget.NewStandardDlg;

import app.widget.ViewUtils;

import app.analytics.ReportUtils;

public class ReportCommentDialog extends NewStandardDlg implements View.OnClickListener {

    @BindView(R.id.vgReport)
    RelativeLayout vgReport;
    /**
     * Set in bindReport and cleared in onHidden.
     */
    private Activity activity;
    private long commentId;

    public ReportCommentDialog(@NonNull Context context) {
        super(context);
    }

    public ReportCommentDialog(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ReportCommentDialog(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void bindReport(final Activity activityFragment, final long commentId) {
        this.commentId = commentId;
        activity = activityFragment;
        vgReport.setOnClickListener(this);
        ReportUtils.reportTagged(getContext(), "Comment_report", "评论举报按钮出现");
    }


    /**
     * Returns silently when the activity is destroyed or has no root view group. An embedded
     * activity is replaced by its parent, so the overlay covers the whole screen.
     */
    public static void show(@NonNull final Activity activityFragment, final long commentId) {
        if (BaseActivity.isDestroy(activityFragment)) {
            return;
        }
        Activity activity = activityFragment;
        if (activity.getParent() != null) {
            activity = activity.getParent();
        }

        ViewGroup viewGroup = ViewUtils.getRootViewGroup(activity);
        if (viewGroup == null) {
            return;
        }

        ReportCommentDialog reportDg = (ReportCommentDialog) LayoutInflater.from(activity).
                inflate(R.layout.post_report_dialog, viewGroup, false);
        reportDg.setDimissOnTouch(true);
        viewGroup.addView(reportDg);
        reportDg.bindReport(activity, commentId);
    }

    @Override
    protected void onHidden() {
        activity = null;
    }

    /**
     * Builds a new overlay on the new activity for the same comment id.
     */
    @Override
    public void handleScreenChange(Activity activityFragment) {
        show(activityFragment, commentId);
    }

    @Override
    public void onClick(View v) {
        // The stored activity is used before dismiss(), since onHidden sets it to null.
        ReportReasonDialog.showCommentReport(activity, commentId);
        dismiss();
        ReportUtils.reportTagged(getContext(), "Comment_report", "点击评论举报按钮");
    }
}
