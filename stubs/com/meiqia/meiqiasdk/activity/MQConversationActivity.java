/*
 * Stand-in for the Meiqia customer-chat SDK (com.meiqia), which no registry serves. Only the
 * members this app calls. Customer chat is not available: the conversation screen closes as soon
 * as it is created.
 */
package com.meiqia.meiqiasdk.activity;

import android.app.Activity;
import android.os.Bundle;

public class MQConversationActivity extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
