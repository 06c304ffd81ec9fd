/*
 * Drives timed auto-scrolling of a RecyclerView through an AutoRollAdapter. The constructor
 * installs a layout manager and the adapter. start posts scrollTask, which smooth-scrolls one row
 * further and reposts itself every interval milliseconds for as long as running is true. stop
 * clears that flag and removes the pending post. setData stops the roll, rewinds to row 0 and
 * swaps the items, leaving the caller to call start again. The running flag and position are the
 * state shared between the task and these methods.
 */
package com.alvevel.reading.util.common.message.autoroll;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;

import com.alvevel.reading.vip.ui.autoroll.ScrollSpeedLinearLayoutManager;

import java.util.ArrayList;

public class AutoRollHelper<T> {
    private RecyclerView recyclerView;
    /**
     * Index of the last row scrolled to; it grows by one per tick and goes back to 0 only in
     * setData.
     */
    private int position = 0;
    private AutoRollAdapter<T> adapter;
    /**
     * Delay in milliseconds between ticks, 2000 by default; a value from setInterval takes effect
     * at the next repost.
     */
    private long interval = 2000;
    private Context context;
    private boolean running;

    /**
     * Each run scrolls and then reposts itself, so one start yields a chain of ticks; the running
     * check ends the chain if the flag was cleared before the post fired.
     */
    private Runnable scrollTask = new Runnable() {
        @Override
        public void run() {
            if (recyclerView != null && running) {
                recyclerView.smoothScrollToPosition(++position);
                recyclerView.postDelayed(scrollTask, interval);
            }
        }
    };

    public AutoRollHelper(Context context, RecyclerView recyclerView, AutoRollAdapter<T> adapter) {
        this.recyclerView = recyclerView;
        this.context = context;
        this.adapter = adapter;
        setupLayoutManager();
    }

    /**
     * Setup is skipped for a null view, but start, stop, setData and addIdleListener use
     * recyclerView without a null check, so callers pass a non-null view.
     */
    private void setupLayoutManager() {
        final ScrollSpeedLinearLayoutManager linearLayoutManager = new ScrollSpeedLinearLayoutManager(this.context);
        linearLayoutManager.setSmoothScrollbarEnabled(true);
        linearLayoutManager.setScrollSpeed(2.0f);

        if (this.recyclerView != null) {
            this.recyclerView.setLayoutManager(linearLayoutManager);
            this.recyclerView.setHasFixedSize(true);
            this.recyclerView.setItemAnimator(new DefaultItemAnimator());
            this.recyclerView.setAdapter(adapter);

        }
    }

    public int getPosition() {
        return position;
    }

    public boolean isRunning() {
        return running;
    }

    /**
     * Stopping before the rewind keeps a pending tick from scrolling on from the old position;
     * rolling stays off until start is called, and null data empties the list.
     */
    public void setData(ArrayList<T> datas) {
        if (adapter != null) {
            position = 0;
            stop();
            recyclerView.scrollToPosition(0);
            adapter.setItems(datas);
        }
    }

    public interface ScrollIdleListener {
        void onIdle();
    }

    /**
     * Clears every scroll listener on the view first, so only the latest idle listener stays, and
     * any scroll listeners added to this view elsewhere are dropped too.
     */
    public void addIdleListener(ScrollIdleListener listener) {
        recyclerView.clearOnScrollListeners();
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE && listener != null) {
                    listener.onIdle();
                }
            }
        });
    }

    public void setInterval(long l) {
        interval = l;
    }

    /**
     * Does nothing when already running or when the adapter reports 0 or 1 rows, since a single
     * item has nothing to roll to; the first tick comes one full interval later.
     */
    public void start() {
        if (running) {
            return;
        }

        if (adapter.getItemCount() > 1) {
            running = true;
            recyclerView.postDelayed(scrollTask, interval);
        }
    }

    /**
     * Unlike start, this fires the first tick after 1 ms; stopping first removes any pending tick,
     * so two chains never post at once.
     */
    public void restart() {
        if (running) {
            stop();
        }

        if (adapter.getItemCount() > 1) {
            running = true;
            recyclerView.postDelayed(scrollTask, 1);
        }
    }

    /**
     * Calling this while already stopped just clears the flag again; position is kept, so a later
     * start continues from the next row.
     */
    public void stop() {
        running = false;
        recyclerView.removeCallbacks(scrollTask);
    }

}
