/*
 * Shows a dismissible filter popup over the whole activity window, offering three options (all,
 * unread, unrecorded). showAnchoredTo turns an anchor view's window position into a point just
 * under it. show then inflates this view into the decor view, marks the current option, attaches
 * the listener, places the inner container and fades it in. Choosing an option or touching
 * anywhere else on the overlay goes through dismiss. dismiss notifies the listener once, fades out
 * and removes the view. onFinishInflate must run before any other setup, because it looks up the
 * child views that the other methods use.
 */
package com.obvalia.daltenix.vip.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.obvalia.daltenix.DrawableIds;
import com.obvalia.daltenix.LayoutIds;
import com.obvalia.daltenix.StringResources;
import com.obvalia.daltenix.ViewIds;

import app.util.DeviceUtils;

public class BookSelectAlertView extends FrameLayout {
    private TextView totalText;
    private TextView unreadText;
    private TextView unrecordedText;
    private OptionSelectListener listener;

    private ViewGroup container;
    private final Context context;

    /**
     * Set once and never cleared, so repeated taps during the 300 ms fade-out neither call
     * onDismiss again nor restart the animation.
     */
    private boolean dismissing = false;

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

    /**
     * The listener hears onDismiss before the fade starts, so the caller can reset its UI at once;
     * the view is removed only when the animation ends.
     */
    private void dismiss() {
        if (dismissing) {
            return;
        }
        dismissing = true;
        if (listener != null) {
            listener.onDismiss();
        }
        animate().alpha(0f).setDuration(300).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Parent may already be null if the view was detached some other way during the
                // fade.
                ViewGroup parent = (ViewGroup) getParent();
                if (parent != null) {
                    parent.removeView(BookSelectAlertView.this);
                }
            }
        }).start();
    }

    /**
     * Each row reports the same string resource that selectOption compares against, so the
     * reported label marks the same row when it is passed back on the next show.
     */
    private void bindClickListeners() {
        totalText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onOptionSelected(context.getString(StringResources.all));
                }
                dismiss();
            }
        });

        unreadText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onOptionSelected(context.getString(StringResources.read_unread));
                }
                dismiss();
            }
        });

        unrecordedText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onOptionSelected(context.getString(StringResources.read_unrecorded));
                }
                dismiss();
            }
        });
    }

    /**
     * The view is made transparent before it is added, so it never appears at full opacity before
     * the 400 ms fade-in.
     */
    private static void show(Activity activity, String currentType, OptionSelectListener listener, Point trianglePosition) {
        LayoutInflater inflater = LayoutInflater.from(activity);
        ViewGroup root = (ViewGroup) activity.getWindow().getDecorView();
        // The cast requires the layout's root element to be this class. onFinishInflate has
        // already run when inflate returns, so the text views and container used by the calls
        // below are set.
        BookSelectAlertView view = (BookSelectAlertView) inflater.inflate(LayoutIds.view_alert_book_select, root, false);
        view.selectOption(currentType);
        view.setListener(listener);
        view.setAlpha(0f);
        view.setTrianglePosition(trianglePosition);
        root.addView(view);
        view.animate().alpha(1f).setDuration(400).start();
    }

    /**
     * Window coordinates fit because the popup is added to the decor view. Example: an anchor at
     * (100, 200) sized 80×40 gives centerX 140 and bottomY 240, so the point passed on is (140,
     * 220).
     */
    public static void showAnchoredTo(Activity activity, String currentType, OptionSelectListener listener, View anchor) {
        int[] location = new int[2];
        anchor.getLocationInWindow(location);
        int x = location[0];
        int y = location[1];

        int centerX = x + anchor.getWidth() / 2;
        int bottomY = y + anchor.getHeight();

        show(activity, currentType, listener, new Point(centerX, bottomY - 20));
    }

    /**
     * A null option leaves the rows as inflated. A string that matches none of the three clears
     * every row.
     */
    private void selectOption(String option) {
        if (option == null) {
            return;
        }

        totalText.setSelected(false);
        unreadText.setSelected(false);
        unrecordedText.setSelected(false);

        if (option.equals(context.getString(StringResources.all))) {
            totalText.setSelected(true);
        } else if (option.equals(context.getString(StringResources.read_unread))) {
            unreadText.setSelected(true);
        } else if (option.equals(context.getString(StringResources.read_unrecorded))) {
            unrecordedText.setSelected(true);
        }
    }

    private void setListener(OptionSelectListener listener) {
        this.listener = listener;
    }

    /**
     * Positions the container by a right margin. Example: a landscape side of 1920, a point at x
     * 140, a 30 px triangle and 25 dp = 50 px give offset 65 and rightMargin 1715. The top margin
     * is the point's y.
     */
    private void setTrianglePosition(Point trianglePosition) {
        Context context = getContext();
        Drawable triangle = getResources().getDrawable(DrawableIds.icon_triangle_top_white);
        int triangleWidth = triangle.getIntrinsicWidth();

        int screenLandscapeWidth = DeviceUtils.getLandscapeSide(context);
        int offsetX = triangleWidth / 2 + DeviceUtils.dpToPx(25, context);
        int rightMargin = screenLandscapeWidth - trianglePosition.x - offsetX;
        int topMargin = trianglePosition.y;

        LayoutParams lp = (LayoutParams) container.getLayoutParams();
        lp.rightMargin = rightMargin;
        lp.topMargin = topMargin;


        // 应用新的布局参数
        container.setLayoutParams(lp);

    }


    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        totalText = findViewById(ViewIds.tv_total);
        unreadText = findViewById(ViewIds.tv_unread);
        unrecordedText = findViewById(ViewIds.tv_unrecorded);
        container = findViewById(ViewIds.vgContainer);
        bindClickListeners();
    }

    /**
     * Any touch reaching the overlay itself (not consumed by an option row) dismisses it.
     * Returning true keeps the touch from reaching the activity beneath.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        dismiss();
        return true;
    }

    /**
     * onOptionSelected receives the localized label, and onDismiss follows after every dismissal,
     * including the one after a selection.
     */
    public interface OptionSelectListener {
        void onOptionSelected(String option);

        void onDismiss();
    }
}
