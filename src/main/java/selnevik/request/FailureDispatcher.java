/*
 * Runnable that passes the request's result to its callback's onFailure, with no check on the
 * result.
 */
package selnevik.request;

public class FailureDispatcher implements Runnable {
    public final HttpRequest request;

    public FailureDispatcher(HttpRequest httpRequest) {
        request = httpRequest;
    }

    @Override
    public void run() {
        request.callback.onFailure(request.result);
    }

}
