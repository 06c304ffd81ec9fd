/*
 * Stand-in for the carrier one-key login SDK (com.chuanglan.shanyan_sdk), which no registry
 * serves. Only the members this app calls.
 * The SDK's auth page. The stand-in never opens it.
 */
package com.chuanglan.shanyan_sdk.view;

import android.app.Activity;

public class ShanYanOneKeyActivity extends Activity {
}
