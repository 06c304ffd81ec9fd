/*
 * Registers handlers on the shared EventDispatcher that open a page when a chat message of a given
 * type is acted on. The product actions cover reading-product likes and friends-became-VIP
 * notices. The group action covers dismissing group apply chats. RouteInitializer calls both
 * methods during route setup.
 */
package com.alvevel.reading.app.router;

import android.content.Context;

import app.service.dispatch.DismissHandler;
import app.service.dispatch.EventDispatcher;
import app.service.dispatch.EventListener2;

import cn.obvalia.talk.ui.group.GroupApplyMessageActivity;

import com.alvevel.reading.user.detailpage.ReadUserDetailActivity;
import com.obvalia.daltenix.detail.ui.ProductDetailActivity;

import app.chat.message.ChatMessage2;
import app.chat.message.ChatType;
import app.chat.message.MessageType;

import org.json.JSONObject;

public class MessageActionRegistrar {
    public static void registerProductActions() {
        EventDispatcher.getInstance().registerListener(MessageType.kReadingProductLike, new EventListener2() {
            @Override
            public void onEvent(Context context, ChatMessage2 message, JSONObject data) {
                // optLong yields 0 when "productid" is missing.
                ProductDetailActivity.startFromContext(context, data.optLong("productid"));
            }
        });
        EventDispatcher.getInstance().registerListener(MessageType.kFriendsBeVipNotice, new EventListener2() {
            @Override
            public void onEvent(Context context, ChatMessage2 message, JSONObject data) {
                // Opens the peer's profile; the id comes from the message, not from the JSON data.
                ReadUserDetailActivity.openUserDetail(context, message.getPeerContact().id());
            }
        });
    }

    public static void registerGroupActions() {
        // When a group apply chat is dismissed, the group apply message list opens.
        EventDispatcher.getInstance().registerDismissHandler(ChatType.kGroupApply, new DismissHandler() {
            @Override
            public void onDismiss(Context context) {
                GroupApplyMessageActivity.open(context);
            }
        });
    }
}
