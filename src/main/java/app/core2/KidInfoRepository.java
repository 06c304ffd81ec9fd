/*
 * Contract for reading and editing a kid's profile. getKidInfoLiveData exposes the current KidInfo
 * to observe, while each setter or lookup returns a MutableLiveData that carries the KidInfo it
 * produces.
 */
package app.core2;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.alvevel.phonics.base.gsonparsemodel.KidInfo;

import org.jetbrains.annotations.NotNull;

public interface KidInfoRepository {

    @NotNull
    LiveData<KidInfo> getKidInfoLiveData();

    @NotNull
    MutableLiveData<KidInfo> setName(@NotNull String name);

    /**
     * 0 for a boy, 1 for a girl (as KidInfo.sex).
     */
    @NotNull
    MutableLiveData<KidInfo> setSex(int sex);

    /**
     * The birthday in seconds (as KidInfo.birth).
     */
    @NotNull
    MutableLiveData<KidInfo> setBirthday(long birthday);

    @NotNull
    MutableLiveData<KidInfo> getKidInfoById(long kidId);

    /**
     * Selects a kid by position rather than by id, unlike getKidInfoById.
     */
    @NotNull
    MutableLiveData<KidInfo> getKidInfoByIndex(int index);
}
