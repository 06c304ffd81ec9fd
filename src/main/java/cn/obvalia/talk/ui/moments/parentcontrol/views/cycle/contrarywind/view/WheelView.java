/*
 * Draws a scrolling picker whose rows come from a WheelAdapter and turns touch input into
 * scrolling. onTouchEvent moves totalScrollY directly during a drag, passes each event to a
 * GestureDetector with a FlingListener, and on release calls smoothScroll. scrollBy and
 * smoothScroll schedule repeating tasks on a single-thread executor that change totalScrollY and
 * post messages to the WheelHandler. onDraw derives the visible rows from initPosition and
 * totalScrollY on every frame, and getCurrentItem derives the selected index from the same pair.
 * The executor is shut down on detach and recreated on attach.
 */
package cn.obvalia.talk.ui.moments.parentcontrol.views.cycle.contrarywind.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;

import cn.obvalia.talk.ui.moments.parentcontrol.views.adapter.WheelAdapter;
import cn.obvalia.talk.ui.moments.parentcontrol.views.label.LabelProvider;
import cn.obvalia.talk.ui.moments.parentcontrol.views.listener.FlingListener;
import cn.obvalia.talk.ui.moments.parentcontrol.views.listener.ItemSelectedListener;
import cn.obvalia.talk.ui.moments.parentcontrol.views.scroll.SmoothScrollTask;
import cn.obvalia.talk.ui.moments.parentcontrol.views.scroll.WheelHandler;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * A vertical picker wheel: the items of its adapter in rows, the selected row between two divider
 * lines in the middle. Dragging moves the rows; a fling runs SmoothScrollTask; when the movement
 * stops the wheel settles on the nearest row and reports it to the ItemSelectedListener.
 * <p>
 * totalScrollY is the scroll offset in pixels from initPosition (the row selected by
 * setCurrentItem): positive values move toward later rows.
 * <p>
 * WheelHandler drives the wheel from the timer thread: 1000 redraws, 2000 starts the settling
 * scroll after a fling, 3000 reports the selected row.
 */
public class WheelView extends View {

    public enum ActionType {
        CLICK, FLING, DRAG
    }

    /**
     * SettleTask sends MSG_INVALIDATE after each step and MSG_ITEM_SELECTED once, when its offset
     * reaches zero.
     */
    private static final int MSG_INVALIDATE = 1000;
    private static final int MSG_ITEM_SELECTED = 3000;

    /** Frame period of the timer tasks, in milliseconds. */
    private static final long FLING_PERIOD = 5;
    private static final long SETTLE_PERIOD = 10;

    /**
     * getHandler returns this handler, so the timer tasks post to it rather than to the View's
     * own.
     */
    private final Handler handler = new WheelHandler(this);
    /**
     * Not final: onDetachedFromWindow shuts it down and onAttachedToWindow replaces a shut-down
     * executor with a new one.
     */
    private ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor();
    /**
     * The one running task, fling or settle; scrollBy, smoothScroll and ACTION_DOWN all call
     * cancelFuture before anything new runs.
     */
    private ScheduledFuture<?> future;
    private GestureDetector gestureDetector;

    private ItemSelectedListener onItemSelectedListener;
    private WheelAdapter adapter;
    private String label;

    private final Paint paintOuterText = new Paint();
    private final Paint paintCenterText = new Paint();
    private final Paint paintIndicator = new Paint();

    private int textSize;
    /**
     * Colors reach drawing only through the paints, so each color setter updates both the field
     * and its paint.
     */
    private int textColorOut = 0xFFA8A8A8;
    private int textColorCenter = 0xFF2A2A2A;
    private int dividerColor = 0xFFD5D5D5;
    private float lineSpacingMultiplier = 1.6F;
    private int gravity = Gravity.CENTER;

    /**
     * When true, indexes wrap so the first row follows the last; when false, drags and settles are
     * clamped to the first and last rows.
     */
    private boolean isLoop = true;
    private int itemsVisible = 11;

    /**
     * Set in remeasure; it stays 0 until the first measure, which is why row math divides by
     * itemHeightOrOne.
     */
    private float itemHeight;
    private int totalScrollY;
    /**
     * -1 means no row has been chosen yet; remeasure turns it into 0. totalScrollY is always an
     * offset from this row.
     */
    private int initPosition = -1;
    private int selectedItem;

    /**
     * Raw screen Y of the last touch during a drag; on a click it is replaced by the view-relative
     * Y that smoothScroll uses to find the tapped row.
     */
    private float previousY;
    private long touchDownTime;
    /**
     * True from scrollBy until smoothScroll or the next ACTION_DOWN; an ACTION_UP while it is set
     * starts no settle of its own.
     */
    private boolean flinging;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Default text size: 20sp converted to pixels with the display metrics.
        textSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 20,
                context.getResources().getDisplayMetrics());
        gestureDetector = new GestureDetector(context, new FlingListener(this));
        gestureDetector.setIsLongpressEnabled(false);
        initPaints();
    }

    private void initPaints() {
        paintOuterText.setColor(textColorOut);
        paintOuterText.setAntiAlias(true);
        paintOuterText.setTypeface(Typeface.MONOSPACE);
        paintOuterText.setTextSize(textSize);

        paintCenterText.setColor(textColorCenter);
        paintCenterText.setAntiAlias(true);
        paintCenterText.setTypeface(Typeface.MONOSPACE);
        paintCenterText.setTextSize(textSize);

        paintIndicator.setColor(dividerColor);
        paintIndicator.setAntiAlias(true);
    }

    private void remeasure() {
        Paint.FontMetrics fm = paintCenterText.getFontMetrics();
        float textHeight = fm.descent - fm.ascent;
        itemHeight = lineSpacingMultiplier * textHeight;
        if (initPosition == -1) {
            initPosition = 0;
        }
        // Every measure pass resets selectedItem to initPosition; getCurrentItem recomputes it
        // from the scroll offset.
        selectedItem = initPosition;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        remeasure();
        // E.g. 11 rows of 40 px ask for 440 px; resolveSize fits that to the parent's spec, and
        // the width takes whatever the spec offers.
        int height = (int) (itemHeight * itemsVisible);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
    }

    // --- settings -------------------------------------------------------------------------------

    public void setCyclic(boolean cyclic) {
        isLoop = cyclic;
    }

    public boolean isLoop() {
        return isLoop;
    }

    /**
     * Row height as a multiple of the text height, kept between 1.0 and 4.0.
     */
    public void setLineSpacingMultiplier(float lineSpacingMultiplier) {
        // Zero is ignored; any other value, negatives included, is clamped, so 0.5 becomes 1.0 and
        // 6 becomes 4.0.
        if (lineSpacingMultiplier != 0) {
            this.lineSpacingMultiplier = Math.max(1.0F, Math.min(4.0F, lineSpacingMultiplier));
            requestLayout();
            invalidate();
        }
    }

    /**
     * An even count is raised to the next odd one, so the selected row sits in the middle.
     */
    public void setItemsVisibleCount(int visibleCount) {
        if (visibleCount % 2 == 0) {
            visibleCount += 1;
        }
        itemsVisible = visibleCount;
        requestLayout();
    }

    public void setAdapter(WheelAdapter adapter) {
        // initPosition and totalScrollY are kept as they are; only setCurrentItem resets them.
        this.adapter = adapter;
        requestLayout();
        invalidate();
    }

    public WheelAdapter getAdapter() {
        return adapter;
    }

    /**
     * Text drawn after the selected row's item, e.g. a unit.
     */
    public void setLabel(String label) {
        this.label = label;
    }

    /**
     * Horizontal placement of the texts: Gravity.LEFT, Gravity.CENTER or Gravity.RIGHT.
     */
    public void setGravity(int gravity) {
        this.gravity = gravity;
    }

    public void setTextSize(float size) {
        if (size > 0.0F) {
            // The size is taken in dp, not sp as in the constructor: 18 at density 2.0 gives 36
            // px. Zero and negative sizes are ignored.
            textSize = (int) (getContext().getResources().getDisplayMetrics().density * size);
            paintOuterText.setTextSize(textSize);
            paintCenterText.setTextSize(textSize);
            requestLayout();
        }
    }

    public void setTextColorOut(int color) {
        textColorOut = color;
        paintOuterText.setColor(color);
    }

    public void setTextColorCenter(int color) {
        textColorCenter = color;
        paintCenterText.setColor(color);
    }

    public void setDividerColor(int color) {
        dividerColor = color;
        paintIndicator.setColor(color);
    }

    public void setOnItemSelectedListener(ItemSelectedListener listener) {
        onItemSelectedListener = listener;
    }

    /**
     * Selects the row at once, without animation and without calling the listener.
     */
    public void setCurrentItem(int currentItem) {
        this.selectedItem = currentItem;
        // Both the position and the origin of the scroll offset move to the new row.
        this.initPosition = currentItem;
        totalScrollY = 0;
        invalidate();
    }

    /**
     * The selected row: the row nearest the middle, wrapped into range on a cyclic wheel and
     * clamped to it otherwise.
     */
    public int getCurrentItem() {
        int count = getItemsCount();
        if (count == 0) {
            return 0;
        }
        // With initPosition 3, itemHeight 40 and totalScrollY 90, 90 / 40 = 2.25 rounds to 2,
        // giving row 5.
        int index = initPosition + Math.round(totalScrollY / itemHeightOrOne());
        if (isLoop) {
            // The double modulo keeps negative indexes in range: with 12 items, -1 gives ((-1 %
            // 12) + 12) % 12 = 11.
            index = ((index % count) + count) % count;
        } else {
            // With 12 items, -2 gives 0 and 15 gives 11.
            index = Math.max(0, Math.min(count - 1, index));
        }
        selectedItem = index;
        return index;
    }

    // --- state read by the scroll helpers ---------------------------------------------------------

    public int getTotalScrollY() {
        return totalScrollY;
    }

    public void setTotalScrollY(int totalScrollY) {
        this.totalScrollY = totalScrollY;
    }

    public float getItemHeight() {
        return itemHeight;
    }

    public int getInitPosition() {
        return initPosition;
    }

    public int getItemsCount() {
        // A wheel with no adapter counts as empty: onDraw draws nothing and getCurrentItem returns
        // 0.
        return adapter != null ? adapter.getCount() : 0;
    }

    /**
     * The wheel's own handler, which the timer tasks post their messages to.
     */
    @Override
    public Handler getHandler() {
        // View.getHandler would otherwise return the window's handler, or null before the view is
        // attached.
        return handler;
    }

    private float itemHeightOrOne() {
        // Falling back to 1 keeps the row math finite before the first measure.
        return itemHeight > 0 ? itemHeight : 1F;
    }

    // --- movement ---------------------------------------------------------------------------------

    public void cancelFuture() {
        // cancel(true) may interrupt the task mid-frame; future is cleared only when it was not
        // already cancelled.
        if (future != null && !future.isCancelled()) {
            future.cancel(true);
            future = null;
        }
    }

    /**
     * Starts a fling with the given vertical velocity (pixels per second, downward positive).
     */
    public void scrollBy(float velocityY) {
        cancelFuture();
        if (executor.isShutdown()) {
            return;
        }
        // Set before scheduling, so the ACTION_UP of the same gesture does not start a settle over
        // the fling.
        flinging = true;
        future = executor.scheduleWithFixedDelay(new SmoothScrollTask(this, velocityY), 0,
                FLING_PERIOD, TimeUnit.MILLISECONDS);
    }

    /**
     * Moves to the nearest row boundary (after a drag or a fling) or to the tapped row (after a
     * click), then reports the selected row.
     */
    public void smoothScroll(ActionType action) {
        cancelFuture();
        // Cleared first, so a settle after a fling resets the flag even when the executor is shut
        // down.
        flinging = false;
        if (executor.isShutdown()) {
            return;
        }
        float height = itemHeightOrOne();
        int offset;
        if (action == ActionType.FLING || action == ActionType.DRAG) {
            // The part of a row past the last boundary, kept non-negative: with height 40 and
            // totalScrollY -50, -50 % 40 = -10, so the remainder is 30.
            float remainder = ((totalScrollY % height) + height) % height;
            // More than half a row goes on to the next boundary, otherwise back: remainder 30 of
            // 40 gives offset 10, remainder 15 gives -15.
            if (remainder > height / 2.0F) {
                offset = (int) (height - remainder);
            } else {
                offset = (int) -remainder;
            }
        } else {
            // A click moves the tapped row to the middle.
            float remainder = ((totalScrollY % height) + height) % height;
            // With height 40, view height 440 and remainder 0, a tap at Y 300 is (300 - 220) / 40
            // = 2 rows below the middle, giving offset 80.
            float rowsFromCenter = (previousY - getMeasuredHeight() / 2.0F + remainder) / height;
            offset = (int) (Math.round(rowsFromCenter) * height - remainder);
        }
        if (!isLoop) {
            // Only the target is clamped, so a drag that overscrolled still settles on the first
            // or last row.
            offset = clampOffset(offset);
        }
        future = executor.scheduleWithFixedDelay(new SettleTask(offset), 0, SETTLE_PERIOD,
                TimeUnit.MILLISECONDS);
    }

    private int clampOffset(int offset) {
        float height = itemHeightOrOne();
        // Offsets of row 0 and the last row from initPosition: with initPosition 2, 5 items and
        // height 40, the range is -80 to 80.
        int top = (int) (-initPosition * height);
        int bottom = (int) ((getItemsCount() - 1 - initPosition) * height);
        int target = Math.max(top, Math.min(bottom, totalScrollY + offset));
        return target - totalScrollY;
    }

    /**
     * Reports the selected row to the listener, on the main thread.
     */
    public void onItemSelected() {
        if (onItemSelectedListener != null) {
            // The index is read now on the calling thread; only the listener call is posted.
            final int index = getCurrentItem();
            post(new Runnable() {
                @Override
                public void run() {
                    onItemSelectedListener.onItemSelected(index);
                }
            });
        }
    }

    /**
     * Moves the remaining offset a tenth at a time (at least one pixel per frame), then reports
     * the selection.
     */
    private final class SettleTask implements Runnable {
        /**
         * Pixels still to move; the sign gives the direction.
         */
        private int remaining;
        private boolean reported;

        SettleTask(int offset) {
            remaining = offset;
        }

        @Override
        public void run() {
            // Calling cancelFuture here stops this very task, since it is the one held in future.
            if (remaining == 0) {
                cancelFuture();
                if (!reported) {
                    reported = true;
                    handler.sendEmptyMessage(MSG_ITEM_SELECTED);
                }
                return;
            }
            // Truncated toward zero: 50 moves 5, then 4, 4, 3, and below 20 it moves one pixel per
            // frame.
            int step = (int) (remaining * 0.1F);
            if (step == 0) {
                step = remaining < 0 ? -1 : 1;
            }
            if (Math.abs(step) > Math.abs(remaining)) {
                step = remaining;
            }
            totalScrollY += step;
            remaining -= step;
            handler.sendEmptyMessage(MSG_INVALIDATE);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // True when the detector's listener handled this event, such as a fling on ACTION_UP.
        boolean flung = gestureDetector.onTouchEvent(event);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchDownTime = System.currentTimeMillis();
                // A touch stops any fling or settle in progress, leaving the rows where they are.
                cancelFuture();
                flinging = false;
                previousY = event.getRawY();
                if (getParent() != null) {
                    // Keeps a scrolling parent from taking over the drag; released again on up or
                    // cancel.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // A finger moving up gives a positive dy, which moves the rows toward later items.
                float dy = previousY - event.getRawY();
                previousY = event.getRawY();
                // The fraction is dropped on each move, so a drag slower than one pixel per event
                // does not move the wheel.
                totalScrollY += (int) dy;
                if (!isLoop) {
                    float height = itemHeightOrOne();
                    int top = (int) (-initPosition * height);
                    int bottom = (int) ((getItemsCount() - 1 - initPosition) * height);
                    // Up to a quarter row of overscroll, so the end feels elastic.
                    totalScrollY = (int) Math.max(top - height / 4, Math.min(bottom + height / 4, totalScrollY));
                }
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (!flung && !flinging) {
                    // A touch shorter than 120 ms counts as a tap, however far it moved.
                    boolean isClick = System.currentTimeMillis() - touchDownTime < 120;
                    if (isClick) {
                        previousY = event.getY();
                        smoothScroll(ActionType.CLICK);
                    } else {
                        smoothScroll(ActionType.DRAG);
                    }
                }
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(false);
                }
                break;
            default:
                break;
        }
        return true;
    }

    // --- drawing ------------------------------------------------------------------------------------

    @Override
    protected void onDraw(Canvas canvas) {
        int count = getItemsCount();
        if (count == 0) {
            return;
        }
        float height = itemHeightOrOne();
        float centerY = getMeasuredHeight() / 2.0F;
        float firstLineY = centerY - height / 2.0F;
        float secondLineY = centerY + height / 2.0F;

        // floor rather than truncation splits negative offsets correctly: totalScrollY -50 with
        // height 40 gives rowsScrolled -2 and rowOffset 30.
        int rowsScrolled = (int) Math.floor(totalScrollY / height);
        float rowOffset = totalScrollY - rowsScrolled * height;
        int centerIndex = initPosition + rowsScrolled;

        canvas.drawLine(0.0F, firstLineY, getMeasuredWidth(), firstLineY, paintIndicator);
        canvas.drawLine(0.0F, secondLineY, getMeasuredWidth(), secondLineY, paintIndicator);

        // One row past each half of the visible count, so rows entering and leaving at the edges
        // are drawn: 11 visible rows draw i from -6 to 6.
        int half = itemsVisible / 2 + 1;
        for (int i = -half; i <= half; i++) {
            int index = centerIndex + i;
            if (isLoop) {
                index = ((index % count) + count) % count;
            } else if (index < 0 || index >= count) {
                continue;
            }
            String text = getContentText(adapter.getItem(index));
            float rowCenter = centerY + i * height - rowOffset;
            // Strict bounds: with rowOffset exactly half a row, no row gets the center paint or
            // the label.
            boolean inCenter = rowCenter > firstLineY && rowCenter < secondLineY;
            Paint paint = inCenter ? paintCenterText : paintOuterText;
            if (inCenter && label != null && !label.isEmpty()) {
                text = text + label;
            }
            Paint.FontMetrics fm = paint.getFontMetrics();
            // This baseline centers the text's ascent-to-descent box on rowCenter.
            float baseline = rowCenter - (fm.ascent + fm.descent) / 2.0F;
            canvas.drawText(text, textStart(paint, text), baseline, paint);
        }
    }

    private float textStart(Paint paint, String text) {
        Rect rect = new Rect();
        paint.getTextBounds(text, 0, text.length(), rect);
        switch (gravity) {
            case Gravity.LEFT:
                return 0;
            case Gravity.RIGHT:
                // Alignment uses the measured ink bounds of the text rather than its advance
                // width.
                return getMeasuredWidth() - rect.width();
            case Gravity.CENTER:
            default:
                return (getMeasuredWidth() - rect.width()) * 0.5F;
        }
    }

    /**
     * A LabelProvider supplies its own text; any other item shows its toString().
     */
    private String getContentText(Object item) {
        if (item == null) {
            // A null item, such as one past the end of an ArrayWheelAdapter, draws as an empty
            // row.
            return "";
        }
        if (item instanceof LabelProvider) {
            return ((LabelProvider) item).getLabel();
        }
        return item.toString();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A shut-down executor accepts no tasks, so re-attaching needs a fresh one.
        if (executor.isShutdown()) {
            executor = Executors.newSingleThreadScheduledExecutor();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        cancelFuture();
        // After shutdown, scrollBy and smoothScroll return without scheduling until the view is
        // attached again.
        executor.shutdown();
        super.onDetachedFromWindow();
    }
}
