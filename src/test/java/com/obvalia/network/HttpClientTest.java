package com.obvalia.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.util.Base64;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The app's HTTP client against a local server on this machine.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class HttpClientTest {

    /** A server sends Content-MD5 as the base64 of the file's MD5 digest; a good file is kept. */
    @Test
    public void aDownloadMatchingItsContentMd5IsKept() throws Exception {
        byte[] file = "a downloaded page".getBytes(StandardCharsets.UTF_8);
        // NO_WRAP keeps the header value on one line; the default flags would end the base64 text
        // with a newline.
        String md5 = Base64.encodeToString(MessageDigest.getInstance("MD5").digest(file), Base64.NO_WRAP);
        // Port 0 lets the system choose a free port, read back later through getAddress, so runs
        // do not clash over a fixed one.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/page.txt", exchange -> {
            exchange.getResponseHeaders().add("Content-MD5", md5);
            // Sending the exact length sets Content-Length, and this call must come before
            // anything is written to the body.
            exchange.sendResponseHeaders(200, file.length);
            exchange.getResponseBody().write(file);
            // Closing ends the exchange; until then the client keeps waiting for more of the body.
            exchange.close();
        });
        server.start();
        File dst = new File(RuntimeEnvironment.getApplication().getCacheDir(), "page.txt");
        try {
            HttpClient.HttpResult result = HttpClient.getInstance(RuntimeEnvironment.getApplication()).downloadFile(
                    "http://127.0.0.1:" + server.getAddress().getPort() + "/page.txt", dst.getPath(), null,
                    false, false, false, null, 200);
            // The client's own error message becomes the failure text, so a failed download says
            // why.
            assertTrue(result.getErrorMessage(), result.success);
            assertEquals("a downloaded page", new String(Files.readAllBytes(dst.toPath()), StandardCharsets.UTF_8));
        } finally {
            // Stopping in finally frees the port even when an assertion throws.
            server.stop(0);
        }
    }

    /** An async request to a server that is down reports the network error, not a server error. */
    @Test
    public void anAsyncRequestThatCannotConnectGivesTheNetworkError() throws Exception {
        // A port is bound and then released, so a connection to it is most likely refused.
        ServerSocket closed = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
        int port = closed.getLocalPort();
        closed.close();
        // The callback may run on another thread, and AtomicReference makes the value it sets
        // visible to the loop below.
        AtomicReference<HttpClient.HttpResult> delivered = new AtomicReference<>();
        HttpClient.getInstance(RuntimeEnvironment.getApplication())
                .postAsync("http://127.0.0.1:" + port + "/list", new JSONObject(), delivered::set);
        // Polls for up to 10 seconds: idle runs the tasks posted to the main looper, and the sleep
        // gives the request thread time to work.
        long end = System.currentTimeMillis() + 10000;
        while (delivered.get() == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // If nothing arrived before the time ran out, get() is null and this line fails with a
        // NullPointerException.
        assertEquals(1000, delivered.get().errorCode);
    }
}
