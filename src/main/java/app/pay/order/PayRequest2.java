/*
 * Base class for a payment request. Subclasses supply the PaymentRequest and validate the returned
 * order, while start sends the deposit order request and keeps it so cancel can stop it.
 */
package app.pay.order;

import com.obvalia.network.FormRequest;

import org.json.JSONObject;

public abstract class PayRequest2 {

    public abstract PaymentRequest createRequest();

    private FormRequest request;

    public abstract OrderResult validate(PrepayOrder order);

    /**
     * Call only after start, since request is set there.
     */
    public void cancel(){
        request.cancel();
    }

    /**
     * Returns this, cast to whatever type the caller expects. If toJson throws, a null json is
     * passed on.
     */
    public <T> T start(OrderListener listener){

        JSONObject json = null;
        try {
            json  = createRequest().toJson();
        } catch (Exception e) {
        }

        request = DepositApi.requestDepositOrder(json, listener);
        request.execute();

        return (T) this;
    }
}
