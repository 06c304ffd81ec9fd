/*
 * Sets up the shared HTTP client and upload behaviour once the app starts. init runs four steps in
 * order: it adds an interceptor that gives recording uploads longer timeouts, attaches common
 * headers, asks for a feature flag that may turn on upload MIME detection, and installs the
 * request rate limiter. The interceptor and the flag callback keep working after init returns,
 * through the static path list and the async callback.
 */
package com.alvevel.reading.app;

import com.alvevel.business.app.AppHolder;
import com.obvalia.network.HttpClient;
import com.obvalia.network.upload.BaseUploadEngine;
import com.obvalia.utils.AppContext;
import com.obvalia.utils.AppVersionUtil;
import com.obvalia.utils.device.ChannelInfo;

import app.config.FeatureCallback;
import app.config.GrayFeatures;
import app.guide.RequestRateLimiter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.Response;

public class AppInitializer {

    /**
     * Adds two headers to the shared client: h-src holds the channel scene type as a decimal
     * string, and app-ver holds the version name read from the app context.
     */
    private static void setCommonHeaders() {
        HashMap<String, String> headers = new HashMap<>();
        headers.put("h-src", String.valueOf(ChannelInfo.sceneType));
        headers.put("app-ver", AppVersionUtil.getVersionName(AppContext.getContext()));

        AppHolder.getInstance().getHttpClient().addHeaders(headers);
    }

    /**
     * Path suffixes that get the long timeouts. The interceptor reads this list on every request,
     * and addTimeoutInterceptor adds entries to it each time it runs.
     */
    private static ArrayList<String> longTimeoutPaths = new ArrayList<>();

    public static void init() {
        addTimeoutInterceptor();
        setCommonHeaders();
        registerUploadListener();
        RequestRateLimiter.install();
    }

    private static void addTimeoutInterceptor() {
        //给录音上传设置更长的超时
        longTimeoutPaths.add("/daltenix/product/record/set");
        longTimeoutPaths.add("/upload/daltenix/audio");
        // Matching uses endsWith, so a request to /api/upload/daltenix/audio matches the second
        // entry, and the first match wins.
        AppHolder.getInstance().getHttpClient().addExtraInterceptor(new HttpClient.ExtraInterceptor() {
            @Override
            public Response intercept(Interceptor.Chain chain) throws IOException {
                String path = chain.request().url().encodedPath();
                for (String longPath : longTimeoutPaths) {
                    if (path.endsWith(longPath)) {
                        // Read and write timeouts are raised to 180 seconds for this call only.
                        // The request itself goes on unchanged through the adjusted chain.
                        Interceptor.Chain newChain = chain.withReadTimeout(180, TimeUnit.SECONDS).withWriteTimeout(180, TimeUnit.SECONDS);
                        return newChain.proceed(newChain.request());
                    }
                }

                // Requests with no matching suffix keep the client's default timeouts.
                return chain.proceed(chain.request());
            }
        });
    }

    private static void registerUploadListener() {
        // MIME detection is switched on only when the flag key matches and its value is true. This
        // applies to both the immediate and the later result. Errors, and a false value, leave the
        // upload engine as it was.
        GrayFeatures.fetchGray("upload_content_type", new FeatureCallback() {
            @Override
            public void onSuccess(String grayKey, boolean value) {
                if ("upload_content_type".equals(grayKey) && value) {
                    BaseUploadEngine.enableMimeDetection();
                }
            }

            @Override
            public void onLaterSuccess(String grayKey, boolean value) {
                if ("upload_content_type".equals(grayKey) && value) {
                    BaseUploadEngine.enableMimeDetection();
                }
            }

            @Override
            public void onError(String grayKey) {

            }

            @Override
            public void onLaterError(String grayKey) {

            }
        });
    }
}
