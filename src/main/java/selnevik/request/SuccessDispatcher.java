/*
 * Runnable that calls the callback's onSuccess with the result only when the result has no error.
 */
package selnevik.request;

public class SuccessDispatcher implements Runnable {
    public final HttpRequest request;

    public SuccessDispatcher(HttpRequest httpRequest) {
        this.request = httpRequest;
    }

    @Override
    public void run() {
        if (request.result.error == null) {
            request.callback.onSuccess(request.result);
        }
    }
}
