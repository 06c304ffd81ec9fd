package com.alvevel.reading.util.abtest;

import java.util.List;

/**
 * The reading app's entry to the A/B tests, kept by the business ABTestManager: it registers the
 * experiments a screen needs and starts them.
 */
public class ABTestManager {

    /**
     * Told when a fetch has been handed to the A/B test library.
     */
    public interface Callback {
        void onFinish();
    }

    private static final ABTestManager INSTANCE = new ABTestManager();

    private ABTestManager() {
    }

    public static ABTestManager getInstance() {
        return INSTANCE;
    }

    /**
     * Registers each named experiment parameter (keeping the conditions registered before) and
     * starts every registered experiment. An empty list starts only those already registered;
     * with none registered, nothing is started. The callback, when given, is told afterwards.
     */
    public void fetchAbTests(List<String> names, Callback callback) {
        com.alvevel.business.util.abtest.ABTestManager manager =
                com.alvevel.business.util.abtest.ABTestManager.getInstance();
        if (names != null) {
            for (String name : names) {
                manager.updateParams(name, null);
            }
        }
        manager.initAll();
        if (callback != null) {
            callback.onFinish();
        }
    }
}
