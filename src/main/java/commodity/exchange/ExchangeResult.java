package commodity.exchange;

/**
 * 兑换，请求结果
 */
public enum ExchangeResult {
    /**
     * This is the only constant, so a failed exchange has no value here.
     */
    ExchangeSuc,//兑换成功
}
