/*
 * Receives vivo push callbacks for the app. A tapped notification opens its skip content as a URI
 * in a new task. A newly delivered registration id is passed to ChallengeReporter when it is not
 * empty.
 */
package com.weldalor.push.vivo;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.vivo.push.PushClient;
import com.vivo.push.model.UPSNotificationMessage;
import com.vivo.push.sdk.OpenClientPushMessageReceiver;

import push.sdk.core.ChallengeReporter;
import push.sdk.core.util.VideoManager;

public class PushMessageReceiverImpl extends OpenClientPushMessageReceiver {
    /**
     * 通知的点击回调
     */
    @Override
    public void onNotificationMessageClicked(Context context, UPSNotificationMessage msg) {

        // The skip content is parsed as a URI below. If no activity can handle it, startActivity
        // throws, the catch only prints the trace, and the tap opens nothing.
        String customContentString = msg.getSkipContent();
        VideoManager.debug("VivoPush", "通知点击 msgId " + msg.getMsgId() + " ;customContent="
            + customContentString);

        // 自定义点击处理
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(customContentString));
        // The context given to a receiver is not an Activity, so starting an activity from it
        // needs NEW_TASK.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * regId为null和""不上报
     */
    @Override
    public void onReceiveRegId(Context context, String linkId) {
        VideoManager.debug("VivoPush", "onReceiveRegId regId = " + linkId);
        // The id reported below is the callback argument; the id read from PushClient here is only
        // logged.
        String regId = PushClient.getInstance(context).getRegId();
        VideoManager.debug("VivoPush", "pushtoken regId:" + regId);
        if (!TextUtils.isEmpty(linkId)) {
            ChallengeReporter.getInstance().report(linkId);
        }
    }

}
