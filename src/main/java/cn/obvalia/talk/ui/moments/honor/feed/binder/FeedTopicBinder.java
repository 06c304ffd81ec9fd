/*
 * Binds the list of feed labels given at construction to a FeedTopicListView row.
 */
package cn.obvalia.talk.ui.moments.honor.feed.binder;

import cn.obvalia.talk.ui.moments.honor.feed.view.FeedTopicListView;
import cn.obvalia.talk.ui.moments.model.feed.FeedLabel;

import com.alvevel.business.recycler.RecyclerItemBinder;

import java.util.List;

import org.jetbrains.annotations.Nullable;

/**
 * @Description: 标签项
 */
public final class FeedTopicBinder extends RecyclerItemBinder<FeedTopicListView> {
    private List<? extends FeedLabel> labels;

    public FeedTopicBinder(@Nullable List<? extends FeedLabel> labels) {
        super(FeedTopicListView.class);
        this.labels = labels;
    }

    @Override
    public void bindView(@Nullable FeedTopicListView itemView, int position, int viewType) {
        // A null view is skipped; the labels go through exactly as given, including a null list.
        if (itemView != null) {
            itemView.setLabels(this.labels);
        }
    }
}
