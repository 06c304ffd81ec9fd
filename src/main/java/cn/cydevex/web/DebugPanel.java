/*
 * Shows timestamped log lines in a scrolling TextView pinned to the bottom of an activity's
 * content view. create builds the panel hidden and adds it at a third of the screen height. Each
 * log call appends one line, dropping the oldest once MAX_LINES are kept, and then shows the whole
 * buffer.
 */
package cn.cydevex.web;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * A translucent panel over the lower third of the page that shows the messages a page logs
 * through the bridge (core.log), newest last; it keeps the last MAX_LINES lines.
 */
public class DebugPanel extends TextView {
    private static final int MAX_LINES = 200;

    private final StringBuilder lines = new StringBuilder();
    /**
     * Lines in the buffer, kept in step with the newlines in lines.
     */
    private int lineCount;
    /**
     * log calls setText, so it must run on the main thread.
     */
    private final SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss.SSS", Locale.US);

    public DebugPanel(Context context) {
        super(context);
        setBackgroundColor(Color.argb(0xB0, 0, 0, 0));
        setTextColor(Color.GREEN);
        setTextSize(10);
        setGravity(Gravity.BOTTOM);
        setMovementMethod(new ScrollingMovementMethod());
        setVisibility(View.GONE);
    }

    /**
     * Makes a panel and lays it over the activity the context belongs to (hidden at first).
     */
    public static DebugPanel create(Context context) {
        DebugPanel panel = new DebugPanel(context);
        Activity activity = findActivity(context);
        // Without an activity or a content view the panel is returned but never attached.
        if (activity != null) {
            ViewGroup content = activity.findViewById(android.R.id.content);
            if (content != null) {
                // Example: a 1920-pixel-tall display gives a 640-pixel panel; the height comes
                // from the display, not the content view.
                int height = content.getResources().getDisplayMetrics().heightPixels / 3;
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, height, Gravity.BOTTOM);
                content.addView(panel, params);
            }
        }
        return panel;
    }

    public void log(String msg) {
        // At MAX_LINES the first line, up to and including its newline, is cut before the new one
        // is added, so the count stays at the limit.
        if (lineCount >= MAX_LINES) {
            int end = lines.indexOf("\n");
            if (end >= 0) {
                lines.delete(0, end + 1);
                lineCount--;
            }
        }
        lines.append(timeFormat.format(new Date())).append(' ').append(msg).append('\n');
        lineCount++;
        setText(lines);
    }

    private static Activity findActivity(Context context) {
        // Unwraps ContextWrapper layers until an Activity is found; a context that wraps none
        // gives null.
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
