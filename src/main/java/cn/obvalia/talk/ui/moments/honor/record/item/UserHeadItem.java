/*
 * Header row for the signed-in user: binds avatar, name and pendant into UserHeadView and reports
 * taps on the avatar.
 */
package cn.obvalia.talk.ui.moments.honor.record.item;

import android.view.View;

import cn.obvalia.talk.ui.moments.honor.record.view.UserHeadView;
import cn.obvalia.talk.ui.moments.model.podcast.UserInfo;

import com.alvevel.business.recycler.RecyclerItemBinder;

import app.analytics.ReportUtils;

public class UserHeadItem extends RecyclerItemBinder<UserHeadView> implements View.OnClickListener {

    private UserInfo userInfo;

    public UserHeadItem(UserInfo userInfo) {
        super(UserHeadView.class);
        this.userInfo = userInfo;
    }

    @Override
    public void bindView(UserHeadView itemView, int position, int pos) {
        // A null userInfo, used when the user was not found or the load failed, binds nothing and
        // leaves the avatar without a click listener.
        if (userInfo != null) {
            itemView.setHeadImg(userInfo.getAvatar());
            itemView.setName(userInfo.getName());
            itemView.setPendant(userInfo.getDynamicurl(), userInfo.getPendanturl());
            itemView.getImgHead().setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        ReportUtils.reportTaggedDefault("Content_report", "点击头像");
    }
}
