/*
 * Sets up vivo push for the application. On unsupported devices it returns at once; otherwise it
 * initialises the client, turns push on and reports any registration id already stored.
 * turnOffPush turns push off and only logs the resulting state.
 */
package com.weldalor.push.vivo;

import android.app.Application;
import android.text.TextUtils;

import com.vivo.push.IPushActionListener;
import com.vivo.push.PushClient;

import push.sdk.core.ChallengeReporter;
import push.sdk.core.util.VideoManager;

public class VivoPushHelper {

    public static void initPush(Application app) {
        if (!PushClient.getInstance(app).isSupport()) {
            VideoManager.debug("VivoPush", "vivo push 不支持！");
            return;
        }
        // A failed initialize is logged and not rethrown, so turnOnPush and the token report below
        // still run.
        try {
            PushClient.getInstance(app).initialize();
        } catch (Exception e) {
            e.printStackTrace();
            VideoManager.info("VivoPush", "vivo push initialize " + e.getMessage());
        }
        PushClient.getInstance(app).turnOnPush(new IPushActionListener() {

            @Override
            public void onStateChanged(int state) {
                VideoManager.info("VivoPush", "vivo push init state:" + state);
            }
        });
        VideoManager.info("pushtoken", "regId:"+PushClient.getInstance(app).getRegId());
        //初始化时上报token，
        String token = PushClient.getInstance(app).getRegId();
        if (!TextUtils.isEmpty(token)) {
            ChallengeReporter.getInstance().report(token);
        }
    }


    public static void turnOffPush(final Application app) {
        try {
            PushClient.getInstance(app).turnOffPush(new IPushActionListener() {

                @Override
                public void onStateChanged(int state) {
                    VideoManager.info("VivoPush", "vivo push turnOffPush:" + state);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
