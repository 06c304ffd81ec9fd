/*
 * Overlay that lists levels as a single-choice list and reports the chosen level's id to a
 * listener. After inflation, a caller sets levelNow, the listener and the list data, and positions
 * the list container with setTrianglePosition. A tap on a row reports that row and then closes the
 * overlay; a tap elsewhere on the overlay only closes it. Closing fades the overlay out and
 * removes it from its parent.
 */
package com.obvalia.daltenix.perusal.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckedTextView;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.obvalia.daltenix.ViewIds;
import com.obvalia.daltenix.perusal.model.PerusalLevelInfo;

import app.util.DeviceUtils;

import java.util.List;

/***
 * 关卡切换选择
 */
public class PerusalLevelSelectView extends FrameLayout {

    private ViewGroup container;
    private ListView listView;

    /**
     * The same list the adapter shows, so a clicked position indexes straight into it; null until
     * setDatas runs.
     */
    private List<PerusalLevelInfo> levelList;

    /**
     * The level number whose row is drawn checked; it is compared against getLevel, not against
     * the level id.
     */
    private int levelNow;

    private OnLevelSelectListener listener;

    /**
     * Set on the first dismiss and never cleared, so one instance fades out only once and later
     * dismiss calls do nothing.
     */
    private boolean dismissing = false;

    public PerusalLevelSelectView(Context context) {
        super(context);
    }

    public PerusalLevelSelectView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PerusalLevelSelectView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        container = (ViewGroup) findViewById(ViewIds.vgContainer);
        listView = (ListView) findViewById(ViewIds.listview);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (listener != null) {
                    listener.onLevelSelected(levelList.get(position).getLevelId());
                }
                // The listener hears the selection before the fade starts.
                dismiss();
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning true consumes every touch that reaches the overlay itself, so such a touch
        // does not fall through to views below.
        dismiss();
        return true;
    }

    public interface OnLevelSelectListener {
        void onLevelSelected(int levelID);
    }

    public void setLevelNow(int level) {
        levelNow = level;
    }

    private void dismiss() {
        if (dismissing) {
            return;
        }

        dismissing = true;

        animate().alpha(0).setDuration(300).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                ViewGroup vgParent = (ViewGroup) getParent();
                if (vgParent != null) {
                    vgParent.removeView(PerusalLevelSelectView.this);
                }
            }
        }).start();
    }

    /**
     * Needs onFinishInflate to have run, since listView is used here.
     */
    public void setDatas(List<PerusalLevelInfo> levels) {
        levelList = levels;
        // One row per level, in the order of levelList, showing its number; the row of levelNow
        // is checked.
        listView.setAdapter(new ArrayAdapter<PerusalLevelInfo>(getContext(),
                android.R.layout.simple_list_item_single_choice, levels) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                CheckedTextView row = (CheckedTextView) super.getView(position, convertView, parent);
                row.setText(String.valueOf(getItem(position).getLevel()));
                row.setChecked(getItem(position).getLevel() == levelNow);
                return row;
            }
        });
        // With more than 8 levels the list is fixed at 240dp tall, so it scrolls; 8 or fewer
        // levels keep the height from the layout.
        if (levels.size() > 8) {
            listView.getLayoutParams().height = DeviceUtils.dpToPx(240, getContext());
        }
    }

    public void setListener(OnLevelSelectListener listener) {
        this.listener = listener;
    }

    public void setTrianglePosition(Point point) {
        Context context = getContext();
        // Anchors the container's right edge relative to point.x. With a getLandscapeSide value of
        // 1920 px, point.x of 1500 and 45dp = 135 px, rightMargin is 285; point.y becomes the top
        // margin.
        int rightMargin = DeviceUtils.getLandscapeSide(context) - point.x - DeviceUtils.dpToPx(45, context);
        int topMargin = point.y;

        // The container's parent must be a FrameLayout for this cast to hold.
        FrameLayout.LayoutParams level = (LayoutParams) container.getLayoutParams();
        level.rightMargin = rightMargin;
        level.topMargin = topMargin;
        container.setLayoutParams(level);
    }
}
