/*
 * Keeps one ongoing system notification, with id -10000, that shows a title, a subtitle and a
 * play/pause or close control for the voice item whose uriTag is given. showNotification saves the
 * texts and tag, registers this object with the shared VoicePlayer when the player's URL matches,
 * and rebuilds and posts the reused RemoteViews. onStatusChanged then redraws the notification on
 * pause or play and removes it on idle, using the saved texts. The NotificationManager is fetched
 * once at class load and shared by every call.
 */
package cn.obvalia.talk.ui.widget.voice;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import app.core.AppController;

import cn.cydevex.web.PlayerState;
import cn.cydevex.web.VoicePlayer;
import cn.cydevex.web.WebBridge;

import cn.obvalia.talk.R;

import com.obvalia.utils.Priority;

public class VoiceNotificationManager implements WebBridge.PlayStatusListener {

    /**
     * These three are saved by showNotification so that onStatusChanged can redraw the same
     * content later.
     */
    private String uriTag;
    private String title;
    private String subtitle;

    private RemoteViews remoteViews;
    private Notification notification;

    private final VoicePlayer voicePlayer = VoicePlayer.getInstance();

    private static final Object LOCK = new Object();
    /**
     * Lazily created under LOCK by getInstance; the private constructor allows no other instance.
     */
    private static VoiceNotificationManager instance;

    /**
     * Fetched once in the static block, after AppController has been initialized.
     */
    private static final NotificationManager notificationManager;

    public static VoiceNotificationManager getInstance() {
        synchronized (LOCK) {
            if (instance == null) {
                instance = new VoiceNotificationManager();
            }
        }

        return instance;
    }

    private VoiceNotificationManager() {
    }

    static {
        AppController appController = AppController.getInstance();
        appController.ensureInitialized();
        notificationManager = (NotificationManager) appController.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    public void cancelNotification() {
        // Uses the same fixed id that showNotification posts with, and then unregisters from the
        // player for the saved uriTag.
        notificationManager.cancel(-10000);
        voicePlayer.removeListener(uriTag, this);
    }

    /**
     * Shows the notification again with new texts; the same as showNotification.
     */
    public void updateNotification(String title, String subTitle, String uriTag) {
        showNotification(title, subTitle, uriTag);
    }

    /**
     * Registers with the player only when its current URL equals uriTag; any other item's
     * notification unregisters and shows a play button.
     */
    public void showNotification(String title, String subTitle, String uriTag) {
        this.uriTag = uriTag;
        this.title = title;
        this.subtitle = subTitle;

        boolean isPlaying = false;
        // Only the kPlaying case with a matching URL shows a pause button; a matching item that is
        // preparing or paused shows play.
        if (voicePlayer.getState() == PlayerState.kPlaying &&
                voicePlayer.getUrl().equals(uriTag)) {
            voicePlayer.addListener(this.uriTag, this);
            isPlaying = true;
        } else if (voicePlayer.getState() == PlayerState.kPreparing &&
                voicePlayer.getUrl().equals(uriTag)) {
            voicePlayer.addListener(this.uriTag, this);
        } else if (voicePlayer.getUrl().equals(uriTag)) {
            voicePlayer.addListener(this.uriTag, this);
        } else {
            voicePlayer.removeListener(this.uriTag, this);
        }

        int iId = isPlaying ? R.drawable.ic_notification_pause : R.drawable.ic_notification_play;

        // Both the RemoteViews and the Notification are built once and changed in place later, so
        // every call updates the same notification.
        if (null == remoteViews) {
            AppController appController = AppController.getInstance();
            appController.ensureInitialized();
            remoteViews = new RemoteViews(appController.getPackageName(), R.layout.view_notification);
            remoteViews.setImageViewResource(R.id.ivIcon1, AppController.getInstance().getNotificationId());
        }
        if (null == notification) {
            notification = new Notification();
            notification.icon = AppController.getInstance().getLaunchTab();
            // FLAG_NO_CLEAR keeps the user from swiping it away; cancelNotification removes it.
            notification.flags = Notification.FLAG_NO_CLEAR;
            notification.contentView = remoteViews;
        }
        remoteViews.setImageViewResource(R.id.ivIcon1, AppController.getInstance().getLaunchTab());
        remoteViews.setImageViewResource(R.id.ivVoicePlayer, iId);
        remoteViews.setTextViewText(R.id.tvTitle, title);
        remoteViews.setTextViewText(R.id.tvSubTitle, subTitle);

        PendingIntent pausePending = null;
        // The button's intent follows the shown icon: pause while playing, play otherwise. Each
        // action gets a different intent action, so the pending intents stay apart even though all
        // use request code 0.
        if (isPlaying) {
            final Intent pauseIntent = new Intent("cn.obvalia.talk.ui.widget.voice.pause");
            pauseIntent.putExtra("voice_controller", "pause");
            AppController appController = AppController.getInstance();
            appController.ensureInitialized();
            pausePending = Priority.createPendingIntent(appController.getAppContext(), 0, pauseIntent, 0);
        } else {
            final Intent playIntent = new Intent("cn.obvalia.talk.ui.widget.voice.play");
            playIntent.putExtra("voice_controller", "play");
            AppController appController = AppController.getInstance();
            appController.ensureInitialized();
            pausePending = Priority.createPendingIntent(appController.getAppContext(), 0, playIntent, 0);
        }

        final Intent stopIntent = new Intent("cn.obvalia.talk.ui.widget.voice.close");
        stopIntent.putExtra("voice_controller", "close");
        AppController appController = AppController.getInstance();
        appController.ensureInitialized();
        PendingIntent stopPending = Priority.createPendingIntent(appController.getAppContext(), 0, stopIntent, 0);

        remoteViews.setOnClickPendingIntent(R.id.ivVoicePlayer, pausePending);
        remoteViews.setOnClickPendingIntent(R.id.ivClose, stopPending);

        // Posting again with the same id replaces the notification that is showing.
        notificationManager.notify(-10000, notification);
    }

    /**
     * Reacts only when the player reports exactly one listener; kPreparing and other statuses
     * change nothing.
     */
    @Override
    public void onStatusChanged(PlayerState status) {
        switch (status) {
            case kIdle:
                // An idle player removes the notification and unregisters this listener.
                if (voicePlayer.getListenerCount() == 1) {
                    cancelNotification();
                }
                break;
            case kPause: {
                if (voicePlayer.getListenerCount() == 1) {
                    showNotification(title, subtitle, uriTag);
                }
            }
            break;
            case kPlaying: {
                if (voicePlayer.getListenerCount() == 1) {
                    showNotification(title, subtitle, uriTag);
                }
            }
            break;
        }
    }
}
