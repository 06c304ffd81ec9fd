/*
 * Callback run by EventDispatcher.dismiss for its registered chat type.
 */
package app.service.dispatch;

import android.content.Context;

public interface DismissHandler {

    void onDismiss(Context context);
}
