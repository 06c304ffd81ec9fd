/*
 * A notice dialog attached to an activity's root view. It shows a title that includes the class
 * size and tips that include a target count, using one of two text sets chosen by noticeType.
 * show() inflates the dialog, stores the listener and counts, and then calls showType. showType
 * formats the counts into the strings, so the counts must be set first. The close icon only
 * dismisses, while confirm may log an analytics event, dismisses, and then calls the listener.
 * onActivityReady builds the dialog again on the given activity from the stored type, counts and
 * listener.
 */
package com.alvevel.reading.classroom.ui.homework;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alvevel.business.app.BaseActivity;
import com.alvevel.business.widget.StandardDlg;
import com.rendavel.tvcast.R;

import app.widget.ViewUtils;
import app.core.AppGlobals;
import app.analytics.ReportUtils;

/**
 * 群作业引导弹窗
 */
public class HomeworkNoticeDlg extends StandardDlg {

    private OnConfirmListener onConfirmListener;

    private ImageView imgTop;
    private TextView textTitle;
    private TextView textTips;
    private ImageView imgClose;
    private TextView textConfirm;

    /**
     * Defaults are 0 until show() sets them. They are kept so onActivityReady can replay the same
     * notice.
     */
    private int noticeType = 0;
    private int classSize = 0;
    private int targetCount = 0;

    public interface OnConfirmListener {
        /**
         * 确认回调
         */
        void onConfirm();
    }

    @Override
    public void onActivityReady(Activity activity) {
        // Creates a new dialog on the given activity with the same settings and ignores the
        // returned instance.
        show(activity, noticeType, classSize, targetCount, onConfirmListener);
    }

    public static HomeworkNoticeDlg show(
            Activity activity, int noticeType, int classSize, int targetCount, OnConfirmListener listener) {
        // Returns null when the activity is destroyed or has no root view, so callers must handle
        // a null result.
        if (BaseActivity.isDestroy(activity)) return null;

        ViewGroup viewGroup = ViewUtils.findRootView(activity);
        if (null == viewGroup) {
            return null;
        }

        // The cast requires dlg_notice_homework's root to be this class. showType then uses the
        // view fields that getView assigns, so those must be set by the time inflate returns.
        HomeworkNoticeDlg dialog = (HomeworkNoticeDlg)
                LayoutInflater.from(activity).inflate(R.layout.dlg_notice_homework, viewGroup, false);
        dialog.setOnConfirmListener(listener);
        // Must come before showType. If the order were reversed, the title and tips would be
        // formatted with the default 0 counts instead of the real ones.
        dialog.setCounts(classSize, targetCount);
        dialog.showType(noticeType);
        dialog.setDimissOnTouch(false);
        // Unlike HomeworkDlg, all content is set before the view is added to the root.
        viewGroup.addView(dialog);
        return dialog;
    }

    public HomeworkNoticeDlg(@NonNull Context context) {
        super(context);
    }

    public HomeworkNoticeDlg(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public HomeworkNoticeDlg(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void getView() {
        imgTop = findViewById(R.id.imgTop);
        textTitle = findViewById(R.id.textTitle);
        textTips = findViewById(R.id.textTips);
        textConfirm = findViewById(R.id.textConfirm);
        imgClose = findViewById(R.id.imgClose);
    }

    /**
     * The type is stored so that a replay through onActivityReady keeps the same text set.
     */
    public void showType(final int type) {
        this.noticeType = type;
        imgTop.setImageBitmap(
                AppGlobals.getImageLoader().loadBitmap(getContext(), R.mipmap.dlg_notice_homework));
        imgClose.setImageBitmap(
                AppGlobals.getImageLoader().loadBitmap(getContext(), R.mipmap.dlg_duwo_course_appointment_close));
        // Type 1 picks the first text set. Every other value, including the default 0 and type 2,
        // falls through to the second set.
        if (type == 1) {
            // classSize fills the title's format argument and targetCount fills the tips'. For
            // example, setCounts(15, 20) yields a title formatted with 15 and tips formatted with
            // 20.
            textTitle.setText(getContext().getResources().getString(R.string.dlg_notice_homework_title_1, classSize));
            textTips.setText(
                    getContext().getResources().getString(R.string.dlg_notice_homework_tips_1, targetCount));
            textConfirm.setText(R.string.dlg_notice_homework_confirm_1);
        } else {
            textTitle.setText(getContext().getResources().getString(R.string.dlg_notice_homework_title_2, classSize));
            textTips.setText(getContext().getResources().getString(R.string.dlg_notice_homework_tips_2, targetCount));
            textConfirm.setText(R.string.dlg_notice_homework_confirm_2);
        }
        imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        textConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Activity activity = ViewUtils.getActivity(HomeworkNoticeDlg.this);
                // Only types 2 and 1 log an event. Any other type still dismisses and notifies the
                // listener.
                if (type == 2) {
                    ReportUtils.reportTagged(activity, "Class_Event", "不满20人弹框的邀请同学点击");
                } else if (type == 1) {
                    ReportUtils.reportTagged(activity, "Class_Event", "满20人送红花弹框的马上布置作业点击");
                }
                // Dismisses first, then notifies, matching the close path that only dismisses.
                dismiss();
                if (null != onConfirmListener) {
                    onConfirmListener.onConfirm();
                }
            }
        });
        adjustWidth(textConfirm);
    }

    /**
     * Only stores the values. Text already shown does not change until showType runs again.
     */
    public void setCounts(int classSize, int targetCount) {
        this.classSize = classSize;
        this.targetCount = targetCount;
    }

    public void setOnConfirmListener(OnConfirmListener listener) {
        this.onConfirmListener = listener;
    }
}
