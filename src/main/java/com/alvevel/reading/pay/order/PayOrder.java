/*
 * Holds one order's id and paraStr, filled from the server's order JSON or set by the cashier
 * routes. It also stores the newest order id in app preferences under last_pay_order_id.
 */
package com.alvevel.reading.pay.order;

import app.core.AppGlobals;

import com.obvalia.utils.Logger2;

import org.json.JSONObject;

public class PayOrder {

    private String paraStr;
    private long orderId;

    /**
     * Returns 0 when no id has ever been saved.
     */
    public static long getLastPayOrderId() {
        return AppGlobals.getPrefs().getLong("last_pay_order_id", 0);
    }

    public static void saveLastPayOrderId(long orderId) {
        AppGlobals.getPrefs().edit().putLong("last_pay_order_id", orderId).apply();
    }

    public long getOrderId() {
        Logger2.d("order_id = " + orderId);
        return orderId;
    }

    public String getParaStr() {
        return paraStr;
    }

    /**
     * Missing keys leave paraStr empty and orderId 0; returns this for chaining.
     */
    public PayOrder fromJson(JSONObject jsonObject) {
        paraStr = jsonObject.optString("para_str");
        orderId = jsonObject.optLong("order_id", 0);
        return this;
    }

    public void setOrderId(long orderId) {
        this.orderId = orderId;
    }

    public void setParaStr(String paraStr) {
        this.paraStr = paraStr;
    }
}
