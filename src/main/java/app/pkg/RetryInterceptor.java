package app.pkg;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import java.io.IOException;

/**
 * Re-sends the same request while response.isSuccessful() is false, up to maxRetries extra attempts.
 */
public class RetryInterceptor implements Interceptor {

    public int maxRetries;
    /**
     * The count is an instance field, so maxRetries bounds the extra attempts over this object's
     * whole life, not per call.
     */
    private int retryCount = 0;

    public RetryInterceptor(int maxRetries) {
        this.maxRetries = maxRetries;
    }

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Request request = chain.request();
        Response response = chain.proceed(request);
        while (!response.isSuccessful() && this.retryCount < maxRetries) {
            this.retryCount++;
            response = chain.proceed(request);
        }
        return response;
    }
}
