/*
 * Callbacks the presenter uses to show its list: scrolling, refreshing, highlighting a row, header
 * visibility, day count and list state.
 */
package com.obvalia.daltenix.perusal.api;

import android.app.Activity;

public interface PerusalView {
    Activity getActivity();

    void setDayCount(int dayCount);

    void scrollToPosition(int position, boolean smooth);

    int getCurrentPosition();

    void notifyDataChanged();

    void setHeaderVisibility(int visibility);

    void setListState(int state);

    void highlightPosition(int position);
}
