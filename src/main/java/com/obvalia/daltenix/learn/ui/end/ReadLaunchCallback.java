/*
 * Prefetch callback that opens the reading screen with the book id, position, timestamp and source
 * stored in the originating ReadClickListener.
 */
package com.obvalia.daltenix.learn.ui.end;

import android.app.Activity;

import com.obvalia.daltenix.learn.ui.reading.DalteNixReadingActivity;
import com.obvalia.daltenix.preload.PreloadManager;

class ReadLaunchCallback extends PreloadManager.NoopCallback {
    final ReadClickListener readClickListener;
    final Activity activity;

    ReadLaunchCallback(ReadClickListener readClickListener, Activity activity) {
        this.readClickListener = readClickListener;
        this.activity = activity;
    }

    @Override
    public void onDone() {
        // Uses the activity captured at click time as the launch context.
        DalteNixReadingActivity.launchWithDate(activity, readClickListener.book.getBookId(), readClickListener.position, readClickListener.timestamp, readClickListener.source);
    }
}
