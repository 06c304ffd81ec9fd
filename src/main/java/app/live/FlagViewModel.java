/*
 * Holds a Boolean flag in a private MutableLiveData and exposes it as read-only LiveData, so
 * observers can watch it but not set it.
 */
package app.live;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import org.jetbrains.annotations.NotNull;

public final class FlagViewModel extends ViewModel {

    private final MutableLiveData<Boolean> flag = new MutableLiveData<>();

    public FlagViewModel() {
        new MutableLiveData<>();
    }

    @NotNull
    public final LiveData<Boolean> getFlag() {
        return this.flag;
    }
}
