/*
 * Process-wide switches for chat, push and message notifications, plus a stored flag saying own
 * push is forbidden. setPushMode only turns notifications off or quiets them, while
 * refreshPushState restores the defaults for the current app mode.
 */
package cn.obvalia.talk.push;

import app.chat.message.ChatManager;
import app.chat.message.MessageNotifier;
import app.core.AppGlobals;
import app.push.message.PushNotifier;

import com.alvevel.business.util.mode.AppModeManager;

public class PushSwitch {
    /**
     * The holder class creates the instance on the first getInstance call, with thread safety
     * coming from class initialisation.
     */
    private static final class PushSwitchHolder {
        public static PushSwitch instance = new PushSwitch();
    }

    public static PushSwitch getInstance() {
        return PushSwitchHolder.instance;
    }

    public boolean isForbidden() {
        return AppGlobals.getPrefs().getBoolean("key_forbid_rendavel_push", false);
    }

    public void setPushMode(int pushMode) {
        // In the study app every mode becomes 0, so all notifications are switched off.
        if (AppModeManager.getInstance().isStudyApp()) {
            pushMode = 0;
        }

        // Mode 0 disables notifications, mode 1 keeps them on but silent and suppressed, and any
        // other value changes nothing.
        if (pushMode == 0) {
            ChatManager.getInstance().setNotificationEnabled(false);
            PushNotifier.setEnabled(false);
            MessageNotifier.getInstance().setEnabled(false);

        } else if (pushMode == 1) {
            ChatManager.getInstance().setSilentMode(true);
            PushNotifier.setSuppressWhenThirdParty(true);
            MessageNotifier.getInstance().setSuppressed(true);
        }
    }

    public void setForbidden(boolean forbidden) {
        AppGlobals.getPrefs()
                .edit()
                .putBoolean("key_forbid_rendavel_push", forbidden)
                .apply();
    }

    public void refreshPushState() {
        if (AppModeManager.getInstance().isStudyApp()) {
            ChatManager.getInstance().setNotificationEnabled(false);
            PushNotifier.setEnabled(false);
            MessageNotifier.getInstance().setEnabled(false);
        } else {
            ChatManager.getInstance().setNotificationEnabled(true);
            PushNotifier.setEnabled(true);
            MessageNotifier.getInstance().setEnabled(true);
        }

        // Silent and suppressed states are cleared in both app modes, undoing a mode-1 call.
        ChatManager.getInstance().setSilentMode(false);
        PushNotifier.setSuppressWhenThirdParty(false);
        MessageNotifier.getInstance().setSuppressed(false);
    }

    private PushSwitch() {

    }
}
