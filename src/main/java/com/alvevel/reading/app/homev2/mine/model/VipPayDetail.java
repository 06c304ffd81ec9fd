/*
 * Read-only pay settings: an int default pay type, a pay type string and a reduce amount, with no
 * setters.
 */
package com.alvevel.reading.app.homev2.mine.model;

import androidx.annotation.Keep;

@Keep
public class VipPayDetail {

    private int default_pay_type;
    private String pay_type;
    /**
     * 优惠金额
     */
    private int reduce;

    public int getDefault_pay_type() {
        return default_pay_type;
    }

    public String getPay_type() {
        return pay_type;
    }

    public int getReduce() {
        return reduce;
    }
}
