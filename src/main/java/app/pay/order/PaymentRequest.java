/*
 * Mutable set of parameters for a deposit order, turned into the request JSON by toJson. Numeric
 * fields start at -1 and strings at null. Both mean unset, so only assigned fields are sent.
 */
package app.pay.order;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 支付请求
 */
public class PaymentRequest {

    /**
     * -1 marks an unset number, and toJson leaves it out.
     */
    public long uid = -1;
    public long buyerUid = -1;  //购买人uid
    public long payee = -1;
    public int amount = -1;
    public int channel = -1;  //支付渠道

    public int payType = -1;
    public int payMethod = -1;
    public int cate = -1; //产品分类
    public int paySrc = -1;
    public long hSrc = -1;
    public int serviceType = -1;

    public String saleorderId;   //系统订单id
    public String appSource;
    public String payContext;
    public String payContextId;
    public String clientIp; //ip
    public String hLc;
    public String thirdadSource;
    public String productName;
    public String payChannelType; // 支付渠道大类
    public String mhtOrderDetail; // 订单详情
    public String mhtGoodsTag;// 商品标示
    public String subject; //订单标签名称
    public String openId; // openID
    public String extraParam;
    public String showUrl; //显示链接

    public String hbFqNum; //分期数


    /**
     * Skips -1, so a real value of -1 can't be sent; for example, amount 100 with channel left at
     * -1 yields {"amount":100} with no channel key.
     */
    private void putInt(final JSONObject json, final String key, final int value)
            throws JSONException {
        if (-1 != value) {
            json.put(key, value);
        }
    }

    private void putLong(final JSONObject json, final String key, final long value)
            throws JSONException {
        if (-1 != value) {
            json.put(key, value);
        }
    }

    /**
     * Null strings are left out, while empty strings are still sent.
     */
    private void putString(final JSONObject json, final String key, final String value)
            throws JSONException {
        if (null != value) {
            json.put(key, value);
        }
    }

    /**
     * JSON keys differ from field names, for example buyerUid becomes buyuid and clientIp becomes
     * ip. Returns null if any put throws, and PayRequest2.start then passes that null on to the
     * order request.
     */
    public JSONObject toJson() {
        try {
            JSONObject json = new JSONObject();
            putInt(json, "amount", amount);
            putInt(json, "channel", channel);
            putInt(json, "paytype", payType);
            putInt(json, "pay_method", payMethod);
            putInt(json, "cate", cate);
            putInt(json, "paysrc", paySrc);
            putInt(json, "service_type", serviceType);
            putLong(json, "uid", uid);
            putLong(json, "buyuid", buyerUid);
            putLong(json, "payee", payee);
            putLong(json, "h_src", hSrc);
            putString(json, "saleorder_id", saleorderId);
            putString(json, "appsrc", appSource);
            putString(json, "paycontext", payContext);
            putString(json, "paycontextid", payContextId);
            putString(json, "ip", clientIp);
            putString(json, "h_lc", hLc);
            putString(json, "thirdad_source", thirdadSource);
            putString(json, "productname", productName);
            putString(json, "paychanneltype", payChannelType);
            putString(json, "mhtorderdetail", mhtOrderDetail);
            putString(json, "mhtgoodstag", mhtGoodsTag);
            putString(json, "subject", subject);
            putString(json, "openid", openId);
            putString(json, "extra_param", extraParam);
            putString(json, "show_url", showUrl);
            putString(json, "hb_fq_num", hbFqNum);
            return json;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

}
