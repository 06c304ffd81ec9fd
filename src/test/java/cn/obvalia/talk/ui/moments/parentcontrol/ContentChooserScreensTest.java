/*
 * Parent-control screens are opened the way a user reaches them. Each of the first two tests
 * starts a local server that answers the v2 settings path with a fixed setting and sends ret 0 to
 * any other path. An interceptor sends every request to that server, and a finally block stops it.
 * Both tests wait until the commit button shows the close text, which signals that the settings
 * have loaded, before reading any view. The third test needs no server: it hosts the overtime
 * fragment in a bare activity and recreates that activity.
 */
package cn.obvalia.talk.ui.moments.parentcontrol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import app.router2.Router;
import cn.obvalia.talk.ui.moments.parentcontrol.beans.PCStatusBean;
import cn.obvalia.talk.ui.moments.parentcontrol.views.PCOvertimeFragment;
import cn.obvalia.talk.ui.moments.parentcontrol.views.dialogs.ChooseContentDialog;
import com.alvevel.business.picture.PickerSteps;
import com.alvevel.reading.R;
import com.alvevel.reading.app.StartTest;
import com.alvevel.reading.classroom.ui.parentcontrol.PCEntryActivity;
import com.obvalia.daltenix.newpicturebook.BookListsScreensTest;
import com.obvalia.network.HttpClient;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/**
 * Parent control as a user reaches it (route /im/group/parentcontrol), a local server answering its
 * settings: a tap on the content row opens the content chooser, whose three choices each show a
 * title and a description; the content switch and row show the control and mode the server holds;
 * the overtime page the system recreates after a restore shows its status again. Each start in a
 * sandbox of its own.
 */
@RunWith(BookListsScreensTest.EachStartItsOwn.class)
public class ContentChooserScreensTest {

    @Test
    public void theContentChooserLabelsItsChoices() throws Exception {
        Activity main = StartTest.reachMain();
        // Port 0 picks a free port.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // Matching with endsWith lets any path prefix before the settings path reach this
            // reply.
            byte[] reply = (exchange.getRequestURI().getPath().endsWith("/ugc/parentcontrol/setting/get/v2")
                    ? "{\"ret\":1,\"data\":{\"ent\":{\"info\":{\"ground_content_type\":1,\"status\":2},\"time_list\":[30,60]}}}"
                    : "{\"ret\":0}").getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, reply.length);
            exchange.getResponseBody().write(reply);
            exchange.close();
        });
        server.start();
        try {
            // Only the scheme, host and port are rewritten, so the path each request uses is kept.
            HttpClient.getInstance(main).addExtraInterceptor(chain -> chain.proceed(chain.request().newBuilder().url(chain.request()
                    .url().newBuilder().scheme("http").host("127.0.0.1").port(server.getAddress().getPort()).build()).build()));
            assertTrue(Router.getInstance().open(main, "/im/group/parentcontrol"));
            FragmentActivity entry = (FragmentActivity) StartTest.next(main, PCEntryActivity.class);
            // the settings are in once the commit button offers to close the control
            String close = entry.getString(R.string.parent_control_entry_close);
            PickerSteps.await(() -> close.equals(((TextView) entry.findViewById(R.id.pc_setting_commit)).getText().toString()));
            entry.findViewById(R.id.pc_setting_content_item).performClick();
            // The chooser appears asynchronously, so the test waits until it is shown.
            PickerSteps.await(() -> chooser(entry) != null);
            View dialog = chooser(entry);
            // The ids and titles are parallel arrays, and each description is expected to be its
            // title followed by " description".
            int[] ids = {R.id.pc_cc_teen_item, R.id.pc_cc_tech_item, R.id.pc_cc_z_item};
            String[] titles = {"Teen", "Tech", "Z mode"};
            for (int i = 0; i < ids.length; i++) {
                View choice = dialog.findViewById(ids[i]);
                TextView title = choice.findViewById(R.id.pc_cc_item_title);
                TextView desc = choice.findViewById(R.id.pc_setting_item_intro);
                assertTrue(title.isShown() && desc.isShown());
                assertEquals(titles[i], title.getText().toString());
                assertEquals(titles[i] + " description", desc.getText().toString());
            }
        } finally {
            // The server is stopped even when an assertion fails.
            server.stop(0);
        }
    }

    @Test
    public void theContentRowShowsTheControlAndModeTheServerHolds() throws Exception {
        Activity main = StartTest.reachMain();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // Only the content type differs from the first test's reply, which is what changes the
            // mode the row shows.
            byte[] reply = (exchange.getRequestURI().getPath().endsWith("/ugc/parentcontrol/setting/get/v2")
                    ? "{\"ret\":1,\"data\":{\"ent\":{\"info\":{\"ground_content_type\":2,\"status\":2},\"time_list\":[30,60]}}}"
                    : "{\"ret\":0}").getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, reply.length);
            exchange.getResponseBody().write(reply);
            exchange.close();
        });
        server.start();
        try {
            HttpClient.getInstance(main).addExtraInterceptor(chain -> chain.proceed(chain.request().newBuilder().url(chain.request()
                    .url().newBuilder().scheme("http").host("127.0.0.1").port(server.getAddress().getPort()).build()).build()));
            assertTrue(Router.getInstance().open(main, "/im/group/parentcontrol"));
            Activity entry = StartTest.next(main, PCEntryActivity.class);
            String close = entry.getString(R.string.parent_control_entry_close);
            PickerSteps.await(() -> close.equals(((TextView) entry.findViewById(R.id.pc_setting_commit)).getText().toString()));
            // content control on (status bit 2), tech mode chosen
            assertTrue(((CompoundButton) entry.findViewById(R.id.pc_setting_content_switch)).isChecked());
            assertEquals("Tech", ((TextView) entry.findViewById(R.id.pc_setting_content_item)
                    .findViewById(R.id.pc_setting_item_intro)).getText().toString());
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void theOvertimePageKeepsItsTextWhenTheSystemRecreatesIt() throws Exception {
        StartTest.reachMain();
        // Setup takes the bare host activity through create, start and resume.
        ActivityController<FragmentActivity> host = Robolectric.buildActivity(FragmentActivity.class).setup();
        // commitNow adds the fragment synchronously, with an empty status bean, before the
        // recreate.
        host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, new PCOvertimeFragment(new PCStatusBean())).commitNow();
        // Recreating destroys the activity and builds a new one, and the fragment manager restores
        // the fragment into it.
        host.recreate();
        // After the recreate, host.get() returns the new activity, and the restored fragment is
        // found by its container id.
        View page = host.get().getSupportFragmentManager().findFragmentById(android.R.id.content).getView();
        assertEquals(host.get().getString(R.string.pc_opened_control), ((TextView) page.findViewById(R.id.pc_ot_frag_content)).getText().toString());
    }

    /**
     * The view is returned only while a chooser dialog's view is shown; otherwise the result is
     * null, which is the condition the first test waits on.
     */
    private static View chooser(FragmentActivity host) {
        for (Fragment f : host.getSupportFragmentManager().getFragments()) {
            if (f instanceof ChooseContentDialog && f.getView() != null && f.getView().isShown()) {
                return f.getView();
            }
        }
        return null;
    }
}
