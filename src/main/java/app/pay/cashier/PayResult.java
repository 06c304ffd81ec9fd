/*
 * Holder for a finished payment: the order id and the paraStr value from the prepay order, passed
 * to PayListener.onResult.
 */
package app.pay.cashier;

public class PayResult {

    private long orderId;
    private String paraString;

    public PayResult(long orderId, String paraString){
        this.orderId = orderId;
        this.paraString = paraString;
    }

    public long getOrderId(){
        return orderId;
    }

    public String getParaString(){
        return paraString;
    }
}
