package app.service.capability;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;

import app.share.model.ShareState;

import com.alibaba.android.arouter.facade.template.IProvider;

import org.json.JSONObject;

public class CapabilityLocator {

    public static CapabilityApi getInstance() {

        // The lookup runs on every call, with no cached holder. A null result passes through the
        // cast as null.
        return (CapabilityApi) com.alibaba.android.arouter.launcher.ARouter
                .getInstance()
                .build("/app/capability")
                .navigation();

    }

    public interface CapabilityApi extends IProvider {

        void openPage(Activity context, String url);

        void handleJump(Activity activity, JSONObject json);

        void logout();

        void shareTo(Context context, ShareState state);

        PendingIntent createPendingIntent(Context context);

        void scheduleAlarm(Context context, long delay);

        /**
         * Opens the member center with the payload's "channel" and "request_code"; the same as
         * handleJump.
         */
        default void openVip(Activity activity, JSONObject json) {
            handleJump(activity, json);
        }

        /**
         * The same as handleJump.
         */
        default void launch(Activity activity, JSONObject json) {
            handleJump(activity, json);
        }

        /**
         * The same as handleJump.
         */
        default void startPayment(Activity activity, JSONObject json) {
            handleJump(activity, json);
        }

        /**
         * The same as handleJump.
         */
        default void openCapability(Activity activity, JSONObject json) {
            handleJump(activity, json);
        }

        /**
         * Opens the chat of the shared state; the same as shareTo.
         */
        default void openChat(Context context, ShareState state) {
            shareTo(context, state);
        }

        /**
         * The intent that brings the home screen back; the same as createPendingIntent.
         */
        default PendingIntent getRootPendingIntent(Context context) {
            return createPendingIntent(context);
        }

        /**
         * Opens the user's detail page; the same as scheduleAlarm, which the app's implementation
         * uses for that.
         */
        default void openUserProfile(Context context, long uid) {
            scheduleAlarm(context, uid);
        }

        /**
         * Opens the capability page a jump payload names; the same as handleJump.
         */
        default void openChannel(Activity activity, JSONObject json) {
            handleJump(activity, json);
        }

        /**
         * The same as openUserProfile.
         */
        default void openProfile(Context context, long uid) {
            scheduleAlarm(context, uid);
        }

        /**
         * Same as openCapability.
         */
        default void openVipPurchase(Activity activity, JSONObject json) {
            handleJump(activity, json);
        }

        /**
         * Plays a local video on the app's video page. The path is passed encoded, as the page
         * decodes its "path" extra.
         */
        default void playVideo(Activity activity, String path) {
            android.content.Intent intent = new android.content.Intent();
            intent.setClassName(activity, "com.alvevel.media.video.ui.VideoPlayActivity");
            intent.putExtra("path", android.net.Uri.encode(path));
            activity.startActivity(intent);
        }
    }
}
