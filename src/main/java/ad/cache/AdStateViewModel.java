/*
 * Same shape as the banner model, but visibleState is public, so callers can observe or set it
 * directly; AdManager keeps the first instance it receives.
 */
package ad.cache;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModel;

public class AdStateViewModel extends ViewModel {
    public MutableLiveData<Boolean> visibleState = new MutableLiveData<>();

    public void observe(LifecycleOwner ownerInstance, Observer<Boolean> Observer) {
        visibleState.observe(ownerInstance, Observer);

    }

    public void setVisible(boolean isVisible) {
        if (visibleState != null) {
            visibleState.setValue(isVisible);
        }
    }
}
