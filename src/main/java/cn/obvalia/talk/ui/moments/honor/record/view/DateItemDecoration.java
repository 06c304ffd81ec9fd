/*
 * Draws a timeline in the left margin of a RecyclerView whose adapter is a RefreshAdapter holding
 * TimeItem entries: a date label on the first item of each day and a year header above the first
 * item of each new year. getItemOffsets reserves a left column for every item with a positive
 * time, plus a header band on top of each year's first item. onDraw then paints into those spaces.
 * Both read times through getItemTime and find year breaks with isGroupStart, so the reserved
 * space and the drawing agree. One Paint serves every draw, and each draw sets its text size
 * before use.
 */
package cn.obvalia.talk.ui.moments.honor.record.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.obvalia.talk.ui.moments.honor.podcast.detail.TimeFormatter;

import com.alvevel.business.recycler.RecyclerItemBinder;
import com.alvevel.business.recycler.RefreshAdapter;

import app.util.DeviceUtils;

import java.util.Calendar;
import java.util.Locale;

public class DateItemDecoration extends RecyclerView.ItemDecoration {

    private int headerHeight = 72; // dp
    /**
     * Width of the date column in dp. The constructor raises it on large screens, and it is used
     * both for the item inset and to center the label.
     */
    private int leftSpace = 96;
    /**
     * Overwritten in the constructor, so this 20 never reaches drawing.
     */
    private int textPadding = 20; // 字距左边距 x
    private int textSize = 28; // dp
    private Paint paint;

    /**
     * Implemented by adapter items to expose their time in milliseconds. Any item that doesn't is
     * read as time 0 and gets no column or label.
     */
    public interface TimeItem {
        long getTime();
    }

    public DateItemDecoration(Context context) {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.BLACK);
        paint.setTextSize(textSize);
        paint.setTextAlign(Paint.Align.LEFT);
        paint.setTypeface(Typeface.create(Typeface.MONOSPACE, Typeface.BOLD));
        Rect bounds = new Rect();
        // The two-character label is measured at the raw size 28, before any dp conversion, and
        // used to center labels in the column.
        paint.getTextBounds("昨天", 0, 2, bounds);
        if (DeviceUtils.isLargeScreenSafe(context)){
            // The compound assignment truncates back to int, so 96 becomes 144.
            leftSpace *= 1.5f;
        }
        // Centers the label in the column. For example, with leftSpace 96 and a label 40 wide,
        // textPadding is 48 - 20 = 28, which toPx later converts from dp.
        textPadding = leftSpace / 2 - (bounds.right - bounds.left) / 2;
    }

    private int toPx(int dp, Context context) {
        return DeviceUtils.dpToPx(dp, context);
    }

    /**
     * Zero-pads the day of month in the default time zone, so day 7 gives "07" and day 23 gives
     * "23".
     */
    private String formatDay(long timeInMs) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timeInMs);
        int date = calendar.get(Calendar.DATE);
        if (date < 10) {
            return "0" + date;
        } else {
            return date + "";
        }
    }

    /**
     * Zero-based Calendar month: 0 for January through 11 for December.
     */
    private int getMonth(long timeInMs) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timeInMs);
        return calendar.get(Calendar.MONTH);
    }

    /**
     * True when this item's time is positive and its year differs from the previous item's.
     * Position 0 compares against time 0, the epoch, so the first timed item usually opens a
     * group. A previous item with a negative time blocks the header.
     */
    private boolean isGroupStart(RecyclerView parent, int itemPosition) {
        long last = 0;
        if (itemPosition > 0) {
            last = getItemTime(parent, itemPosition - 1);
        }
        long current = getItemTime(parent, itemPosition);
        return last >= 0 && 0 < current && !isSameYear(last, current);
    }


    /**
     * The bottom argument acts as the top edge of the text, because each baseline sits one glyph
     * height below it. Only in the Chinese locale can 今天 or 昨天 replace the day and month.
     */
    public void drawDate(Canvas canvas, Context context, long timeInMs, float left, float bottom) {
        float xOffset = left + toPx(textPadding, context);
        paint.setTextSize(toPx(textSize, context));
        if (DeviceUtils.isChineseLocale()) {
            long currentTime = System.currentTimeMillis();
            String show = null;
            if ((isSameDay(currentTime, timeInMs))) {
                show = "今天";
            }

            // Yesterday is found by stepping the current date back one day of year, which crosses
            // year ends, then matching both year and day of year.
            Calendar cal = Calendar.getInstance();
            cal.add(Calendar.DAY_OF_YEAR, -1);
            int year = cal.get(Calendar.YEAR);
            int day = cal.get(Calendar.DAY_OF_YEAR);
            cal.setTimeInMillis(timeInMs);
            if (year == cal.get(Calendar.YEAR) && day == cal.get(Calendar.DAY_OF_YEAR)) {
                // 那就是昨天的
                show = "昨天";
            }
            if (!TextUtils.isEmpty(show)) {
                Rect bounds = new Rect();
                paint.getTextBounds(show, 0, show.length(), bounds);
                float height = bounds.bottom - bounds.top;
                canvas.drawText(show, xOffset, bottom + height, paint);
                return;
            }
        }
        String day = formatDay(timeInMs);
        Rect bounds = new Rect();
        paint.getTextBounds("8", 0, 1, bounds);
        float height = bounds.bottom - bounds.top;
        canvas.drawText(day, xOffset, bottom + height, paint);
        paint.setTextSize(toPx(13, context));
        // Skips past the two-digit day. If "8" reaches 20 px, the month starts 44 px right of the
        // day.
        xOffset += bounds.right * 2.2;
        canvas.drawText(TimeFormatter.getMonthName(getMonth(timeInMs)), xOffset, bottom + height, paint);
    }

    public void drawYear(Canvas canvas, Context context, long timeInMs, float left, float bottom) {
        float xOffset = left + toPx(textPadding, context);
        String year = formatYear(timeInMs);
        paint.setTextSize(toPx(textSize, context));
        Paint.FontMetrics fontMetrics = paint.getFontMetrics();
        // Offset from band center to baseline that centers the text box. With top -30 and bottom 8
        // it gives 19 - 8 = 11.
        float offset = (fontMetrics.bottom - fontMetrics.top) / 2 - fontMetrics.bottom;
        canvas.drawText(year, xOffset, bottom + (toPx(headerHeight, context) / 2.0f) + offset, paint);
    }

    /**
     * Returns 0 when the adapter is not a RefreshAdapter or the item is not a TimeItem.
     */
    public long getItemTime(RecyclerView parent, int itemPosition) {
        RecyclerView.Adapter adapter = parent.getAdapter();
        if (!(adapter instanceof RefreshAdapter)) {
            return 0;
        }
        RefreshAdapter refreshAdapter = (RefreshAdapter) adapter;
        RecyclerItemBinder item = refreshAdapter.getItem(itemPosition);
        if (!(item instanceof TimeItem)) {
            return 0;
        }
        TimeItem timeItem = (TimeItem) item;
        return timeItem.getTime();

    }

    public String formatYear(long timeInMs) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timeInMs);
        int year = calendar.get(Calendar.YEAR);
        return String.format(Locale.CHINA, "%d年", year);
    }


    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        int index = parent.getChildAdapterPosition(view);
        long time = getItemTime(parent, index);
        if (0 < time) {
            outRect.left = toPx(leftSpace, view.getContext());
        }
        if (isGroupStart(parent, index)) {
            outRect.top = toPx(headerHeight, view.getContext());
        }
    }

    public boolean isSameDay(long time1, long time2) {
        Calendar cal1 = Calendar.getInstance();
        Calendar cal2 = Calendar.getInstance();
        cal1.setTimeInMillis(time1);
        cal2.setTimeInMillis(time2);
        int subDay = cal1.get(Calendar.DAY_OF_YEAR) - cal2.get(Calendar.DAY_OF_YEAR);
        return subDay == 0 && cal1.get(Calendar.YEAR) == cal2.get(Calendar.YEAR);
    }

    public boolean isSameYear(long time1, long time2) {
        Calendar cal1 = Calendar.getInstance();
        Calendar cal2 = Calendar.getInstance();
        cal1.setTimeInMillis(time1);
        cal2.setTimeInMillis(time2);
        return cal1.get(Calendar.YEAR) == cal2.get(Calendar.YEAR);
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.onDraw(c, parent, state);
        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View view = parent.getChildAt(i);
            int index = parent.getChildAdapterPosition(view);
            long last = 0;
            if (index > 0) {
                last = getItemTime(parent, index - 1);
            }
            long current = getItemTime(parent, index);
            // left carries the child's top edge and width the parent's left padding; they go to
            // the draw methods as the y and x coordinates.
            float left = view.getTop();
            float width = parent.getPaddingLeft();
            float right = view.getBottom();
            float height = parent.getWidth() - parent.getPaddingRight();

            // Only the first of several same-day items gets a label. A year header goes in the
            // band that getItemOffsets reserved one header height above the child.
            if (!isSameDay(last, current) && current > 0) {
                if (isGroupStart(parent, index)) {
                    drawYear(c, parent.getContext(), current, width, left - toPx(headerHeight, parent.getContext()));
                }
                drawDate(c, parent.getContext(), current, width, left);
            }

        }
    }

}
