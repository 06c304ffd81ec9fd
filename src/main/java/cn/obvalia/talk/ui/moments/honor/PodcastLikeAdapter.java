/*
 * Turns PodcastLike entries from a DataSource into avatar cells for the likers grid on a podcast
 * card. Each cell looks up the liker's member info by user id, loads the avatar and opens that
 * user's detail page when tapped.
 */
package cn.obvalia.talk.ui.moments.honor;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.obvalia.talk.ui.moments.model.podcast.PodcastLike;

import com.rendavel.tvcast.R;

import app.core.AppGlobals;
import app.guide.UserDetailLauncher;
import app.feature.query.DataSource;
import app.widget.BaseListAdapter;

import app.picture.UserInfo2;

public class PodcastLikeAdapter extends BaseListAdapter<PodcastLike> {

    private class LikerViewHolder {
        private ImageView avatar;
    }

    public PodcastLikeAdapter(Context context, DataSource<? extends PodcastLike> dataSource) {
        super(context, dataSource);
    }

    @Override
    protected View newView(final int position, View view, ViewGroup parent) {
        // A holder is created only for a new view. A recycled view keeps its holder in the tag and
        // is simply refilled below.
        if (view == null) {
            LikerViewHolder holder = new LikerViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.activity_liker_item, null);
            holder.avatar = view.findViewById(R.id.avatarView);

            view.setTag(holder);
        }

        PodcastLike podcastLike = (PodcastLike) getItem(position);
        LikerViewHolder holder = (LikerViewHolder) view.getTag();

        // The member info may be missing. In that case the cell falls back to the default avatar
        // and its click listener is cleared, so a recycled cell does not open the previous liker's
        // page.
        final UserInfo2 userInfo = AppGlobals.getBookManager().getMemberInfo(podcastLike.getUserId());
        if (userInfo != null) {
            AppGlobals.getLogger().loadAvatar(userInfo.avatarStr(), holder.avatar, R.drawable.default_avatar);
            holder.avatar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UserDetailLauncher.openUserDetail(context, userInfo);
                }
            });
        }
        else {
            holder.avatar.setImageResource(R.drawable.default_avatar);
            holder.avatar.setOnClickListener(null);
        }

        return view;
    }

}
