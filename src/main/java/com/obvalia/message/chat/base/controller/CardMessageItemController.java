/*
 * Shows a share payload as an image card with a title and opens its target when the card is
 * tapped. The content JSON is parsed into ShareInfo during bindContent; a tap tries the route
 * first, then a share action, then a web page.
 */
package com.obvalia.message.chat.base.controller;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.cydevex.webview.WebViewActivity;

import app.chat.message.MessageType;
import app.share.model.ShareData;
import app.analytics.ReportUtils;
import platform.module.message.R;
import app.router2.Router;
import com.alvevel.business.app.AppHolder;
import com.alvevel.business.share.item.ShareInfo;
import com.obvalia.utils.AppContext;
import com.obvalia.message.chat.base.ui.ChatMessageListAdapter;
import com.obvalia.message.chat.base.ui.ChatMessageListModel;

import org.json.JSONException;
import org.json.JSONObject;

public class CardMessageItemController extends BaseMessageItemController {

    private ImageView cardImage;
    private TextView promptView;

    public CardMessageItemController(Context context, ChatMessageListAdapter.ChatScene chatScene,
                                     View rootView, ChatMessageListModel.ChatListItem data) {
        super(context, chatScene, rootView, data);
    }

    /**
     * If the content is not valid JSON the exception is dropped, and the card is left without a
     * title, an image or a click handler.
     */
    private void bindCard() {
        try {
            final ShareInfo shareInfo = new ShareInfo();
            shareInfo.fromJson(new JSONObject(message.getContent()));
            promptView.setText(shareInfo.getDisplayTitle());
            AppHolder.getInstance().getImageLoader().loadImage(shareInfo.getImageUrl(), cardImage);

            cardContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (message.getMessageType() == MessageType.kReadingTalentShow) {
                        ReportUtils.reportTagged(AppContext.getContext(),
                                "Spotlight_Rendavel", "进入页面-从后台卡片");
                    }
                    // A route that the Router opens ends the tap. A null, empty or unopened route
                    // falls through to the action or the web page.
                    String uri = shareInfo.getRoute();
                    if (uri != null && uri.length() > 0) {
                        boolean suc = Router.getInstance().open((Activity) context, uri);
                        if (suc) {
                            return;
                        }
                    }

                    if (null != shareInfo.getAction()) {
                        ShareData.share(context, shareInfo.getAction());
                    } else {
                        WebViewActivity.startWithOptions(context, shareInfo.getUrl(), shareInfo.getDisplayTitle(),
                                false, null, shareInfo, 0);
                    }
                }
            });
        } catch (JSONException e) {
        }
    }

    /**
     * Also looks up the card views: the base constructor calls this hook before bindMessage, so
     * both fields are set before bindContent reaches bindCard.
     */
    @Override
    protected void hideAvatarInCall() {
        super.hideAvatarInCall();
        cardImage = (ImageView) rootView.findViewById(R.id.pvCard);
        promptView = (TextView) rootView.findViewById(R.id.tvCardPrompt);
    }

    /**
     * Long-pressing the card opens the same menu as the row.
     */
    @Override
    protected void setAvatarLongClickListener() {
        super.setAvatarLongClickListener();
        cardContainer.setOnLongClickListener(this);
    }

    @Override
    protected void bindContent() {
        cardContainer.setVisibility(View.VISIBLE);
        bindCard();
    }


}
