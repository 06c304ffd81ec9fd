/*
 * Installs an OkHttp interceptor on the app's HttpClient that counts requests to the video use
 * list path while the limit_pgc_list_request gray feature is on. Every 31st such request closes a
 * counting window. If that window opened less than 10 seconds earlier, the response body is read,
 * reported to analytics and logged, and the interceptor returns null. Other requests pass straight
 * through. The count and window start are static, shared by all threads and guarded by the class
 * lock.
 */
package app.guide;

import com.alvevel.business.app.AppHolder;
import com.obvalia.network.HttpClient;
import com.obvalia.utils.Logger2;

import analytics.report.AnalyticsReporter;
import app.config.GrayFeatures;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

public class RequestRateLimiter {

    private static int requestCount = 0;
    private static long windowStartTime = 0;

    public static void install() {
        installInterceptor();
    }

    private static void installInterceptor() {
        AppHolder.getInstance().getHttpClient().addExtraInterceptor(new HttpClient.ExtraInterceptor() {
            @Override
            public Response intercept(Interceptor.Chain chain) throws IOException {
                String encodedPath = chain.request().url().encodedPath();
                // The gray flag is read on every request, so switching it off stops the counting
                // at once.
                if (!GrayFeatures.isGrayEnabled("limit_pgc_list_request")) return chain.proceed(chain.request());
                if(encodedPath.contains("/ugc/picvideo/video/use/list")) {

                    boolean overLimit = false;
                    int count;
                    synchronized (RequestRateLimiter.class) {
                        // The first request after a reset opens the window. If the 31st request
                        // arrives 8000 ms after the 1st, overLimit is true; after 12000 ms it is
                        // false. Either way the count restarts at 0.
                        if (requestCount == 0) windowStartTime = System.currentTimeMillis();
                        requestCount++;
                        // Holds this request's own number, so the check outside the lock uses it
                        // rather than a value changed later by another thread.
                        count = requestCount;
                        if (requestCount > 30) {
                            long now = System.currentTimeMillis();
                            overLimit = now - windowStartTime < 10000;
                            requestCount = 0;
                        }
                    }

                    // more than 30 requests within 10 seconds: report and drop the response
                    if (count > 30) {
                        if (overLimit) {
                            Response request = chain.proceed(chain.request());
                            String response = null;
                            try {
                                response = request.body().string();
                                AnalyticsReporter.reportModuleMessage("pgc_list_request_limit", "requestCount:" + count + " response:" + response);

                                Logger2.log("yyyy:response " + response);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            return null;
                        }
                    }
                }
                return chain.proceed(chain.request());
            }
        });
    }
}
