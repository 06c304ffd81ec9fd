/*
 * Adds a LottieNameView to the main screen, gives its inner image a minimal composition, and
 * checks that the inner image is animating after play and not animating after pause.
 */
package com.alvevel.reading.app.home.ui;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.airbnb.lottie.LottieCompositionFactory;
import com.alvevel.reading.app.StartTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A named Lottie image on a shown screen plays when asked to play, and stops when asked to pause. */
@RunWith(RobolectricTestRunner.class)
public class LottieNameViewTest {

    @Test
    public void playPlaysAndPausePauses() {
        Activity main = StartTest.reachMain();
        LottieNameView view = new LottieNameView(main);
        // The view is attached to the activity's content, so it sits on a shown window.
        main.addContentView(view, new android.view.ViewGroup.LayoutParams(100, 100));
        // The composition is parsed synchronously, so it is set before play: 30 frames, 10 by 10,
        // with no layers.
        view.getmLottieInteractImageView().setComposition(LottieCompositionFactory.fromJsonStringSync(
                "{\"v\":\"5.5.0\",\"fr\":30,\"ip\":0,\"op\":30,\"w\":10,\"h\":10,\"layers\":[]}", null).getValue());
        view.playAnimation();
        assertTrue(view.getmLottieInteractImageView().isAnimating());
        view.pauseAnimation();
        assertFalse(view.getmLottieInteractImageView().isAnimating());
    }
}
