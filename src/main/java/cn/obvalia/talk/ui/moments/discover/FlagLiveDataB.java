/*
 * Singleton boolean LiveData; setFlag uses postValue, so any thread may call it and observers
 * receive the value on the main thread.
 */
package cn.obvalia.talk.ui.moments.discover;

import androidx.lifecycle.LiveData;

public final class FlagLiveDataB extends LiveData<Boolean> {


    private FlagLiveDataB() {
        super();
    }


    public static final FlagLiveDataB INSTANCE = new FlagLiveDataB() ;


    public void setFlag(boolean flag) {
        super.postValue(flag);
    }
}
