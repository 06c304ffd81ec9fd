/*
 * Opens the book difficulty list from the given activity; RouteInitializer registers it under
 * "/commodity/config/action".
 */
package com.alvevel.reading.app.router;

import android.app.Activity;

import app.ui.listener.ActivityListener;

import com.obvalia.daltenix.list.ui.BookDifficultyListActivity;

public class BookDifficultyRouteImpl implements ActivityListener {
    @Override
    public void onActivity(Activity activity) {
        BookDifficultyListActivity.openDifficultyList(activity);
    }
}
