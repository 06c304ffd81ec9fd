/*
 * Builds and posts the ongoing playback notification, with small and expanded custom layouts
 * showing the cover, title, album name and play state taken from PlayManager. It listens on the
 * EventBus. When the current item changes, the notification is visible and the device neither
 * blocks nor hides custom notifications, it loads the cover: from the image loader's cached file
 * if there is one, otherwise asynchronously. It then rebuilds both views and posts notification id
 * 100. Buttons send "action_button" broadcasts whose extra names the control, and posting also
 * starts CartoonAudioPlayService.
 */
package com.alvevel.cartoon.audio.controller;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.text.TextUtils;
import android.widget.RemoteViews;

import app.image.ImageService.ImageLoadCallback;
import app.notify.NotificationHelper;
import app.res3.DrawableIds;
import app.res3.LayoutId;
import app.res3.StringRes;
import app.res3.ViewIds;
import app.service.capability.CapabilityLocator;
import com.alvevel.business.app.AppHolder;
import com.obvalia.utils.AppContext;
import app.picture.BitmapUtils;
import app.util.DeviceUtils;
import com.obvalia.utils.DisplayUtils;
import com.obvalia.utils.EventMessage;
import com.obvalia.utils.Priority;

import java.io.File;

public class PlayNotificationManager {

    /**
     * Source of the current item, playlist and playing state shown in both views.
     */
    private final PlayManager playlistState;

    private final NotificationManager notificationManager = (NotificationManager) AppContext.getContext()
            .getSystemService(Context.NOTIFICATION_SERVICE);
    private Notification notification;
    private RemoteViews bigView;
    private RemoteViews smallView;
    /**
     * Gates showNotification: nothing is posted until setVisible(true), and cancelNotification
     * resets it to false.
     */
    private boolean visible = false;
    private static PlayNotificationManager instance;

    /**
     * Lazily creates the single instance, whose constructor registers it on the EventBus.
     */
    public static PlayNotificationManager getInstance() {
        if (instance == null) {
            synchronized (PlayNotificationManager.class) {
                if (instance == null) {
                    instance = new PlayNotificationManager();
                }
            }
        }
        return instance;
    }

    private PlayNotificationManager() {
        // Registering makes onEventMainThread receive EventMessage posts on the main thread.
        de.greenrobot.event.EventBus.getDefault().register(this);
        playlistState = PlayManager.getInstance();
    }

    /**
     * Rebuilds the expanded layout from scratch on every call. It shows the cover rounded at 10dp
     * or the app logo when there is no bitmap, "appname-title" text, the album name, and a pause
     * icon while playing or a play icon otherwise.
     */
    private void buildBigView(Context context, Bitmap bitmap) {
        bigView = new RemoteViews(context.getPackageName(), LayoutId.cartoon_notification_audio_play_big);
        if (bitmap != null) {
            try {
                // If rounding throws, the cover image is simply left unset in this view.
                bigView.setImageViewBitmap(ViewIds.ivCover, BitmapUtils.toRoundCorner(bitmap,
                        DisplayUtils.dpToPx(10.0F, context)));
            } catch (java.lang.Exception ex) {
                ex.printStackTrace();
            }
        } else {
            bigView.setImageViewResource(ViewIds.ivCover, DrawableIds.cartoon_img_app_logo);
        }

        // With no current item the text is the app name followed by a lone dash.
        String productName = context.getString(StringRes.app_name) + "-";
        if (playlistState.getCurrentMultimedia() != null) {
            productName = context.getString(StringRes.app_name) + "-" + playlistState.getCurrentMultimedia().getTitle();
        }

        bigView.setTextViewText(ViewIds.tvProductName, productName);
        String albumTitle = "";
        if (playlistState.getPlayList() != null) {
            albumTitle = playlistState.getPlayList().getName();
        }
        bigView.setTextViewText(ViewIds.tvAlbumTitle, albumTitle);

        if (PlayManager.getInstance().isPlaying()) {
            bigView.setImageViewResource(ViewIds.ivPlay, DrawableIds.cartoon_icon_pause_grey);
        } else {
            bigView.setImageViewResource(ViewIds.ivPlay, DrawableIds.cartoon_icon_play_grey);
        }

        // One Intent is reused and its tag extra is overwritten before each PendingIntent is made.
        // Tags are 0 previous, 1 play/pause, 2 next and 3 close, with request codes 1 to 4.
        Intent playOrPauseIntent = new Intent("action_button");
        playOrPauseIntent.putExtra("intent_button_id_tag", 0);
        PendingIntent pendingPre = Priority.getBroadcast(context,
                1, playOrPauseIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        bigView.setOnClickPendingIntent(ViewIds.ivPre, pendingPre);

        playOrPauseIntent.putExtra("intent_button_id_tag", 1);
        PendingIntent pendingPlayOrPause = Priority.getBroadcast(context,
                2, playOrPauseIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        bigView.setOnClickPendingIntent(ViewIds.ivPlay, pendingPlayOrPause);

        playOrPauseIntent.putExtra("intent_button_id_tag", 2);
        PendingIntent pendingNext = Priority.getBroadcast(context,
                3, playOrPauseIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        bigView.setOnClickPendingIntent(ViewIds.ivNext, pendingNext);

        playOrPauseIntent.putExtra("intent_button_id_tag", 3);
        PendingIntent pendingClose = Priority.getBroadcast(context,
                4, playOrPauseIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        bigView.setOnClickPendingIntent(ViewIds.ivClose, pendingClose);

        // Tapping anywhere else on the layout fires the PendingIntent supplied by
        // CapabilityLocator.
        PendingIntent mainIntent = CapabilityLocator.getInstance().createPendingIntent(context);
        bigView.setOnClickPendingIntent(ViewIds.rootView, mainIntent);
    }

    /**
     * Same content as the expanded view but with a 4dp corner radius and no previous button. Play,
     * next and close reuse request codes 2 to 4 and tags 1 to 3, matching the expanded view's
     * buttons.
     */
    private void buildSmallView(Context context, Bitmap bitmap) {
        smallView = new RemoteViews(context.getPackageName(), LayoutId.cartoon_notification_audio_play_small);
        if (bitmap != null) {
            try {
                smallView.setImageViewBitmap(ViewIds.ivCover, BitmapUtils.toRoundCorner(bitmap,
                        DisplayUtils.dpToPx(4.0F, context)));
            } catch (java.lang.Exception ex) {
                ex.printStackTrace();
            }
        } else {
            smallView.setImageViewResource(ViewIds.ivCover, DrawableIds.cartoon_img_app_logo);
        }

        String productName = context.getString(StringRes.app_name) + "-";
        if (playlistState.getCurrentMultimedia() != null) {
            productName = context.getString(StringRes.app_name) + "-" + playlistState.getCurrentMultimedia().getTitle();
        }

        smallView.setTextViewText(ViewIds.tvProductName, productName);
        String albumTitle = "";
        if (playlistState.getPlayList() != null) {
            albumTitle = playlistState.getPlayList().getName();
        }
        smallView.setTextViewText(ViewIds.tvAlbumTitle, albumTitle);

        if (PlayManager.getInstance().isPlaying()) {
            smallView.setImageViewResource(ViewIds.ivPlay, DrawableIds.cartoon_icon_pause_grey);
        } else {
            smallView.setImageViewResource(ViewIds.ivPlay, DrawableIds.cartoon_icon_play_grey);
        }

        Intent playOrPauseIntent = new Intent("action_button");
        playOrPauseIntent.putExtra("intent_button_id_tag", 1);
        PendingIntent pendingPlayOrPause = Priority.getBroadcast(context,
                2, playOrPauseIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        smallView.setOnClickPendingIntent(ViewIds.ivPlay, pendingPlayOrPause);

        playOrPauseIntent.putExtra("intent_button_id_tag", 2);
        PendingIntent pendingNext = Priority.getBroadcast(context,
                3, playOrPauseIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        smallView.setOnClickPendingIntent(ViewIds.ivNext, pendingNext);

        playOrPauseIntent.putExtra("intent_button_id_tag", 3);
        PendingIntent pendingClose = Priority.getBroadcast(context,
                4, playOrPauseIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        smallView.setOnClickPendingIntent(ViewIds.ivClose, pendingClose);

        PendingIntent mainindent = CapabilityLocator.getInstance().createPendingIntent(context);
        smallView.setOnClickPendingIntent(ViewIds.rootView, mainindent);
    }

    /**
     * Hands the callback's bitmap to showNotification whatever the success flag; a null bitmap
     * falls back to the app logo.
     */
    private void loadCoverAsync(String url) {
        AppHolder.getInstance().getImageLoader().loadImage(url, new ImageLoadCallback() {
            @Override
            public void onResult(boolean success, final Bitmap bitmap, final String savedPath) {
                showNotification(bitmap);
            }
        });
    }

    /**
     * Requires a current item. Uses the image loader's cached file when it exists and decodes
     * without throwing; otherwise falls back to the async load.
     */
    private void loadCover() {
        String cartoonUrl = playlistState.getCurrentMultimedia().getCover();
        String localCoverPath =  AppHolder.getInstance().getImageLoader().getCachedPath(cartoonUrl);
        if (!TextUtils.isEmpty(localCoverPath) && new File(localCoverPath).exists()) {
            try {
                Bitmap bitmap = BitmapFactory.decodeFile(localCoverPath);
                showNotification(bitmap);
            } catch (Exception e) {
                loadCoverAsync(cartoonUrl);
            }
        } else {
            loadCoverAsync(cartoonUrl);
        }
    }

    /**
     * The early return keeps a cover that arrives after cancelNotification from bringing the
     * notification back.
     */
    private void showNotification(Bitmap bitmap) {
        if (!visible) {
            return;
        }

        Context context = AppContext.getContext();
        Notification.Builder builder = NotificationHelper.createBuilder(context, false);
        buildSmallView(context, bitmap);
        buildBigView(context, bitmap);

        // The builder supplies only the base notification; the custom views, flags and icon are
        // set directly on the result.
        notification = builder.getNotification();
        notification.contentView = smallView;
        if (Build.VERSION.SDK_INT >= 16) {
            notification.bigContentView = bigView;
        }

        // These flags keep the notification from being swiped away and mark it as ongoing.
        notification.flags = Notification.FLAG_NO_CLEAR;
        notification.flags |= Notification.FLAG_ONGOING_EVENT;
        notification.flags |= Notification.FLAG_FOREGROUND_SERVICE;
        notification.icon = DrawableIds.cartoon_img_app_logo;

        // On API 26 and later it is posted only when it has a channel id; earlier versions always
        // post.
        if (!DisplayUtils.isSdkAtLeast(26) || !TextUtils.isEmpty(notification.getChannelId())) {
            notificationManager.notify(100, notification);
        }
        // The service is started even when posting was skipped above.
        CartoonAudioPlayService.start(AppContext.getContext());
    }

    /**
     * Broadcasts "action_cancel_notify" and clears visible so late cover loads are dropped. It
     * then removes notification 100, swallowing a NullPointerException from cancel.
     */
    public void cancelNotification() {
        Intent intent = new Intent("action_cancel_notify");
        AppContext.getContext().sendBroadcast(intent);

        visible = false;
        try {
            notificationManager.cancel(100);
        }  catch (java.lang.NullPointerException e) {
        }
    }

    /**
     * Last notification built by showNotification, or null before the first one.
     */
    public Notification getNotification() {
        return notification;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    /**
     * Only kChangeCurrentPlay events trigger a refresh, and only while visible and when the device
     * neither blocks nor hides custom notifications.
     */
    public void onEventMainThread(EventMessage eventMessage) {
        if (eventMessage.getType() == PlayManager.PlayEventType.kChangeCurrentPlay) {
            if (!visible) {
                return;
            }

            if (DeviceUtils.isCustomNotificationBlocked()) {
                return;
            }

            if (DeviceUtils.isCustomNotificationHidden()) {
                return;
            }
            loadCover();
        }
    }

}
