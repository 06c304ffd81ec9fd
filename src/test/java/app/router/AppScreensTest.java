package app.router;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.net.Uri;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.alvevel.reading.R;
import com.alvevel.reading.app.StartTest;
import com.alvevel.reading.webbridge.TvCastHelper;
import com.rendavel.tvcast.ui.CastDialog;
import com.obvalia.daltenix.search.ui.SearchActivity;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import app.daltenix.fragment.LazyFragment;
import app.router2.Router;
import cn.cydevex.web.WebBridge;
import cn.cydevex.ui.widget.DatePickerDlg;
import cn.cydevex.webview.WebViewActivity;
import cn.cydevex.webview.WebViewFragment;
import cn.cydevex.webview.WebViewLandActivity;

/**
 * The web pages the program opens through its "/web" route (a portrait page and one that asks for
 * landscape) each hold the web view fragment; the search page shows its lazily loaded fragment; the
 * birthday picker opens.
 */
@RunWith(RobolectricTestRunner.class)
public class AppScreensTest {

    private static Activity main;

    @Test
    public void theWebPagesOpenFromTheMainScreen() {
        main = StartTest.reachMain();

        web("https://www.reader.example/main/info/policy/user", WebViewActivity.class);
        web("https://www.reader.example/main/game.html?rendavel_orientation=h", WebViewLandActivity.class);

        // the home page's search button: the search page shows its suggestions, a lazily loaded fragment
        SearchActivity.openSearch(main);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        Activity search = StartTest.next(main, SearchActivity.class);
        boolean lazyShown = false;
        for (Fragment fragment : ((FragmentActivity) search).getSupportFragmentManager().getFragments()) {
            lazyShown |= fragment instanceof LazyFragment && fragment.isVisible() && fragment.getView() != null;
        }
        assertTrue(lazyShown);

        // a web page's cast button: the page's bridge hands the video to the cast helper, which
        // shows the cast dialog while it looks for TVs
        new TvCastHelper(main).cast("{\"url\":\"http://127.0.0.1/video.mp4\"}", new WebBridge.ResultCallback() {
            @Override
            public void onSuccess(analytics.report.JsonMap result) { }

            @Override
            public void onError(WebBridge.BridgeError error) { }
        });
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(ShadowDialog.getLatestDialog() instanceof CastDialog && ShadowDialog.getLatestDialog().isShowing());

        // the personal info page's birthday picker
        DatePickerDialog picker = new DatePickerDlg(main, 2016, 5, 1, (year, month, day, timeMilli) -> { });
        picker.show();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(picker.isShowing());
    }

    private static void web(String url, Class<? extends Activity> screen) {
        assertTrue(Router.getInstance().open(main, "/web?url=" + Uri.encode(url)));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        Activity page = StartTest.next(main, screen);
        assertFalse(page.isFinishing());
        Fragment fragment = ((FragmentActivity) page).getSupportFragmentManager().findFragmentById(R.id.vgFragment);
        assertTrue(fragment instanceof WebViewFragment && fragment.isVisible());
    }
}
