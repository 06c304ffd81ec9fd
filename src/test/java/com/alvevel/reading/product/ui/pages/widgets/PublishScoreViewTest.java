/*
 * Checks that a PublishScoreView, built on a Robolectric activity, measured, laid out and drawn
 * once, asks to be redrawn when setScore is called again. Robolectric's invalidation record is
 * cleared after the first draw, so only the second setScore can set it.
 */
package com.alvevel.reading.product.ui.pages.widgets;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowView;

/** The publish score panel on a plain activity: a new score after a draw asks for a redraw. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PublishScoreViewTest {

    @Test
    public void aNewScoreOnADrawnPanelIsDrawnAgain() {
        PublishScoreView view = new PublishScoreView(Robolectric.buildActivity(Activity.class).setup().get());
        // UNSPECIFIED specs let the view choose its own size, since it has no parent to constrain
        // it.
        view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        view.setScore(60, 1);
        // Math.max(1, ...) keeps the bitmap at least 1×1, because createBitmap rejects a zero
        // width or height, which an empty measured view would give.
        view.draw(new Canvas(Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()),
                Bitmap.Config.ARGB_8888)));
        ShadowView shadow = shadowOf(view);
        // Clearing the flag here means the assertion below reflects only the second setScore, not
        // the layout or the first score.
        shadow.clearWasInvalidated();
        view.setScore(87, 3);
        assertTrue(shadow.wasInvalidated());
    }
}
