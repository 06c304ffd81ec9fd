/*
 * Builds and posts system notifications, choosing between a low-priority and a high-priority
 * channel. On API 26 and above, createNotificationChannels must run before any post, because
 * createBuilder reads the channel ids it stores in static fields, which start empty. The post
 * methods are thin layers that fill in defaults, call buildNotification and hand the result to
 * NotificationManager under the caller's id; the icon-URL variant first downloads an image to use
 * as the large icon. Sound, vibration, lights and priority set on the notification matter below
 * API 26; from 26 the channel's settings govern them.
 */
package app.notify;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.text.TextUtils;

import cn.cydevex.webview.ResourceManager;

import com.obvalia.utils.AppVersionUtil;
import com.obvalia.utils.BaseHelper;
import com.obvalia.utils.DisplayUtils;
import com.obvalia.utils.Logger2;

import app.im.base.R;
import app.picture.BitmapUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class NotificationHelper {

    /**
     * Channel ids shared by every builder; they stay empty until createNotificationChannels runs
     * on API 26 or above.
     */
    private static String lowPriorityChannel = "";
    private static String highPriorityChannel = "";

    public static void cancelNotification(Context context, int id) {
        NotificationManager notificationManager = (NotificationManager) context.getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancel(id);
    }

    /**
     * True for one device vendor: a non-empty vendor ROM version property is checked first, then
     * an upper-cased manufacturer name match.
     */
    private static boolean isOppoDevice() {


        String manufacturer = Build.MANUFACTURER.toUpperCase();

        // readSystemProperty yields null on failure, which isEmpty treats as absent.
        String vBuildID = readSystemProperty("ro.build.version.opporom");
        if (!TextUtils.isEmpty(vBuildID)) {
            return true;
        }

        if (manufacturer.equals("OPPO")) {
            return true;
        } else {
            return false;
        }


    }

    /**
     * Does nothing below API 26. Otherwise a channel name of im yields ids d.im.d and h.im.h;
     * these static ids are set before any channel is created, so later builders use them.
     */
    public static void createNotificationChannels(Context context, String channel, String channelStr) {
        if (DisplayUtils.isSdkAtLeast(26)) {
            lowPriorityChannel = "d." + channel + ".d";
            highPriorityChannel = "h." + channel + ".h";

            // For that vendor and one specific package, four fixed channels are created instead;
            // low-priority posts go to the chat channel at IMPORTANCE_LOW and high-priority posts
            // to the app-notice channel, which is only IMPORTANCE_DEFAULT. The interact and
            // operate channels are registered but createBuilder never selects them.
            if (isOppoDevice() && context.getPackageName().equals("com.alvevel.reading")) {
                lowPriorityChannel = "chat_msg_chan";
                highPriorityChannel = "pmsg_app_notice";
                NotificationChannel chatMsgChan = new NotificationChannel("chat_msg_chan", context.getString(R.string.notify_channel_chat_msg_chan), NotificationManager.IMPORTANCE_LOW);
                NotificationChannel pmsgInteract = new NotificationChannel("pmsg_interact", context.getString(R.string.notify_channel_pmsg_interact), NotificationManager.IMPORTANCE_LOW);
                NotificationChannel pmsgAppNotice = new NotificationChannel("pmsg_app_notice", context.getString(R.string.notify_channel_pmsg_app_notice), NotificationManager.IMPORTANCE_DEFAULT);
                NotificationChannel pmsgOperateNotice = new NotificationChannel("pmsg_operate", context.getString(R.string.notify_channel_pmsg_operate), NotificationManager.IMPORTANCE_MIN);

                chatMsgChan.enableLights(false);
                chatMsgChan.setShowBadge(false);
                chatMsgChan.setDescription(context.getString(R.string.notify_channel_chat_msg_chan_desc));

                pmsgAppNotice.enableLights(false);
                pmsgAppNotice.setShowBadge(false);
                pmsgAppNotice.setDescription(context.getString(R.string.notify_channel_pmsg_app_notice_desc));

                pmsgOperateNotice.enableLights(false);
                pmsgOperateNotice.setShowBadge(false);
                pmsgOperateNotice.setDescription(context.getString(R.string.notify_channel_pmsg_operate_notice_desc));

                pmsgInteract.enableLights(false);
                pmsgInteract.setShowBadge(false);
                pmsgInteract.setDescription(context.getString(R.string.notify_channel_pmsg_interact_desc));

                NotificationManager notificationManager = (NotificationManager) context.getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);

                notificationManager.createNotificationChannel(chatMsgChan);
                notificationManager.createNotificationChannel(pmsgAppNotice);
                notificationManager.createNotificationChannel(pmsgOperateNotice);
                notificationManager.createNotificationChannel(pmsgInteract);

            } else {
                // Display names are channelStr plus a suffix; only the high channel gets
                // IMPORTANCE_HIGH, which allows heads-up display. Lights and badges are off on
                // both.
                NotificationChannel low = new NotificationChannel(lowPriorityChannel, channelStr + "低级", NotificationManager.IMPORTANCE_LOW);
                NotificationChannel high = new NotificationChannel(highPriorityChannel, channelStr + "高级", NotificationManager.IMPORTANCE_HIGH);
                low.enableLights(false);
                low.setShowBadge(false);
                high.enableLights(false);
                high.setShowBadge(false);
                NotificationManager notificationManager = (NotificationManager) context.getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);

                notificationManager.createNotificationChannel(low);
                notificationManager.createNotificationChannel(high);
            }

        }

    }

    /**
     * Assembles but does not post. A non-empty shortTitle replaces title, and shortInfo falls back
     * to content for the ticker text. bmp may be null, which leaves no large icon.
     */
    @TargetApi(17)
    public static Notification buildNotification(Context context, int icon,
                                                 Bitmap bmp, String title, String content,
                                                 PendingIntent piIntent, String shortTitle,
                                                 String shortInfo, boolean sound, boolean forceMute, boolean highPriority) {
        if (!TextUtils.isEmpty(shortTitle)) {
            title = shortTitle;
        }

        if (TextUtils.isEmpty(shortInfo)) {
            shortInfo = content;
        }
        // On API 26 and above, highPriority decides which of the two stored channel ids the
        // builder is bound to.
        Notification.Builder builder = createBuilder(context, highPriority);

        builder.setContentTitle(title);
        builder.setContentText(content);
        builder.setContentIntent(piIntent);
        builder.setSmallIcon(icon);

        if (null != bmp) {
            builder.setLargeIcon(bmp);
        }

        builder.setTicker(shortInfo);

        builder.setWhen(System.currentTimeMillis());
        if (DisplayUtils.isSdkAtLeast(17)) {
            builder.setShowWhen(true);
        }

        Notification notification = builder.getNotification();
        // forceMute true skips the shouldMute check and keeps the vibration and sound rules;
        // otherwise a muted state clears all defaults to 0. Vibration follows the vibrate_settings
        // preference, which counts as on when unset.
        if (forceMute || !AppVersionUtil.shouldMute()) {
            BaseHelper baseHelper = new BaseHelper(context);
            if (baseHelper.getPreferences().getBoolean("vibrate_settings", true)) {
                notification.defaults |= Notification.DEFAULT_VIBRATE;
            } else {
                notification.defaults &= ~Notification.DEFAULT_VIBRATE;
            }
            if (sound) {
                notification.defaults |= Notification.DEFAULT_SOUND;
            }
        } else {
            notification.defaults = 0;
        }

        // Assigning replaces any flags the builder set; FLAG_AUTO_CANCEL removes the notification
        // when the user taps it.
        notification.flags = Notification.FLAG_AUTO_CANCEL
                | Notification.FLAG_SHOW_LIGHTS;

        notification.ledARGB = 0xff00ff00; // 指定灯光闪动时的颜色，0xffrrggbb格式

        notification.ledOnMS = 500; // ms

        notification.ledOffMS = 1000; // ms，闪动时间间隔

        // From API 26 the channel's importance decides priority, so the field is set only below
        // that; the NoSuchFieldError catch covers runtimes whose Notification class lacks it.
        if (!DisplayUtils.isSdkAtLeast(26)) {
            if (highPriority) {
                try {
                    notification.priority = 4;
                } catch (NoSuchFieldError e) {
                }
            }
        }

        return notification;
    }

    /**
     * Below API 26 channels do not exist and the one-argument constructor is used. From 26 the id
     * comes from the static fields, so calling before createNotificationChannels passes an empty
     * id.
     */
    public static Notification.Builder createBuilder(Context context, boolean highPriority) {
        if (DisplayUtils.isSdkAtLeast(26)) {
            if (highPriority) {
                return new Notification.Builder(context, highPriorityChannel);
            } else {
                return new Notification.Builder(context, lowPriorityChannel);
            }

        } else {
            return new Notification.Builder(context);
        }
    }

    /**
     * Runs the getprop command and returns the first line of its output, or null when the command
     * cannot be run or prints nothing. The finally block closes the reader and destroys the
     * process on every path.
     */
    private static String readSystemProperty(String propName) {
        String line;
        BufferedReader input = null;
        java.lang.Process p = null;
        try {
            p = Runtime.getRuntime().exec("getprop " + propName);
            input = new BufferedReader(new InputStreamReader(p.getInputStream()), 1024);
            line = input.readLine();
            input.close();
        } catch (IOException ex) {
            Logger2.error("Unable to read sysprop " + propName);
            return null;
        } finally {
            if (input != null) {
                try {
                    input.close();
                } catch (IOException e) {
                    Logger2.error("Exception while closing InputStream");
                }
            }
            if (p != null) {
                p.destroy();
            }
        }
        return line;
    }

    /**
     * Posting again with the same id replaces the notification already shown under that id.
     */
    public static void postNotification(Context context, int icon, Bitmap bmp, String title, int id, String content, PendingIntent piIntent, String shortTitle, String shortInfo, boolean sound, boolean forceMute, boolean highPriority) {
        Notification notification = NotificationHelper.buildNotification(context, icon, bmp, title, content, piIntent, shortTitle, shortInfo, sound, forceMute, highPriority);
        NotificationManager notificationManager = (NotificationManager) context.getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.notify(id, notification);
    }

    /**
     * Same as postNotificationNoBitmap with forceMute false, so the mute check applies.
     */
    public static void postSimpleNotification(Context context, int icon, String title, int id, String content, PendingIntent piIntent, String shortTitle, String shortInfo, boolean sound, boolean highPriority) {
        postNotificationNoBitmap(context, icon, title, id, content, piIntent, shortTitle, shortInfo, sound, false, highPriority);
    }

    public static void postNotificationNoBitmap(Context context, int icon, String title, int id, String content, PendingIntent piIntent, String shortTitle, String shortInfo, boolean sound, boolean forceMute, boolean highPriority) {
        NotificationHelper.postNotification(context, icon, null, title, id, content, piIntent, shortTitle, shortInfo, sound, forceMute, highPriority);
    }

    public static void postNotificationWithIcon(final Context context, String icon, final int largeIcon, final String title, final int id, final String content, final PendingIntent piIntent, final String shortTitle, final String shortContent, final boolean sound, boolean highPriority) {
        postNotificationWithIconUrl(context, icon, largeIcon, title, id, content, piIntent, shortTitle, shortContent, sound, false, highPriority);
    }

    /**
     * The int largeIcon is passed on as the small icon resource, and any downloaded image becomes
     * the large icon. An empty URL posts at once; otherwise the post waits for downloadResource,
     * and each outcome still posts, with a bitmap only when the file exists and decodes.
     */
    public static void postNotificationWithIconUrl(final Context context, String icon, final int largeIcon, final String title, final int id, final String content, final PendingIntent piIntent, final String shortTitle, final String shortContent, final boolean sound, final boolean forceMute, final boolean highPriority) {
        if (TextUtils.isEmpty(icon)) {
            NotificationHelper.postNotification(context, largeIcon, null, title, id, content, piIntent, shortTitle, shortContent, sound, forceMute, highPriority);
        } else {
            ResourceManager.getInstance().downloadResource(icon, new ResourceManager.DownloadListener2() {
                @Override
                public void onFailure(String url, int errcode, String filePath) {
                    NotificationHelper.postNotification(context, largeIcon, null, title, id, content, piIntent, shortTitle, shortContent, sound, forceMute, highPriority);
                }

                @Override
                public void onSuccess(boolean isCacheFile, String originUrl, String filePath) {
                    if (TextUtils.isEmpty(filePath)) {
                        NotificationHelper.postNotification(context, largeIcon, null, title, id, content, piIntent, shortTitle, shortContent, sound, forceMute, highPriority);
                    } else {
                        if (filePath.startsWith("file://")) {
                            filePath = filePath.substring("file://".length());
                        }
                        BitmapFactory.Options op = new BitmapFactory.Options();
                        // Decodes at full resolution with default options; null means the file
                        // could not be decoded.
                        Bitmap bmp = BitmapUtils.decodeFile(filePath, op);
                        if (bmp != null) {
                            Logger2.info("load bitmap success");
                            NotificationHelper.postNotification(context, largeIcon, bmp, title, id, content, piIntent, shortTitle, shortContent, sound, forceMute, highPriority);
                        } else {
                            Logger2.info("load bitmap error");
                            NotificationHelper.postNotification(context, largeIcon, null, title, id, content, piIntent, shortTitle, shortContent, sound, forceMute, highPriority);
                        }
                    }
                }
            });
        }
    }
}
