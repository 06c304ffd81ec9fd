/*
 * Handles Mi push SDK callbacks for the app, logging each one through VideoManager. A successful
 * register result stores the registration id from the first command argument and, when it is not
 * empty, reports it to ChallengeReporter. The command-result path stores the same id but only logs
 * it. The message arrival, click and pass-through callbacks record the message topic, or the alias
 * when no topic is set.
 */
package com.weldalor.push.xiaomi;

import android.content.Context;
import android.text.TextUtils;

import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import push.sdk.core.ChallengeReporter;
import push.sdk.core.util.VideoManager;

import java.util.List;

public class MiMessageReceiver extends PushMessageReceiver {
    /**
     * Latest registration id, topic and alias seen by this receiver instance.
     */
    private String regId;
    private String topic;
    private String alias;

    /**
     * Builds the permission text for the log with a leading space and a space after each entry,
     * e.g. {"a","b"} gives " a b "; an empty array gives a single space.
     */
    public String joinStrings(String[] array) {
        String joined = " ";
        for (String s : array) {
            joined += s + " ";
        }
        return joined;
    }

    @Override
    public void onCommandResult(Context context, MiPushCommandMessage message) {
        VideoManager.debug("XiaomiPush", "onCommandResult is called. " + message.toString());
        String command = message.getCommand();
        List<String> arguments = message.getCommandArguments();
        // Guards against a null or empty argument list; in that case regId becomes null on a
        // successful register.
        String cmdArg1 = ((arguments != null && arguments.size() > 0) ? arguments.get(0) : null);
        if ("register".equals(command)) {
            // Only result code 0 takes the success branch; any other code keeps the previous regId
            // and logs the reason.
            if (message.getResultCode() == 0L) {
                regId = cmdArg1;
                VideoManager.debug("XiaomiPush", "cccc:2regId:" + regId);
            } else {
                VideoManager.debug("XiaomiPush", "cccc:mi register failed " + message.getReason());
            }
        }
    }

    @Override
    public void onNotificationMessageArrived(Context context, MiPushMessage message) {
        VideoManager.debug("XiaomiPush", "onNotificationMessageArrived is called. " + message.toString());
        // The topic takes precedence: the alias is recorded only when the topic is empty, and a
        // message with neither leaves both fields unchanged.
        if (!TextUtils.isEmpty(message.getTopic())) {
            topic = message.getTopic();
        } else if (!TextUtils.isEmpty(message.getAlias())) {
            alias = message.getAlias();
        }
    }

    @Override
    public void onNotificationMessageClicked(Context context, MiPushMessage message) {
        VideoManager.debug("XiaomiPush", "onNotificationMessageClicked is called. " + message.toString());
        if (!TextUtils.isEmpty(message.getTopic())) {
            topic = message.getTopic();
        } else if (!TextUtils.isEmpty(message.getAlias())) {
            alias = message.getAlias();
        }
    }

    @Override
    public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
        VideoManager.debug("XiaomiPush", "onReceivePassThroughMessage is called. " + message.toString());
        if (!TextUtils.isEmpty(message.getTopic())) {
            topic = message.getTopic();
        } else if (!TextUtils.isEmpty(message.getAlias())) {
            alias = message.getAlias();
        }
    }

    @Override
    public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
        VideoManager.debug("XiaomiPush", "onReceiveRegisterResult is called. " + message.toString());
        String command = message.getCommand();
        List<String> arguments = message.getCommandArguments();
        String cmdArg1 = ((arguments != null && arguments.size() > 0) ? arguments.get(0) : null);
        if ("register".equals(command)) {
            if (message.getResultCode() == 0L) {
                regId = cmdArg1;
                VideoManager.debug("XiaomiPush", "cccc:1regId:" + regId);
                // Empty ids are not reported, the same rule the vivo receiver follows.
                if (!TextUtils.isEmpty(regId)) {
                    ChallengeReporter.getInstance().report(regId);
                }
            }
        }
    }


    @Override
    public void onRequirePermissions(Context context, String[] permissions) {
        // Logs the requested permissions after the base class has handled the request.
        super.onRequirePermissions(context, permissions);
        VideoManager.debug("XiaomiPush", "onRequirePermissions is called. " + "need permission" + joinStrings(permissions));
    }
}
