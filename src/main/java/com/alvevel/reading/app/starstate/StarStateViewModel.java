package com.alvevel.reading.app.starstate;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.p;
import androidx.lifecycle.q;

/**
 * Lets the star view report to the home screen through a lifecycle-aware observer.
 */
public class StarStateViewModel extends ViewModel {
    private p<StarState> state = new p<>();

    public void observeState(LifecycleOwner owner, q<StarState> observer) {
        state.g(owner, observer);
    }

    /**
     * Each call hands over a fresh StarState object.
     */
    public void postState(StarState state){
        if (this.state != null){
            this.state.n(state);
        }
    }
}
