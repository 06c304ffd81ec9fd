package app.service;

import androidx.lifecycle.j_2;
import androidx.lifecycle.q;

import com.alibaba.android.arouter.facade.template.IProvider;

/**
 * 事件服务
 */
public interface EventService extends IProvider {

    /**
     * Only observe also takes an owner argument. observeEvents registers without one.
     */
    void observeEvents(q<Object> observer);

    void observe(j_2 owner, q<Object> observer);

    void clearEvents();
}
