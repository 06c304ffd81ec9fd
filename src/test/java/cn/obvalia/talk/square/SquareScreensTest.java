/*
 * Each test reaches the main screen on its own. Two of them start a local HttpServer on a free
 * port and add an HttpClient interceptor that sends every request to it, keeping the request's
 * path. The channel tests open the square route and wait for the pager or label views to fill from
 * the served JSON, then check sizes and visibility. The topic test opens one topic page, routes to
 * a second topic from it, and delivers that intent to the same page as a new intent.
 */
package cn.obvalia.talk.square;

import static com.alvevel.business.picture.PickerSteps.await;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.alvevel.business.picture.PickerSteps;
import com.alvevel.reading.R;
import com.alvevel.reading.app.StartTest;
import com.obvalia.daltenix.newpicturebook.BookListsScreensTest;
import com.obvalia.network.HttpClient;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import app.router2.Router;
import cn.obvalia.talk.ui.moments.honor.GrowupHomeNewActivity;

/**
 * The square (route /reading/square) with the channels a local server lists, a plain one and one of
 * type 2 (ReissueSquareFragment): each channel's page shows its feed list (the type 2 page's
 * growup_frag_square_rec_feed held a plain View for it: ClassCastException as the page was made);
 * a picture card's labels show in full under its picture; and a topic opened from a topic's page
 * shows that topic. Each start in a sandbox of its own.
 */
@RunWith(BookListsScreensTest.EachStartItsOwn.class)
public class SquareScreensTest {

    @Test
    public void eachChannelOfTheSquareShowsItsFeed() throws Exception {
        Activity main = StartTest.reachMain();
        // Two channels, of types 0 and 2, each naming the URL of its own feed.
        byte[] channels = ("{\"ret\":1,\"data\":{\"ent\":{\"channel\":["
                + "{\"displaytype\":1,\"type\":0,\"name\":\"Square\",\"url\":\"ugc/square/feed\"},"
                + "{\"displaytype\":1,\"type\":2,\"name\":\"Reissue\",\"url\":\"ugc/square/reissue\"}]}}}").getBytes(StandardCharsets.UTF_8);
        // Port 0 lets the system choose a free port, read back later through getAddress; a backlog
        // of 0 uses the system default.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // Only the channel list path gets the channel data; every other request gets the short
            // ret 0 reply.
            byte[] reply = exchange.getRequestURI().getPath().endsWith("/ugc/picvideo/channel/list") ? channels : "{\"ret\":0}".getBytes(StandardCharsets.UTF_8);
            // The exact reply length is sent as the content length, and close ends the exchange.
            exchange.sendResponseHeaders(200, reply.length);
            exchange.getResponseBody().write(reply);
            exchange.close();
        });
        server.start();
        HttpClient.getInstance(main).addExtraInterceptor(chain -> chain.proceed(chain.request().newBuilder().url(chain.request().url()
                .newBuilder().scheme("http").host("127.0.0.1").port(server.getAddress().getPort()).build()).build()));
        assertTrue(Router.getInstance().open(main, "/reading/square"));
        Activity square = StartTest.next(main, GrowupHomeNewActivity.class);
        ViewPager pager = square.findViewById(R.id.viewPaper);
        // Waits until the pager's adapter exists and holds both served channels.
        PickerSteps.await(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 2);
        for (int i = 0; i < 2; i++) {
            // Switches pages without animation, then lets the main looper build and lay out that
            // page.
            pager.setCurrentItem(i, false);
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            // instantiateItem is used here to reach the fragment for position i, whose view holds
            // the feed list.
            View feed = ((Fragment) pager.getAdapter().instantiateItem(pager, i)).getView().findViewById(R.id.feedRecyclerView);
            // isShown and a positive height together require the list to be visible and laid out,
            // not merely created.
            assertTrue("channel " + i + " shows its feed", feed.isShown() && feed.getHeight() > 0);
        }
        server.stop(0);
    }

    @Test
    public void aPictureCardShowsItsLabelAndItsLabelIcon() throws Exception {
        Activity main = StartTest.reachMain();
        byte[] channels = ("{\"ret\":1,\"data\":{\"ent\":{\"channel\":["
                + "{\"displaytype\":1,\"type\":0,\"name\":\"Square\",\"url\":\"ugc/square/feed\"}]}}}").getBytes(StandardCharsets.UTF_8);
        // One feed item, a picture card with a single label "Fun".
        byte[] feed = ("{\"ret\":1,\"data\":{\"ent\":{\"more\":false,\"items\":[{\"display_type\":1,\"info\":{"
                + "\"live_data\":{\"lid\":41,\"ltype\":3,\"text\":\"My drawing\"},\"user_data\":{\"id\":8,\"name\":\"Amy\"},"
                + "\"keyword_data\":{\"labelInfos\":[{\"labelid\":1,\"label\":\"Fun\"}]}}}]}}}").getBytes(StandardCharsets.UTF_8);
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            // The channel path gets the channel list, the square feed path gets the single card,
            // and everything else gets ret 0.
            byte[] reply = path.endsWith("/ugc/picvideo/channel/list") ? channels : path.endsWith("/ugc/square/feed") ? feed
                    : "{\"ret\":0}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, reply.length);
            exchange.getResponseBody().write(reply);
            exchange.close();
        });
        server.start();
        HttpClient.getInstance(main).addExtraInterceptor(chain -> chain.proceed(chain.request().newBuilder().url(chain.request().url()
                .newBuilder().scheme("http").host("127.0.0.1").port(server.getAddress().getPort()).build()).build()));
        assertTrue(Router.getInstance().open(main, "/reading/square"));
        Activity square = StartTest.next(main, GrowupHomeNewActivity.class);
        // Waits for a shown TextView reading "Fun". The server is stopped once it appears; the
        // checks that follow only read views already laid out.
        await(() -> text(square.getWindow().getDecorView(), "Fun") != null);
        server.stop(0);
        // the label and the icon after it lie inside their row, which is as high as they are
        ViewGroup labels = (ViewGroup) text(square.getWindow().getDecorView(), "Fun").getParent();
        // The row must hold exactly two children and have a positive height.
        assertTrue(labels.getChildCount() == 2 && labels.getHeight() > 0);
        for (int i = 0; i < labels.getChildCount(); i++) {
            View label = labels.getChildAt(i);
            // Each child must have a nonzero size, and its bottom, measured from the row's top,
            // must not pass the row's height, so nothing is cut off below.
            assertTrue("label " + i, label.getWidth() > 0 && label.getHeight() > 0 && label.getBottom() <= labels.getHeight());
        }
    }

    @Test
    public void aTopicOpenedFromATopicPageShowsThatTopic() {
        Activity main = StartTest.reachMain();
        // Topic 5's page is built from the intent this route started.
        assertTrue(Router.getInstance().open(main, "/im/moment/activity/5"));
        ActivityController<TopicDetailActivity> topic = Robolectric.buildActivity(TopicDetailActivity.class,
                shadowOf(main).getNextStartedActivity()).setup();
        // the page is the task's top, so Android hands it the next topic's intent (single top)
        assertTrue(Router.getInstance().open(topic.get(), "/im/moment/activity/6"));
        // newIntent hands the intent started from the topic page back to that same page.
        topic.newIntent(shadowOf(topic.get()).getNextStartedActivity());
        Intent next = shadowOf(topic.get()).getNextStartedActivity();
        // The page must be finishing and must have started another page whose activity_id extra is
        // 6; the default of 0 covers a missing extra.
        assertTrue(topic.get().isFinishing() && next != null && next.getLongExtra("activity_id", 0) == 6);
    }

    /** The shown text view that reads {@code text}, or null. */
    private static View text(View view, String text) {
        // contentEquals compares the text as a CharSequence, so styled text also matches; isShown
        // also requires every ancestor to be visible.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText()) && view.isShown()) {
            return view;
        }
        // A depth-first search in child order, so the first match wins; the instanceof test in the
        // loop condition makes non-group views skip the loop.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = text(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
