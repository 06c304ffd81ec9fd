/*
 * Starts the app to its main screen, sends every app HTTP request to a local server that answers
 * the word book list with one book, opens the book select route and waits until the list shows
 * that book's row. The server holds its answer on a latch that opens only after the recite
 * activity is obtained, so the answer arrives while the page is already up. The test then checks
 * that the first row's name reads Animals.
 */
package com.alvevel.reading.app.reciteword;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alvevel.business.picture.PickerSteps;
import com.alvevel.reading.R;
import com.alvevel.reading.app.StartTest;
import com.obvalia.network.HttpClient;
import com.sun.net.httpserver.HttpServer;

import app.router2.Router;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The word book page of a user who has not picked a book yet (the server names no current book)
 * lists the server's books, so one can be picked.
 */
@RunWith(RobolectricTestRunner.class)
public class WordBookScreensTest {

    @Test
    public void theBooksShowWhenNoBookIsPickedYet() throws Exception {
        Activity main = StartTest.reachMain();
        // a local server answers the word books once their page shows
        CountDownLatch pageShown = new CountDownLatch(1);
        // One book in items; its name field is what the first row's tvBookName must show.
        byte[] reply = ("{\"ret\":1,\"data\":{\"ent\":{\"items\":[{\"wordbookid\":1,\"name\":\"Animals\",\"words\":30,\"rank\":\"A\"}]},"
                + "\"ext\":{}}}").getBytes(StandardCharsets.UTF_8);
        // Port 0 lets the system pick a free port, which the interceptor below reads back from
        // getAddress.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/klian/ugc/word/books/get", exchange -> {
            try {
                // Waits up to 10 seconds; if the latch never opens, the handler still answers
                // after the timeout.
                pageShown.await(10, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                // Restores the interrupt flag and falls through, so the client still gets the
                // reply.
                Thread.currentThread().interrupt();
            }
            // The length is the UTF-8 byte count, which is what the body write sends.
            exchange.sendResponseHeaders(200, reply.length);
            exchange.getResponseBody().write(reply);
            exchange.close();
        });
        server.start();
        // Rewrites only scheme, host and port, keeping path and query, so a request reaches the
        // handler only when its path is the books context.
        HttpClient.getInstance(main).addExtraInterceptor(chain -> chain.proceed(chain.request().newBuilder().url(chain.request().url()
                .newBuilder().scheme("http").host("127.0.0.1").port(server.getAddress().getPort()).build()).build()));

        Router.getInstance().open(main, "/reciteword/bookselect?fromtype=0");
        Activity recite = StartTest.next(main, ReciteWordActivity.class);
        // Releases the held answer now that the page exists.
        pageShown.countDown();
        // Polls until the list exists and has laid out at least one row.
        PickerSteps.await(() -> {
            RecyclerView books = recite.findViewById(R.id.rvWordBooks);
            return books != null && books.getChildCount() > 0;
        });
        server.stop(0);
        RecyclerView books = recite.findViewById(R.id.rvWordBooks);
        assertEquals("Animals", ((TextView) books.getChildAt(0).findViewById(R.id.tvBookName)).getText().toString());
    }
}
