package com.alvevel.reading.profile.user;

import android.content.Context;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;
import androidx.lifecycle.MutableLiveData;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alvevel.reading.profile.achievement.AchievementManager;
import com.alvevel.reading.profile.achievement.ExpInfo;
import com.alvevel.business.service.profile.IReadProfileService;

import app.service.core.router.provider.ProfileProvider;

import org.json.JSONObject;

/**
 * 提供 User Profile 的信息获取和刷新
 */
@Route
public class UserProfileService implements ProfileProvider, IReadProfileService {

    /**
     * Change signal for observers; each clearEvents posts a fresh Object, so every call is
     * delivered as a new value.
     */
    private MutableLiveData<Object> refreshSignal = new MutableLiveData<>();

    @Override
    public void parseFrom(JSONObject jsonObject) {
        // Experience fields are read from the given object itself, not a nested key.
        ExpInfo expInfo = new ExpInfo();
        expInfo.parseJson(jsonObject);
        AchievementManager.getInstance().updateExpInfo(expInfo);
    }

    @Override
    public void init(Context context) {

    }

    @Override
    public void observeEvents(Observer<Object> observer) {
        refreshSignal.removeObserver(observer);
    }

    @Override
    public void clearEvents() {
        refreshSignal.postValue(new Object());
    }

    @Override
    public boolean isPlaying() {
        // Like isValid and getLevel, this defers to UserProfileManager, which returns false or 0
        // and starts a fetch while no profile is loaded.
        return UserProfileManager.getInstance().hasVipPrivilege();
    }

    @Override
    public void observe(LifecycleOwner owner, Observer<Object> observer) {
        refreshSignal.observe(owner, observer);
    }

    @Override
    public boolean isValid() {
        return UserProfileManager.getInstance().isVip();
    }

    @Override
    public boolean isVip() {
        return UserProfileManager.getInstance().isVip();
    }

    @Override
    public int getLevel() {
        return UserProfileManager.getInstance().getVipLevel();
    }

    @Override
    public long getDuration() {
        return AchievementManager.getInstance().getExpInfo().getRemain();
    }

    @Override
    public long getTimestamp() {
        // 0 while no profile has been loaded.
        if (UserProfileManager.getInstance().getProfile() != null) {
            return UserProfileManager.getInstance().getProfile().getFlower().getTotal();
        }
        return 0;
    }

    @Override
    public void clearState() {
        // Starts a profile refetch; listeners hear of it when it arrives.
        UserProfileManager.getInstance().refreshProfile();
    }
}
