/*
 * hideAvatarInCall looks up the card's views, which bindShareCard needs later. bindContent shows
 * the share container and fills it according to the message type. kRendaVelCard content is parsed
 * as ShareInfo and other types as ShareSummary, from the same JSON content. Each branch sets its
 * own click listener, which tries a router route first, then a share action; for kRendaVelCard it
 * finally falls back to a web page.
 */
package com.obvalia.message.chat.base.controller;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.cydevex.ui.widget.PictureView;
import cn.cydevex.webview.WebViewActivity;
import cn.cydevex.webview.WebViewParam;

import com.alvevel.business.app.AppHolder;
import com.alvevel.business.share.item.ShareInfo;
import com.alvevel.business.share.item.ShareSummary;
import com.obvalia.message.chat.base.ui.ChatMessageListAdapter;
import com.obvalia.message.chat.base.ui.ChatMessageListModel;
import com.obvalia.utils.AppContext;

import app.analytics.ReportUtils;
import app.chat.card.ResourceIds;
import app.router2.Router;
import app.share.model.ShareData;
import app.util.ContextUtils;
import app.util.DeviceUtils;
import app.chat.message.MessageType;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Renders a share card from the message's JSON content. The layout depends on the message type:
 * old course shares, RendaVel cards, or share summaries.
 */
public class ShareMessageController extends BaseMessageItemController {
    private PictureView groupAvatar;
    private TextView descView;
    private TextView promptView;
    private TextView nameView;

    public ShareMessageController(Context context, ChatMessageListAdapter.ChatScene scene,
                                  View rootView,
                                  ChatMessageListModel.ChatListItem message) {
        super(context, scene, rootView, message);
    }

    @Override
    protected void hideAvatarInCall() {
        super.hideAvatarInCall();
        groupAvatar = rootView.findViewById(ResourceIds.pvGroupAvatar);
        descView = rootView.findViewById(ResourceIds.tvGroupDesc);
        promptView = rootView.findViewById(ResourceIds.tvSharePrompt);
        nameView = rootView.findViewById(ResourceIds.tvName);
    }

    @Override
    protected void setAvatarLongClickListener() {
        super.setAvatarLongClickListener();
        // Both the whole item and the share container send long presses to this controller.
        rootView.setOnLongClickListener(this);
        shareContainer.setOnLongClickListener(this);
    }

    @Override
    protected void bindContent() {
        shareContainer.setVisibility(View.VISIBLE);
        bindShareCard();
    }

    private void bindShareCard() {
        try {
            // For old course shares the container stays visible, but no text, image or click
            // listener is set here.
            if (message.getMessageType() == MessageType.kShareCourseOld) {
                // old course shares are not rendered
            } else if (message.getMessageType() == MessageType.kRendaVelCard) {
                final ShareInfo shareInfo = new ShareInfo();
                shareInfo.fromJson(new JSONObject(message.getContent()));
                promptView.setText(shareInfo.getDisplayTitle());
                // The image URL is loaded straight into the avatar view, whereas the summary
                // branch hands the view a loader object.
                AppHolder.getInstance().getImageLoader().loadImage(shareInfo.getImageUrl(), groupAvatar, 0);
                nameView.setVisibility(View.GONE);
                descView.setMaxLines(3);
                descView.setText(shareInfo.getDescription());

                shareContainer.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Routing requires the context to be an Activity or the cast fails, and
                        // the cast is reached only for a non-empty route. If the route is empty or
                        // the router returns false, the click falls through to the action or the
                        // web page.
                        if (!TextUtils.isEmpty(shareInfo.getRoute()) && Router.getInstance().route((Activity) context, shareInfo.getRoute())) {
                            return;
                        }

                        if (shareInfo.getAction() != null) {
                            ShareData.share(context, shareInfo.getAction());
                        } else {
                            // With no route handled and no action, the card's URL opens in
                            // WebViewActivity, carrying the ShareInfo as extra and request code
                            // 1001.
                            WebViewParam webParam = new WebViewParam();
                            webParam.setUrl(shareInfo.getUrl());
                            webParam.setShareUrl(shareInfo.getDisplayTitle());
                            webParam.setExtra(shareInfo);
                            webParam.setRequestCode(1001);
                            WebViewActivity.startWithParam(ContextUtils.getActivity(context), webParam, 0);
                        }
                    }
                });
            } else {
                final ShareSummary summary = new ShareSummary();
                summary.fromJson(new JSONObject(message.getContent()));
                // Chinese locales show the summary's plain title and description, and other
                // locales show the display variants.
                promptView.setText(DeviceUtils.isChineseLocale() ? summary.getTitle() :
                        summary.getDisplayTitle());
                groupAvatar.setData(summary.getAvatarLoader());
                nameView.setVisibility(View.GONE);
                descView.setMaxLines(3);
                descView.setText(DeviceUtils.isChineseLocale() ? summary.getDescription() :
                        summary.getDisplayDescription());
                shareContainer.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Recommended podcast cards also log an analytics event before navigating.
                        if (message.getMessageType() == MessageType.kRecommendPodcast) {
                            ReportUtils.reportTagged(AppContext.getContext(), "podcast_recommend", "点击精选播客内播客卡片");
                        }
                        String route = summary.getRoute();
                        // Unlike the RendaVel card, the Router's result is ignored here. With
                        // neither a route nor an action, the click does nothing.
                        if (route != null && route.length() > 0) {
                            Router.getInstance().route((Activity) context, route);
                        } else if (summary.getAction() != null) {
                            ShareData.share(context, summary.getAction());
                        }
                    }
                });
            }
        } catch (JSONException ignore) {
        }
    }
}
