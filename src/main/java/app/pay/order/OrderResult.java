/*
 * Outcome of PayRequest2.validate: a success flag, plus the error code and message reported when
 * it fails.
 */
package app.pay.order;

public interface OrderResult {

    boolean isSuccess();

    int getErrorCode();

    String getErrorMessage();
}
