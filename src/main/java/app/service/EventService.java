/*
 * Provider contract for observing events, either unbound or tied to a LifecycleOwner, and for
 * clearing them.
 */
package app.service;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;

import com.alibaba.android.arouter.facade.template.IProvider;

/**
 * 事件服务
 */
public interface EventService extends IProvider {

    void observeEvents(Observer<Object> observer);

    void observe(LifecycleOwner owner, Observer<Object> observer);

    void clearEvents();
}
