/*
 * Registered with ARouter at "/app/capability", it answers the capability API by opening screens
 * in this app: video play, chat, member centre and user detail. It also builds a PendingIntent for
 * the home activity. init does nothing.
 */
package com.alvevel.reading.app.router;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import app.service.capability.CapabilityLocator;
import app.share.model.ShareState;
import app.picture.UserInfo2;

import cn.obvalia.talk.ui.message.chat.ChatActivity;
import cn.obvalia.talk.ui.widget.video.VideoPlayActivity;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alvevel.reading.app.homev2.main.MainActivityV2;
import com.alvevel.reading.app.setting.onlineservice.OnlineService;
import com.alvevel.reading.dialog.RatingPromptHelper;
import com.alvevel.reading.user.detailpage.ReadUserDetailActivity;
import com.alvevel.reading.vip.ui.VipProfileActivity;
import com.obvalia.utils.PendingIntentUtils;

import org.json.JSONObject;

@Route(path = "/app/capability")
public class AppRouteServiceImpl implements CapabilityLocator.CapabilityApi {
    @Override
    public void init(Context context) {
    }

    @Override
    public void openPage(Activity activity, String url) {
        // The URL is passed straight to the video page.
        VideoPlayActivity.launchVideoPage(activity, url);
    }

    @Override
    public void shareTo(Context activity, ShareState chatMessage) {
        // The share state is handed to the chat screen launcher.
        ChatActivity.startChat(activity, chatMessage);
    }

    @Override
    public void logout() {
        // On success a rating prompt is posted with a 500 ms delay, using the fetched info; a
        // failure is ignored.
        OnlineService.fetchOnlineService(new OnlineService.OnlineServiceCallback() {
            @Override
            public void onSuccess(UserInfo2 service) {
                RatingPromptHelper.postRatingPrompt(500L, service);
            }

            @Override
            public void onFailure(String msg) {
            }
        });
    }

    @Override
    public PendingIntent createPendingIntent(Context context) {
        Intent intent = new Intent(context, MainActivityV2.getHomeActivityClass());
        // A running home activity is reused, and the activities above it are finished.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("out_uri", "");
        // Request code 5 with FLAG_UPDATE_CURRENT. Repeat calls update the same PendingIntent and
        // replace its extras.
        return PendingIntentUtils.getActivity(context, 5, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    @Override
    public void handleJump(Activity activity, JSONObject data) {
        // A null payload becomes an empty object, so both ids below fall back to optInt's default
        // of 0.
        if (data == null) {
            data = new JSONObject();
        }
        // "channel" is passed as the product id and "request_code" as the group id.
        int productId = data.optInt("channel");
        int groupId = data.optInt("request_code");
        VipProfileActivity.openMemberCenter(activity, productId, groupId);
    }

    @Override
    public void scheduleAlarm(Context context, long uid) {
        // Opens the profile page of the user with this uid.
        ReadUserDetailActivity.openUserDetail(context, uid);
    }
}
