/*
 * Runs the form POST in HttpRequest against a loopback JDK HttpServer with a context that replies
 * 200 and one that replies 500. The helper send enqueues a request and pumps the main looper until
 * either callback fills its slot. The upload test gives FileUploader an engine whose postJson is
 * canned, so no request leaves the process. It then scans /proc/self/fd, which exists only on
 * Linux, for a descriptor still pointing at the uploaded file.
 */
package selnevik.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.obvalia.network.HttpClient;
import com.obvalia.network.upload.BaseUploadEngine;
import com.obvalia.network.upload.FileUploader;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Collections;
import java.util.concurrent.atomic.AtomicReference;
import java.util.stream.Stream;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The pay SDK's form POST: the reply reaches onSuccess, an HTTP error reaches onFailure. The server
 * is a local one on this machine. An upload that has ended no longer holds its file open.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class HttpRequestTest {

    @Test
    public void postsTheFormAndDeliversSuccessOrFailure() throws Exception {
        AtomicReference<String> form = new AtomicReference<>();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/pay", exchange -> {
            // The raw body is kept so the test can check how the parameters were encoded.
            form.set(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            byte[] reply = "paid=false".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, reply.length);
            exchange.getResponseBody().write(reply);
            exchange.close();
        });
        server.createContext("/broken", exchange -> {
            // A length of -1 sends the status with no body.
            exchange.sendResponseHeaders(500, -1);
            exchange.close();
        });
        server.start();
        String base = "http://127.0.0.1:" + server.getAddress().getPort();
        try {
            RequestResult[] ok = send(new HttpRequest(base + "/pay").addParam("order", "a b"));
            assertNull(ok[1]);
            assertEquals("paid=false", ok[0].data);
            // Form encoding turns the space in "a b" into a plus.
            assertEquals("order=a+b", form.get());

            RequestResult[] broken = send(new HttpRequest(base + "/broken"));
            assertNull(broken[0]);
            // A non-2xx status goes to onFailure with the message built from the status code.
            assertEquals("HTTP 500", broken[1].message);
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void uploadedFileIsNoLongerHeldOpen() throws Exception {
        File file = File.createTempFile("upload", ".txt");
        Files.write(file.toPath(), "hello".getBytes(StandardCharsets.UTF_8));
        // The server already has this content, so the upload ends after the md5 check.
        BaseUploadEngine engine = new BaseUploadEngine("http://127.0.0.1", null) {
            // Every postJson call gets the same successful reply with data {"uri":"stored"}.
            @Override
            protected HttpClient.HttpResult postJson(String url, JSONObject param) {
                HttpClient.HttpResult result = new HttpClient.HttpResult();
                result.success = true;
                result.data = new JSONObject(Collections.singletonMap("uri", "stored"));
                return result;
            }
        };
        new FileUploader(engine, null).upload(file.getPath(), "text/plain", "file");

        // toRealPath resolves symlinks in the temp path, since the fd links point at the resolved
        // file and would otherwise not compare equal.
        Path path = file.toPath().toRealPath();
        // Each entry under /proc/self/fd is a symlink for one descriptor this process has open.
        try (Stream<Path> fds = Files.list(Paths.get("/proc/self/fd"))) {
            assertEquals(0, fds.filter(fd -> {
                try {
                    return Files.readSymbolicLink(fd).equals(path);
                } catch (Exception e) {
                    return false;
                }
            }).count());
        }
    }

    /** Returns {success result, failure result}, one of them null. */
    private static RequestResult[] send(HttpRequest request) throws InterruptedException {
        // Slot 0 takes the success result and slot 1 the failure result.
        RequestResult[] delivered = new RequestResult[2];
        request.enqueue(new ResultCallback(null) {
            @Override
            public void onSuccess(RequestResult result) {
                delivered[0] = result;
            }

            @Override
            public void onFailure(RequestResult result) {
                delivered[1] = result;
            }
        });
        long end = System.currentTimeMillis() + 10000;
        // Waits up to 10 seconds for either callback, running the main-looper tasks that deliver
        // them.
        while (delivered[0] == null && delivered[1] == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // If the time ran out, both slots are still null.
        return delivered;
    }
}
