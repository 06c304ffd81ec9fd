/*
 * Fills a follow-list row from one UserInfo: id, avatar, membership type, name and follow state.
 * The view receives the id again with the follow flag, so its follow control knows which user it
 * belongs to.
 */
package cn.obvalia.talk.ui.moments.honor.podcast.adapter;

import cn.obvalia.talk.ui.moments.honor.podcast.view.FollowUserItemView;
import cn.obvalia.talk.ui.moments.model.podcast.UserInfo;

import com.alvevel.business.recycler.RecyclerItemBinder;

public class FollowUserItem extends RecyclerItemBinder<FollowUserItemView> {
    private UserInfo user;

    public FollowUserItem(UserInfo user) {
        super(FollowUserItemView.class);
        this.user = user;
    }

    @Override
    public void bindView(FollowUserItemView view, int position, int type) {
        view.setUid(user.getId());
        view.setAvatar(user.getAvatar());
        view.setVipBizType(user.getVipbiztype());
        view.setName(user.getName());
        view.setFollowState(user.getId(), user.isIsfollow());
    }
}
