package cn.cydevex.web;

/**
 * 支付请求: what a page or a purchase dialog asks the payment flow to pay for.
 *
 * Made from the values the pages send (paymethod, channel, paytype, amount, paycontext,
 * saleorderid, hb_fq_num); the getters give them under the names the order flow passes them on
 * with: getPayType is the payment method, getGoodsType the channel, getGoodsId the product's pay
 * type, getCount the amount, getOrderParam the pay context, getExtra the sale order id and
 * getSdkParam the installment count (empty when the order is made by the server rather than the
 * payment SDK).
 */
public class PaymentRequest {

    private final int payMethod;
    private final int channel;
    private final int payType;
    private final int amount;
    private final String payContext;
    private final String saleOrderId;
    private final String installments;

    public PaymentRequest(int payMethod, int channel, int payType, int amount, String payContext,
                          String saleOrderId, String installments) {
        this.payMethod = payMethod;
        this.channel = channel;
        this.payType = payType;
        this.amount = amount;
        this.payContext = payContext;
        this.saleOrderId = saleOrderId;
        this.installments = installments;
    }

    public int getPayMethod() {
        return payMethod;
    }

    /** The payment method. */
    public int getPayType() {
        return payMethod;
    }

    /** The channel. */
    public int getGoodsType() {
        return channel;
    }

    /** The product's pay type. */
    public int getGoodsId() {
        return payType;
    }

    /** The amount. */
    public int getCount() {
        return amount;
    }

    /** The pay context. */
    public String getOrderParam() {
        return payContext;
    }

    /** The sale order id. */
    public String getExtra() {
        return saleOrderId;
    }

    /** The installment count; empty when the server makes the order. */
    public String getSdkParam() {
        return installments;
    }
}
