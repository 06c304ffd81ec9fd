/*
 * Sends one form request over HttpURLConnection and reports the outcome through the shared result
 * object. Callers fill params and headers, then call build() or let enqueue() do it, so the body
 * is fixed once and the call order matters. The worker thread sets result before it posts a
 * dispatcher to the main looper.
 */
package selnevik.request;

import android.os.Handler;
import android.os.Looper;

import app.pay.AppUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One form-encoded POST of the pay SDK. Parameters and headers are collected, build() encodes the
 * body, and enqueue runs the request on TaskExecutor's pool. The JSON reply is parsed into the
 * callback's type (AppUtils.parseJsonStringToBean, which honours FieldAlias) and handed on through
 * SuccessDispatcher, or FailureDispatcher when the request fails, on the main thread.
 */
public class HttpRequest {

    /**
     * Used for both connecting and reading, so a stalled server fails the request after 15 seconds
     * in either phase instead of holding a pool thread.
     */
    private static final int TIMEOUT_MS = 15000;

    public final String url;
    public HttpMethod method = HttpMethod.POST;
    public SerializableParams params = new SerializableParams();
    public LinkedHashMap<String, String> headers = new LinkedHashMap<>();
    public ResultCallback callback;
    public RequestResult result = new RequestResult();
    private byte[] body;

    public HttpRequest(String url) {
        this.url = url;
    }

    public HttpRequest addParam(String key, String value) {
        params.put(key, value);
        return this;
    }

    /**
     * A pair with a null key or null value is dropped silently, and a repeated key replaces the
     * earlier value.
     */
    public HttpRequest header(String key, String value) {
        if (key != null && value != null) {
            headers.put(key, value);
        }
        return this;
    }

    public void setParams(SerializableParams other) {
        params.putAll(other);
    }

    public void setParams(RequestParams other) {
        if (other != null && other.params != null) {
            for (Map.Entry<String, String> entry : other.params.entrySet()) {
                params.put(entry.getKey(), entry.getValue());
            }
        }
    }

    /**
     * Encodes the parameters as the form body; parameters added later are not sent.
     */
    public void build() {
        StringBuilder sb = new StringBuilder();
        try {
            for (Map.Entry<String, String> entry : params.params.entrySet()) {
                if (sb.length() > 0) {
                    sb.append('&');
                }
                sb.append(URLEncoder.encode(entry.getKey(), "UTF-8"))
                        .append('=')
                        .append(URLEncoder.encode(entry.getValue(), "UTF-8"));
            }
            // Each key and value is URL-encoded on its own, so a=x y and b=1&2 become
            // a=x+y&b=1%262.
            body = sb.toString().getBytes("UTF-8");
        } catch (IOException e) {
            // An unsupported charset leaves an empty body rather than null, so enqueue will not
            // try to build it again.
            body = new byte[0];
        }
    }

    public void enqueue(ResultCallback resultCallback) {
        this.callback = resultCallback;
        if (body == null) {
            build();
        }
        TaskExecutor.getInstance().execute(Priority.NORMAL, new Runnable() {
            @Override
            public void run() {
                execute();
            }
        });
    }

    private void execute() {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            connection.setRequestMethod(method.value);
            // This is set before the caller's headers, so a Content-Type passed to header()
            // replaces it.
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                connection.setRequestProperty(entry.getKey(), entry.getValue());
            }
            // Only a POST writes the body; any other method sends the headers alone.
            if (method == HttpMethod.POST) {
                connection.setDoOutput(true);
                OutputStream out = connection.getOutputStream();
                out.write(body);
                out.close();
            }

            int code = connection.getResponseCode();
            // Any code other than 200 is a failure, including other 2xx codes such as 204.
            if (code != HttpURLConnection.HTTP_OK) {
                fail("HTTP " + code, new IOException("HTTP " + code));
                return;
            }
            String text = readAll(connection.getInputStream());
            result.message = text;
            // With no callback type, the data is the raw reply text; otherwise a parse that
            // returns null counts as a failure below.
            Object data = callback == null || callback.type == null ? text
                    : AppUtils.parseJsonStringToBean(callback.type, text);
            if (data == null) {
                fail("unparsable reply", new IOException("unparsable reply"));
                return;
            }
            result.data = data;
            post(new SuccessDispatcher(this));
        } catch (IOException e) {
            // Network and stream errors end up here, and the message can be null when the
            // exception carries none.
            fail(e.getMessage(), e);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private void fail(String message, Throwable error) {
        // This overwrites the reply text stored on success, so on failure result.message holds
        // only the error description.
        result.message = message;
        result.error = error;
        post(new FailureDispatcher(this));
    }

    private void post(Runnable dispatcher) {
        // With no callback nothing is posted, and the outcome can be seen only in result.
        if (callback != null) {
            new Handler(Looper.getMainLooper()).post(dispatcher);
        }
    }

    private static String readAll(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            // The whole reply is buffered before decoding, so a UTF-8 character split across two
            // reads still decodes intact; the stream is closed even when a read fails.
            return out.toString("UTF-8");
        } finally {
            in.close();
        }
    }
}
