/*
 * Opens the poster screen the way routeToMakePoster does, with the photo URL pointing at an
 * in-process HTTP server. It then waits until the screen's poster ImageView holds a bitmap of
 * width 1, while the activity is still not finishing.
 */
package com.alvevel.commodity.poster;

import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.alvevel.business.picture.PickerSteps;
import com.alvevel.reading.R;
import com.alvevel.reading.app.StartTest;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.util.Base64;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The poster screen, opened as the commodity's buy alert opens it (routeToMakePoster), its photo
 * from a local server: once the photo loads, the screen sizes the poster from its root
 * (act_make_poster had no rootView for BaseActivity's mRootView: NullPointerException) and shows it.
 */
@RunWith(RobolectricTestRunner.class)
public class PosterScreensTest {

    /**
     * Base64 text of the image bytes the server returns; it is decoded once, before the server
     * starts.
     */
    private static final String PNG = "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAIAAACQd1PeAAAADElEQVR4nGP4//8/AAX+Av4N70a4AAAAAElFTkSuQmCC";

    @Test
    public void posterScreenShowsTheLoadedPhoto() throws Exception {
        Activity main = StartTest.reachMain();
        byte[] png = Base64.getDecoder().decode(PNG);
        // Port 0 lets the system pick a free port, which is read back to build the photo URL.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // Answers every path with the same bytes. The length given to sendResponseHeaders must
        // match what is written, and close ends the exchange.
        server.createContext("/", exchange -> {
            exchange.getResponseHeaders().add("Content-Type", "image/png");
            exchange.sendResponseHeaders(200, png.length);
            exchange.getResponseBody().write(png);
            exchange.close();
        });
        server.start();

        MakePosterActivity.PosterShareInfo info = new MakePosterActivity.PosterShareInfo();
        info.photoUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/poster.png";
        info.shareTitle = "Sea turtle";
        info.sharePrefix = "Turtle";
        MakePosterActivity.routeToMakePoster(main, info);
        // StartTest.next returns the MakePosterActivity that was started from main.
        Activity poster = StartTest.next(main, MakePosterActivity.class);
        ImageView image = poster.findViewById(R.id.img_poster);
        // Polls until the drawable is a BitmapDrawable of width 1, so a drawable of another type
        // or size keeps the wait going.
        PickerSteps.await(() -> {
            Drawable shown = image.getDrawable();
            return shown instanceof BitmapDrawable && ((BitmapDrawable) shown).getBitmap().getWidth() == 1;
        });
        // The screen must still be open after showing the photo.
        assertFalse(poster.isFinishing());
        // Stops the server with no grace period.
        server.stop(0);
    }
}
