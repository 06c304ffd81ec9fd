package h.c.a.exchange.listener;

import android.app.Activity;

import h.a.a.b.d.f.ServiceProvider;

/**
 * Service hook: hands over an Activity, then gets a completion signal.
 */
public interface ActivityCallback extends ServiceProvider {

    void bindActivity(Activity activity);

    void onComplete();
}
