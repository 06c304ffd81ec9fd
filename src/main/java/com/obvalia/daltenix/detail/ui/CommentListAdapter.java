/*
 * Binds each comment from the data source into a recycled list row, showing either a voice player
 * or text, an optional reply prefix, the author's avatar and name, a location label and a
 * formatted time. A row is inflated once and its child views are cached in a ViewHolder stored as
 * the view's tag. Because rows are reused, every branch below sets visibility, text, colour and
 * listeners explicitly, which clears whatever the row showed for an earlier comment. VIP styling
 * also requires the data source to be a ProductCommentListModel.
 */
package com.obvalia.daltenix.detail.ui;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alvevel.business.app.AppHolder;
import com.alvevel.business.widget.voice.VoicePlayView;
import com.obvalia.daltenix.ColorRes2;
import com.obvalia.daltenix.DrawableIds;
import com.obvalia.daltenix.LayoutRes2;
import com.obvalia.daltenix.ViewIds;
import com.obvalia.daltenix.productcomment.ProductCommentListModel;
import com.obvalia.utils.DateUtils2;

import app.widget.BaseListAdapter;
import app.feature.query.DataSource;
import app.util.DeviceUtils;
import comment.model.Comment;

import app.service.capability.CapabilityLocator;
import app.service.capability.ChannelConfigLocator;

/**
 * 作品评论列表的适配器
 */
class CommentListAdapter extends BaseListAdapter<Comment> {
    /**
     * CommentListAdapter构造函数
     *
     * @param context Context
     * @param listModel 数据源
     */
    public CommentListAdapter(Context context, DataSource<? extends Comment> listModel) {
        super(context, listModel);
    }

    @Override
    protected View newView(int position, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        // A null view means no recycled row is available, so a fresh one is inflated and its
        // children are looked up once; later binds only read the tag.
        if (null == view) {
            holder = new ViewHolder();
            view = LayoutInflater.from(this.context).inflate(LayoutRes2.view_item_comment, null);
            holder.avatarImage = (ImageView) view.findViewById(ViewIds.imvAuthor);
            holder.voicePlayView = (VoicePlayView) view.findViewById(ViewIds.viewVoicePlay);
            holder.nicknameText = (TextView) view.findViewById(ViewIds.tvNickname);
            holder.vipImage = (ImageView) view.findViewById(ViewIds.imvVip);
            holder.replyNameText = (TextView) view.findViewById(ViewIds.tvReplyName);
            holder.createTimeText = (TextView) view.findViewById(ViewIds.tvCreateTime);
            holder.commentText = (TextView) view.findViewById(ViewIds.tvComment);
            holder.ipLocationText = (TextView) view.findViewById(ViewIds.tvIpLocation);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        final Comment comment = (Comment) getItem(position);

        // A non-empty audio reference takes priority: the text view is hidden even if the comment
        // also carries text, and the player gets the reference and its length.
        if (!TextUtils.isEmpty(comment.getAudio())) {
            holder.commentText.setVisibility(View.GONE);
            holder.voicePlayView.setVisibility(View.VISIBLE);
            holder.voicePlayView.setDuration(comment.getAudio(), comment.getAudioLength());
        } else {
            holder.commentText.setVisibility(View.VISIBLE);
            holder.voicePlayView.setVisibility(View.GONE);
            holder.commentText.setText(comment.getText());
        }

        // The reply prefix appears only when the replied flag is non-zero and the replied-to
        // user's info is present. For example, a remark of Tom gives "回复Tom:" in a Chinese locale
        // and "Reply to Tom:" otherwise.
        if (0 == comment.getReplied() || null == comment.getRepliedInfo()) {
            holder.replyNameText.setVisibility(View.GONE);
        } else {
            holder.replyNameText.setVisibility(View.VISIBLE);
            holder.replyNameText.setText(String.format((DeviceUtils.isChineseLocale() ? "回复" : "Reply to ")
                    + "%s:", comment.getRepliedInfo().remark()));
        }

        if (null != comment.getAuthorInfo()) {
            holder.nicknameText.setText(comment.getAuthorInfo().remark());
            // A new listener is attached on every bind so that the captured comment matches the
            // row's current item; a tap opens the profile for that comment's uid.
            holder.avatarImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    CapabilityLocator.getInstance().openProfile(context, comment.getUid());
                }
            });
            // The cast throws ClassCastException unless the adapter's data source is a
            // ProductCommentListModel. The VIP badge, the 2dp orange avatar border and the orange
            // name appear only when the author id has VIP info and the channel config reports
            // logging enabled. Otherwise the plain circle avatar and the default text colour are
            // restored.
            if (((ProductCommentListModel) dataSource).hasVipInfo(comment.getAuthorInfo().id()) && ChannelConfigLocator.getService().isLogEnabled()) {
                holder.vipImage.setVisibility(View.VISIBLE);
                int borderThickness = DeviceUtils.dpToPx(2, context);
                AppHolder.getInstance().getImageService().displayCircleWithBorder(comment.getAuthorInfo().avatarStr(),
                        holder.avatarImage,
                        DrawableIds.default_avatar,
                        context.getResources().getColor(ColorRes2.orange),
                        borderThickness
                );

                holder.nicknameText.setTextColor(context.getResources().getColor(ColorRes2.orange));
            } else {
                holder.vipImage.setVisibility(View.GONE);
                AppHolder.getInstance().getImageService().displayCircle(comment.getAuthorInfo().avatarStr(), holder.avatarImage, DrawableIds.default_avatar);
                holder.nicknameText.setTextColor(context.getResources().getColor(ColorRes2.text_color_33));

            }

        } else {
            // Without author info the row falls back to defaults, which also removes any click
            // listener a recycled row may still hold.
            holder.vipImage.setVisibility(View.GONE);
            holder.nicknameText.setText("");
            holder.avatarImage.setOnClickListener(null);
            holder.avatarImage.setImageResource(DrawableIds.default_avatar);
        }

        // Shows the label 未知 when the region is null or its province is empty.
        holder.ipLocationText.setText(comment.region == null || TextUtils.isEmpty(comment.region.getProvince()) ? "未知" : comment.region.getProvince());
        holder.createTimeText.setText(DateUtils2.format(comment.getCreateTime()));

        return view;
    }

    /**
     * Caches the row's child views so that findViewById runs only when a row is inflated.
     */
    class ViewHolder {
        public ImageView avatarImage;
        public VoicePlayView voicePlayView;
        public TextView nicknameText;
        public TextView replyNameText;
        public TextView createTimeText;
        public TextView commentText;
        public ImageView vipImage;
        public TextView ipLocationText;
    }
}
