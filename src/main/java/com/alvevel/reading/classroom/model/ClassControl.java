/*
 * Keeps one process-wide class-control password in shared preferences, under a key suffixed with
 * the logged-in user's id. The password is loaded at construction and again on every account
 * change, so it follows the current user. Saving writes it back and posts a kControlChanged event
 * on the default EventBus.
 */
package com.alvevel.reading.classroom.model;

import app.core.AppGlobals;

import com.obvalia.utils.Account;
import com.obvalia.utils.EventMessage;

public class ClassControl {
    public enum ControlEvent {
        kControlChanged,
    }

    public String password;

    private static class Holder {
        /**
         * Built on the first getInstance call through the JVM's lazy class initialization.
         */
        private static final ClassControl instance = new ClassControl();
    }

    public static ClassControl getInstance() {
        return ClassControl.Holder.instance;
    }

    private void loadPassword() {
        password = AppGlobals.getPrefs().getString("class_control_password" + AppGlobals.getLoginManager().getUid(), "");
    }

    private void savePassword() {
        AppGlobals.getPrefs().edit().putString("class_control_password" + AppGlobals.getLoginManager().getUid(), password).apply();
        de.greenrobot.event.EventBus.getDefault().post(new EventMessage(ControlEvent.kControlChanged));
    }

    public void resetPassword() {
        password = "";
        savePassword();
    }

    private ClassControl() {
        loadPassword();
        AppGlobals.getLoginManager().addAccountListener(new Account.AccountListener() {
            @Override
            public void onAccountChanged() {
                loadPassword();
            }
        });
    }
}
