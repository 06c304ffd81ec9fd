/*
 * Overlays a scrolling list of text log lines, with a clear button at the top right and a close
 * button at the bottom right. The panel and its LogAdapter share one list, so appendLog and
 * clearLogs change that list and then notify the adapter to redraw. installFullScreen attaches a
 * new panel to an activity's decor view.
 */
package cn.obvalia.talk.ui.web;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.cydevex.autoclick.AutoClick;
import cn.cydevex.util.DisplayUtils;
import cn.obvalia.talk.model.track.ClickTracker;

import java.util.ArrayList;
import java.util.List;

public class DebugPanel extends FrameLayout {

    /**
     * Renders each string as a plain TextView and reuses the row view when the list hands one
     * back.
     */
    private static class LogAdapter extends BaseAdapter {

        private final List<String> mLogs;

        public LogAdapter(List<String> logs) {
            mLogs = logs;
        }

        @Override
        public int getCount() {
            Log.d("DebugPanel", "getCount");
            return mLogs == null ? 0 : mLogs.size();
        }

        @Override
        public Object getItem(int position) {
            return mLogs.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView view = (TextView) convertView;
            if (view == null) {
                view = new TextView(parent.getContext());
                // New rows get black text on white, with 10dp padding on the left, top and bottom
                // and 80dp on the right, following setPadding's left, top, right, bottom order.
                view.setLayoutParams(new AbsListView.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT)
                );
                int marginHorizontal = DisplayUtils.dpToPx(10, parent.getContext());
                int marginBottom = DisplayUtils.dpToPx(80, parent.getContext());
                view.setTextColor(Color.BLACK);
                view.setBackgroundColor(Color.WHITE);
                view.setPadding(marginHorizontal, marginHorizontal, marginBottom, marginHorizontal);
            }
            String log = mLogs.get(position);
            view.setText(log);
            return view;
        }
    }

    private LogAdapter mLogsAdapter;
    private final List<String> mLogs = new ArrayList<>();

    public DebugPanel(Context context) {
        super(context);
        init();
    }

    public DebugPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DebugPanel(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public DebugPanel(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    /**
     * The context must be an Activity whose decor view is a FrameLayout, or the casts throw. The
     * panel spans the full width (-1 is MATCH_PARENT) but is only 300dp tall and is pinned to the
     * bottom.
     */
    public static DebugPanel installFullScreen(Context context) {
        DebugPanel panel = new DebugPanel(context);
        FrameLayout decorView = (FrameLayout) ((Activity) context).getWindow().getDecorView();
        int minusHeight = DisplayUtils.dpToPx(300, context);
        LayoutParams layoutParams = new LayoutParams(-1, minusHeight);
        layoutParams.gravity = Gravity.BOTTOM;
        decorView.addView(panel, layoutParams);
        return panel;
    }

    /**
     * Every constructor calls this method. Children are added in the order list, clear button,
     * close button, so the buttons are drawn above the list.
     */
    private void init() {
        Context ctx = getContext();

        ListView lv = new ListView(ctx);
        LayoutParams lp = new LayoutParams(-1, -1);
        mLogsAdapter = new LogAdapter(mLogs);
        lv.setAdapter(mLogsAdapter);
        addView(lv, lp);

        Button button = new Button(ctx);
        button.setText("清除");
        button.setOnClickListener(new OnClickListener() {
            @Override
            @AutoClick
            public void onClick(View v) {
                ClickTracker.track(v);
                clearLogs();
            }
        });
        lp = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.TOP | Gravity.RIGHT;
        addView(button, lp);

        Button buttonClose = new Button(ctx);

        lp = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        addView(buttonClose, lp);

        buttonClose.setText("关闭");
        buttonClose.setOnClickListener(new OnClickListener() {
            @Override
            @AutoClick
            public void onClick(View v) {
                // Closing only detaches the panel from its parent; its log list is left as it is.
                ClickTracker.track(v);
                ((ViewGroup) getParent()).removeView(DebugPanel.this);
            }
        });

        // The panel's own background is white at alpha 0x22 out of 0xff, so it is mostly
        // transparent behind the list.
        setBackgroundColor(0x22ffffff);
    }

    /**
     * Lines go at the end, so the newest shows last, and the adapter is notified after each add so
     * the list re-reads its count.
     */
    public void appendLog(String log) {
        mLogs.add(log);
        Log.d("DebugPanel", "appendLog: " + log);
        mLogsAdapter.notifyDataSetChanged();
    }

    private void clearLogs() {
        mLogs.clear();
        mLogsAdapter.notifyDataSetChanged();
    }

}
