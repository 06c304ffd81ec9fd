/*
 * Opens the cartoon player route with a URL-encoded video address and a cover but no title. It
 * then reads the recorded start intent and checks its target class and both extras. The url extra
 * must arrive decoded.
 */
package com.alvevel.cartoon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.alvevel.cartoon.video.ui.CartoonVideoActivity;
import com.alvevel.reading.app.StartTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import app.router2.Router;

/**
 * The cartoon player's link from the program's start: a link that names no title still hands the
 * player its video and cover.
 */
@RunWith(RobolectricTestRunner.class)
public class CartoonPlayerScreensTest {

    @Test
    public void aPlayerLinkWithoutTitleKeepsItsVideoAndCover() throws Exception {
        Activity main = StartTest.reachMain();
        assertTrue(Router.getInstance().open(main,
                "/daltenix/animation/video/player?tag_id=3&multimedia_id=4&url=https%3A%2F%2F127.0.0.1%2Fv.mp4&cover=c.png"));
        ShadowLooper.idleMainLooper();
        // Robolectric records the start instead of launching, so the intent is read back from
        // main's shadow.
        Intent player = shadowOf(main).getNextStartedActivity();
        assertEquals(CartoonVideoActivity.class.getName(), player.getComponent().getClassName());
        assertEquals("https://127.0.0.1/v.mp4", player.getStringExtra("url"));
        assertEquals("c.png", player.getStringExtra("cover"));
    }
}
