/*
 * Binds search-result users into list rows that show a circular, bordered avatar and a name with
 * the search keyword highlighted. Rows reuse a holder stored in the view tag. Each click reports
 * an event and opens that user's profile by id.
 */
package com.obvalia.daltenix.base.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alvevel.business.app.AppHolder;
import com.obvalia.daltenix.ColorRes2;
import com.obvalia.daltenix.DrawableIds;
import com.obvalia.daltenix.LayoutRes2;
import com.obvalia.daltenix.ViewIds;

import app.widget.BaseListAdapter;
import app.feature.query.DataSource;
import app.util.DeviceUtils;
import app.util.KeywordHighlighter;

import app.service.capability.CapabilityLocator;
import app.analytics.ReportUtils;
import app.picture.UserInfo2;

class UserSearchAdapter extends BaseListAdapter<UserInfo2> {

    /**
     * Set through setKeyword and applied as each row is bound.
     */
    private String keyword;

    public UserSearchAdapter(Context context, DataSource<? extends UserInfo2> dataSource) {
        super(context, dataSource);
    }

    @Override
    protected View newView(int position, View convertView, ViewGroup parent) {
        // The border colour is read from the parent's context. Inflation, sizes and the click
        // target use the adapter's own context.
        final Context context = parent.getContext();
        UserViewHolder holder;
        View rowView;
        if (convertView == null) {
            holder = new UserViewHolder();
            rowView = LayoutInflater.from(this.context).inflate(LayoutRes2.view_item_search_user_result, null);
            holder.avatar = (ImageView) rowView.findViewById(ViewIds.ivAvatar);
            holder.name = (TextView) rowView.findViewById(ViewIds.tvName);
            rowView.setTag(holder);
        } else {
            holder = (UserViewHolder) convertView.getTag();
            rowView = convertView;
        }

        // The border width of 1dp is converted to pixels, and the default avatar drawable is shown
        // when the avatar cannot be displayed.
        final UserInfo2 user = (UserInfo2) getItem(position);
        int borderWidth = DeviceUtils.dpToPx(1.0F, this.context);
        int borderColor = context.getResources().getColor(ColorRes2.color_divider);
        AppHolder.getInstance().getImageService().displayCircleWithBorder(user.avatarStr(),
                holder.avatar, DrawableIds.default_avatar, borderColor, borderWidth);

        holder.name.setText(KeywordHighlighter.highlight(this.context.getResources().getColor(ColorRes2.main_blue), user.name(), keyword));

        // Rebound on every call so a recycled row opens the profile of the user it currently
        // shows.
        rowView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ReportUtils.reportTagged(UserSearchAdapter.this.context, "Main_Page", "搜索结果-点击用户");
                CapabilityLocator.getInstance().openProfile(UserSearchAdapter.this.context, user.id());
            }
        });
        return rowView;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    private class UserViewHolder {
        private ImageView avatar;
        private TextView name;
    }
}
