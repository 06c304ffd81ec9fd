/*
 * Runs talent show enrolment end to end against a local HTTP server. The server records every
 * request's path and body, answers the product list with two products joined to two book infos,
 * and accepts the join call. The test waits for the "Owl book" row to be shown, selects it and
 * submits. It then checks that the confirm alert names that book, confirms, and waits until the
 * recorded requests include a join carrying product 702. The predicate-based find helper finds
 * shown views by their content, since the row has no id of its own.
 */
package com.obvalia.daltenix.talentshow.ui;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alvevel.business.picture.PickerSteps;
import com.alvevel.reading.R;
import com.alvevel.reading.app.StartTest;
import com.obvalia.network.HttpClient;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Predicate;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.router2.Router;

/**
 * Talent show enrolment: from the start, the user's products answered by a local server; the user
 * picks one and submits: the confirm alert shows its title, and confirming sends the enrolment
 * (the alert's layout held a second, empty alert, which found no buttons in itself: the submit
 * crashed as it inflated).
 */
@RunWith(RobolectricTestRunner.class)
public class EnrollTalentShowScreensTest {

    @Test
    public void aChosenProductIsEnrolled() throws Exception {
        Activity main = StartTest.reachMain();
        // Two products, 701 for book 31 and 702 for book 32, linked to their book infos by bookid.
        String products = "{\"ext\":{\"bookinfos\":["
                + "{\"bookid\":31,\"level\":1,\"title\":\"Fox book\",\"cover\":{\"tiny\":\"\"}},"
                + "{\"bookid\":32,\"level\":1,\"title\":\"Owl book\",\"cover\":{\"tiny\":\"\"}}]},"
                + "\"ent\":{\"more\":0,\"items\":[{\"productid\":701,\"bookid\":31,\"score\":90},"
                + "{\"productid\":702,\"bookid\":32,\"score\":80}]}}";
        // The server thread appends while the test thread polls, so a copy-on-write list keeps
        // both sides consistent.
        List<String> asked = new CopyOnWriteArrayList<>();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            // Keeping each body lets the final wait match the join call by its product id.
            asked.add(path + " " + new String(exchange.getRequestBody().readAllBytes(), UTF_8));
            // The join endpoint needs only ret 1 with empty data; unknown paths get ret 0.
            String data = path.endsWith("/ugc/daltenix/product/uid/list") ? products
                    : path.endsWith("/ugc/daltenix/product/show/uid/join") ? "{}" : null;
            byte[] reply = (data == null ? "{\"ret\":0}" : "{\"ret\":1,\"data\":" + data + "}").getBytes(UTF_8);
            exchange.sendResponseHeaders(200, reply.length);
            exchange.getResponseBody().write(reply);
            exchange.close();
        });
        server.start();
        HttpClient.getInstance(main).addExtraInterceptor(chain -> chain.proceed(chain.request().newBuilder().url(chain.request().url()
                .newBuilder().scheme("http").host("127.0.0.1").port(server.getAddress().getPort()).build()).build()));

        assertTrue(Router.getInstance().open(main, "/talentshow/enroll"));
        Activity enroll = StartTest.next(main, EnrollTalentShowActivity.class);
        View decor = enroll.getWindow().getDecorView();
        // contentEquals compares characters whatever CharSequence type the view holds.
        Predicate<View> owlTitle = v -> v instanceof TextView && "Owl book".contentEquals(((TextView) v).getText());
        // find also requires the view to be shown, so the wait ends only once the title is on
        // screen.
        PickerSteps.await(() -> find(decor, owlTitle) != null);
        // The title's direct parent is taken as the row, so ivSelectIcon must sit within that
        // parent.
        View owlRow = (View) find(decor, owlTitle).getParent();
        // Selecting product 702 before submitting; both the alert text and the join request are
        // checked for this choice.
        owlRow.findViewById(R.id.ivSelectIcon).performClick();
        enroll.findViewById(R.id.tvButton).performClick();

        // The alert is looked up under the activity's own decor view and must be shown there.
        View alert = decor.findViewById(R.id.viewNoTitleAlert);
        assertTrue(alert != null && alert.isShown());
        assertTrue(((TextView) alert.findViewById(R.id.textMessage)).getText().toString().contains("Owl book"));
        alert.findViewById(R.id.bnConfirm).performClick();
        // The space after the path confines the match to the join endpoint, and productid 702
        // shows that the picked product was sent.
        PickerSteps.await(() -> asked.stream().anyMatch(r -> r.contains("/ugc/daltenix/product/show/uid/join ") && r.contains("\"productid\":702")));
        server.stop(0);
    }

    /**
     * Views not shown never match, and since isShown also checks ancestors, nothing under a hidden
     * parent can match either, though the walk still visits it.
     */
    private static View find(View view, Predicate<View> wanted) {
        if (wanted.test(view) && view.isShown()) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), wanted);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
