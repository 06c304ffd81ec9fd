/*
 * Parsed deposit order response. Every field falls back to an empty string, or to 0 for orderId,
 * when its key is missing, so no field is null.
 */
package app.pay.order;

import org.json.JSONObject;

public class PrepayOrder {

    public long orderId;
    public String paraStr;
    public String mwebUrl;
    public String prepayId;
    public String codeUrl;
    public String paraString;
    public String directPayParaStr;
    public String appId;

    public PrepayOrder(JSONObject json){
        paraStr = json.optString("para_str", "");
        directPayParaStr = json.optString("direct_pay_para_str", "");
        orderId = json.optLong("order_id", 0);
        mwebUrl = json.optString("mweb_url", "");
        prepayId = json.optString("prepay_id", "");
        codeUrl = json.optString("code_url", "");
        // paraString is read from the key paratring, separate from paraStr, which comes from
        // para_str.
        paraString = json.optString("paratring", "");
        appId = json.optString("appid", "");

    }
}
