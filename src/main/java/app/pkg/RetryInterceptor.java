package app.pkg;

import h.p.e.d_2;
import h.p.e.e0;
import h.p.e.y;

import java.io.IOException;

/**
 * Re-sends the same request while response.N() is false, up to maxRetries extra attempts.
 */
public class RetryInterceptor implements y {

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
    public d_2 a(y.a chain) throws IOException {
        e0 request = chain.a();
        d_2 response = chain.a(request);
        while (!response.N() && this.retryCount < maxRetries) {
            this.retryCount++;
            response = chain.a(request);
        }
        return response;
    }
}
