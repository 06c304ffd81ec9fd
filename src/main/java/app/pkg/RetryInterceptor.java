/*
 * An OkHttp interceptor that sends a request again on the same chain until a response comes back
 * successful (status 200–299) or the retry budget runs out.
 */
package app.pkg;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import java.io.IOException;

/**
 * Re-sends the same request while response.isSuccessful() is false, up to maxRetries extra attempts.
 */
public class RetryInterceptor implements Interceptor {

    /**
     * Public and non-final. A value of 0 or less returns the first response unchanged, and a value
     * of 2 allows at most three calls.
     */
    public int maxRetries;

    public RetryInterceptor(int maxRetries) {
        this.maxRetries = maxRetries;
    }

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Request request = chain.request();
        Response response = chain.proceed(request);
        int retryCount = 0;
        while (!response.isSuccessful() && retryCount < maxRetries) {
            retryCount++;
            // The failed response is closed before the next attempt to release its body. An
            // IOException from proceed is not retried and goes straight to the caller.
            response.close();
            response = chain.proceed(request);
        }
        return response;
    }
}
