/*
 * Keeps the home animation switch as two shared-preference flags and announces each change on the
 * default greenrobot EventBus. fetchAnimationConfig asks the server whether the animation is open
 * and passes the answer to updateAnimState, while showAnimation and closeAnimation record the
 * user's own choice by also setting "home_animation_operated". A server "open" turns the animation
 * on only while that flag is false, whereas a closed, missing or failed answer always turns it off
 * and resets the flag. shouldShowAnimation reads the stored flag and falls back to a default from
 * the online config and the OS version when nothing has been stored yet.
 */
package com.alvevel.reading.app.advert;

import android.content.Context;
import android.os.Build;

import com.obvalia.network.HttpTask;
import com.obvalia.utils.EventMessage;
import com.obvalia.utils.Logger2;

import app.core.AppGlobals;
import app.display.DeviceInfo2;
import app.display.RequestHelper;

import org.json.JSONObject;

public class HomeAnimationManager {

    private static HomeAnimationManager instance;

    /**
     * Starts true and changes only on a successful response that carries "ent"; a failed request
     * or a missing "ent" leaves it as it was.
     */
    private boolean enabled = true;

    private HomeAnimationManager() {

    }

    public static HomeAnimationManager getInstance() {
        if (instance == null) {
            instance = new HomeAnimationManager();
        }
        return instance;
    }

    public boolean isEnabled() {
        return this.enabled;
    }

    /**
     * Whether the server offers the home animation; the same flag as isEnabled.
     */
    public boolean isAvailable() {
        return this.enabled;
    }

    public void fetchAnimationConfig(Context context) {
        Logger2.log("SPkEY is network start ");
        RequestHelper.request("/ugc/daltenix/homepage/videoconfig/get",
                DeviceInfo2.getInstance(context).toJson(), new HttpTask.TaskFinishListener() {
                    @Override
                    public void onTaskFinish(HttpTask task) {
                        Logger2.log("SPkEY is network" + task.response.success);
                        if (task.response.success) {
                            JSONObject ret = task.response.data.optJSONObject("ent");
                            if (ret != null) {
                                // A missing "open" key counts as false.
                                boolean isOpen = ret.optBoolean("open",false);
                                HomeAnimationManager.this.enabled = isOpen;
                                updateAnimState(isOpen);
                            } else {
                                updateAnimState(false);
                            }
                        } else {
                            updateAnimState(false);
                        }
                    }

        });
    }

    private void updateAnimState(boolean enableState) {
        if (enableState) {
            // Once the user has shown or closed the animation by hand, a server "open" changes
            // nothing and posts no event.
            if (!AppGlobals.getPreferences().getBoolean("home_animation_operated", false)) {
                AppGlobals.getPreferences().edit().putBoolean("show_home_animation",true).apply();
                Logger2.log("SPkEY is " +AppGlobals.getPreferences().getBoolean("show_home_animation",false));
                EventMessage message = new EventMessage(AnimEvent.SHOWANIM);
                de.greenrobot.event.EventBus.getDefault().post(message);
            }
        } else {
            //都执行关闭
            AppGlobals.getPreferences().edit().putBoolean("show_home_animation",false).apply();
            EventMessage message = new EventMessage(AnimEvent.NOTSHOWANIM);
            de.greenrobot.event.EventBus.getDefault().post(message);
            AppGlobals.getPreferences().edit().putBoolean("home_animation_operated",false).apply();
        }
    }

    public boolean shouldShowAnimation() {
        Logger2.log("K_LOCAL_CHARGE" + AppGlobals.getOnlineConfig().getInt("home_lottie_local_check"));
        // This default applies only while "show_home_animation" has never been written: it is true
        // when the online value home_lottie_local_check is 1 and the device runs API level 28
        // (Android P) or later.
        boolean defaultOpen = (AppGlobals.getOnlineConfig().getInt("home_lottie_local_check") == 1) && (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P);
        return AppGlobals.getPreferences().getBoolean("show_home_animation",defaultOpen);
    }

    public void closeAnimation() {
        // Marking the user's choice means a later server "open" will not turn the animation back
        // on; only a server "off" clears this mark.
        AppGlobals.getPreferences().edit().putBoolean("home_animation_operated",true).apply();
        AppGlobals.getPreferences().edit().putBoolean("show_home_animation",false).apply();
        //发出事件
        EventMessage message = new EventMessage(AnimEvent.CLOSESHOWANIM);
        de.greenrobot.event.EventBus.getDefault().post(message);
    }

    public void showAnimation() {
        AppGlobals.getPreferences().edit().putBoolean("home_animation_operated",true).apply();
        AppGlobals.getPreferences().edit().putBoolean("show_home_animation",true).apply();
        //发出事件
        EventMessage message = new EventMessage(AnimEvent.SHOWANIM);
        de.greenrobot.event.EventBus.getDefault().post(message);
    }

    /**
     * Event kinds posted inside EventMessage: SHOWANIM for on, CLOSESHOWANIM for a user close, and
     * NOTSHOWANIM for a server-side off.
     */
    public enum AnimEvent {
        SHOWANIM,
        CLOSESHOWANIM,
        NOTSHOWANIM
    }
}
