package com.alvevel.business.picture;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.ViewGroup;

import com.alvevel.reading.R;
import com.alvevel.reading.app.StartTest;
import com.obvalia.network.HttpClient;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** What a user does with the picture picker, and a local server that answers the requests. */
public final class PickerSteps {

    private PickerSteps() {
    }

    /**
     * Points the API at a local server that answers each given path (pairs of path and data) with
     * success and that data, any other path with failure; returns the requests, as "path body".
     */
    public static List<String> serve(String... pathsAndData) throws IOException {
        List<String> asked = new CopyOnWriteArrayList<>();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            asked.add(path + " " + new String(exchange.getRequestBody().readAllBytes(), UTF_8));
            String reply = path.equals("/base/dispatch/upload/domain/get")
                    ? "{\"ret\":1,\"data\":{\"ent\":{\"items\":[\"127.0.0.1\"]}}}" : "{\"ret\":0,\"msg\":\"no " + path + "\"}";
            for (int i = 0; i < pathsAndData.length; i += 2) {
                if (path.equals(pathsAndData[i])) {
                    reply = "{\"ret\":1,\"data\":" + pathsAndData[i + 1] + "}";
                }
            }
            byte[] bytes = reply.getBytes(UTF_8);
            exchange.sendResponseHeaders(200, bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
        server.start();
        HttpClient.getInstance(RuntimeEnvironment.getApplication())
                .setBaseUrl("http://127.0.0.1:" + server.getAddress().getPort() + "/");
        // a failed or slow request elsewhere sets the base URL anew: the paths served here come here whatever it is
        List<String> served = new ArrayList<>(List.of("/base/dispatch/upload/domain/get"));
        for (int i = 0; i < pathsAndData.length; i += 2) {
            served.add(pathsAndData[i]);
        }
        HttpClient.getInstance(RuntimeEnvironment.getApplication()).addExtraInterceptor(chain -> {
            String path = chain.request().url().encodedPath().replaceFirst("^/klian", "");
            return chain.proceed(!served.contains(path) ? chain.request() : chain.request().newBuilder().url(chain.request().url()
                    .newBuilder().scheme("http").host("127.0.0.1").port(server.getAddress().getPort()).encodedPath(path).build()).build());
        });
        // the network comes back: the app asks the server for the hosts it uploads to (this one)
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        await(() -> HttpClient.trustedHosts != null && HttpClient.trustedHosts.contains("127.0.0.1"));
        return asked;
    }

    /**
     * With a photo in the device's media store and storage allowed, the user taps what opens the
     * picker ({@code open}, on {@code from}) and picks the photo there (its check, then done);
     * returns the picker.
     */
    public static Activity pick(Activity from, Runnable open) throws IOException {
        ContentResolver resolver = from.getContentResolver();
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, "class.png");
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
        values.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_DCIM);
        Uri photo = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        Bitmap bitmap = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        try (OutputStream out = resolver.openOutputStream(photo)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES,
                Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.READ_EXTERNAL_STORAGE);
        open.run();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        Activity picker = StartTest.next(from, SelectLocalPicturesActivity.class);
        ViewGroup grid = picker.findViewById(R.id.viewPictures);
        await(() -> grid.getChildCount() > 1);
        // the camera tile comes first, then the photo, whose check is its last child
        ViewGroup photoTile = (ViewGroup) grid.getChildAt(1);
        photoTile.getChildAt(photoTile.getChildCount() - 1).performClick();
        picker.findViewById(R.id.textConform).performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        return picker;
    }

    /** Lets the main looper and the requests run until {@code done}, for at most 30 seconds. */
    public static void await(BooleanSupplier done) {
        for (int i = 0; i < 120 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper(250, TimeUnit.MILLISECONDS);
            try {
                Thread.sleep(250);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        assertTrue(done.getAsBoolean());
    }
}
