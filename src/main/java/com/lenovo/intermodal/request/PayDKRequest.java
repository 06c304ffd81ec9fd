/*
 * Extends the payment request with the fields of a recurring deduction agreement, stored as
 * strings in the shared params map and parsed back by the getters. checkParam validates the
 * deduction fields first, then hands the rest to PayRequest.checkParam. Unlike PayRequest, these
 * setters return nothing, so they cannot be chained.
 */
package com.lenovo.intermodal.request;

import android.text.TextUtils;

import app.pay.sdk.util.LogUtils2;

public class PayDKRequest extends PayRequest {

    /**
     * 协议生效后，能扣款的周期数
     */
    public void deductionPeriod(int deductionPeriod) {
        // Numbers are stored as decimal text, for example 12 becomes "12", and the getters parse
        // that text back.
        params.put("deductionPeriod", "" + deductionPeriod);
    }

    /**
     * 协议期内周期性扣款金额
     */
    public void deductionFee(long deductionFee) {
        params.put("deductionFee", "" + deductionFee);
    }

    /**
     * 签约时，第一次扣款时间
     */
    public void firstDeductionDate(String firstDeductionDate) {
        params.put("firstDeductionDate", firstDeductionDate);
    }

    /**
     * 扣款计划变更的回调地址
     */
    public void contractUrl(String contractUrl) {
        // Stored under the key contractNotify, which getContractUrl reads back.
        params.put("contractNotify", contractUrl);
    }

    /**
     * 代扣产品码
     */
    public void productId(String productId) {
        params.put("productId", productId);
    }

    /**
     * 协议生效后，能扣款的周期数
     */
    public int getDeductionPeriod() {
        // A missing or non-numeric value makes parseInt throw. The trace is printed and 0 is
        // returned, which checkParam then rejects.
        try {
            return Integer.parseInt(params.params.get("deductionPeriod"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * 协议期内周期性扣款金额
     */
    public long getDeductionFee() {
        try {
            return Long.parseLong(params.params.get("deductionFee"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * 签约时，第一次扣款时间
     */
    public String getFirstDeductionDate() {
        return params.params.get("firstDeductionDate");
    }

    /**
     * 扣款计划变更的回调地址
     */
    public String getContractUrl() {
        return params.params.get("contractNotify");
    }

    /**
     * 代扣产品码
     */
    public String getProductId() {
        return params.params.get("productId");
    }

    @Override
    public boolean checkParam() {
        // The first failing check logs and returns false, so only one problem is reported per
        // call. deductionFee and firstDeductionDate are not checked here.
        if (getDeductionPeriod() <= 0) {
            LogUtils2.error("Check parameters, The deductionPeriod must > 0");
            return false;
        }

        if (TextUtils.isEmpty(getProductId())) {
            LogUtils2.error("Check parameters, The productId is null");
            return false;
        }

        if (TextUtils.isEmpty(getContractUrl())) {
            LogUtils2.error("Check parameters, The contractNotify is null");
            return false;
        }

        return super.checkParam();
    }

}
