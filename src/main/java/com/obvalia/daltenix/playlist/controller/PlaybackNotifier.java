/*
 * Keeps a playback notification in step with the playlist player. The constructor registers the
 * singleton on the EventBus, so each kChangeCurrentPlay event from PlaylistPlayer reaches
 * onEventMainThread. When the notifier is enabled and the phone is neither in a call nor
 * screen-locked, loadCover finds the current item's cover in the image disk cache or by an async
 * preload. showNotification then builds small and big RemoteViews around that cover and hands them
 * to the notification manager under id 100. PlaylistPlayer turns the notifier on through
 * setEnabled while busy, and cancelNotification turns it off and removes the notification.
 */
package com.obvalia.daltenix.playlist.controller;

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
import app.util.DeviceUtils;
import app.notify.NotificationHelper;

import com.alvevel.business.app.AppHolder;
import com.obvalia.daltenix.DrawableIds;
import com.obvalia.daltenix.LayoutRes2;
import com.obvalia.daltenix.StringResources;
import com.obvalia.daltenix.ViewIds;
import com.obvalia.daltenix.playlist.model.AudioInfo;
import com.obvalia.utils.AppContext;
import app.picture.BitmapUtils;
import com.obvalia.utils.EventMessage;
import com.obvalia.utils.Priority;
import com.obvalia.utils.SystemStateUtil;

import java.io.File;

import app.service.capability.CapabilityLocator;

/**
 * 通知栏
 */
public class PlaybackNotifier {

    /**
     * Lazily creates the single instance with a double-checked lock on the class, so the first
     * call also registers it on the EventBus and captures the player.
     */
    public static PlaybackNotifier getInstance() {
        if(PlaybackNotifier.instance == null) {
            synchronized(PlaybackNotifier.class) {
                if(PlaybackNotifier.instance == null) {
                    PlaybackNotifier.instance = new PlaybackNotifier();
                }
            }
        }

        return PlaybackNotifier.instance;
    }

    /**
     * Rebuilt on every showNotification: the expanded layout with previous, play, next and close
     * buttons.
     */
    private RemoteViews bigView;
    /**
     * Last notification built by showNotification, null until the first one; returned by
     * getNotification.
     */
    private Notification notification;
    private static PlaybackNotifier instance = null;
    /**
     * Collapsed layout, also rebuilt each time; it has no previous button.
     */
    private RemoteViews smallView;
    private final NotificationManager notificationManager;
    private final PlaylistPlayer player;
    /**
     * Gate checked by the event handler and showNotification; it starts false, so nothing appears
     * until PlaylistPlayer enables it.
     */
    private boolean enabled = false;

    private PlaybackNotifier() {
        // Uses the platform notification service name; this manager posts and cancels id 100.
        this.notificationManager = (NotificationManager)AppContext.getContext().getSystemService("notification");
        // Registration lets greenrobot EventBus deliver EventMessage posts to onEventMainThread on
        // the main thread.
        de.greenrobot.event.EventBus.getDefault().register(this);
        this.player = PlaylistPlayer.getInstance();
    }

    /**
     * Replaces bigView with a fresh layout each time, so nothing carries over from the previous
     * track. A null cover shows the app logo instead, and a rounding failure is only logged, which
     * leaves the cover slot unset. The title reads app name, a hyphen and the current item's
     * title, e.g. "AppName-Episode 3".
     */
    private void buildBigView(Context context, Bitmap cover) {
        this.bigView = new RemoteViews(context.getPackageName(), LayoutRes2.notification_product_audio_play_big);
        if(cover != null) {
            try {
                this.bigView.setImageViewBitmap(ViewIds.ivCover, BitmapUtils.toRounded(cover, DeviceUtils.dpToPx(10.0F, context)));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            this.bigView.setImageViewResource(ViewIds.ivCover, DrawableIds.img_app_logo);
        }

        String tip = context.getString(StringResources.app_name) + "-" + this.player.getCurrentItem().getTitle();
        this.bigView.setTextViewText(ViewIds.tvProductName, tip);
        this.bigView.setTextViewText(ViewIds.tvAlbumTitle, this.player.getAlbumTitle());
        // Pause icon while the player is busy, play icon otherwise.
        if(PlaylistPlayer.getInstance().isBusy()) {
            this.bigView.setImageViewResource(ViewIds.ivPlay, DrawableIds.icon_pause_grey);
        } else {
            this.bigView.setImageViewResource(ViewIds.ivPlay, DrawableIds.icon_play_grey);
        }

        // One intent with action "action_button" is reused. Before each PendingIntent, its
        // "intent_button_id_tag" extra is set to the button's tag (previous 0, play 1, next 2,
        // close 3), and a distinct request code from 1 to 4 is passed with it.
        Intent intent = new Intent("action_button");
        intent.putExtra("intent_button_id_tag", 0);
        PendingIntent intentPrevious = Priority.createPendingIntent(context, 1, intent, 134217728);
        this.bigView.setOnClickPendingIntent(ViewIds.ivPre, intentPrevious);
        intent.putExtra("intent_button_id_tag", 1);
        PendingIntent intentPlay = Priority.createPendingIntent(context, 2, intent, 134217728);
        this.bigView.setOnClickPendingIntent(ViewIds.ivPlay, intentPlay);
        intent.putExtra("intent_button_id_tag", 2);
        PendingIntent intentNext = Priority.createPendingIntent(context, 3, intent, 134217728);
        this.bigView.setOnClickPendingIntent(ViewIds.ivNext, intentNext);
        intent.putExtra("intent_button_id_tag", 3);
        PendingIntent intentClose = Priority.createPendingIntent(context, 4, intent, 134217728);
        this.bigView.setOnClickPendingIntent(ViewIds.ivClose, intentClose);
        // A tap anywhere else on the notification fires the root PendingIntent supplied by
        // CapabilityLocator.
        this.bigView.setOnClickPendingIntent(ViewIds.rootView, CapabilityLocator.getInstance().getRootPendingIntent(context));
    }

    /**
     * Same steps as buildBigView, but with 4 dp rounding instead of 10 dp and no previous button.
     * Play, next and close reuse request codes 2 to 4 and tags 1 to 3, matching the big view's
     * buttons.
     */
    private void buildSmallView(Context context, Bitmap cover) {
        this.smallView = new RemoteViews(context.getPackageName(), LayoutRes2.notification_product_audio_play_small);
        if(cover != null) {
            try {
                this.smallView.setImageViewBitmap(ViewIds.ivCover, BitmapUtils.toRounded(cover, DeviceUtils.dpToPx(4.0F, context)));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            this.smallView.setImageViewResource(ViewIds.ivCover, DrawableIds.img_app_logo);
        }

        String tip = context.getString(StringResources.app_name) + "-" + this.player.getCurrentItem().getTitle();
        this.smallView.setTextViewText(ViewIds.tvProductName, tip);
        this.smallView.setTextViewText(ViewIds.tvAlbumTitle, this.player.getAlbumTitle());
        if(PlaylistPlayer.getInstance().isBusy()) {
            this.smallView.setImageViewResource(ViewIds.ivPlay, DrawableIds.icon_pause_grey);
        } else {
            this.smallView.setImageViewResource(ViewIds.ivPlay, DrawableIds.icon_play_grey);
        }

        Intent intent = new Intent("action_button");
        intent.putExtra("intent_button_id_tag", 1);
        PendingIntent intentPlay = Priority.createPendingIntent(context, 2, intent, 134217728);
        this.smallView.setOnClickPendingIntent(ViewIds.ivPlay, intentPlay);
        intent.putExtra("intent_button_id_tag", 2);
        PendingIntent intentNext = Priority.createPendingIntent(context, 3, intent, 134217728);
        this.smallView.setOnClickPendingIntent(ViewIds.ivNext, intentNext);
        intent.putExtra("intent_button_id_tag", 3);
        PendingIntent intentClose = Priority.createPendingIntent(context, 4, intent, 134217728);
        this.smallView.setOnClickPendingIntent(ViewIds.ivClose, intentClose);
        this.smallView.setOnClickPendingIntent(ViewIds.rootView, CapabilityLocator.getInstance().getRootPendingIntent(context));
    }

    private void loadCoverAsync(String url) {
        // The success flag is ignored and result is passed on as is, so a null bitmap makes both
        // view builders fall back to the app logo.
        AppHolder.getInstance().getImageService().preload(url, new ImageLoadCallback() {
            @Override
            public void onResult(boolean success, Bitmap result, String url) {
                PlaybackNotifier.this.showNotification(result);
            }
        });
    }


    /**
     * 加载专辑封面之类的
     */
    private void loadCover() {
        // Prefers the tiny cover already in the image disk cache. An empty path, a path to no
        // file, or an exception while decoding goes to the async preload. BitmapFactory.decodeFile
        // returns null for an undecodable file rather than throwing, and that null reaches
        // showNotification and shows the logo.
        AudioInfo audioInfo = this.player.getCurrentItem();
        String coverUrl = audioInfo.getTinyCover();//专辑封面
        String localPath = AppHolder.getInstance().getImageService().getDiskCachePath(coverUrl);
        if(!TextUtils.isEmpty(localPath) && (new File(localPath)).exists()) {
            try {
                Bitmap bitmap = BitmapFactory.decodeFile(localPath);
                this.showNotification(bitmap);
            } catch (Exception e) {
                this.loadCoverAsync(coverUrl);
            }
        } else {
            this.loadCoverAsync(coverUrl);
        }

    }

    private void showNotification(Bitmap bitmap) {
        // Does nothing unless enabled, so a cover callback arriving after cancelNotification posts
        // nothing.
        if(this.enabled) {
            Context context = AppContext.getContext();
            boolean isMessage = false;
            Notification.Builder builder = NotificationHelper.createBuilder(context, isMessage);
            this.buildSmallView(context, bitmap);
            this.buildBigView(context, bitmap);
            // The builder supplies only the base; content views, flags and icon are set directly
            // on the resulting Notification.
            this.notification = builder.getNotification();
            this.notification.contentView = this.smallView;
            // bigContentView exists only from Jelly Bean on, so older releases get just the small
            // view.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                this.notification.bigContentView = this.bigView;
            }

            // Flags are assigned first rather than or-ed, so any flags the builder set are
            // replaced by exactly these three bits.
            this.notification.flags = 2;
            this.notification.flags |= 32;
            this.notification.flags |= 64;
            this.notification.icon = DrawableIds.img_app_logo;
            // From API 26 on, the notification is posted only when it carries a channel id; below
            // 26 it is always posted. The fixed id 100 makes each post replace the previous
            // notification instead of adding another.
            if(!DeviceUtils.isSdkAtLeast(26) || !TextUtils.isEmpty(this.notification.getChannelId())) {
                this.notificationManager.notify(100, this.notification);
            }

            // The service is started on every update that gets past the enabled check, even when
            // the post above was skipped for lack of a channel.
            ProductAudioPlayService.start(AppContext.getContext());
        }
    }

    public void cancelNotification() {
        // Clears enabled so later events rebuild nothing, then cancels id 100, swallowing a
        // NullPointerException. It stays disabled until setEnabled(true), which PlaylistPlayer
        // calls from onStatusChanged while busy.
        Intent intent = new Intent("action_cancel_notify");
        AppContext.getContext().sendBroadcast(intent);
        this.enabled = false;

        try {
            this.notificationManager.cancel(100);
        } catch (NullPointerException e) {
        }

    }

    public Notification getNotification() {
        return this.notification;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }


    public void onEventMainThread(EventMessage event) {
        // Reacts only to kChangeCurrentPlay, which PlaylistPlayer posts on track changes and on
        // every status change when its list is non-empty; during a call or with the screen locked
        // the notification is not refreshed.
        if(event.getType() == PlaylistPlayer.PlayerEvent.kChangeCurrentPlay && this.enabled && !SystemStateUtil.isInCall() && !SystemStateUtil.isScreenLocked()) {
            this.loadCover();
        }

    }
}
