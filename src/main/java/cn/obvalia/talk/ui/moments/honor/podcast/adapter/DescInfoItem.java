/*
 * Shows a post's title and body together as one description text in a DescInfoLayout.
 */
package cn.obvalia.talk.ui.moments.honor.podcast.adapter;

import cn.obvalia.talk.ui.moments.honor.podcast.view.DescInfoLayout;

import com.alvevel.business.recycler.RecyclerItemBinder;

import org.jetbrains.annotations.Nullable;

public final class DescInfoItem extends RecyclerItemBinder<DescInfoLayout> {
    private String title;
    private String body;

    public DescInfoItem(@Nullable String title, @Nullable String body) {
        super(DescInfoLayout.class);
        this.body = body;
        this.title = title;
    }

    @Override
    public void bindView(@Nullable DescInfoLayout view, int itemPosition, int itemType) {
        // A non-empty title is followed by a newline: title "A" and body "B" give "A\nB", and a
        // title alone gives "A\n". If both are null or empty, setDesc is not called and the view
        // keeps its previous text.
        if (view != null) {
            String desc = null;
            if (title != null && title.length() != 0) {
                desc = title + "\n";
            }
            if (body != null && body.length() != 0) {
                desc = (desc != null ? desc : "") + body;
            }
            if (desc != null) {
                view.setDesc(desc);
            }
        }
    }
}
