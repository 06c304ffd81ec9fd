/*
 * Shows a full-screen overlay with a popup list of levels placed near an anchor point. The row for
 * levelNow is checked, and a tapped level is reported to the listener before the overlay fades
 * out. onFinishInflate looks up vgContainer and listview and attaches the item handler, so
 * setDatas and setTrianglePosition work only after inflation. Rows read levelNow each time they
 * are drawn. A list pick, or any touch the list does not handle, starts a single 300 ms fade,
 * after which the view removes itself from its parent.
 */
package com.alvevel.reading.book.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.TargetApi;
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

import cn.cydevex.autoclick.AutoClick;
import cn.cydevex.util.DensityUtil;
import cn.obvalia.talk.model.track.ClickTracker;

import com.alvevel.reading.R;
import com.obvalia.daltenix.perusal.model.PerusalLevelInfo;

import java.util.List;

public class PerusalLevelSelectView extends FrameLayout {

    private ListView listView;
    private ViewGroup container;
    private List<PerusalLevelInfo> levels;
    private int levelNow;
    private OnLevelSelectedListener listener;
    /**
     * Kept from the constructor for the adapter; setTrianglePosition uses getContext() instead.
     */
    private final Context context;

    public PerusalLevelSelectView(Context context) {
        super(context);
        this.context = context;
    }

    public PerusalLevelSelectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public PerusalLevelSelectView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
    }

    @TargetApi(21)
    public PerusalLevelSelectView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.context = context;
    }

    public void setLevelNow(int levelNow) {
        this.levelNow = levelNow;
    }

    public void setDatas(List<PerusalLevelInfo> levels) {
        this.levels = levels;
        // One row per level, in the order of levels, showing its number; the row of levelNow is
        // checked.
        listView.setAdapter(new ArrayAdapter<PerusalLevelInfo>(context,
                android.R.layout.simple_list_item_single_choice, levels) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                CheckedTextView row = (CheckedTextView) super.getView(position, convertView, parent);
                row.setText(String.valueOf(getItem(position).getLevel()));
                row.setChecked(getItem(position).getLevel() == levelNow);
                return row;
            }
        });
        // More than 8 levels caps the list at 240 dp so that it scrolls. With 8 or fewer, the
        // height from the layout stays.
        if (levels.size() > 8) {
            listView.getLayoutParams().height = DensityUtil.dpToPx(240, getContext());
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        container = (ViewGroup) findViewById(R.id.vgContainer);
        listView = (ListView) findViewById(R.id.listview);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @AutoClick
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ClickTracker.onItemClick(parent, view, position);
                if (listener != null) {
                    // position can index levels directly because the adapter was built from the
                    // same list, in the same order.
                    listener.onLevelSelected(levels.get(position).getLevel());
                }
                // Dismisses whether or not a listener is set.
                dismiss();
            }
        });
    }

    /**
     * Sets the container's right margin to screenWidth − point.x − 45 dp, placing its right edge
     * 45 dp to the right of point.x, and puts its top at point.y. For example, on a 1080 px screen
     * at density 3, with x = 900, the margin is 1080 − 900 − 135 = 45 px. point is measured
     * against the full screen width.
     */
    public void setTrianglePosition(Point point) {
        Context context = getContext();
        int rightMargin = DensityUtil.getScreenWidth(context) - point.x - DensityUtil.dpToPx(45, context);
        int topMargin = point.y;
        LayoutParams params = (LayoutParams) container.getLayoutParams();
        params.rightMargin = rightMargin;
        params.topMargin = topMargin;
        container.setLayoutParams(params);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Consumes every touch that reaches the overlay itself and closes it, so taps outside the
        // list do not fall through to views beneath.
        dismiss();
        return true;
    }

    /**
     * Stops the fade from starting twice when a pick and a touch, or repeated touches, arrive
     * during the animation. It is never reset, so the view can be dismissed only once.
     */
    private boolean dismissing = false;
    private void dismiss() {
        if (dismissing) {
            return;
        }
        dismissing = true;

        animate().alpha(0).setDuration(300).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // A null parent means the view is already detached, so removal is skipped.
                ViewGroup parent = (ViewGroup) getParent();
                if (parent != null) {
                    parent.removeView(PerusalLevelSelectView.this);
                }
            }
        }).start();
    }

    public void setListener(OnLevelSelectedListener listener) {
        this.listener = listener;
    }

    public interface OnLevelSelectedListener {
        void onLevelSelected(int level);
    }
}
