/*
 * Routes one incoming message by its type. Comment-type messages become kNotice copies handed to
 * CommentMessageManager and may post a system notification. Followed-podcast messages set a
 * preference flag and update the matching conversation. Badge, coupon and course-level messages go
 * to listeners registered under their integer type value. Other types are ignored here. Whether a
 * notification is posted depends on the enabled and suppressed flags.
 */
package app.chat.message;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import app.notify.NotificationHelper;
import comment.model.CommentMessageManager;
import com.obvalia.utils.device.ChannelInfo;
import com.obvalia.utils.PendingIntentUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MessageNotifier {

    private static volatile MessageNotifier s;

    public static MessageNotifier getInstance() {
        if (s == null) {
            synchronized (MessageNotifier.class) {
                if (s == null) {
                    s = new MessageNotifier();
                }
            }
        }
        return s;
    }

    private boolean enabled = true;
    private boolean suppressed = false;

    /**
     * Listener lists keyed by MessageType value; notifyListeners reads a list by the message's
     * value.
     */
    private Map<Integer, List<MessageListener>> listeners = new HashMap<>();

    private MessageNotifier() {
    }

    public interface MessageListener {
        void onMessage(int type, ChatMessage2 message);
    }

    /**
     * notificationRoute reaches showNotification as the title, notifyId as its systemMessagerType,
     * and the request code is fixed at -10002.
     */
    public void dispatch(Context context, Class systemMessagerClass, boolean suppressedReq, int notifyId, String notificationRoute, ChatManager chatManager, ChatMessage2 message, boolean notify) {

        ChatMessage2 notice = message;

        if (CommentMessageManager.getInstance().isVisible(message.getMessageType())) {
            notice = new ChatMessage2(ChatType.kNotice);
            notice.copyFrom(message);
            CommentMessageManager.getInstance().addMessage(notice, notify);

            // A notification needs both the notify flag and a non-empty alert; shouldNotify then
            // applies the enable and suppression rules.
            if (notify && !TextUtils.isEmpty(notice.getAlert())) {
                if (shouldNotify(suppressedReq)) {
                    showNotification(context, systemMessagerClass, notifyId, notificationRoute, -10002, notice, notice.getAlert(), notice.getCallbackParam());
                }
            }
        } else if (message.getMessageType() == MessageType.kFollowedPodcastMessage) {
            // Records in the channel preferences that a followed-podcast message has arrived.
            new ChannelInfo(context).getPreferences().edit().putBoolean("has_concerned_moments", true).apply();

            ChatMessage2 copy = new ChatMessage2(ChatType.kNotice);
            copy.copyFrom(message);
            // The lookup uses a kNotice copy. The conversation is updated from notice, which in
            // this branch is still the original message.
            ChatItem conv = chatManager.findConversation(copy);
            if (conv != null) {
                conv.updateFromMessage(context, notice);
                if (notify) {
                    // Unread count grows only for messages flagged to notify.
                    conv.incrementUnread();
                }
            }
        } else if (message.getMessageType() == MessageType.kBadgeGainMessage
                || message.getMessageType() == MessageType.kCouponGainMessage
                || message.getMessageType() == MessageType.kOfficialCourseLevelUpdate) {
            if (notify) {
                notifyListeners(message);
            }
        }
    }

    private void notifyListeners(ChatMessage2 message) {
        int value = message.getMessageType().getValue();
        List<MessageListener> list = listeners.get(value);
        // A type with no registered list yields length 0, so no listener is called; null entries
        // in a list are skipped.
        int length = list == null ? 0 : list.size();
        for (int i = 0; i < length; i++) {
            MessageListener listener = list.get(i);
            if (listener != null) {
                listener.onMessage(value, message);
            }
        }
    }

    /**
     * With a route, the intent carries the route and callback parameter, uses CLEAR_TOP and
     * request code 0. Without one, it uses NEW_TASK, ActivityType 2 and the given request code.
     * FLAG_UPDATE_CURRENT replaces the extras of an existing matching PendingIntent. Any exception
     * is printed and swallowed, so a failed notification never breaks dispatch.
     */
    private void showNotification(Context context, Class activityClass, int systemMessagerType, String title, int requestCode,
                                   ChatMessage2 message, String ticker, String callBackParam) {
        try {
            PendingIntent pendingIntent = null;
            if (!TextUtils.isEmpty(message.getRoute())) {
                Intent intent = new Intent(context, activityClass);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                Bundle bundle = new Bundle();
                bundle.putString("route", message.getRoute());
                bundle.putString("call_back_param", callBackParam);
                intent.putExtras(bundle);

                pendingIntent = PendingIntentUtil.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            } else {
                Intent notification_intent = new Intent(context, activityClass);
                notification_intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                notification_intent.putExtra("ActivityType", 2);
                notification_intent.putExtra("call_back_param", callBackParam);
                pendingIntent = PendingIntentUtil.getActivity(context, requestCode, notification_intent, PendingIntent.FLAG_UPDATE_CURRENT);
            }

            NotificationHelper.postSimpleNotification(context, systemMessagerType, title,
                    requestCode, ticker, pendingIntent, title, ticker, message.hasSound(), true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Example: enabled and suppressedReq false gives true; enabled, suppressedReq true and
     * suppressed true gives false; disabled always gives false.
     */
    private boolean shouldNotify(boolean suppressedReq) {
        if (!enabled) {
            return false;
        }

        if (!suppressedReq) {
            return true;
        }

        if (suppressed) {
            return false;
        }

        return true;
    }



    public void setEnabled(boolean v) {
        enabled = v;
    }

    public void setSuppressed(boolean v) {
        suppressed = v;
    }
}
