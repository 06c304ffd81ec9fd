/*
 * Describes one payment channel from a response. Only productCode and platform are mapped through
 * FieldAlias; payType, drawableId, stringId and isChecked carry no alias. Identity rests on
 * platform and productCode alone.
 */
package com.lenovo.intermodal.bean;

import selnevik.request.FieldAlias;

import java.io.Serializable;
import java.util.Objects;

public class PayChannelBean implements Serializable {

    @FieldAlias("productCode")
    public String productCode;

    @FieldAlias("platform")
    public int platform;

    /**
     * Defaults to 0. isDkAliPay reads it together with platform.
     */
    public int payType = 0; //0：普通支付 1：代扣
    public int drawableId;
    public int stringId;
    public boolean isChecked;

    /**
     * Two beans are equal when platform and productCode match, whatever their other four fields
     * hold. hashCode hashes the same two fields, so equal beans land in the same bucket of a set
     * or map.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || PayChannelBean.class != o.getClass()) return false;
        PayChannelBean that = (PayChannelBean) o;
        return platform == that.platform && Objects.equals(productCode, that.productCode);
    }

    @Override
    public int hashCode() {
        return Objects.hash(platform, productCode);
    }

    public boolean isWeiXin() {
        return platform == 0;
    }

    public boolean isSC() {
        return platform == 2;
    }

    /**
     * True only when both payType and platform are 1. Platform 1 with payType 0 does not match.
     */
    public boolean isDkAliPay() {
        return payType == 1 && platform == 1;
    }

}
