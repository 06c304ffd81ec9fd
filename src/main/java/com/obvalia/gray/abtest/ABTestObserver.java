/*
 * Singleton registry of value getters that asked for an experiment before its config arrived, each
 * stored with the key it waits for. Two finishGetABTestConfig overloads settle them: one takes a
 * flat map and handles plain experiment keys, the other takes ABTestMutliManager's grouped map and
 * handles keys of the form paramKey@_@experimentKey. When a bean is found it is reported through
 * DataReport, delivered with onLaterSuccess, and its observer is removed. When no bean is found,
 * onLaterError is called but the observer stays registered, so a later call can still deliver.
 */
package com.obvalia.gray.abtest;

import com.obvalia.abtest.IABTestValueGetter;
import com.obvalia.gray.abtest.bean.ABTestBean;

import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ABTestObserver {
    /**
     * Keyed by observer, so one getter waits for at most one key. ConcurrentHashMap iterators do
     * not throw when registration happens during a pass.
     */
    private Map<IABTestValueGetter, String> noValueObservers = new ConcurrentHashMap<>();
    private static volatile ABTestObserver grayObserver;

    private ABTestObserver() {
    }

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

    public void finishGetABTestConfig(Map<String, ABTestBean> obj) {
        Iterator<Map.Entry<IABTestValueGetter, String>> iterator = noValueObservers.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<IABTestValueGetter, String> entry = iterator.next();
            String key = entry.getValue();
            // Multi-group keys are skipped here; observers that come later in iteration order are
            // still handled this time.
            if (key.contains("@_@")) {
                //多group的 暂时不响应
                continue;
            }

            IABTestValueGetter observer = entry.getKey();
            ABTestBean bean = obj != null ? obj.get(key) : null;
            if (bean == null) {
                //没的流量  走默认
                observer.onLaterError(key);
                continue;
            }

            // The client id reported is the one from ABTestManager, not from any group.
            DataReport.abTestDataReport(key, bean, ABTestManager.getInstance().getClientIDStr());

            observer.onLaterSuccess(key, bean.getVariant(), bean.getExtraInfo());
            iterator.remove();
        }
    }

    /**
     * A getter that is already registered keeps its first key; registering it again with another
     * key has no effect.
     */
    public void registerNoValueObserver(String key, IABTestValueGetter observer) {
        if (!noValueObservers.containsKey(observer)) {
            noValueObservers.put(observer, key);
        }
    }

    public void finishGetABTestConfig(Map<String, Map<String, ABTestBean>> obj, int requestStatus) {
        Iterator<Map.Entry<IABTestValueGetter, String>> iterator = noValueObservers.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<IABTestValueGetter, String> entry = iterator.next();
            String key = entry.getValue();
            IABTestValueGetter observer = entry.getKey();
            // Multi-group keys look like paramKey@_@experimentKey; any other form is skipped.
            if (!key.contains("@_@")) {
                //单个实验
                continue;
            }

            // For example, p1@_@exp splits into p1 and exp. A key with two separators, or with
            // nothing after the separator, gives a length other than 2 and is skipped with no
            // callback.
            String[] keys = key.split("@_@");
            if (keys.length != 2) {
                continue;
            }

            String paramKey = keys[0];
            String experimentKey = keys[1];

            // Any exception during lookup or delivery is handled like missing traffic:
            // onLaterError is called and the observer stays registered.
            try {
                if (obj == null
                        || obj.get(paramKey) == null
                        || obj.get(paramKey).get(experimentKey) == null) {
                    //没的流量  走默认
                    observer.onLaterError(experimentKey);
                    continue;
                }

                ABTestBean bean = obj.get(paramKey).get(experimentKey);
                DataReport.abTestDataReport(experimentKey, bean, ABTestManager.getInstance().getClientIDStr());

                observer.onLaterSuccess(experimentKey, bean.getVariant(), bean.getExtraInfo());
                iterator.remove();
            } catch (Exception e) {
                //没的流量  走默认
                observer.onLaterError(experimentKey);
            }
        }
    }

}
