/*
 * Binds the share row by giving its layout a new ShareListener on each bind. That listener turns
 * the row's share taps into events on the default EventBus.
 */
package cn.obvalia.talk.ui.moments.honor.podcast.adapter;

import cn.obvalia.talk.ui.moments.honor.podcast.view.ShareInfoLayout;

import com.alvevel.business.recycler.RecyclerItemBinder;
import com.obvalia.utils.Logger2;

import org.jetbrains.annotations.Nullable;

/**
 * @Desc 分享入口条目
 */
public final class ShareInfoItem extends RecyclerItemBinder<ShareInfoLayout> {

    public ShareInfoItem() {
        super(ShareInfoLayout.class);
    }

    /**
     * A null holder is only logged, and no listener is set.
     */
    @Override
    public void bindView(@Nullable ShareInfoLayout itemHolder, int pos, int type) {
        Logger2.log("bindItemHolder ====");
        if (itemHolder != null) {
            itemHolder.setListener(new ShareListener());
        }
    }
}
