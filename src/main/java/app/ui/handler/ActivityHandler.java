/*
 * Callback contract that receives an Activity to act on through handle.
 */
package app.ui.handler;

import android.app.Activity;

public interface ActivityHandler {
    void handle(Activity activity);
}
