/*
 * Binds a list of podcast likes to rows that show each liker's avatar, name and a follow button,
 * and the adapter itself handles every row's follow callbacks. Each row looks its user up in
 * MemberInfoManager by the like's user id, so what it shows is whatever that shared cache holds.
 * Follow and unfollow requests show a progress HUD when they start and dismiss it on success or
 * failure. A confirmed follow state change is written back into the same cache. Tapping a row
 * routes to the liker's page.
 */
package cn.obvalia.talk.ui.moments.honor.podcast.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import common.app.R;
import account.AccountManager;
import app.analytics.ReportUtils;
import app.picture.UserInfo2;
import app.lib.router.core.launch.ModelRegistry;
import app.lib.router.core.route.RouteBuilder;
import app.widget.BaseListAdapter;
import app.feature.query.DataSource;
import app.util.ContextUtils;
import app.chat.message.MemberInfoManager;

import cn.cydevex.ui.widget.PictureView;
import cn.cydevex.ui.widget.XCProgressHUD;
import cn.obvalia.talk.ui.moments.model.podcast.PodcastLike;
import cn.obvalia.talk.ui.widget.FollowButton;

import org.jetbrains.annotations.Nullable;

public class PodcastLikeAdapter extends BaseListAdapter<PodcastLike>
        implements FollowButton.OnFollowStateChangedListener, FollowButton.OnFollowButtonActionListener {
    /**
     * Created once from the constructor's context and reused for every row inflation.
     */
    private final LayoutInflater inflater;

    public PodcastLikeAdapter(Context context, DataSource<? extends PodcastLike> dataSource) {
        super(context, dataSource);
        inflater = LayoutInflater.from(context);
    }

    /**
     * Caches a row's child views so a recycled row skips the findViewById lookups; it is stored as
     * the row view's tag.
     */
    private class ViewHolder {
        public PictureView avatar;
        public TextView name;
        public FollowButton followButton;

        ViewHolder(View view) {
            avatar = view.findViewById(R.id.pvAvatar);
            name = view.findViewById(R.id.tvName);
            followButton = view.findViewById(R.id.tvFollow);
        }
    }

    @Override
    protected View newView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A null convertView means no row is being recycled, so a fresh one is inflated and its
        // holder is attached as the tag; otherwise the holder attached earlier is reused.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.growup_view_item_member_info, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        PodcastLike like = dataSource.itemAt(position);
        // Row content comes from the shared member cache rather than from the like itself; the
        // like only supplies the user id.
        UserInfo2 memberInfo = MemberInfoManager.getInstance().getMember(like.getUserId());
        holder.avatar.setData(memberInfo.avatar(context));
        holder.name.setText(memberInfo.remark());
        holder.followButton.bind(memberInfo.id(), memberInfo.isFollow());
        // The current user cannot follow themselves
        holder.followButton.setVisibility(AccountManager.instance().getUserId() == like.getUserId() ? View.GONE : View.VISIBLE);
        // The same adapter instance is set as the listener on every row's button, so callbacks
        // carry the user id (pid) rather than a row reference.
        holder.followButton.setListener(this);
        holder.followButton.setOnFollowButtonActionListener(this);

        // The click listener is replaced on each bind, so a recycled row navigates to the user it
        // currently shows, captured through memberInfo.
        convertView.setOnClickListener(v -> {
            RouteBuilder request = ModelRegistry.getInstance().build("/main/page");
            request.putLong("userId", memberInfo.id());
            request.navigate();
            ReportUtils.reportEvent("Moments_Page", "点击点赞人头像");
        });

        return convertView;
    }

    /**
     * Does nothing when the adapter's context cannot be resolved to an Activity, because the HUD
     * is tied to one; showLoading follows the same rule.
     */
    private void hideLoading() {
        Activity activity = ContextUtils.getActivity(context);
        if (activity == null) {
            return;
        }
        XCProgressHUD.dismiss(activity);
    }

    private void showLoading() {
        Activity activity = ContextUtils.getActivity(context);
        if (null == activity) {
            return;
        }
        XCProgressHUD.show(activity);
    }

    @Override
    public void onUnfollowSuccess(long pid) {
        hideLoading();
        ReportUtils.reportEvent("Moments_Page", "取消关注点赞的人成功");
    }

    @Override
    public void onFollowSuccess(long pid) {
        hideLoading();
        ReportUtils.reportEvent("Moments_Page", "关注点赞的人成功");
    }

    @Override
    public void onFollowStart() {
        showLoading();
        ReportUtils.reportEvent("Moments_Page", "点击关注点赞的人");
    }

    @Override
    public void onFollowFailed(@Nullable String reason) {
        hideLoading();
    }

    @Override
    public void onUnfollowStart() {
        showLoading();
        ReportUtils.reportEvent("Moments_Page", "点击取消关注点赞的人");
    }

    @Override
    public void onUnfollowFailed(@Nullable String reason) {
        hideLoading();
    }

    /**
     * Writes the new follow flag into the cached member, so later binds of any row for this user
     * show the updated state.
     */
    @Override
    public void onFollowStateChanged(boolean follow, long pid) {
        UserInfo2 memberInfo = MemberInfoManager.getInstance().getMember(pid);
        memberInfo.setFollow(follow);
        MemberInfoManager.getInstance().updateMember(memberInfo, true);
    }
}
