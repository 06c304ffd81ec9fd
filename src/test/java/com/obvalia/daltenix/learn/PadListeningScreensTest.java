/*
 * Robolectric screen tests on an extra-large landscape configuration that start the program, let
 * TrialEndScreensTest.serve answer the book's page list from a local server, open the book route
 * from the main screen and wait for the listening screen's page picture. The two layout tests
 * share readPage, whose upright flag switches between the side-by-side and the stacked check; the
 * third test sends a list whose ext object is empty. The EachStartItsOwn runner gives each method
 * its own sandbox, so every test starts the program afresh.
 */
package com.obvalia.daltenix.learn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;

import com.alvevel.business.picture.PickerSteps;
import com.alvevel.reading.R;
import com.alvevel.reading.app.StartTest;
import com.obvalia.daltenix.learn.ui.common.FlipperViewPager;
import com.obvalia.daltenix.learn.ui.listening.DalteNixListenerActivity;
import com.obvalia.daltenix.newpicturebook.BookListsScreensTest;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import app.router2.Router;

/**
 * A guest listens to a picture book on a pad in landscape, where each page is the land page: the
 * page fills the screen, its picture loads and shows, and the page's text stands beside it; held
 * upright, the page's text stands below its picture. A book whose page list carries no book info
 * opens its pages too.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@RunWith(BookListsScreensTest.EachStartItsOwn.class)
@Config(qualifiers = "xlarge-land")
public class PadListeningScreensTest {

    @Test
    public void thePageShowsItsPictureBesideItsText() throws Exception {
        // false selects the landscape check: the text's left edge must lie at or right of the
        // picture's right edge.
        readPage(false);
    }

    /**
     * Method qualifiers without a leading plus replace the class's xlarge-land, so this test runs
     * in portrait.
     */
    @Test
    @Config(qualifiers = "xlarge-port")
    public void uprightThePageShowsItsPictureAboveItsText() throws Exception {
        readPage(true);
    }

    @Test
    public void aBookWhosePageListHasNoBookInfoShowsItsPage() throws Exception {
        Activity main = StartTest.reachMain();
        // %<d reuses the previous argument, so each formatted page carries the same number in
        // pageid and text, giving pages 1 and 2.
        String page = "{\"bookid\":5,\"pageid\":%d,\"picture\":{\"origin\":\"http://127.0.0.1/p.png\"},\"text\":\"Page %<d\"}";
        // The ext object is empty: no bookinfo, productinfo or readpagecn, unlike the answer
        // readPage serves.
        TrialEndScreensTest.serve(main, "{\"ent\":{\"items\":[" + String.format(page + "," + page, 1, 2) + "]},\"ext\":{}}");
        assertTrue(Router.getInstance().open(main, "/daltenix/product_official/5"));
        Activity listener = StartTest.next(main, DalteNixListenerActivity.class);
        PickerSteps.await(() -> listener.findViewById(R.id.imvPage) != null && listener.findViewById(R.id.imvPage).isShown());
    }

    private static void readPage(boolean upright) throws Exception {
        Activity main = StartTest.reachMain();
        String page = "{\"bookid\":5,\"pageid\":%d,\"picture\":{\"origin\":\"http://127.0.0.1/p.png\"},\"text\":\"Page %<d\"}";
        TrialEndScreensTest.serve(main, "{\"ent\":{\"items\":[" + String.format(page + "," + page, 1, 2) + "]},\"ext\":{\"readpagecn\":2,"
                + "\"productinfo\":{\"bookid\":5},\"bookinfo\":{\"bookid\":5,\"level\":1,\"version\":1,\"screen\":2,\"title\":\"Cat\"}}}");
        assertTrue(Router.getInstance().open(main, "/daltenix/product_official/5"));
        Activity listener = StartTest.next(main, DalteNixListenerActivity.class);
        FlipperViewPager pager = listener.findViewById(R.id.viewPager);
        // the picture shows once it has loaded and the code has sized it to its container
        PickerSteps.await(() -> listener.findViewById(R.id.imvPage) != null && listener.findViewById(R.id.imvPage).isShown());

        View picture = listener.findViewById(R.id.imvPage);
        View text = listener.findViewById(R.id.tvText);
        View pageView = picture;
        // Climbs from the picture to the pager's direct child, the page itself; the picture must
        // sit inside the pager for this loop to end.
        while (pageView.getParent() != pager) {
            pageView = (View) pageView.getParent();
        }
        assertEquals("the page fills the screen", listener.findViewById(android.R.id.content).getHeight(), pageView.getHeight());
        int[] at = new int[2];
        int[] textAt = new int[2];
        picture.getLocationInWindow(at);
        text.getLocationInWindow(textAt);
        assertTrue("the picture shows", picture.getWidth() > 0 && picture.getHeight() > 0 && at[1] >= 0
                && at[1] + picture.getHeight() <= pageView.getHeight());
        assertTrue("the text shows beside (upright: below) the picture", text.isShown() && text.getHeight() > 0
                && (upright ? textAt[1] >= at[1] + picture.getHeight() : textAt[0] >= at[0] + picture.getWidth()));
        // the page drawn: the text stands in the middle of its box
        Bitmap shot = Bitmap.createBitmap(pageView.getWidth(), pageView.getHeight(), Bitmap.Config.ARGB_8888);
        pageView.draw(new Canvas(shot));
        int[] pageAt = new int[2];
        pageView.getLocationInWindow(pageAt);
        int[] row = new int[text.getWidth()];
        // Reads one row of text.getWidth() pixels at the text's vertical middle; subtracting the
        // page's window position turns the text's window coordinates into bitmap coordinates,
        // since the bitmap's origin is the page's top-left corner.
        shot.getPixels(row, 0, row.length, textAt[0] - pageAt[0], textAt[1] - pageAt[1] + text.getHeight() / 2, row.length, 1);
        // Passes if any pixel in that row is not fully transparent and has red below 128, which a
        // white pixel never has, so only darker drawing such as the text counts.
        assertTrue("the text is drawn in its box", Arrays.stream(row).anyMatch(c -> Color.alpha(c) > 0 && Color.red(c) < 128));
    }
}
