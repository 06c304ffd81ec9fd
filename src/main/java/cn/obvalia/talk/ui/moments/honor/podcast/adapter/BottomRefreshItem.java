/*
 * Binds the refresh row at the bottom of the list. The item sets itself as the view's click
 * listener and passes each click on to the RefreshListener given at construction.
 */
package cn.obvalia.talk.ui.moments.honor.podcast.adapter;

import android.view.View;

import cn.obvalia.talk.ui.moments.honor.podcast.view.BottomRefreshView;

import com.alvevel.business.recycler.RecyclerItemBinder;

/**
 * @Desc 点击刷新的条目
 */
public class BottomRefreshItem extends RecyclerItemBinder<BottomRefreshView> implements View.OnClickListener {

    public interface RefreshListener {
        void onRefresh();
    }

    private RefreshListener listener;

    /**
     * The listener is called on every click, so passing null here makes the first click throw.
     */
    public BottomRefreshItem(RefreshListener listener) {
        super(BottomRefreshView.class);
        this.listener = listener;
    }

    @Override
    public void bindView(BottomRefreshView view, int position, int type) {
        view.setListener(this);
    }

    @Override
    public void onClick(View v) {
        listener.onRefresh();
    }

}
