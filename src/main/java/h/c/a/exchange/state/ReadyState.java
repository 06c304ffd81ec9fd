/*
 * ARouter provider whose single method reports a ready flag.
 */
package h.c.a.exchange.state;

import com.alibaba.android.arouter.facade.template.IProvider;

public interface ReadyState extends IProvider {
    boolean isReady();
}
