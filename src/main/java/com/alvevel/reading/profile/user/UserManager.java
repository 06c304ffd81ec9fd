/*
 * Forwards VIP and refresh calls to the UserProfileManager singleton and fans its profile-updated
 * callback out to a listener list. It subscribes itself to UserProfileManager only while that list
 * is non-empty: the first add subscribes and the last remove unsubscribes.
 */
package com.alvevel.reading.profile.user;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The reading screens' view of the signed-in user: VIP state and profile refresh come from
 * UserProfileManager, and listeners registered here are told whenever the profile is updated.
 */
public class UserManager implements UserProfileManager.ProfileListener {

    /**
     * Told when the user's profile (and with it the VIP state) has been updated. Screens
     * override the callback they care about.
     */
    public interface UserListener {
        default void onUserChanged() {
        }

        default void onUserUpdate() {
        }
    }

    /**
     * Volatile so the double-checked creation in getInstance publishes a fully built instance to
     * other threads.
     */
    private static volatile UserManager instance;

    /**
     * Copy-on-write lets onProfileUpdated iterate without a lock while listeners add or remove
     * themselves during a callback.
     */
    private final List<UserListener> listeners = new CopyOnWriteArrayList<>();
    /**
     * Guarded by the synchronized add and remove, so the subscription to UserProfileManager is
     * made at most once at a time.
     */
    private boolean observing;

    public static UserManager getInstance() {
        if (instance == null) {
            synchronized (UserManager.class) {
                if (instance == null) {
                    instance = new UserManager();
                }
            }
        }
        return instance;
    }

    public static UserManager instance() {
        return getInstance();
    }

    private UserManager() {
    }

    public boolean isVip() {
        return UserProfileManager.getInstance().isVip();
    }

    public void refreshProfile() {
        UserProfileManager.getInstance().refreshProfile();
    }

    public synchronized void addListener(UserListener listener) {
        // Null and already-registered listeners are ignored, so a listener is never called twice
        // per update.
        if (listener == null || listeners.contains(listener)) {
            return;
        }
        listeners.add(listener);
        if (!observing) {
            observing = true;
            UserProfileManager.getInstance().addListener(this);
        }
    }

    public synchronized void removeListener(UserListener listener) {
        listeners.remove(listener);
        // Unsubscribes once the last listener has gone; a later add subscribes again.
        if (observing && listeners.isEmpty()) {
            observing = false;
            UserProfileManager.getInstance().removeListener(this);
        }
    }

    /**
     * These paired methods are aliases of addListener and removeListener.
     */
    public void register(UserListener listener) {
        addListener(listener);
    }

    public void unregister(UserListener listener) {
        removeListener(listener);
    }

    public void registerListener(UserListener listener) {
        addListener(listener);
    }

    public void unregisterListener(UserListener listener) {
        removeListener(listener);
    }

    public void addUserListener(UserListener listener) {
        addListener(listener);
    }

    public void removeUserListener(UserListener listener) {
        removeListener(listener);
    }

    @Override
    public void onProfileUpdated() {
        // Each listener receives both callbacks, onUserChanged first, before the next listener is
        // called.
        for (UserListener listener : listeners) {
            listener.onUserChanged();
            listener.onUserUpdate();
        }
    }
}
