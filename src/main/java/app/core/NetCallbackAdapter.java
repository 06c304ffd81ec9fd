/*
 * Forwards every push message, with its id and JSON, unchanged to OfflinePackageManager. The
 * constructor's controller argument is ignored.
 */
package app.core;

import app.offline.OfflinePackageManager;
import app.push.message.PushNotifier;

import org.json.JSONObject;

class NetCallbackAdapter implements PushNotifier.DataListener {


    NetCallbackAdapter(AppController controller) {

    }

    @Override
    public void onData(int messageId, JSONObject json) {
        OfflinePackageManager.onPushMessage(messageId, json);
    }
}
