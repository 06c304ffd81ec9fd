/*
 * Lists the grab records of a HongbaoDetail, which also serves as the base adapter's data source
 * for looking up each grabber's user info and VIP status and for checking isBestUid. Each row
 * shows the avatar, name, update time and count. It also shows a VIP or non-VIP icon with a
 * matching name colour, and shows text_best only for the best uid. Tapping the icon asks
 * CapabilityLocator to handle a jump with channel 42. Tapping the avatar passes the user's id to
 * its scheduleAlarm. Rows are recycled through the ViewHolder stored in each view's tag.
 */
package com.obvalia.message.chat.shellpager.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alvevel.reading.R;
import com.alvevel.business.app.AppHolder;
import com.alvevel.business.widget.DrawableClickableTextView;
import com.obvalia.utils.DateUtils2;

import app.widget.BaseListAdapter;

import app.player.model.PlayerStatus;
import app.picture.UserInfo2;
import app.chat.card.ColorResources;
import app.chat.card.DrawableIds;
import app.feature.message.LayoutIds;
import app.service.capability.CapabilityLocator;
import app.util.ContextUtils;
import app.shell.wish.data.GrabRecord;
import app.shell.wish.data.HongbaoDetail;

import org.json.JSONException;
import org.json.JSONObject;

public class ShellpaperDetailAdapter extends BaseListAdapter<GrabRecord> {

    public ShellpaperDetailAdapter(Context context, HongbaoDetail hongbaoDetail) {
        super(context, hongbaoDetail);
    }

    @Override
    protected View newView(int position, View convertView, ViewGroup parent) {
        // A new row creates a ViewHolder that tags itself onto the view. A recycled row reads that
        // tag back, so every convertView must come from this same layout.
        ViewHolder viewHolder = null;
        if (null == convertView) {
            convertView = LayoutInflater.from(context).inflate(LayoutIds.shell_paper_detail_item, parent, false);
            viewHolder = new ViewHolder(convertView);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        final GrabRecord record = (GrabRecord) getItem(position);
        // Both lookups are keyed by the record's uid, and their results are used below without
        // null checks. Every record's uid therefore needs user and VIP entries in the detail.
        final UserInfo2 user = ((HongbaoDetail) dataSource).getUserInfo(record.getUid());
        PlayerStatus vipInfo = ((HongbaoDetail) dataSource).getVipInfo(record.getUid());

        AppHolder.getInstance().getImageLoader().loadAvatar(user.avatarStr(), viewHolder.imgAvator, DrawableIds.default_avatar);
        viewHolder.textName.setText(user.name());
        // Multiplying by the long 1000L turns seconds into milliseconds as a long. A value such as
        // 1700000000 becomes 1700000000000 instead of overflowing int.
        viewHolder.textTime.setText(DateUtils2.formatDate(record.getUpdateTime() * 1000L, "-"));

        // Each branch sets both the colour and the icon, so a recycled row never keeps the
        // previous user's VIP styling.
        if (vipInfo.isPlaying()) {
            viewHolder.textName.setTextColor(ContextCompat.getColor(context, ColorResources.main_yellow));
            viewHolder.textName.setCompoundDrawablesWithIntrinsicBounds(0, 0, DrawableIds.icon_user_vip, 0);
        } else {
            viewHolder.textName.setTextColor(ContextCompat.getColor(context, ColorResources.text_color_33));
            viewHolder.textName.setCompoundDrawablesWithIntrinsicBounds(0, 0, DrawableIds.icon_user_not_vip, 0);
        }

        viewHolder.textCount.setText(String.valueOf(record.getGrabShellCn()));

        // Visibility is set in both branches for the same recycling reason.
        if (((HongbaoDetail) dataSource).isBestUid(user.id())) {
            viewHolder.textBest.setVisibility(View.VISIBLE);
        } else {
            viewHolder.textBest.setVisibility(View.GONE);
        }

        // Listeners are replaced on every bind, so clicks act on the user this row shows now, not
        // on one from an earlier binding.
        viewHolder.textName.setDrawableClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JSONObject extra = new JSONObject();
                try {
                    // The jump request carries only the channel value 42 in its JSON extra and
                    // targets the activity resolved from the adapter's context.
                    extra.put("channel", 42);
                    CapabilityLocator.getInstance().handleJump(ContextUtils.getActivity(context), extra);
                } catch (JSONException e) {

                }
            }
        });

        viewHolder.imgAvator.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CapabilityLocator.getInstance().scheduleAlarm(context, user.id());
            }
        });

        return convertView;
    }

    /**
     * Holds one row's views. The constructor tags the view with this holder before binding, and
     * newView relies on that tag to reuse it.
     */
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

        public ViewHolder(View view) {
            view.setTag(this);
            ButterKnife.bind(this, view);
        }
    }
}
