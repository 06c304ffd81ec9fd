/*
 * Abstract base that holds an activity, a title, a result code and a Callback2 listener, which
 * subclasses can notify through onComplete.
 */
package cn.obvalia.talk.ui.moments;

import android.app.Activity;

public abstract class CallbackTask {

    protected Activity activity;

    protected String title;

    protected int resultCode;

    protected Callback2 callback;

    public void setCallback(Callback2 callback) {
        this.callback = callback;
    }

    public interface Callback2 {

        void onComplete();
    }

}
