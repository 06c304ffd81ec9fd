package app.core2;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.p;

import com.alvevel.phonics.base.gsonparsemodel.KidInfo;

import org.jetbrains.annotations.NotNull;

/**
 * Lookups by kid id or by list index; every result is declared non-null.
 */
public interface KidInfoRepository {

    @NotNull
    LiveData<KidInfo> getKidInfoLiveData();

    @NotNull
    p<KidInfo> setName(@NotNull String name);

    @NotNull
    p<KidInfo> getKidInfoById(long kidId);

    @NotNull
    p<KidInfo> getKidInfoByIndex(int index);
}
