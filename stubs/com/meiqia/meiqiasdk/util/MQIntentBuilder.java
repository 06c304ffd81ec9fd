/*
 * Stand-in for the Meiqia customer-chat SDK (com.meiqia), which no registry serves. Only the
 * members this app calls, under the names the app calls them by. Customer chat is not available
 * (MQConfig.init always fails, so the app never takes this path); the builder only collects what
 * it is given.
 */
package com.meiqia.meiqiasdk.util;

import android.content.Context;
import android.content.Intent;

import java.util.HashMap;

public class MQIntentBuilder {

    private final Context context;
    private String customizedId;
    private HashMap<String, String> clientInfo;
    private String preSendText;

    public MQIntentBuilder(Context context) {
        this.context = context;
    }

    /** The app's own id for the visitor. */
    public MQIntentBuilder d(String customizedId) {
        this.customizedId = customizedId;
        return this;
    }

    /** Visitor details shown to the service agent. */
    public MQIntentBuilder f(HashMap<String, String> clientInfo) {
        this.clientInfo = clientInfo;
        return this;
    }

    /** Text prefilled in the input box. */
    public MQIntentBuilder e(String preSendText) {
        this.preSendText = preSendText;
        return this;
    }

    /** The intent of the SDK's conversation screen, which this build does not have. */
    public Intent a() {
        Intent intent = new Intent();
        intent.setClassName(context, "com.meiqia.meiqiasdk.activity.MQConversationActivity");
        return intent;
    }
}
