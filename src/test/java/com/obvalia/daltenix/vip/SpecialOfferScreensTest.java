package com.obvalia.daltenix.vip;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.alvevel.reading.R;
import com.alvevel.reading.app.StartTest;
import com.obvalia.daltenix.vip.ui.SpecialOfferDlg;
import com.obvalia.daltenix.vip.ui.VipBookTopicListActivity;
import com.obvalia.network.HttpClient;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import app.router2.Router;

/**
 * The VIP topic list shows the server's special offer (a window of type 5) in its dialog, its time
 * row hidden; a tap on its animation shows the row, which counts down and then goes, its label and
 * time with it.
 */
@RunWith(RobolectricTestRunner.class)
public class SpecialOfferScreensTest {

    @Test
    public void theOffersTimeRowGoesWhenItsCountdownEnds() throws Exception {
        Activity main = StartTest.reachMain();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/klian/ugc/daltenix/guidcard/get", exchange -> {
            byte[] reply = ("{\"ret\":1,\"data\":{\"ent\":{\"info\":{\"gtype\":\"vip_offer\",\"wtype\":\"5\",\"vipprefecture\":"
                    + "{\"bpic\":\"http://127.0.0.1/offer1.png\",\"bpic2\":\"http://127.0.0.1/offer2.png\",\"endtime\":1}}}}}")
                    .getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, reply.length);
            exchange.getResponseBody().write(reply);
            exchange.close();
        });
        server.start();
        HttpClient.getInstance(main).addExtraInterceptor(chain -> chain.proceed(chain.request().newBuilder().url(chain.request().url()
                .newBuilder().scheme("http").host("127.0.0.1").port(server.getAddress().getPort()).build()).build()));

        assertTrue(Router.getInstance().open(main, "/daltenix/vip/topic/list"));
        FragmentActivity topics = (FragmentActivity) StartTest.next(main, VipBookTopicListActivity.class);
        Fragment offer = null;
        for (int i = 0; i < 100 && (offer == null || offer.getView() == null); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
            offer = topics.getSupportFragmentManager().findFragmentByTag("SpecialOfferDialog");
        }
        // until a tap on the offer's animation its time row stands hidden; then it counts down
        // from the server's one second
        assertFalse(offer.getView().findViewById(R.id.linearlayout_time).isShown());
        offer.getView().findViewById(R.id.btn_lottie).performClick();
        TextView time = offer.getView().findViewById(R.id.text_time);
        for (int i = 0; i < 100 && !SpecialOfferDlg.formatTime(0).equals(time.getText().toString()); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
        assertTrue(time.isShown());
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        server.stop(0);
        // the countdown over, the row goes, with its label and time
        assertFalse(offer.getView().findViewById(R.id.linearlayout_time).isShown());
        assertFalse(offer.getView().findViewById(R.id.label_time).isShown());
        assertFalse(time.isShown());
    }
}
