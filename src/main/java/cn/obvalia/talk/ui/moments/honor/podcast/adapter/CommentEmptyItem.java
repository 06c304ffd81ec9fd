/*
 * Binds a placeholder row with a CommentEmptyView and sets no data, since bindView is empty and
 * the row's content comes from the view itself.
 */
package cn.obvalia.talk.ui.moments.honor.podcast.adapter;

import cn.obvalia.talk.ui.moments.honor.podcast.view.CommentEmptyView;

import com.alvevel.business.recycler.RecyclerItemBinder;

public class CommentEmptyItem extends RecyclerItemBinder<CommentEmptyView> {
    public CommentEmptyItem() {
        super(CommentEmptyView.class);
    }

    @Override
    public void bindView(CommentEmptyView view, int position, int type) {

    }
}
