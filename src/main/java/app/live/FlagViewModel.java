package app.live;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.p;
import androidx.lifecycle.ViewModel;

import org.jetbrains.annotations.NotNull;

public final class FlagViewModel extends ViewModel {

    private final p<Boolean> flag = new p<>();

    public FlagViewModel() {
        new p<>();
    }

    @NotNull
    public final LiveData<Boolean> getFlag() {
        return this.flag;
    }
}
