/*
 * Declares one callback that hands an implementing view its empty view.
 */
package cn.cydevex.ui.widget.pulltorefresh.internal;

import android.view.View;

public interface EmptyViewInternal {
    void setEmptyViewInternal(View emptyView);
}
