/*
 * Single-method contract answering whether a layout manager is at its end.
 */
package com.alvevel.business.refresh;

import androidx.recyclerview.widget.RecyclerView;

public interface LayoutManagerChecker {
    boolean isAtEnd(RecyclerView.LayoutManager layoutManager);
}
