package app.pay.order;

/**
 * 支付回调类
 */
public interface OrderListener {

    /**
     * 订单请求成功
     */
    void onSuccess(PrepayOrder order);

    /**
     * 订单请求失败
     */
    void onFailed(int errCode, String errMsg);
}
