package com.obvalia.daltenix.learn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.alvevel.business.picture.PickerSteps;
import com.alvevel.reading.R;
import com.alvevel.reading.app.StartTest;
import com.obvalia.daltenix.learn.ui.click.DalteNixClickListenerActivity;
import com.obvalia.daltenix.learn.ui.common.ReadingStaticTextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.router2.Router;

/**
 * Click-to-listen reading (route /daltenix/click_read/5) of a book of three pages a local server
 * answers: the reading page fills the screen, the web view of the page's picture takes most of it
 * below the title bar, and as the pages turn (1/3, 2/3) the page's text shows below the picture.
 */
@RunWith(RobolectricTestRunner.class)
public class ClickListenScreensTest {

    @Test
    public void thePageShowsItsPictureAndTurns() throws Exception {
        Activity main = StartTest.reachMain();
        String page = "{\"bookid\":5,\"pageid\":%d,\"picture\":{\"origin\":\"http://127.0.0.1/p.png\"},\"text\":\"Page %<d\"}";
        TrialEndScreensTest.serve(main, "{\"ent\":{\"items\":[" + String.format(page + "," + page + "," + page, 1, 2, 3) + "]},"
                + "\"ext\":{\"productinfo\":{\"productid\":9},\"bookinfo\":{\"bookid\":5,\"level\":1,\"screen\":1,\"version\":1,\"title\":\"Cat\"}}}");
        assertTrue(Router.getInstance().open(main, "/daltenix/click_read/5?url=http%3A%2F%2F127.0.0.1%2Fbook.html"));
        Activity reader = StartTest.next(main, DalteNixClickListenerActivity.class);
        TextView count = reader.findViewById(R.id.tvPageCount);
        ViewPager pages = reader.findViewById(R.id.viewPager);
        PickerSteps.await(() -> count.getText().toString().equals("1/3"));

        int screen = reader.findViewById(android.R.id.content).getHeight();
        assertEquals("the reading page fills the screen", screen, reader.findViewById(R.id.vgFragment).getHeight());
        View picture = reader.findViewById(R.id.wvClickRead);
        int[] at = new int[2];
        picture.getLocationInWindow(at);
        assertTrue("the picture shows", picture.isShown() && picture.getWidth() > 0 && picture.getHeight() > screen / 2);
        int pictureBottom = at[1] + picture.getHeight();
        WebSettings settings = ((WebView) ((com.tencent.smtt.sdk.WebView) picture).getView()).getSettings();
        assertFalse("the local page reaches no other origin", settings.getAllowUniversalAccessFromFileURLs());
        assertTrue("below the title bar, on screen", at[1] > 0 && pictureBottom <= screen);

        for (int turn = 1; turn <= 3; turn++) {
            // the web page's script (which does not run here) turns the pages as the user taps it:
            // its setPage moves the pager to the page
            pages.setCurrentItem(turn - 1);
            String shown = turn + "/3";
            String words = "Page " + turn;
            PickerSteps.await(() -> count.getText().toString().equals(shown) && currentText(pages, words) != null);
            View text = currentText(pages, words);
            assertTrue("page " + turn + " shows its text", text.isShown() && text.getHeight() > 0);
            text.getLocationInWindow(at);
            assertTrue("below the picture", at[1] >= pictureBottom && at[1] + text.getHeight() <= screen);
        }
    }

    /** The text view of the pager's page that holds this text. */
    private static View currentText(ViewPager pages, String text) {
        for (int i = 0; i < pages.getChildCount(); i++) {
            View view = pages.getChildAt(i).findViewById(R.id.tvText);
            if (view != null && text.equals(String.valueOf(((ReadingStaticTextView) view).getText()))) {
                return view;
            }
        }
        return null;
    }
}
