/*
 * Price figures for a package as int fields with getters and setters; price is in cents.
 * VipActivityInfo.getFormatPrice reads only price from it, so after any coupon deduction 1990
 * renders as '19.90' and 2000 as '20'.
 */
package com.alvevel.reading.app.homev2.mine.model;

import androidx.annotation.Keep;

@Keep
public class VipPriceDetail {

    /**
     * discount_price and original_discount_price are stored independently; nothing derives one
     * from the other or from price.
     */
    private int discount_price;
    //折扣文案
    private String discount_tips;
    private int original_discount_price;
    /**
     * 套餐包原价
     */
    private int original_package_price;
    /**
     * 套餐包价格
     */
    private int package_price;
    /**
     * 实际支付价格
     * 单位（分）
     */
    private int price;

    public int getDiscount_price() {
        return discount_price;
    }

    public String getDiscount_tips() {
        return discount_tips;
    }

    public int getOriginal_discount_price() {
        return original_discount_price;
    }

    public int getOriginal_package_price() {
        return original_package_price;
    }

    public int getPackage_price() {
        return package_price;
    }

    /**
     * The only figure the activity's price text uses; the other price fields do not affect it.
     */
    public int getPrice() {
        return price;
    }

    public void setDiscount_price(int discount_price) {
        this.discount_price = discount_price;
    }

    public void setDiscount_tips(String discount_tips) {
        this.discount_tips = discount_tips;
    }

    public void setOriginal_discount_price(int original_discount_price) {
        this.original_discount_price = original_discount_price;
    }

    public void setOriginal_package_price(int original_package_price) {
        this.original_package_price = original_package_price;
    }

    public void setPackage_price(int package_price) {
        this.package_price = package_price;
    }

    public void setPrice(int price) {
        this.price = price;
    }
}
