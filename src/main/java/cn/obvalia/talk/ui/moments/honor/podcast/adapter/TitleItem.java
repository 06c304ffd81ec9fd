/*
 * Holds a title string fixed at construction and sets it as the TitleTextView's text on each bind.
 */
package cn.obvalia.talk.ui.moments.honor.podcast.adapter;

import cn.obvalia.talk.ui.moments.honor.podcast.view.TitleTextView;

import com.alvevel.business.recycler.RecyclerItemBinder;

/**
 * @Desc 标题
 */
public class TitleItem extends RecyclerItemBinder<TitleTextView> {

    private String text;

    public TitleItem(String text) {
        super(TitleTextView.class);
        this.text = text;
    }

    @Override
    public void bindView(TitleTextView view, int position, int type) {
        view.setText(text);
    }
}
