/*
 * Stand-in for part of the Lenovo pay SDK (com.lenovo.intermodal), which no registry serves. Only
 * the members this app calls.
 */
package com.lenovo.intermodal.bean;

public interface IPayResultCallback {

    void onPayResult(int resultCode, String signValue, String resultInfo, String orderId);
}
