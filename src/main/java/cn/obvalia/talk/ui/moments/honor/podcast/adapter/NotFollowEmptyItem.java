/*
 * Fills the shared empty-state view with the hint shown when the user follows nobody yet.
 */
package cn.obvalia.talk.ui.moments.honor.podcast.adapter;

import cn.obvalia.talk.ui.widget.NormalEmptyView;

import app.drawable.ColorRes;
import app.drawable.StringIds;

import com.alvevel.business.recycler.RecyclerItemBinder;
import com.obvalia.utils.DisplayUtils;

/**
 * @Desc 尚未关注其他用户时的空视图
 */
public class NotFollowEmptyItem extends RecyclerItemBinder<NormalEmptyView> {

    public NotFollowEmptyItem() {
        super(NormalEmptyView.class);
    }

    @Override
    public void bindView(NormalEmptyView view, int position, int type) {
        // Each bind sets the padding, hint color, text and button state again, so a recycled view
        // keeps none of its earlier state. The top padding is 48dp turned into pixels for the
        // device, with no padding on the other sides, and the button is hidden.
        view.setPadding(0, DisplayUtils.dpToPx(48.0F, view.getContext()), 0, 0);
        view.getHintTv().setTextColor(view.getContext().getResources().getColor(ColorRes.c_999999));
        view.setHintText(StringIds.growup_have_not_follow_user);
        view.setBtnShow(false);
    }
}
