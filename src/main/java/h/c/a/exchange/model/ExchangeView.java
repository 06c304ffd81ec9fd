/*
 * Event-aware view contract for the exchange flow: reports enabled state and a count, shows
 * prompts and dialogs in an Activity, handles window results and resets.
 */
package h.c.a.exchange.model;

import android.app.Activity;

import app.service.ActionRouter;
import app.service.EventService;

public interface ExchangeView extends EventService {
    void onResult(int windowId, int resultCode, ActionRouter router);
    boolean isEnabled();

    int getCount();

    void showPrompt(Activity activity, String content, int count);


    void onEnter(Activity activity);

    void showDialog(Activity activity, String currency, int count, boolean positionShow);

    void reset();
}
