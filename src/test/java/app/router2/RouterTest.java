/*
 * Exercises separate Router instances. A pattern with ":id" segments must match a whole path and
 * pass both the path values and the query values to its route. Registering the same pattern again
 * replaces the old target, and an interceptor rewrites a URL before it is matched again. A route
 * that declines still records history, '=' inside a query value survives, and the history keeps
 * only the newest entries, in a list of its own.
 */
package app.router2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.util.Pair;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import analytics.report.JsonMap;

import java.lang.reflect.Field;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RouterTest {

    /**
     * A route that accepts every URL and keeps the parameters it was given, so the tests can read
     * what the router parsed.
     */
    private static class Recorder extends Router.ActivityRoute {
        JsonMap seen;

        @Override
        public boolean handleRoute(Activity activity, JsonMap params) {
            seen = params;
            return true;
        }
    }

    @Test
    public void opensMatchingRouteWithPathAndQueryParams() {
        Router router = new Router();
        Recorder book = new Recorder();
        router.addRoute("/book/detail/:id", book);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        // The path segment ":id" is bound to "42" and the query pair from=home is added to the
        // same JsonMap.
        assertTrue(router.open(activity, "/book/detail/42?from=home"));
        assertEquals("42", book.seen.getValues().get("id"));
        assertEquals("home", book.seen.getValues().get("from"));
        // Matching covers the whole path: one extra segment, or a different first segment, finds
        // no route and open returns false.
        assertFalse(router.open(activity, "/book/detail/42/extra"));
        assertFalse(router.open(activity, "/album/detail/42"));

        // the same pattern registered again: the newer target takes the old one's place
        Recorder newer = new Recorder();
        // The second target for the same pattern receives id 43, so the older target is no longer
        // used for it.
        router.register("/book/detail/:id", newer);
        router.open(activity, "/book/detail/43");
        assertEquals("43", newer.seen.getValues().get("id"));
    }

    @Test
    public void interceptorRewritesUntilStable() {
        Router router = new Router();
        Recorder book = new Recorder();
        router.addRoute("/book/:id", book);
        // The interceptor receives the values parsed from its own pattern and returns a new URL;
        // "/old/7" becomes "/book/7", which the book route matches.
        router.addInterceptor("/old/:id", (url, params) -> "/book/" + params.getValues().get("id"));
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        assertTrue(router.canOpen("/old/7"));
        // With false as the second argument, the same URL is reported as not openable; no route
        // matches "/old/7" directly.
        assertFalse(router.canOpen("/old/7", false));
        assertTrue(router.open(activity, "/old/7"));
        assertEquals("7", book.seen.getValues().get("id"));
    }

    @Test
    public void declinedRouteAndHistory() {
        Router router = new Router();
        // An ActivityRoute built from a class, with no handling overridden.
        router.addRoute("/none", new Router.ActivityRoute(Activity.class) { });
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        assertFalse(router.open(activity, "/none"));
        // Even though the route declined, open stored the URL in the history under the activity
        // class's name.
        assertEquals("/none", router.getHistoryValue(Activity.class.getName()));
        // A null URL gives false and does not throw.
        assertFalse(router.open(activity, null));
    }

    @Test
    public void queryValueKeepsItsEqualsSigns() {
        Router router = new Router();
        Recorder book = new Recorder();
        router.addRoute("/book/detail/:id", book);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        // A query value is split only at its first '=', so the '=' characters at its end stay part
        // of the value.
        assertTrue(router.open(activity, "/book/detail/42?sign=dGVzdA==&from=home"));
        assertEquals("dGVzdA==", book.seen.getValues().get("sign"));
        assertEquals("home", book.seen.getValues().get("from"));
    }

    @Test
    public void historyTrimDropsTheOldestEntries() throws Exception {
        Router router = new Router();
        // 250 entries are added, more than the history keeps.
        for (int i = 0; i < 250; i++) {
            router.addHistory(new Pair<>("page" + i, "/page/" + i));
        }

        assertEquals("/page/249", router.getHistoryValue("page249"));
        // The oldest page is gone; a missing key gives an empty string, not null.
        assertEquals("", router.getHistoryValue("page0"));
        // the kept entries are a list of their own, not a view onto one that holds every entry
        Field history = Router.class.getDeclaredField("history");
        history.setAccessible(true);
        // The private field is read by reflection. Its class must be exactly ArrayList, which a
        // subList view of a larger list would not be.
        assertSame(ArrayList.class, history.get(router).getClass());
    }
}
