/*
 * Stand-in for the carrier one-key login SDK (com.chuanglan.shanyan_sdk), which no registry
 * serves. Only the members this app calls.
 * Told of taps on the SDK's own auth page (type names the control, value its state).
 */
package com.chuanglan.shanyan_sdk.listener;

public interface ActionListener {

    void ActionListner(int type, int value, String method);
}
