/*
 * Registers the app with Mi push and routes the SDK's log output into VideoManager. Registration
 * runs only in the application's main process, using two values read from meta-data with
 * empty-string defaults; the logger is installed in every process. unregisterPush undoes the
 * registration and only prints any exception.
 */
package com.weldalor.push.xiaomi;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Process;

import com.xiaomi.channel.commonutils.logger.LoggerInterface;
import com.xiaomi.mipush.sdk.Logger;
import com.xiaomi.mipush.sdk.MiPushClient;

import push.sdk.core.util.MetaDataReader;
import push.sdk.core.util.VideoManager;

import java.util.List;

public class XiaomiPushHelper {

    public static void initPush(Application context) {

        // Secondary processes of the same app also run Application code, so this check limits
        // registration to one process.
        if (isMainProcess(context)) {
            MiPushClient.registerPush(context, MetaDataReader.read("MI_APPKID", ""), MetaDataReader.read("MI_APPKEY", ""));
        }
        // Error logs keep their throwable and go to error level, plain logs go to debug, and the
        // tag the SDK sets is ignored.
        LoggerInterface newLogger = new LoggerInterface() {

            @Override
            public void setTag(String tag) {
                // ignore
            }

            @Override
            public void log(String content, Throwable t) {
                VideoManager.error("XiaomiPush", content, t);
            }

            @Override
            public void log(String content) {
                VideoManager.debug("XiaomiPush", content);
            }
        };
        Logger.setLogger(context, newLogger);
    }

    /**
     * True only when a running process has this pid and the application's process name; a null or
     * empty process list, or no match, gives false.
     */
    private static boolean isMainProcess(Application context) {
        ActivityManager am = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE));
        List<ActivityManager.RunningAppProcessInfo> processInfo = am.getRunningAppProcesses();
        if (processInfo != null && processInfo.size() != 0) {
            String mainProcessName = context.getApplicationInfo().processName;
            int myPid = Process.myPid();
            for (ActivityManager.RunningAppProcessInfo info : processInfo) {
                if (info.pid == myPid && mainProcessName.equals(info.processName)) {
                    return true;
                }
            }
        }
        return false;
    }

    public static void unregisterPush(Application context) {
        try {
            MiPushClient.unregisterPush(context);
            VideoManager.debug("XiaomiPush", "注销成功");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
