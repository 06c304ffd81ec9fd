package app.lib.router.core.route;

import com.alibaba.android.arouter.facade.Postcard;

/**
 * One route being built: the arguments go into the route's extras, navigate starts it.
 */
public final class RouteBuilder {

    private final Postcard postcard;

    public RouteBuilder(Postcard postcard) {
        this.postcard = postcard;
    }

    public RouteBuilder putLong(String key, long value) {
        postcard.withLong(key, value);
        return this;
    }

    /**
     * Started from the application context, as ARouter does without a context: an activity target
     * is started as a new task.
     */
    public Object navigate() {
        return postcard.navigation();
    }
}
