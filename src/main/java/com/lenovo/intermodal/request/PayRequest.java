/*
 * Builds a one-off payment order as string entries in the shared params map, through chainable
 * setters and matching getters. checkParam validates in two tiers. It first confirms that the
 * three AppUtils keys are set, throwing if any is empty. It then checks the order fields and
 * returns false, with a logged message, at the first one missing or invalid.
 */
package com.lenovo.intermodal.request;

import android.text.TextUtils;

import app.pay.AppUtils;
import app.pay.sdk.util.LogUtils2;

public class PayRequest extends BaseRequest {

	public static final long serialVersionUID = 1L;

	public PayRequest mchNo(String mchNo) {
		params.put("mchNo", mchNo);
		return this;
	}

	public PayRequest orderSource(String orderSource) {
		params.put("orderSource", orderSource);
		return this;
	}

	public PayRequest tradeNo(String tradeNo) {
		params.put("tradeNo", tradeNo);
		return this;
	}

	public PayRequest productCode(String productCode) {
		params.put("productCode", productCode);
		return this;
	}

	public PayRequest nonce(String nonce) {
		params.put("nonce", nonce);
		return this;
	}

	public PayRequest timeStamp(String timeStamp) {
		params.put("timestamp", timeStamp);
		return this;
	}

	public PayRequest payAmount(long payAmount) {
		// The amount is stored as decimal text, so 100 becomes "100" and getPayAmount parses it
		// back to 100.
		params.put("payAmount", "" + payAmount);
		return this;
	}

	public PayRequest attach(String attach) {
		params.put("attach", attach);
		return this;
	}

	public PayRequest goodsName(String goodsName) {
		params.put("goodsName", goodsName);
		return this;
	}

	public PayRequest goodsCode(String goodsCode) {
		params.put("goodsCode", goodsCode);
		return this;
	}

	public PayRequest goodsDesc(String goodsDesc) {
		// The key written is goodsDec, and checkParam does not require it.
		params.put("goodsDec", goodsDesc);
		return this;
	}

	public PayRequest payNotify(String payNotify) {
		params.put("payNotify", payNotify);
		return this;
	}

	public String getTradeNo() {
		return params.params.get("tradeNo");
	}

	public String getProductCode() {
		return params.params.get("productCode");
	}

	public String getMchNo() {
		return params.params.get("mchNo");
	}

	/**
	 * Returns 0 when payAmount was never set or is not a valid long, because parseLong throws and
	 * the trace is only printed. checkParam treats 0 as invalid.
	 */
	public long getPayAmount() {
		long payAmount = 0;
		try {
			payAmount = Long.parseLong(params.params.get("payAmount"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return payAmount;
	}

	public String getAttach() {
		return params.params.get("attach");
	}

	public String getGoodsName() {
		return params.params.get("goodsName");
	}

	public String getGoodsCode() {
		return params.params.get("goodsCode");
	}

	public String getPayNotify() {
		return params.params.get("payNotify");
	}

	/**
	 * Empty AppUtils keys throw a RuntimeException, while empty order fields only log and return
	 * false. Callers must handle both outcomes.
	 */
	public boolean checkParam() {
		if (TextUtils.isEmpty(AppUtils.primaryKey)) {
			LogUtils2.error("Check IntermodalClient.doInit() method, The appId is null");
			throw new RuntimeException("Check IntermodalClient.doInit() method, The appId is null");
		}
		if (TextUtils.isEmpty(AppUtils.secondaryKey)) {
			LogUtils2.error("Check IntermodalClient.doInit() method, The mchId is null");
			throw new RuntimeException("Check IntermodalClient.doInit() method, The mchId is null");
		}
		if (TextUtils.isEmpty(AppUtils.tertiaryKey)) {
			LogUtils2.error("Check IntermodalClient.doInit() method, The privateKey is null");
			throw new RuntimeException("Check IntermodalClient.doInit() method, The privateKey is null");
		}

		if (TextUtils.isEmpty(this.getMchNo())) {
			LogUtils2.error("Check parameters, The mchNo is null");
			return false;
		}

		// Rejects zero and negatives, so both payAmount(-5) and an unset amount fail here.
		if (getPayAmount() <= 0) {
			LogUtils2.error("Check parameters, The payAmount must > 0");
			return false;
		}

		if (TextUtils.isEmpty(this.getGoodsName())) {
			LogUtils2.error("Check parameters, The goodsName is null");
			return false;
		}

		if (TextUtils.isEmpty(this.getGoodsCode())) {
			LogUtils2.error("Check parameters, The goodsCode is null");
			return false;
		}

		if (TextUtils.isEmpty(this.getPayNotify())) {
			LogUtils2.error("Check parameters, The payNotify is null");
			return false;
		}

		// tradeNo, productCode, orderSource and attach are optional as far as this check goes.
		return true;
	}

}
