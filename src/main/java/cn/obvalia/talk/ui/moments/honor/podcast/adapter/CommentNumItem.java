/*
 * Shows the comment total in a header row and lets callers adjust it by a signed delta. A change
 * is pushed to the bound view at once, or shown at the next bind if none is bound yet.
 */
package cn.obvalia.talk.ui.moments.honor.podcast.adapter;

import cn.obvalia.talk.ui.moments.honor.podcast.view.CommentNumView;

import com.alvevel.business.recycler.RecyclerItemBinder;

public class CommentNumItem extends RecyclerItemBinder<CommentNumView> {
    private int num;
    private CommentNumView numView;

    public CommentNumItem(int num) {
        super(CommentNumView.class);
        this.num = num;
    }

    @Override
    public void bindView(CommentNumView view, int position, int type) {
        view.setNum(num);
        numView = view;
    }

    public void addNum(int num) {
        // A negative value lowers the total; there is no lower bound, so it can go below zero.
        this.num += num;
        if (numView != null) {
            numView.setNum(this.num);
        }
    }

    public int getNum() {
        return num;
    }
}
