/*
 * Keeps the set of user ids the current account has followed through this manager and sends follow
 * and unfollow requests. requestFollow posts the target id to the follow or unfollow endpoint. On
 * success it updates followedIds through addFollowed or removeFollowed, calls the callback, and
 * reloads the current user's profile. addFollowed and removeFollowed notify listeners only when
 * membership actually changes. notifyStart and notifyEnd route to follow and unfollow. An account
 * change empties the set without notifying anyone.
 */
package com.alvevel.reading.profile.user;

import android.content.Context;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alvevel.business.app.AppHolder;
import com.obvalia.network.HttpClient;
import com.obvalia.network.HttpTask;
import com.obvalia.utils.Account;
import com.obvalia.utils.Logger2;
import com.obvalia.utils.toast.ToastManager;

import app.net.ApiClient;
import app.service.ActionRouter;
import h.c.a.exchange.model.TimedCallback;

import java.util.ArrayList;
import java.util.HashSet;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 关注Mgr
 */
@Route(path = "/profile/follow")
public class FollowManager implements Account.ChangeListener, TimedCallback {
    /**
     * Kept in insertion order with no duplicate check, so a listener added twice is notified
     * twice.
     */
    private final ArrayList<FollowStateListener> listeners = new ArrayList<>();
    /**
     * Holds only ids changed by successful requests or by direct add and remove calls. Nothing
     * here loads it from the server.
     */
    private final HashSet<Long> followedIds = new HashSet<>(1);

    public interface FollowStateListener {
        void onFollowChanged(long ownerId, boolean isFollowed);
    }

    public FollowManager() {
        AppHolder.getInstance().getAccountService().addAccountListener(this);
    }

    /**
     * These overridden members have no behavior here.
     */
    @Override
    public void clearEvents() {

    }

    @Override
    public void observeEvents(Observer<Object> observer) {

    }

    @Override
    public void observe(LifecycleOwner owner, Observer<Object> observer) {

    }

    @Override
    public void init(Context context) {

    }

    public interface FollowCallback {
        void onFollowSuccess(long ownerId, boolean isFollowed);

        void onFollowFailed(long ownerId, boolean wantsToFollow, String errMsg);
    }

    /**
     * Runs after followedIds has changed, so each listener receives the new state.
     */
    private void notifyFollowChanged(long uid) {
        for (FollowStateListener listener : listeners) {
            listener.onFollowChanged(uid, isFollowed(uid));
        }
    }

    @Override
    public void notifyStart(final long ownerId, final ActionRouter callback) {
        follow(ownerId, new FollowCallback() {
            @Override
            public void onFollowSuccess(long id, boolean wantsToFollow) {
                if (callback != null) {
                    callback.reset();
                }
            }

            @Override
            public void onFollowFailed(long id, boolean wantsToFollow, String errMsg) {
                if (callback != null && !callback.canHandle(errMsg)) {
                    ToastManager.showShort(errMsg);
                }
            }
        });
    }

    @Override
    public void notifyEnd(final long ownerId, final ActionRouter callback) {
        unfollow(ownerId, new FollowCallback() {
            @Override
            public void onFollowSuccess(long id, boolean wantsToFollow) {
                if (callback != null) {
                    callback.reset();
                }
            }

            @Override
            public void onFollowFailed(long id, boolean wantsToFollow, String errMsg) {
                if (callback != null && !callback.canHandle(errMsg)) {
                    ToastManager.showShort(errMsg);
                }
            }
        });
    }

    public void requestFollow(final boolean wantsToFollow,
                              final long ownerId, final FollowCallback callback) {
        String reqUri = wantsToFollow ? "/ugc/live/follow" : "/ugc/live/unfollow";
        JSONObject body = new JSONObject();
        try {
            body.put("followed", ownerId);
            ApiClient.request(reqUri, body, new HttpTask.TaskFinishListener() {
                @Override
                public void onTaskFinish(HttpTask httpTask) {
                    HttpClient.HttpResult result = httpTask.response;
                    // The local set is updated before the callback runs, so isFollowed already
                    // agrees with the result inside onFollowSuccess.
                    if (result.success) {
                        if (wantsToFollow) {
                            addFollowed(ownerId);
                        } else {
                            removeFollowed(ownerId);
                        }
                        if (callback != null) {
                            callback.onFollowSuccess(ownerId, wantsToFollow);
                        }
                        UserProfileManager.getInstance().refreshProfile();
                    } else if (callback != null) {
                        callback.onFollowFailed(ownerId, wantsToFollow, result.getErrorMessage());
                    }
                }
            });
        } catch (JSONException e) {
            Logger2.error(e.getMessage());
            if (callback != null) {
                callback.onFollowFailed(ownerId, wantsToFollow, "Json Exeption");
            }
        }
    }

    public void addFollowed(long uid) {
        // Idempotent: adding id 42 twice changes the set and notifies listeners only once.
        if (!isFollowed(uid)) {
            followedIds.add(uid);
            notifyFollowChanged(uid);
        }
    }

    public boolean isFollowed(long uid) {
        return followedIds.contains(uid);
    }

    public void addListener(FollowStateListener listener) {
        listeners.add(listener);
    }

    public void removeFollowed(long uid) {
        if (isFollowed(uid)) {
            followedIds.remove(uid);
            notifyFollowChanged(uid);
        }
    }

    public void unfollow(long uid, FollowCallback callback) {
        requestFollow(false, uid, callback);
    }

    public void removeListener(FollowStateListener listener) {
        listeners.remove(listener);
    }

    @Override
    public void onAccountChanged() {
        // Listeners are not told about ids dropped here.
        followedIds.clear();
    }

    public void follow(long uid, FollowCallback callback) {
        requestFollow(true, uid, callback);
    }

}
