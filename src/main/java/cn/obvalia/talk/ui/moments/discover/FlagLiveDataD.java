/*
 * Singleton boolean LiveData; setFlag posts with postValue, so callers on any thread are allowed
 * and delivery happens on the main thread.
 */
package cn.obvalia.talk.ui.moments.discover;

import androidx.lifecycle.LiveData;

public final class FlagLiveDataD extends LiveData<Boolean> {


    private FlagLiveDataD() {
        super();
    }


    public static final FlagLiveDataD INSTANCE = new FlagLiveDataD() ;


    public void setFlag(boolean flag) {
        super.postValue(flag);
    }
}
