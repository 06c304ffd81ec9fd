/*
 * Lists comment and reminder messages from a CommentMessageManager, one row each with avatar,
 * sender name, parsed content and date. The adapter keeps its own copy of the manager's messages,
 * taken at construction and again on refresh. Each row's content is a JSON string, and a
 * successful parse enables the row click. That click marks the message read, reports an event and
 * then follows the message through the follow handler, the event dispatcher or a route string.
 */
package com.obvalia.message.list.ui;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.cydevex.ui.widget.PictureView;

import com.alvevel.business.widget.DrawableClickableTextView;
import com.obvalia.utils.DateUtils2;
import com.obvalia.utils.device.UserManager;

import comment.model.CommentMessageManager;
import app.chat.message.ChatMessage2;
import app.chat.message.MessageType;
import app.util.ContextUtils;
import app.util.DeviceUtils;
import app.service.capability.CapabilityLocator;
import app.service.dispatch.EventDispatcher;
import app.chat.card.ColorResources;
import app.chat.card.DrawableIds;
import lib.common.res.LayoutIds;
import app.chat.card.ResourceIds;
import app.router2.Router;
import app.analytics.ReportUtils;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

class PodcastCommentAdapter extends BaseAdapter {
    /**
     * Snapshot of commentManager.getMessages(); changes in the manager show up only after refresh.
     */
    private ArrayList<ChatMessage2> comments = new ArrayList<>();
    private final Context context;
    private final CommentMessageManager commentManager;

    PodcastCommentAdapter(Context context, CommentMessageManager commentManager) {
        this.commentManager = commentManager;
        this.context = context;
        comments = new ArrayList<>(commentManager.getMessages());
    }

    class PodcastCommentHolder {
        public PictureView avatarView;
        public DrawableClickableTextView nameView;
        public TextView contentView;
        public TextView timeView;
        public View rootView;
        public View dividerView;
    }

    public void refresh() {
        comments = new ArrayList<>(commentManager.getMessages());
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return comments.size();
    }

    @Override
    public Object getItem(int position) {
        return comments.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Rows have no stable id; every position reports 0.
        return 0;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            PodcastCommentHolder holder = new PodcastCommentHolder();
            convertView = LayoutInflater.from(context).inflate(LayoutIds.view_item_podcast_comment_message, null);
            holder.avatarView = (PictureView) convertView.findViewById(ResourceIds.pvCover);
            holder.nameView = (DrawableClickableTextView) convertView.findViewById(ResourceIds.tvName);
            holder.contentView = (TextView) convertView.findViewById(ResourceIds.tvContent);
            holder.timeView = (TextView) convertView.findViewById(ResourceIds.tvTime);
            holder.rootView = convertView.findViewById(ResourceIds.rootView);
            holder.dividerView = convertView.findViewById(ResourceIds.viewDivider);
            convertView.setTag(holder);
            // Inflated with no parent, the row may have no layout params; either way its height is
            // forced to 70 dp.
            AbsListView.LayoutParams params = (AbsListView.LayoutParams) convertView.getLayoutParams();
            if (null == params) {
                params = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, DeviceUtils.dpToPx(70, context));
            } else {
                params.height = DeviceUtils.dpToPx(70, context);
            }
            convertView.setLayoutParams(params);
        }

        PodcastCommentHolder holder = (PodcastCommentHolder) convertView.getTag();
        final ChatMessage2 message = (ChatMessage2) getItem(position);
        holder.avatarView.setData(message.getPeerContact().avatar(context));
        // Default avatar tap, which is replaced below when the content parses, so it stays only on
        // the parse-failure path.
        holder.avatarView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CapabilityLocator.getInstance().scheduleAlarm(
                        context, message.getPeerContact().id());
            }
        });

        holder.nameView.setText(message.getPeerContact().remark());
        try {
            // If parsing fails, the content text and the row click are cleared so a reused view
            // does not keep them.
            final JSONObject contentJSON = new JSONObject(message.getContent());
            holder.contentView.setText(contentJSON.optString("content"));
            // Replaces the listener above, so after a successful parse the avatar tap calls
            // scheduleAlarm only for these five message types.
            holder.avatarView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (message.getMessageType() == MessageType.kFollowMessage
                            || message.getMessageType() == MessageType.kReadingProductLike
                            || message.getMessageType() == MessageType.kGeneralComment
                            || message.getMessageType() == MessageType.kReadingNewProductRemind
                            || message.getMessageType() == MessageType.kFriendsBeVipNotice) {
                        CapabilityLocator.getInstance().scheduleAlarm(
                                context, message.getPeerContact().id());
                    }
                }
            });

            // The parsed JSON is captured for the click so it is not parsed a second time.
            holder.rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onCommentRemindClick(holder.rootView, message, contentJSON);
                }
            });

        } catch (JSONException e) {
            e.printStackTrace();
            holder.contentView.setText("");
            holder.rootView.setOnClickListener(null);
        }

        holder.timeView.setText(DateUtils2.formatDate(message.getCreateTime()));
        // The divider is shown only on the last row.
        if (position == getCount() - 1) {
            holder.dividerView.setVisibility(View.VISIBLE);
        } else {
            holder.dividerView.setVisibility(View.GONE);
        }

        // Read messages get text_color_92 for the name, and unread ones get text_color_22.
        if (message.isReadVoice()) {
            holder.nameView.setTextColor(context.getResources().getColor(ColorResources.text_color_92));
        } else {
            holder.nameView.setTextColor(context.getResources().getColor(ColorResources.text_color_22));
        }

        // VIP notices get a trailing icon on the name whose tap jumps with channel 43; other rows
        // clear both the icon and its listener so a recycled view does not keep them.
        if (message.getMessageType() == MessageType.kFriendsBeVipNotice) {
            holder.nameView.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                    DrawableIds.icon_user_vip, 0);
            holder.nameView.setDrawableClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("channel", 43);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    CapabilityLocator.getInstance().handleJump(ContextUtils.getActivity(context), jsonObject);
                }
            });
        } else {
            holder.nameView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            holder.nameView.setDrawableClickListener(null);
        }

        return convertView;
    }

    /**
     * Reports under a key chosen by isSceneTwo, marks the message read, then follows the message.
     */
    private void onCommentRemindClick(View view, ChatMessage2 message, JSONObject contentJSON) {
        if (UserManager.isSceneTwo()) {
            ReportUtils.onEvent(context, "podcast_comment_servicer",
                    "点击评论提醒");
        } else {
            ReportUtils.onEvent(context, "podcast_comment_customer",
                    "点击评论提醒");
        }
        commentManager.markMessageRead(message);
        // The redraw is posted 500 ms later through the view rather than done at once; it repaints
        // from the current snapshot without calling refresh.
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                notifyDataSetChanged();
            }
        }, 500);

        // Follow messages go to scheduleAlarm with the uid from the content, which optLong turns
        // into 0 if absent. Others go to the dispatcher, and the content's route is opened only if
        // the dispatcher returns false.
        if (message.getMessageType() == MessageType.kFollowMessage) {
            CapabilityLocator.getInstance().scheduleAlarm(
                    context, contentJSON.optLong("uid"));
        } else if (!EventDispatcher.getInstance().dispatchEvent(context, message, contentJSON)) {
            String route = contentJSON.optString("route");
            // A missing or empty route opens nothing.
            if (null != route && route.length() > 0) {
                Router.getInstance().open((Activity) context, route);
            }
        }
    }
}
