/*
 * Runs the Chinese grade book list end to end against a local HTTP server. The server records each
 * request's path and body and answers the book list and week characters endpoints, returning ret 0
 * for anything else. gradeList waits for both week cards and checks the first card's title, the
 * details link and a book cell's layout against the screen bounds. It then clicks into the week
 * plan dialog and finally checks from the recorded requests that the characters were asked for
 * week 1. The phone and pad tests share this flow.
 */
package com.obvalia.daltenix.quality;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.alvevel.business.picture.PickerSteps;
import com.alvevel.reading.R;
import com.alvevel.reading.app.StartTest;
import com.obvalia.daltenix.newpicturebook.BookListsScreensTest;
import com.obvalia.daltenix.quality.ui.ChinesePictureBooksListActivity;

import com.obvalia.network.HttpClient;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

import app.router2.Router;

/**
 * The Chinese grade books (route /pb_china/grade_home/list) on a phone and on a pad: a local server
 * answers two weeks of two books each; the list shows the first week's card on screen, and its
 * "look details" opens the week plan dialog with the server's characters, its empty notice hidden;
 * the week's first book fits the screen, its stars below its cover.
 */
@RunWith(BookListsScreensTest.EachStartItsOwn.class)
public class GradeListScreensTest {

    /**
     * BOOK takes two %d arguments, bookid then sequence; every book has status 1, 1 of 3 stars and
     * empty picture URLs.
     */
    private static final String BOOK = "{\"bookid\":%d,\"cover\":{\"origin\":\"\"},\"flagcover\":\"\",\"route\":\"\",\"sequence\":%d,\"status\":1,"
            + "\"stars\":1,\"totalstars\":3,\"starpic\":\"\"}";
    /**
     * WEEK embeds BOOK twice, so one format call takes six arguments in order: first bookid and
     * sequence, second bookid and sequence, weekseq, then the number in weeknumname.
     */
    private static final String WEEK = "{\"wtype\":1,\"weekinfo\":{\"curbookseq\":1,\"books\":[" + BOOK + "," + BOOK + "],\"cardinfo\":"
            + "{\"cardcolor\":\"#FFCC80\",\"cardtextcolor\":\"#333333\",\"charnum\":4,\"curexp\":1,\"totalexp\":2,\"weekseq\":%d,\"weeknumname\":\"Week %d\"}}}";

    @Test
    public void weekCardsShowAndOpenTheWeekPlan() throws Exception {
        gradeList();
    }

    /**
     * Only the resource qualifiers differ from the first test: an extra-large landscape screen.
     */
    @Test
    @Config(qualifiers = "xlarge-land")
    public void onAPadToo() throws Exception {
        gradeList();
    }

    private static void gradeList() throws Exception {
        Activity main = StartTest.reachMain();
        // The first week formats to books 11 (sequence 1) and 12 (sequence 2), weekseq 1, named
        // "Week 1". The second formats to books 21 and 22, weekseq 2, named "Week 2". Two weeks
        // give the item count of 2 awaited below.
        String weeks = String.format(WEEK, 11, 1, 12, 2, 1, 1) + "," + String.format(WEEK, 21, 1, 22, 2, 2, 2);
        String books = "{\"ent\":{\"curweekseq\":1,\"curbookseq\":1,\"weeks\":[" + weeks + "]},\"ext\":{\"moduletitle\":\"Grades\","
                + "\"grinfo\":{\"curexp\":1,\"grading\":2,\"gradingtitle\":\"Level 2\",\"totalexp\":4}}}";
        // One character for weekseq 1; once this reply arrives, the plan can set its list adapter.
        String chars = "{\"ent\":{\"weekseq\":1,\"weekbooknum\":2,\"characters\":[{\"name\":\"Sun\",\"content\":\"sun\"}]}}";
        // The server thread appends while the test thread reads at the end, so a copy-on-write
        // list keeps both sides consistent without locks.
        List<String> asked = new CopyOnWriteArrayList<>();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            // Each entry is the path, a space, then the body, so one string match can test both
            // the endpoint and a body field.
            asked.add(path + " " + new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            String data = path.endsWith("/ugc/gradedread/homepage/book/list") ? books : path.endsWith("/ugc/gradedread/homepage/chars/list") ? chars : null;
            // Known paths get their data wrapped with ret 1; every other path gets ret 0.
            byte[] reply = (data == null ? "{\"ret\":0}" : "{\"ret\":1,\"data\":" + data + "}").getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, reply.length);
            exchange.getResponseBody().write(reply);
            exchange.close();
        });
        server.start();
        HttpClient.getInstance(main).addExtraInterceptor(chain -> chain.proceed(chain.request().newBuilder().url(chain.request().url()
                .newBuilder().scheme("http").host("127.0.0.1").port(server.getAddress().getPort()).build()).build()));
        // getNextStartedActivity pops one recorded start per call, so this loop empties the record
        // of screens started so far.
        while (shadowOf(main).getNextStartedActivity() != null) {
            // screens the start opened
        }
        assertTrue(Router.getInstance().open(main, "/pb_china/grade_home/list"));
        // The cast gives access to getSupportFragmentManager, which is used below to find the plan
        // dialog.
        FragmentActivity grades = (FragmentActivity) StartTest.next(main, ChinesePictureBooksListActivity.class);
        RecyclerView list = grades.findViewById(R.id.rv_list);
        // An item count of 2 means the data arrived. A child count above zero means at least one
        // card is laid out for findViewByPosition.
        PickerSteps.await(() -> list.getAdapter().getItemCount() == 2 && list.getChildCount() > 0);
        // the first week's card: its title and its "look details" on screen
        View card = list.getLayoutManager().findViewByPosition(0);
        TextView title = card.findViewById(R.id.tv_title);
        View details = card.findViewById(R.id.tv_look_details);
        assertEquals("Week 1", title.getText().toString());
        // The screen is the decor view's size placed at the origin, in the same coordinates as the
        // global visible rects compared against it.
        Rect screen = new Rect(0, 0, grades.getWindow().getDecorView().getWidth(), grades.getWindow().getDecorView().getHeight());
        for (View v : new View[]{title, details}) {
            Rect at = new Rect();
            // getGlobalVisibleRect returns false when nothing of the view is visible, and contains
            // demands the whole rect lie within the screen, not merely overlap it.
            assertTrue("shown on screen: " + v, v.isShown() && v.getGlobalVisibleRect(at) && screen.contains(at) && at.height() > 0);
        }
        // The card's nested list shares the rv_list id; searching from the card finds the nested
        // one. Position 1 of it holds bookid 12, sequence 2.
        View book = ((RecyclerView) card.findViewById(R.id.rv_list)).getLayoutManager().findViewByPosition(1);
        Rect cell = new Rect();
        Rect cover = new Rect();
        Rect star = new Rect();
        // A visible height equal to the laid-out height means the cell is not clipped vertically.
        // The cover rect filled here is reused by the star check.
        assertTrue("the book's cell fits the screen", book.getWidth() <= screen.width() && book.getGlobalVisibleRect(cell)
                && cell.height() == book.getHeight() && book.findViewById(R.id.iv_cover).getGlobalVisibleRect(cover));
        // star.top at or below cover.bottom places the first star wholly under the cover, and
        // cell.contains keeps it inside the cell.
        assertTrue("its stars stand below its cover", book.findViewById(R.id.iv_star1).isShown()
                && book.findViewById(R.id.iv_star1).getGlobalVisibleRect(star) && cell.contains(star) && star.top >= cover.bottom);
        // The dialog fragment is committed after the click returns, hence the wait for its tag.
        details.performClick();
        PickerSteps.await(() -> grades.getSupportFragmentManager().findFragmentByTag("week_plan") != null);
        DialogFragment plan = (DialogFragment) grades.getSupportFragmentManager().findFragmentByTag("week_plan");
        // requireView throws if the fragment has no view, so this also proves the plan inflated.
        assertTrue(plan.getDialog().isShowing() && plan.requireView().isShown());
        // with its characters in, the plan hides its empty notice and picture
        PickerSteps.await(() -> plan.requireView().<RecyclerView>findViewById(R.id.rv_week_plan_list).getAdapter() != null);
        // Both empty-state views must be hidden once the characters have filled the plan.
        assertTrue(!plan.requireView().findViewById(R.id.tv_week_plan_empty_notice).isShown()
                && !plan.requireView().findViewById(R.id.iv_week_plan_empty_view).isShown());
        server.stop(0);
        // The space after the path confines the match to the chars endpoint, and weekseq 1 ties
        // the request to the first week's card. The recorded list serves as the failure message.
        assertTrue(asked.toString(), asked.stream().anyMatch(r -> r.contains("/ugc/gradedread/homepage/chars/list ") && r.contains("\"weekseq\":1")));
    }

}
