package com.obvalia.utils;

import org.json.JSONObject;

/**
 * The signed-in (or guest) account as the shared code sees it. The account service
 * (account.AccountService) implements it.
 */
public abstract class Account {

    /**
     * Told whenever the account's data changes.
     */
    public interface Listener {
        void onChanged();
    }

    /**
     * Told when the account changes (sign-in, sign-out, switch or data update).
     */
    public interface AccountListener {
        void onAccountChanged();
    }

    /**
     * Told when the account changes (sign-in, sign-out, switch or data update).
     */
    public interface ChangeListener {
        void onAccountChanged();
    }

    public abstract long getUid();

    public abstract long getUserId();

    public abstract int getCategory();

    public abstract String getToken();

    public abstract String getToken2();

    /**
     * Handles the login identifier the server sends, which can end this session.
     */
    public abstract void onLoginIdentify(JSONObject jsonObject);

    public abstract void addUserListener(Listener listener);

    /**
     * Takes the account fields the server sends (login, profile update) and keeps them.
     */
    public abstract void updateFromJson(JSONObject data);

    /**
     * The listener is told through the account's data-change notifications.
     */
    public void registerListener(final AccountListener listener) {
        addUserListener(new Listener() {
            @Override
            public void onChanged() {
                listener.onAccountChanged();
            }
        });
    }

    /**
     * The model of the device the account is used on, as request headers carry it.
     */
    public String getModel() {
        return android.os.Build.MODEL;
    }

    /**
     * Same as registerListener: the listener hears of every account change.
     */
    public void register(AccountListener listener) {
        registerListener(listener);
    }

    /**
     * Key of the account's play settings (playlist, play mode): they are kept per category.
     */
    public String getSettingsKey() {
        return String.valueOf(getCategory());
    }
}
