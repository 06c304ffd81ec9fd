/*
 * Lists the users who sent a podcast 贝壳, one row per PodcastSend, with avatar, pendant, name, the
 * formatted amount and a follow button. Member details come from MemberInfoManager's cache, looked
 * up by the send's user id. The adapter is both the state listener and the action listener for
 * every row's button. A start callback puts a progress HUD over the hosting activity and reports
 * the tap. Success callbacks dismiss the HUD, report, and set the cached follow flag before
 * redrawing. Failures only dismiss the HUD.
 */
package cn.obvalia.talk.ui.moments.honor.podcast.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;

import cn.cydevex.ui.widget.PictureView;
import cn.cydevex.ui.widget.XCProgressHUD;
import cn.obvalia.talk.ui.moments.honor.podcast.detail.CountFormatter;
import cn.obvalia.talk.ui.moments.model.podcast.PodcastSend;
import cn.obvalia.talk.ui.widget.FollowButton;

import com.alvevel.business.util.span.SpanUtils;
import com.alvevel.business.widget.AvatarPendantView;

import app.analytics.ReportUtils;
import app.chat.message.MemberInfoManager;
import app.drawable.LayoutRes2;
import app.drawable.ViewIds;
import app.feature.query.DataSource;
import app.picture.UserInfo2;
import app.util.ContextUtils;
import app.widget.BaseListAdapter;

import account.AccountManager;

public class SendMemberAdapter extends BaseListAdapter<PodcastSend> implements FollowButton.OnFollowStateChangedListener, FollowButton.OnFollowButtonActionListener {

    /**
     * Field initializers run after the superclass constructor returns, so this relies on
     * BaseListAdapter having set context by then.
     */
    private final LayoutInflater inflater = LayoutInflater.from(context);

    public SendMemberAdapter(Context context, DataSource<? extends PodcastSend> dataSource) {
        super(context, dataSource);
    }

    /**
     * When no activity is resolved from context, the HUD call is skipped and nothing happens.
     */
    private void showProgress() {
        Activity activity = ContextUtils.getActivity(context);
        if (activity != null) {
            XCProgressHUD.dismiss(activity);
        }
    }

    private void hideProgress() {
        Activity activity = ContextUtils.getActivity(context);
        if (activity != null) {
            XCProgressHUD.show(activity);
        }
    }

    @Override
    public void onUnfollowSuccess(long memberId) {
        showProgress();
        ReportUtils.reportTaggedDefault("Moments_Page", "取消关注点赞的人成功");
        updateFollowState(memberId, false);
    }

    @Override
    public void onFollowSuccess(long memberId) {
        showProgress();
        ReportUtils.reportTaggedDefault("Moments_Page", "关注点赞的人成功");
        updateFollowState(memberId, true);
    }

    @Override
    public void onFollowStart() {
        hideProgress();
        ReportUtils.reportTaggedDefault("Moments_Page", "点击关注点赞的人");
    }

    @Override
    public void onFollowFailed(@Nullable String error) {
        showProgress();
    }

    @Override
    public void onUnfollowStart() {
        hideProgress();
        ReportUtils.reportTaggedDefault("Moments_Page", "点击取消关注点赞的人");
    }

    @Override
    public void onUnfollowFailed(@Nullable String error) {
        showProgress();
    }

    /**
     * Writes the new flag into the cached member and stores it back through updateMemberCache.
     * This assumes getMember returns an entry for uid. Unlike updateFollowState, it does not
     * redraw the list.
     */
    @Override
    public void onFollowStateChanged(boolean follow, long uid) {
        UserInfo2 userInfo2 = MemberInfoManager.getInstance().getMember(uid);
        userInfo2.setFollow(follow);
        MemberInfoManager.getInstance().updateMemberCache(userInfo2);
    }

    /**
     * Holds a row's child views so a reused row skips the findViewById lookups. It is kept as the
     * row view's tag.
     */
    private class ViewHolder {
        public PictureView avatarView;
        public AvatarPendantView pendantView;
        public TextView nameView;
        public TextView noteView;
        public FollowButton followButton;

        ViewHolder(View view) {
            avatarView = (PictureView) view.findViewById(ViewIds.pvAvatar);
            pendantView = (AvatarPendantView) view.findViewById(ViewIds.pendantView3);
            nameView = (TextView) view.findViewById(ViewIds.tvName);
            noteView = (TextView) view.findViewById(ViewIds.tvNote);
            followButton = (FollowButton) view.findViewById(ViewIds.tvFollow);
        }

        /**
         * 设置经验值
         *
         * @param experience 经验值
         */
        public void setExperience(int experience) {
            String count = CountFormatter.Companion.formatCount(experience);
            SpannableString spannableString = SpanUtils.setColorSpan(0, count.length(), count, Color.parseColor("#32D1FF"));
            // The text is cleared and rebuilt by appending, so a reused row never shows the
            // previous amount. The color span covers characters 0 to length of the formatted count
            // only. The number alone is colored, between the two fixed words.
            noteView.setText("");
            noteView.append("送出了");
            noteView.append(spannableString);
            noteView.append("贝壳");
        }
    }

    @Override
    protected View newView(int index, View view, ViewGroup viewGroup) {
        final ViewHolder vh;
        // Convert-view reuse: a null view is inflated and given a new holder as its tag. Otherwise
        // the holder saved on the reused view is read back.
        if (view == null) {
            view = inflater.inflate(LayoutRes2.growup_item_send_member_info, viewGroup, false);
            vh = new ViewHolder(view);
            view.setTag(vh);
        } else {
            vh = (ViewHolder) view.getTag();
        }
        PodcastSend podcastSend = dataSource.itemAt(index);
        // Name, avatar, pendant and follow flag all come from the member cache, not from the
        // PodcastSend. Only the user id and the amount are read from the send.
        final UserInfo2 info = MemberInfoManager.getInstance().getMember(podcastSend.getUserId());
        vh.avatarView.setData(info.avatar(context));
        vh.pendantView.setAndShowImageByUrl(info.getPendanturl());
        vh.nameView.setText(info.remark());
        // The amount is cast to int before CountFormatter formats it.
        vh.setExperience((int) podcastSend.getExperience());
        vh.followButton.bind(info.id(), info.isFollow());
        // The button is hidden on the row whose sender is the logged-in account, so a user cannot
        // follow themselves here.
        vh.followButton.setVisibility(AccountManager.getInstance().getUid() == podcastSend.getUserId() ? View.GONE : View.VISIBLE);
        // Both listeners point at this adapter on every bind, so callbacks from any row reach the
        // same handlers.
        vh.followButton.setListener(this);
        vh.followButton.setOnFollowButtonActionListener(this);

        // A tap on the row opens the "/main/page" route with the member's id as userId and reports
        // the tap. The lambda captures this bind's info and is replaced on the next bind.
        view.setOnClickListener(v -> {
            com.alibaba.android.arouter.facade.Postcard routeBuilder = com.alibaba.android.arouter.launcher.ARouter.getInstance().build("/main/page");
            routeBuilder.withLong("userId", info.id());
            routeBuilder.navigation();
            ReportUtils.reportTaggedDefault("Moments_Page", "点击点赞人头像");
        });

        return view;
    }

    /**
     * Scans every row and, for each row whose sender equals memberId, sets the cached member's
     * follow flag and calls notifyDataSetChanged. A user found in three rows causes three
     * refreshes, and no match leaves the list untouched. Unlike onFollowStateChanged, it does not
     * call updateMemberCache.
     */
    public void updateFollowState(long memberId, boolean follow) {
        for (int i = 0; i < getCount(); i++) {
            PodcastSend send = dataSource.itemAt(i);
            if (send.getUserId() == memberId) {
                UserInfo2 userInfo2 = MemberInfoManager.getInstance().getMember(send.getUserId());
                userInfo2.setFollow(follow);
                notifyDataSetChanged();
            }
        }
    }
}
