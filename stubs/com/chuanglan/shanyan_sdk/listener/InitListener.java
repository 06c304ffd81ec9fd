/*
 * Stand-in for the carrier one-key login SDK (com.chuanglan.shanyan_sdk), which no registry
 * serves. Only the members this app calls.
 */
package com.chuanglan.shanyan_sdk.listener;

public interface InitListener {

    void getInitStatus(int code, String result);
}
