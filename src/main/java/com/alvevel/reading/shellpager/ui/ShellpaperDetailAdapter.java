/*
 * Turns the shell paper detail source into list rows, one per item, and reuses row views through a
 * ViewHolder stored as the view's tag. For each position it looks up the item's user and VIP
 * status in the source, then fills the avatar, name, time, count and best marker. Taps on the
 * name's drawable open the VIP profile screen, and taps on the avatar open that user's detail
 * page.
 */
package com.alvevel.reading.shellpager.ui;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.cydevex.autoclick.AutoClick;
import cn.cydevex.ui.BaseListAdapter;
import cn.obvalia.talk.model.AccountModel;
import cn.obvalia.talk.model.track.ClickTracker;

import com.alvevel.business.widget.DrawableClickableTextView;
import com.alvevel.reading.R;
import com.alvevel.reading.profile.user.UserVipStatus;
import com.alvevel.reading.shellpager.model.ShellPaperDetailItem;
import com.alvevel.reading.shellpager.model.ShellPaperDetailSource;
import com.alvevel.reading.user.detailpage.ReadUserDetailActivity;
import com.alvevel.reading.vip.ui.VipProfileActivity;
import com.obvalia.data.User;
import com.obvalia.utils.TimeUtil;

public class ShellpaperDetailAdapter extends BaseListAdapter<ShellPaperDetailItem> {

    public ShellpaperDetailAdapter(Context context, ShellPaperDetailSource data) {
        super(context, data);
    }

    @Override
    protected View getItemView(int position, View convertView, ViewGroup parent) {
        final ViewHolder viewHolder;
        // A new row inflates the layout and the ViewHolder tags itself on it; a reused row gets
        // its holder back from that tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.shell_paper_detail_item, parent, false);
            viewHolder = new ViewHolder(convertView);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        ShellPaperDetailItem item = (ShellPaperDetailItem) getItem(position);
        // The source must hold a user and a VIP status for every item's user id, because both are
        // dereferenced below without a check.
        final User user = ((ShellPaperDetailSource) dataSource).getUser(item.getUserId());
        final UserVipStatus vipStatus = ((ShellPaperDetailSource) dataSource).getVipStatus(item.getUserId());
        AccountModel.instance().displayImage(user.avatarStr(), viewHolder.imgAvator, R.drawable.default_avatar);
        viewHolder.textName.setText(user.name());
        // Multiplying by 1000L makes the product a long, so 1,600,000,000 becomes
        // 1,600,000,000,000 with no int overflow before formatting.
        viewHolder.textTime.setText(TimeUtil.formatTime(item.getTime() * 1000L, "-"));
        // Both branches set the colour and the icon because rows are reused; if only the VIP case
        // set them, a reused row would keep yellow text.
        if (vipStatus.isVip()) {
            viewHolder.textName.setTextColor(ContextCompat.getColor(context, R.color.main_yellow));
            viewHolder.textName.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                    R.drawable.icon_user_vip, 0);
        } else {
            viewHolder.textName.setTextColor(ContextCompat.getColor(context, R.color.text_color_33));
            viewHolder.textName.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                    R.drawable.icon_user_not_vip, 0);
        }
        viewHolder.textCount.setText(String.valueOf(item.getCount()));
        // The marker is hidden with GONE in the other case so that a reused row does not keep a
        // previous row's marker.
        if (((ShellPaperDetailSource) dataSource).isBest(user.id())) {
            viewHolder.textBest.setVisibility(View.VISIBLE);
        } else {
            viewHolder.textBest.setVisibility(View.GONE);
        }
        // Listeners are replaced on every bind, so each one captures this row's user and not the
        // user a reused view showed before.
        viewHolder.textName.setDrawableClickListener(new View.OnClickListener() {
            @Override
            @AutoClick
            public void onClick(View v) {
                ClickTracker.trackClick(v);
                VipProfileActivity.open(context, 42);
            }
        });
        viewHolder.imgAvator.setOnClickListener(new View.OnClickListener() {
            @Override
            @AutoClick
            public void onClick(View v) {
                ClickTracker.trackClick(v);
                ReadUserDetailActivity.open(context, user.id());
            }
        });

        return convertView;
    }

    class ViewHolder {
        @BindView(R.id.img_avator)
        ImageView imgAvator;

        @BindView(R.id.text_name)
        DrawableClickableTextView textName;

        @BindView(R.id.text_time)
        TextView textTime;

        @BindView(R.id.text_count)
        TextView textCount;

        @BindView(R.id.text_best)
        TextView textBest;

        public ViewHolder(View convertView) {
            // The tag is set before binding, so getItemView can get this holder back from a reused
            // view.
            convertView.setTag(this);
            ButterKnife.bind(this, convertView);
        }
    }
}
