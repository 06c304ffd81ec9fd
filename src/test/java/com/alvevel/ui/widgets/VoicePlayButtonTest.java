/*
 * Checks that removing an idle VoicePlayButton from a layout leaves the shared VoicePlayer playing
 * for a sibling button. The media player shadow is given a fixed duration. The app's requests are
 * redirected to a local server that returns a recording URL for the audio info path. The first
 * button is clicked and polled until the player reports kPlaying, and only then is the idle one
 * removed.
 */
package com.alvevel.ui.widgets;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import cn.cydevex.web.PlayerState;
import cn.cydevex.web.VoicePlayer;

import com.alvevel.reading.app.StartTest;
import com.obvalia.network.HttpClient;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * The voice buttons of a homework card list: one card's button plays its recording (a local
 * server answers the recording's address), and another card's idle button leaves the list.
 */
@RunWith(RobolectricTestRunner.class)
public class VoicePlayButtonTest {

    @Test
    public void anIdleButtonLeavingTheListLeavesAnotherButtonPlaying() throws Exception {
        // Every data source reports a 600,000 ms duration (ten minutes) and prepares with no
        // delay, so the player can reach its playing state in the test.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(600_000, 0));
        Activity main = StartTest.reachMain();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            byte[] reply = (exchange.getRequestURI().getPath().endsWith("/product/audioinfo/get")
                    ? "{\"ret\":1,\"data\":{\"ent\":{\"info\":{\"url\":\"http://127.0.0.1/voice.mp3\"}}}}"
                    : "{\"ret\":0}").getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, reply.length);
            exchange.getResponseBody().write(reply);
            exchange.close();
        });
        server.start();
        try {
            HttpClient.getInstance(main).addExtraInterceptor(chain -> chain.proceed(chain.request().newBuilder().url(chain.request()
                    .url().newBuilder().scheme("http").host("127.0.0.1").port(server.getAddress().getPort()).build()).build()));
            LinearLayout list = new LinearLayout(main);
            VoicePlayButton playing = new VoicePlayButton(main);
            VoicePlayButton idle = new VoicePlayButton(main);
            list.addView(playing);
            list.addView(idle);
            ((ViewGroup) main.findViewById(android.R.id.content)).addView(list);
            ShadowLooper.idleMainLooper();

            // The server answers this click's audio info request with the recording's URL.
            playing.click(1L);
            // Polls up to 100 times at 50 ms (about five seconds), idling the main looper each
            // time so that callbacks from the network thread run.
            for (int i = 0; i < 100 && VoicePlayer.getInstance().getState() != PlayerState.kPlaying; i++) {
                Thread.sleep(50);
                ShadowLooper.idleMainLooper();
            }
            assertEquals(PlayerState.kPlaying, VoicePlayer.getInstance().getState());

            // Detaching the idle button is what is under test: the shared player must still report
            // kPlaying afterwards.
            list.removeView(idle);
            ShadowLooper.idleMainLooper();
            assertEquals(PlayerState.kPlaying, VoicePlayer.getInstance().getState());
        } finally {
            server.stop(0);
        }
    }
}
