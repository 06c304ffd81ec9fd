/*
 * ARouter provider that can be bound to an Activity and notified on completion.
 */
package h.c.a.exchange.listener;

import android.app.Activity;

import com.alibaba.android.arouter.facade.template.IProvider;

public interface ActivityCallback extends IProvider {

    void bindActivity(Activity activity);

    void onComplete();
}
