/*
 * Relays StarState values from the star animation view to lifecycle-bound observers through
 * LiveData. Because it uses setValue, postState must be called on the main thread, and observers
 * receive only the latest value.
 */
package com.alvevel.reading.app.starstate;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

public class StarStateViewModel extends ViewModel {
    private MutableLiveData<StarState> state = new MutableLiveData<>();

    public void observeState(LifecycleOwner owner, Observer<StarState> observer) {
        state.observe(owner, observer);
    }

    public void postState(StarState state){
        if (this.state != null){
            this.state.setValue(state);
        }
    }
}
