/*
 * Holds one Boolean visibility value as LiveData. Observers registered through observe receive
 * each value from setVisible, which uses setValue and so must be called on the main thread.
 */
package ad.cache;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModel;

public class AdBannerViewModel extends ViewModel {

    private MutableLiveData<Boolean> visibleState = new MutableLiveData<>();

    public void observe(LifecycleOwner ownerInstance, Observer<Boolean> Observer) {
        visibleState.observe(ownerInstance, Observer);

    }

    public void setVisible(boolean isVisible) {
        if (visibleState != null) {
            visibleState.setValue(isVisible);
        }
    }
}
