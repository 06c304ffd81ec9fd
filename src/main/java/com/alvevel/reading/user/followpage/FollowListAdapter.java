package com.alvevel.reading.user.followpage;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.core.AppGlobals;
import app.feature.query.DataSource;
import app.picture.UserInfo2;
import app.util.TimeFormatter;
import app.widget.BaseListAdapter;

import com.alvevel.business.widget.AvatarPendantView;
import com.alvevel.reading.profile.user.FollowListLoader;
import com.alvevel.reading.profile.user.FollowManager;
import com.alvevel.reading.user.detailpage.ReadUserDetailActivity;
import com.rendavel.tvcast.R;
import com.obvalia.utils.toast.ToastManager;

/**
 * Binds each user row of a follow or fan list: avatar, pendant, remark, follow time, VIP badge and
 * an action button. Follow time, VIP flag and mutual state are read only when the data source is a
 * FollowListLoader. With any other source the time is blank, the badge hidden and the action
 * button gone. The action button appears only when isSelf is true, and isFansList picks its
 * behaviour. Tapping a row opens that user's detail page.
 */
class FollowListAdapter extends BaseListAdapter<UserInfo2> {
    private final boolean isSelf;
    private final boolean isFansList;

    FollowListAdapter(Context context, DataSource<? extends UserInfo2> dataSource, boolean isSelf, boolean isFansList) {
        super(context, dataSource);
        this.isSelf = isSelf;
        this.isFansList = isFansList;
    }

    @Override
    protected View newView(int position, View view, ViewGroup parent) {
        Context context = parent.getContext();
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_read_follow_list, parent, false);
            FollowViewHolder holder = new FollowViewHolder();
            holder.root = view;
            holder.avatar = view.findViewById(R.id.mIvAvatar);
            holder.pendant = view.findViewById(R.id.avatarPendantView);
            holder.vipBadge = view.findViewById(R.id.mIvVipBadge);
            holder.remark = view.findViewById(R.id.mTvRemark);
            holder.actionButton = view.findViewById(R.id.mTvFollowAction);
            holder.timeText = view.findViewById(R.id.mTvTime);
            view.setTag(holder);
        }
        // Read from the tag on both paths, so a recycled row reuses the holder made when it was
        // inflated.
        final FollowViewHolder holder = (FollowViewHolder) view.getTag();
        final UserInfo2 item = (UserInfo2) getItem(position);

        AppGlobals.getLogger().displayAvatar(item.avatarStr(), holder.avatar, R.drawable.default_avatar, 0xffcccccc, 2);
        holder.pendant.setAndShowImageByUrl(item.getPendanturl());
        holder.remark.setText(item.remark());
        // Records which item this row now shows; the follow callback below compares against it
        // because the request finishes later and the row may by then show another user.
        holder.boundItem = item;
        FollowListLoader followListLoader = dataSource instanceof FollowListLoader ? (FollowListLoader) dataSource : null;
        // Follow time is multiplied by 1000 to turn seconds into milliseconds before formatting,
        // so 60 becomes 60000.
        holder.timeText.setText(followListLoader != null ? TimeFormatter.formatDateTime(followListLoader.getFollowTime(item.id()) * 1000L) : "");
        // The badge needs both the loader's VIP flag for this user and isVipEnabled on the current
        // user info; INVISIBLE rather than GONE keeps its space in the row.
        if (followListLoader != null && followListLoader.hasVip(item.id()) && AppGlobals.getUserInfo().isVipEnabled()) {
            holder.vipBadge.setVisibility(View.VISIBLE);
        } else {
            holder.vipBadge.setVisibility(View.INVISIBLE);
        }

        holder.root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ReadUserDetailActivity.openUserDetail(FollowListAdapter.this.context, item.id());
            }
        });

        // On someone else's list, or with any other data source, the row gets no action button.
        if (!isSelf || !(dataSource instanceof FollowListLoader)) {
            holder.actionButton.setVisibility(View.GONE);
            return view;
        }

        // In a fan list, mutual follows get a message-style button that opens the user, and the
        // rest get a follow button.
        if (isFansList) {
            holder.actionButton.setVisibility(View.VISIBLE);
            if (((FollowListLoader) dataSource).isMutual(item.id())) {
                holder.actionButton.setBackgroundResource(R.drawable.shape_bg_frame_d3d9de);
                holder.actionButton.setText(R.string.sent_message);
                holder.actionButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ReadUserDetailActivity.openUserDetail(FollowListAdapter.this.context, item.id());
                    }
                });
            } else {
                holder.actionButton.setBackgroundResource(R.drawable.shape_bg_frame_fccb00);
                holder.actionButton.setText(R.string.follow_his_fans);
                holder.actionButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Requests a follow for this row's user; on success the button takes the
                        // mutual style and loses its handler only if the row still shows the same
                        // item, while the toast shows either way.
                        AppGlobals.getProfileUser().requestFollow(true, item.id(), new FollowManager.FollowCallback() {
                            @Override
                            public void onFollowSuccess(long userId, boolean follow) {
                                if (holder.boundItem == item) {
                                    holder.actionButton.setBackgroundResource(R.drawable.shape_bg_frame_d3d9de);
                                    holder.actionButton.setText(R.string.sent_message);
                                    holder.actionButton.setOnClickListener(null);
                                }
                                ToastManager.showLong(FollowListAdapter.this.context.getString(R.string.follow_success));
                            }

                            @Override
                            public void onFollowFailed(long followId, boolean isFollow, String message) {
                                ToastManager.showShort(message);
                            }
                        });
                    }
                });
            }
        } else {
            // A follows list offers no follow button; mutual follows show only a styled message
            // label.
            FollowListLoader listLoader = (FollowListLoader) dataSource;
            if (listLoader.isMutual(item.id())) {
                holder.actionButton.setVisibility(View.VISIBLE);
                holder.actionButton.setBackgroundResource(R.drawable.shape_bg_frame_d3d9de);
                holder.actionButton.setText(R.string.sent_message);
            } else {
                holder.actionButton.setVisibility(View.GONE);
            }
        }
        return view;
    }

    private class FollowViewHolder {
        View root;
        ImageView avatar;
        AvatarPendantView pendant;
        ImageView vipBadge;
        TextView remark;
        TextView actionButton;
        TextView timeText;
        /**
         * Item last bound to this row, checked by the follow callback before it changes a possibly
         * recycled row.
         */
        UserInfo2 boundItem;
    }
}
