/*
 * Enum with a single constant, used as a typed tag value.
 */
package com.alvevel.reading.pay.order;

public enum PayReturnType {

    // 微信支付返回
    kWeiXinPayReturn,
}
