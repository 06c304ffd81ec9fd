/*
 * Shows a pop-up filter menu as an overlay on the activity's decor view, pointing at an anchor
 * view and offering three choices: all, unread and unrecorded. show works out a point under the
 * anchor. showAtPoint inflates the overlay, marks the current choice, stores the listener, places
 * the menu container and fades the overlay in. Tapping an option sends that option's string
 * resource to the listener and then dismisses the menu. Any other touch that reaches the overlay
 * also dismisses it, and dismiss fades the view out and removes it from its parent.
 */
package com.alvevel.reading.level;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.cydevex.autoclick.AutoClick;
import cn.cydevex.util.DensityUtil;
import cn.obvalia.talk.model.track.ClickTracker;

import com.alvevel.reading.R;

public class BookSelectAlertView extends FrameLayout{

    private BookSelectListener listener;
    private TextView totalView;
    private TextView unreadView;
    private TextView unrecordedView;
    private ViewGroup container;
    /**
     * Set on the first dismiss and never reset, so each overlay reports onDismiss once and starts
     * a single fade-out, even when several touch events arrive.
     */
    private boolean dismissing = false;
    /**
     * Kept from the constructor; the click handlers and selectFilter use it to look up the filter
     * strings they send and compare.
     */
    private final Context context;


    public BookSelectAlertView(Context context) {
        super(context);
        this.context = context;
    }

    public BookSelectAlertView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public BookSelectAlertView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public BookSelectAlertView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.context = context;
    }

    public static void show(Activity activity, String choice, BookSelectListener listener, View view){
        final int[] location = new int[2];
        view.getLocationInWindow(location);
        int x = location[0];
        int y = location[1];
        // The anchor point is the view's horizontal centre, 20 px above its bottom edge, in window
        // coordinates. For example, a view at (100, 300) that is 80 wide and 40 high gives (140,
        // 320).
        showAtPoint(activity, choice, listener, new Point(x + view.getWidth() / 2, y + view.getHeight() - 20));
    }

    private static void showAtPoint(Activity activity, String choice, BookSelectListener listener, Point point){
        LayoutInflater layoutInflater = LayoutInflater.from(activity);
        ViewGroup root = (ViewGroup) activity.getWindow().getDecorView();
        // The layout's root must be this class or the cast fails. Passing root with attachToRoot
        // false gives the view its layout params but leaves adding it until setup is done.
        BookSelectAlertView alertView = (BookSelectAlertView) layoutInflater.inflate(
                R.layout.view_alert_book_select, root, false);
        // Inflation has already run onFinishInflate, so the option views are found before the
        // current choice is marked.
        alertView.selectFilter(choice);
        alertView.setListener(listener);
        // Starting fully transparent before addView keeps the first frame hidden, then the view
        // fades in over 400 ms.
        alertView.setAlpha(0);
        alertView.setTrianglePosition(point);
        root.addView(alertView);
        alertView.animate().alpha(1).setDuration(400).start();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        totalView = (TextView) findViewById(R.id.tv_total);
        unreadView = (TextView) findViewById(R.id.tv_unread);
        unrecordedView = (TextView) findViewById(R.id.tv_unrecorded);
        container = (ViewGroup) findViewById(R.id.vgContainer);

        // The click handlers use the views found above, so the layout must contain all three
        // option ids.
        setClickListeners();
    }

    private void setClickListeners(){
        totalView.setOnClickListener(new OnClickListener() {
            @AutoClick
            @Override
            public void onClick(View view) {
                ClickTracker.track(view);
                if (null != listener){
                    // The string sent here is the same resource selectFilter matches, so a choice
                    // passed back into show marks the same option.
                    listener.onFilterSelected(context.getString(R.string.all));
                }
                dismiss();
            }
        });
        unreadView.setOnClickListener(new OnClickListener() {
            @AutoClick
            @Override
            public void onClick(View view) {
                ClickTracker.track(view);
                if (null != listener){
                    listener.onFilterSelected(context.getString(R.string.read_unread));
                }
                dismiss();
            }
        });
        unrecordedView.setOnClickListener(new OnClickListener() {
            @AutoClick
            @Override
            public void onClick(View view) {
                ClickTracker.track(view);
                if (null != listener){
                    listener.onFilterSelected(context.getString(R.string.read_unrecorded));
                }
                dismiss();
            }
        });
    }

    /**
     * A null choice leaves the layout's own selection states. A string that matches none of the
     * three resources clears all options.
     */
    private void selectFilter(String choice){
        if (null == choice) {
            return;
        }

        totalView.setSelected(false);
        unreadView.setSelected(false);
        unrecordedView.setSelected(false);
        if (choice.equals(context.getString(R.string.all))) {
            totalView.setSelected(true);
        } else if (choice.equals(context.getString(R.string.read_unread))) {
            unreadView.setSelected(true);
        } else if (choice.equals(context.getString(R.string.read_unrecorded))) {
            unrecordedView.setSelected(true);
        }
    }

    /**
     * Places the container using its right and top margins. marginRight is screen width minus
     * point.x, minus half the triangle icon's width, minus 25dp. For example, with a 1080 px
     * screen, point.x 540, a 30 px icon and 25dp = 75 px, it is 1080 - 540 - 15 - 75 = 450.
     */
    private void setTrianglePosition(Point point){
        Context context = getContext();
        int intrinsicWidth = getResources().getDrawable(R.drawable.icon_triangle_top_white).getIntrinsicWidth();
        int marginRight = DensityUtil.getScreenWidth(context) -
                point.x - intrinsicWidth/2 - DensityUtil.dp2px(25, context);
        int marginTop = point.y;
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) container.getLayoutParams();
        lp.rightMargin = marginRight;
        lp.topMargin = marginTop;
        container.setLayoutParams(lp);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touches that no option consumes land here. Returning true consumes them, so views under
        // the overlay do not get them. Later events in the same gesture only call the guarded
        // dismiss again.
        dismiss();
        return true;
    }

    /**
     * onDismiss fires at once, before the 300 ms fade, and the view is removed only when the
     * animation ends. After an option click, onFilterSelected is called before onDismiss.
     */
    private void dismiss(){
        if (!dismissing){
            dismissing = true;
            if (null != listener){
                listener.onDismiss();
            }
            animate().alpha(0)
                    .setDuration(300)
                    .setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            ViewGroup viewGroup = (ViewGroup) getParent();
                            // The parent can already be null if the view was removed by other
                            // means, so removal is skipped then.
                            if (null != viewGroup){
                                viewGroup.removeView(BookSelectAlertView.this);
                            }
                        }
                    })
                    .start();
        }
    }

    private void setListener(BookSelectListener listener) {
        this.listener = listener;
    }

    /**
     * onFilterSelected receives one of the three filter strings. onDismiss is called once for each
     * overlay, however it is closed.
     */
    public interface BookSelectListener{
        void onFilterSelected(String choice);
        void onDismiss();
    }
}
