/*
 * Shows a daily award grid as an overlay on top of an Activity's window and reports how the user
 * closed it. The static show and dismiss methods find the overlay in the decor view by its id, so
 * one overlay per window is reused across calls. fillRows lays the awards out in rows of three and
 * picks the selected award, and that award's status drives both the button label and the value
 * sent to the listener. Closing by tapping outside the panel, by dismiss, or by the OK button
 * removes the overlay and calls onConfirm once.
 */
package com.alvevel.reading.achievement.ui;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import cn.cydevex.autoclick.AutoClick;
import cn.obvalia.talk.model.track.ClickTracker;

import com.alvevel.reading.R;
import com.alvevel.reading.achievement.model.AwardItem;

import java.util.ArrayList;
import java.util.List;

public class DailyAwardAlert extends FrameLayout implements View.OnClickListener{
    private LinearLayout rowOne, rowTwo, rowThree;
    /**
     * Selected award from the most recent fillRows whose index was in range; it is left unchanged
     * when the index is out of range, so a reused overlay can keep an earlier selection.
     */
    private AwardItem award;
    private View container;
    private Button okButton;
    private OnConfirmListener confirmListener;

    /**
     * upload is true only when OK is pressed while the selected award is null or still Unreceived;
     * tapping outside, dismiss and OK on an already handled award all pass false.
     */
    public interface OnConfirmListener {
        void onConfirm(boolean upload);
    }

    public DailyAwardAlert(@NonNull Context context) {
        super(context);
    }

    public DailyAwardAlert(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public DailyAwardAlert(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(21)
    public DailyAwardAlert(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * The overlay must be inflated from dlg_daily_award so onFinishInflate binds its child views
     * before fillRows uses them.
     */
    public static void show(Activity activity,
                            ArrayList<AwardItem> awardItems,
                            int selectedIndex,
                            OnConfirmListener listener) {
        LayoutInflater inflater = LayoutInflater.from(activity);
        FrameLayout rootView = (FrameLayout) activity.getWindow().getDecorView();
        // If an overlay with this id is already attached it is refilled in place instead of
        // stacking a second copy.
        DailyAwardAlert alert = (DailyAwardAlert)rootView.findViewById(R.id.vgDailyAwardAlert);
        if (alert == null) {
            alert = (DailyAwardAlert) inflater.inflate(R.layout.dlg_daily_award, rootView, false);
            rootView.addView(alert);
        }
        alert.fillRows(awardItems, selectedIndex);
        alert.setOnConfirmListener(listener);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only the press is checked: a press outside the container's on-screen rectangle closes
        // the overlay, while presses inside it do nothing here.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            Rect rc = new Rect();
            int x = (int)event.getRawX();
            int y = (int)event.getRawY();
            // Raw coordinates are screen-based, so they are compared with the global visible
            // rectangle rather than local bounds.
            container.getGlobalVisibleRect(rc);
            if (!rc.contains(x, y)) {
                removeFromParent();
                if (null != confirmListener) {
                    confirmListener.onConfirm(false);
                }
            }
        }
        // Consuming every touch keeps taps from reaching the Activity views under the overlay.
        return true;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // Every view field is bound here and nowhere else, so show, fillRows and onTouchEvent
        // depend on the layout having been inflated.
        container = findViewById(R.id.container);
        okButton = (Button) findViewById(R.id.btnOk);
        rowOne = (LinearLayout)findViewById(R.id.rowOne);
        rowTwo = (LinearLayout)findViewById(R.id.rowTwo);
        rowThree = (LinearLayout)findViewById(R.id.rowThree);

        okButton.setOnClickListener(this);
    }

    private void fillRows(List<AwardItem> awardItems, int selectedIndex) {
        // All rows start hidden so a refill with fewer items does not leave stale rows visible
        // from an earlier call.
        rowOne.setVisibility(GONE);
        rowTwo.setVisibility(GONE);
        rowThree.setVisibility(GONE);

        if (selectedIndex < awardItems.size()) {
            this.award = awardItems.get(selectedIndex);
        }

        // Items go in by index, three per row: with 5 items, row one gets indexes 0 to 2, row two
        // gets 3 and 4, and row three stays hidden; indexes from 9 on are never shown.
        if (awardItems.size() > 0) {
            rowOne.setVisibility(VISIBLE);
            rowOne.removeAllViews();
            for (int i = 0; i < awardItems.size() && i < 3; ++i) {
                rowOne.addView(createAwardCell(awardItems.get(i), i, selectedIndex));
            }
        }

        if (awardItems.size() > 3) {
            rowTwo.setVisibility(VISIBLE);
            rowTwo.removeAllViews();
            for (int i = 3; i < awardItems.size() && i < 6; ++i) {
                rowTwo.addView(createAwardCell(awardItems.get(i), i, selectedIndex));
            }
        }

        if (awardItems.size() > 6) {
            rowThree.setVisibility(VISIBLE);
            rowThree.removeAllViews();
            for (int i = 6; i < awardItems.size() && i < 9; ++i) {
                rowThree.addView(createAwardCell(awardItems.get(i), i, selectedIndex));
            }
        }

        refreshButton();
    }

    private void setOnConfirmListener(OnConfirmListener listener) {
        this.confirmListener = listener;
    }

    /**
     * Each award view is wrapped in a FrameLayout carrying the row layout params, so the award
     * view itself keeps its own sizing and sits centred inside its cell.
     */
    private View createAwardCell(AwardItem awardItem, int index, int selectedIndex) {
        AwardItemView view = new AwardItemView(getContext());
        view.bind(awardItem, index);
        FrameLayout wrapper = new FrameLayout(getContext());
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        );
        // Equal weight on every cell makes the cells of one row split its space evenly.
        layoutParams.weight = 1.0f;
        layoutParams.gravity = Gravity.CENTER;
        wrapper.setLayoutParams(layoutParams);
        wrapper.addView(view);

        return wrapper;
    }

    private void refreshButton() {
        // A null award is treated like an unreceived one and gets the normal button text.
        if (award != null && award.getStatus() != AwardItem.Status.Unreceived) {
            okButton.setText(R.string.daily_award_clicked);
        }
        else {
            okButton.setText(R.string.daily_award_button);
        }
    }

    /**
     * Returns true when an overlay was found and closed, after calling its listener with false;
     * returns false if none is attached.
     */
    public static boolean dismiss(Activity activity) {
        FrameLayout rootView = (FrameLayout) activity.getWindow().getDecorView();
        DailyAwardAlert alert = (DailyAwardAlert)rootView.findViewById(R.id.vgDailyAwardAlert);
        if (alert != null) {
            alert.removeFromParent();
            if (null != alert.confirmListener) {
                alert.confirmListener.onConfirm(false);
            }
            return true;
        }
        return false;
    }

    private void removeFromParent() {
        // The overlay is removed only while VISIBLE; when it is not visible it stays attached,
        // although callers still fire the listener.
        if (getVisibility() == VISIBLE) {
            ViewGroup viewGroup = (ViewGroup)getParent();
            if (viewGroup != null) {
                viewGroup.removeView(this);
            }
        }
    }

    @Override
    @AutoClick
    public void onClick(View v) {
        ClickTracker.trackClick(v);
        if (R.id.btnOk == v.getId()) {
            removeFromParent();
            if (confirmListener != null) {
                // The same status test as refreshButton, so the value sent matches the label the
                // user saw.
                if (award != null && award.getStatus() != AwardItem.Status.Unreceived) {
                    confirmListener.onConfirm(false);
                }
                else {
                    confirmListener.onConfirm(true);
                }
            }
        }
    }
}
