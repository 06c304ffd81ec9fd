/*
 * Plain order record: an order id string, a package id and three int amounts, each with a getter
 * and setter and no logic.
 */
package com.alvevel.reading.app.homev2.mine.model;

import androidx.annotation.Keep;

/**
 * Keeps names safe from code shrinking so the snake_case fields stay as written.
 */
@Keep
public class VipOrderInfo {

    private String order_id;
    private long package_id;
    /**
     * price, reward and total_price are independent ints; nothing here computes one from the
     * others.
     */
    private int price;
    private int reward;
    private int total_price;

    public String getOrder_id() {
        return order_id;
    }

    public long getPackage_id() {
        return package_id;
    }

    public int getPrice() {
        return price;
    }

    public int getReward() {
        return reward;
    }

    public int getTotal_price() {
        return total_price;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public void setPackage_id(long package_id) {
        this.package_id = package_id;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public void setReward(int reward) {
        this.reward = reward;
    }

    public void setTotal_price(int total_price) {
        this.total_price = total_price;
    }
}
