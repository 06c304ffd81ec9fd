/*
 * Holds callers that asked for an experiment before it was available and answers them each time
 * ABTestManager finishes parsing a config. Each getter waits on one key. When that key is found,
 * it is reported through DataReport, the getter is given the variant and then dropped; otherwise
 * the getter is told of an error and kept for the next update.
 */
package com.obvalia.abtest;

import com.obvalia.abtest.bean.ABTestBean;

import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ABTestObserver {
    private static volatile ABTestObserver grayObserver;
    private Map<IABTestValueGetter, String> noValueObservers = new ConcurrentHashMap<>();

    public static ABTestObserver getInstance() {
        if (grayObserver == null) {
            synchronized (ABTestObserver.class) {
                if (grayObserver == null) {
                    grayObserver = new ABTestObserver();
                }
            }
        }
        return grayObserver;
    }

    private ABTestObserver() {
    }

    public void finishGetABTestConfig(Map<String, ABTestBean> abTestBeanMap) {
        Iterator<Map.Entry<IABTestValueGetter, String>> iterators = noValueObservers.entrySet().iterator();
        while (iterators.hasNext()) {
            Map.Entry<IABTestValueGetter, String> entry = iterators.next();
            String key = entry.getValue();
            IABTestValueGetter value = entry.getKey();
            ABTestBean bean = abTestBeanMap != null ? abTestBeanMap.get(key) : null;
            if (bean != null) {
                DataReport.abTestDataReport(key, bean, ABTestManager.getInstance().getClientIDStr());
                value.onLaterSuccess(key, bean.getVariant(), bean.getExtraInfo());
                // ConcurrentHashMap supports removal through its iterator, and removal stops any
                // further callbacks to this getter.
                iterators.remove();
            } else {
                value.onLaterError(key);
            }
        }
    }


    public void registerNoValueObserver(String key, IABTestValueGetter abTestValueGetter) {
        // A getter that is already waiting keeps its first key, and registering it again with
        // another key has no effect.
        if (!noValueObservers.containsKey(abTestValueGetter)) {
            noValueObservers.put(abTestValueGetter, key);
        }
    }

}
