/*
 * Serves one fixed PNG from a local server for every path, then opens two dialog routes whose
 * query carries that picture's URL. The dialog is found by its fragment tag, its views are
 * checked, and a click must remove it. `shown` is the one probe: it returns the dialog fragment's
 * view, or null once the fragment is gone.
 */
package com.alvevel.reading.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.alvevel.business.picture.PickerSteps;
import com.alvevel.reading.R;
import com.alvevel.reading.app.StartTest;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.util.Base64;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import app.router2.Router;

/**
 * The route dialogs: /util/dialog shows its picture (from a local server) and its close, which
 * closes it; /utils/commondialog shows its text and both buttons, and a button closes it.
 */
@RunWith(RobolectricTestRunner.class)
public class RouteDialogScreensTest {

    /**
     * A base64-encoded PNG, decoded once and returned as the body of every reply.
     */
    private static final String PNG = "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAIAAACQd1PeAAAADElEQVR4nGP4//8/AAX+Av4N70a4AAAAAElFTkSuQmCC";

    @Test
    public void theRouteDialogsShowTheirPictureTextAndButtonsAndClose() throws Exception {
        FragmentActivity main = (FragmentActivity) StartTest.reachMain();
        byte[] png = Base64.getDecoder().decode(PNG);
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            exchange.sendResponseHeaders(200, png.length);
            exchange.getResponseBody().write(png);
            exchange.close();
        });
        server.start();
        String pic = "dialogbg=http%3A%2F%2F127.0.0.1%3A" + server.getAddress().getPort() + "%2Fd.png&router=%2Fdaltenix%2Fsearch";

        assertTrue(Router.getInstance().open(main, "/util/dialog?" + pic));
        // Waits until the dialog exists and its picture view holds a drawable, which means the
        // image was fetched from the server.
        PickerSteps.await(() -> shown(main) != null && ((ImageView) shown(main).findViewById(R.id.dlg_need_picture)).getDrawable() != null);
        View close = shown(main).findViewById(R.id.common_dlg_close);
        assertTrue(close.isShown() && shown(main).findViewById(R.id.dlg_need_picture).isShown());
        close.performClick();
        // Dismissal is posted, so the looper must run before the fragment is gone.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertNull(shown(main));

        // Reuses the picture and router parameters and adds the content and both button labels.
        assertTrue(Router.getInstance().open(main, "/utils/commondialog?" + pic + "&content=Read&leftbtnstr=Later&rightbtnstr=Go"));
        PickerSteps.await(() -> shown(main) != null);
        TextView text = shown(main).findViewById(R.id.tv_content), later = shown(main).findViewById(R.id.tv_left);
        TextView go = shown(main).findViewById(R.id.tv_right);
        assertTrue(text.isShown() && later.isShown() && go.isShown());
        // Compares the three texts joined by single spaces, so a wrong label or wrong order fails
        // in one assertion.
        assertEquals("Read Later Go", text.getText() + " " + later.getText() + " " + go.getText());
        later.performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertNull(shown(main));
        server.stop(0);
    }

    /**
     * Looks up the fragment tagged `BYdialogTag` and returns its view, or null when no such
     * fragment is attached.
     */
    private static View shown(FragmentActivity main) {
        Fragment dialog = main.getSupportFragmentManager().findFragmentByTag("BYdialogTag");
        return dialog == null ? null : dialog.getView();
    }
}
