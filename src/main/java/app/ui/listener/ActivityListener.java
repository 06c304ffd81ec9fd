/*
 * Callback interface notified with an Activity through its single onActivity method.
 */
package app.ui.listener;

import android.app.Activity;

public interface ActivityListener {
    void onActivity(Activity activity);
}
