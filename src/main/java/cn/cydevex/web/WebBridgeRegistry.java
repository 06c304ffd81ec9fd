package cn.cydevex.web;

import android.app.Activity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.WeakHashMap;

/**
 * The bridges opened in each activity, held weakly so neither outlives its page.
 */
public class WebBridgeRegistry {
    private static final WeakHashMap<Activity, List<WeakReference<WebBridge>>> bridges = new WeakHashMap<>();

    private WebBridgeRegistry() {
    }

    /**
     * Records the bridge under the activity; a null activity records nothing, and bridges already
     * collected are dropped.
     */
    public static synchronized void attach(Activity activity, WebBridge bridge) {
        if (activity == null || bridge == null) {
            return;
        }
        List<WeakReference<WebBridge>> list = bridges.get(activity);
        if (list == null) {
            list = new ArrayList<>();
            bridges.put(activity, list);
        }
        Iterator<WeakReference<WebBridge>> it = list.iterator();
        while (it.hasNext()) {
            WebBridge held = it.next().get();
            if (held == null) {
                it.remove();
            } else if (held == bridge) {
                return;
            }
        }
        list.add(new WeakReference<>(bridge));
    }
}
