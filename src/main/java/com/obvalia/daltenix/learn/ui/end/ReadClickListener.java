/*
 * Handles the read button: reports the click, prefetches the book and closes the current screen,
 * leaving ReadLaunchCallback to open the reading screen when prefetching is done.
 */
package com.obvalia.daltenix.learn.ui.end;

import android.app.Activity;
import android.view.View;

import com.alvevel.business.app.BaseActivity;
import com.obvalia.daltenix.StringResources;
import com.obvalia.daltenix.base.model.Book2;
import com.obvalia.daltenix.preload.PreloadManager;
import com.obvalia.utils.toast.ToastHelper;

import app.analytics.ReportUtils;
import app.widget.ViewUtils;

class ReadClickListener implements View.OnClickListener {
    final AdTextView adTextView;
    final Book2 book;
    final int position;
    final long timestamp;
    final int source;

    ReadClickListener(AdTextView adTextView, Book2 book, int position, long timestamp, int source) {
        this.adTextView = adTextView;
        this.book = book;
        this.position = position;
        this.timestamp = timestamp;
        this.source = source;
    }

    @Override
    public void onClick(View v) {
        Activity activity = ViewUtils.getActivity(adTextView);
        ReportUtils.reportTagged(activity, "Book_Read", "我要录绘本点击");
        // A null book shows a deleted-book toast; a destroyed activity stops the click before
        // prefetching.
        if (book != null) {
            if (BaseActivity.isDestroy(activity)) {
                return;
            }
            PreloadManager.getInstance().prefetch(activity, 14, book, new ReadLaunchCallback(this, activity));
            // The activity is finished right away, before the prefetch completes; the callback
            // still holds it to launch the next screen.
            activity.finish();
        } else {
            ToastHelper.showShortRes(StringResources.book_been_delete);
        }
    }
}
