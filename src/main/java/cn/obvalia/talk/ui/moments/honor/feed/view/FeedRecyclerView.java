/*
 * A feed list that lays items out in a vertical staggered grid, with two columns in portrait and
 * three in landscape.
 */
package cn.obvalia.talk.ui.moments.honor.feed.view;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.alvevel.business.recycler.PageOffsetRefreshRecyclerView;

public class FeedRecyclerView extends PageOffsetRefreshRecyclerView {


    public FeedRecyclerView(@NonNull Context context) {
        super(context);
    }

    public FeedRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public FeedRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The column count follows the orientation at the moment this runs, and the counts match the
     * widths that FeedItemBinder.updateCardHeight divides the screen into.
     */
    @Override
    protected void initLayoutManager(RecyclerView recyclerView) {
        int columns = 2;
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            columns = 3;
        }
        recyclerView.setLayoutManager(
                new StaggeredGridLayoutManager(columns, RecyclerView.VERTICAL)
        );
    }
}
