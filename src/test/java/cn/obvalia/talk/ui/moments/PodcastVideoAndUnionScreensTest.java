/*
 * Drives the app from its real start through moments and student-union screens, with a local HTTP
 * server standing in for the backend. Each test reaches the main screen, then calls serve() to
 * start a server with canned answers and point the app's HTTP client at it; serve() must come
 * after the start because it works on that start's client. The test then opens a screen by route,
 * share card or start method, polls with await until the answer has been drawn, and checks views
 * found by the find, text and shows walkers. serve() returns the list of requests the server saw,
 * which tests read to check what the app asked for.
 */
package cn.obvalia.talk.ui.moments;

import static com.alvevel.business.picture.PickerSteps.await;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.alvevel.business.recycler.PageOffsetRefreshRecyclerView;
import com.alvevel.reading.R;
import com.alvevel.reading.app.StartTest;
import com.obvalia.daltenix.newpicturebook.BookListsScreensTest;

import com.obvalia.network.HttpClient;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import app.router2.Router;
import app.share.model.ShareData;
import cn.cydevex.ui.widget.XCProgressHUD;
import cn.cydevex.ui.widget.queryview.QueryListView;
import cn.obvalia.talk.ui.moments.honor.GrowupHomeActivity;
import cn.obvalia.talk.ui.moments.honor.pgc.PGCRecordActivity;
import cn.obvalia.talk.ui.moments.honor.pgc.PGCRecordBottomLayout;
import cn.obvalia.talk.ui.moments.honor.podcast.PodcastDetailActivity;
import cn.obvalia.talk.ui.moments.honor.podcast.PodcastListFragment;
import cn.obvalia.talk.ui.moments.honor.podcast.view.PodcastListVideoItemView;
import cn.obvalia.talk.ui.moments.honor.podcast.view.PodcastVideoLayout;
import cn.obvalia.talk.ui.moments.honor.studentunion.MemberListActivity;
import cn.obvalia.talk.ui.moments.honor.studentunion.StuUnionActivity;
import cn.obvalia.talk.ui.moments.honor.studentunion.StudentUnionListActivity;
import cn.obvalia.talk.ui.moments.livedata.SubtitleLiveData;
import cn.obvalia.talk.ui.moments.model.pgc.SubtitleInfo;
import cn.obvalia.talk.ui.widget.video.PodcastVideoView;

/**
 * From the program's start, with a local server answering: a video post's detail opens with its
 * video, the honor home's following list builds a video post's row and a refresh that finds no
 * posts clears it, a student union's page shows its cards and its members' route asks for that
 * union's members, a non-member's tap on the members' picture is refused as on their count, the
 * union list of a user in no union shows its empty card when that card comes without info, a
 * long-press on each comment of a podcast shared in a chat reports that comment, that podcast's
 * share button opens the share sheet, and a sentence that fails to decode ends the composing with
 * its toast. Each start in a sandbox of its own.
 */
@RunWith(BookListsScreensTest.EachStartItsOwn.class)
public class PodcastVideoAndUnionScreensTest {

    /**
     * A video post (ltype 2) with lid 5, uid 9, cweight 4 and cheight 3. The following-list test
     * builds a second post from it by swapping the lid to 6 and the text, so both rows keep uid 9,
     * which the answer's users list names.
     */
    private static final String VIDEO_POST = "{\"lid\":5,\"ltype\":2,\"uid\":9,\"video\":\"http://127.0.0.1/v.mp4\",\"cweight\":4,\"cheight\":3,\"text\":\"Reading aloud\"}";

    @Test
    public void aVideoPostsDetailOpensWithItsVideo() throws Exception {
        // reachMain comes first, because serve() redirects the HTTP client of the app this start
        // brings up.
        Activity main = StartTest.reachMain();
        serve("/ugc/picvideo/live/floor/detail", "{\"ent\":{\"info\":" + VIDEO_POST + "}}");
        // The route names the post by its lid, 5, which matches the lid in the detail answer.
        assertTrue(Router.getInstance().open(main, "/im/momont/detail/5"));
        Activity detail = StartTest.next(main, PodcastDetailActivity.class);
        // Polls until the detail answer has been turned into a video layout. The next line looks
        // the layout up again because the lambda cannot hand the view out.
        await(() -> find(detail.getWindow().getDecorView(), PodcastVideoLayout.class) != null);
        View video = find(detail.getWindow().getDecorView(), PodcastVideoLayout.class);
        assertTrue(video.isShown() && video.findViewById(R.id.videoView) instanceof PodcastVideoView);
    }

    /**
     * Two video posts are served, and only the first one's text is checked.
     */
    @Test
    public void theFollowingListBuildsAVideoPostsRow() throws Exception {
        Activity main = StartTest.reachMain();
        serve("/ugc/picvideo/live/recomm/honor/list", "{\"ent\":{\"more\":false,\"offset\":2,\"items\":[" + VIDEO_POST + ","
                + VIDEO_POST.replace("\"lid\":5", "\"lid\":6").replace("Reading aloud", "My song") + "]},\"ext\":{\"users\":[{\"id\":9,\"name\":\"Tom\"}]}}");
        GrowupHomeActivity.Companion.startHonorHome(main);
        FragmentActivity home = (FragmentActivity) StartTest.next(main, GrowupHomeActivity.class);
        View following = null;
        // Keeps the view of the PodcastListFragment that the home screen added.
        for (Fragment fragment : home.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof PodcastListFragment) {
                following = fragment.getView();
            }
        }
        // list is an effectively final copy of following, so the await lambdas can use it.
        View list = following;
        await(() -> find(list, PodcastListVideoItemView.class) != null);
        assertTrue(find(list, PodcastListVideoItemView.class).findViewById(R.id.videoLayout) != null);
        assertTrue(shows(list, "Reading aloud"));
    }

    @Test
    public void aRefreshThatFindsNoPostsClearsTheFollowingList() throws Exception {
        Activity main = StartTest.reachMain();
        // The array is passed to serve() as its varargs array, and the server's handler reads it
        // on every request. Replacing answers[1] later therefore changes what the server sends
        // without starting a new server.
        String[] answers = {"/ugc/picvideo/live/recomm/honor/list", "{\"ent\":{\"more\":false,\"offset\":1,\"items\":[" + VIDEO_POST + "]},\"ext\":{\"users\":[{\"id\":9,\"name\":\"Tom\"}]}}"};
        serve(answers);
        GrowupHomeActivity.Companion.startHonorHome(main);
        FragmentActivity home = (FragmentActivity) StartTest.next(main, GrowupHomeActivity.class);
        View following = null;
        for (Fragment fragment : home.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof PodcastListFragment) {
                following = fragment.getView();
            }
        }
        View list = following;
        await(() -> shows(list, "Reading aloud"));
        // the post is gone from the server, and the user pulls the list down to refresh it (a pull
        // reloads the list)
        answers[1] = "{\"ent\":{\"more\":false,\"offset\":0,\"items\":[]},\"ext\":{\"users\":[]}}";
        // reloadData stands in for the pull. The next answer has no items, so the await waits
        // until no shown text view reads the old post's text.
        find(list, PageOffsetRefreshRecyclerView.class).reloadData();
        await(() -> !shows(list, "Reading aloud"));
    }

    @Test
    public void aUnionsPageShowsItsCardsAndItsMembersRouteAsksForThatUnion() throws Exception {
        Activity main = StartTest.reachMain();
        // asked collects each request as "path body". The second pair answers the member list that
        // the members route leads to.
        List<String> asked = serve("/ugc/class/stu-union/info/get", "{\"ent\":{\"my_member_info\":{\"role\":1},\"items\":["
                + "{\"type\":1,\"title\":\"Readers\",\"info\":{\"stu_union\":{\"stu_union_id\":5,\"title\":\"Readers\"}}},"
                + "{\"type\":4,\"title\":\"Members\",\"route\":\"/stu_union/members/5\",\"info\":{\"member_count\":2,\"members\":[{\"id\":77,\"name\":\"Tom\"},{\"id\":78,\"name\":\"Amy\"}]}},"
                + "{\"type\":5,\"title\":\"Settings\",\"info\":{\"settings\":[{\"title\":\"Quiet hours\",\"desc\":\"\",\"path\":\"p\"},"
                + "{\"title\":\"Check new members\",\"desc\":\"Before they join\",\"path\":\"q\",\"is_open\":true}]}}]}}",
                "/ugc/class/stu-union/members/list", "{\"ent\":{\"more\":false,\"items\":[{\"info\":{\"user_info\":{\"uid\":77,\"nickname\":\"Tom\"}}}]}}");
        assertTrue(Router.getInstance().open(main, "/stu_union/info?stu_union_id=5"));
        Activity union = StartTest.next(main, StuUnionActivity.class);
        View page = union.getWindow().getDecorView();
        // Waits until the label built from member_count 2 is shown, which means the info answer
        // has been drawn.
        await(() -> shows(page, "全部成员(2)"));
        assertTrue(shows(page, "Readers") && shows(page, "Members"));
        ((StuUnionActivity) union).recyclerView.getRecyclerView().scrollToPosition(2);
        await(() -> shows(page, "Quiet hours") && shows(page, "Check new members") && shows(page, "Before they join"));
        // the members card's route, as the server gives it
        assertTrue(Router.getInstance().open(union, "/stu_union/members/5"));
        StartTest.next(union, MemberListActivity.class);
        // The first await only waits for the request to reach the server thread. The assertion
        // then checks that its JSON body carries stu_union_id 5, taken from the route. The
        // trailing space in the prefix matches serve()'s "path body" format, so longer paths that
        // start the same way are not counted.
        await(() -> asked.stream().anyMatch(r -> r.startsWith("/ugc/class/stu-union/members/list ")));
        assertTrue(asked.toString(), asked.stream().anyMatch(r -> r.startsWith("/ugc/class/stu-union/members/list ") && r.contains("\"stu_union_id\":5")));
    }

    @Test
    public void theUnionListOfAUserInNoUnionShowsItsEmptyCardWhenTheCardHasNoInfo() throws Exception {
        Activity main = StartTest.reachMain();
        // One card of type 2 that has a title but no info object.
        serve("/ugc/class/stu-union/list", "{\"ent\":{\"more\":false,\"items\":[{\"type\":2,\"title\":\"My union\"}]}}");
        assertTrue(Router.getInstance().open(main, "/stu_union/list"));
        Activity unions = StartTest.next(main, StudentUnionListActivity.class);
        await(() -> unions.findViewById(R.id.tvEmptyTitle) != null && unions.findViewById(R.id.tvEmptyTitle).isShown());
    }

    @Test
    public void aNonMemberTappingTheMembersPictureIsToldOnlyMembersSeeThem() throws Exception {
        Activity main = StartTest.reachMain();
        // The same info answer as the union-page test, minus the settings card.
        serve("/ugc/class/stu-union/info/get", "{\"ent\":{\"my_member_info\":{\"role\":1},\"items\":["
                + "{\"type\":1,\"title\":\"Readers\",\"info\":{\"stu_union\":{\"stu_union_id\":5,\"title\":\"Readers\"}}},"
                + "{\"type\":4,\"title\":\"Members\",\"route\":\"/stu_union/members/5\",\"info\":{\"member_count\":2,\"members\":[{\"id\":77,\"name\":\"Tom\"},{\"id\":78,\"name\":\"Amy\"}]}}]}}");
        assertTrue(Router.getInstance().open(main, "/stu_union/info?stu_union_id=5"));
        Activity union = StartTest.next(main, StuUnionActivity.class);
        View page = union.getWindow().getDecorView();
        await(() -> shows(page, "全部成员(2)"));
        page.findViewById(R.id.stu_members_img).performClick();
        // Runs the main looper so a toast posted by the click is recorded before the check.
        ShadowLooper.idleMainLooper();
        assertTrue(ShadowToast.showedToast("只有该学生会成员才能查看全部成员呦~"));
        // No activity was started, so the refused tap opened no members page.
        assertNull(Shadows.shadowOf(union).getNextStartedActivity());
    }

    @Test
    public void aLongPressOnEachCommentOfASharedPodcastReportsThatComment() throws Exception {
        Activity main = StartTest.reachMain();
        // The tipoff path gets an empty data object, so each report succeeds. asked lets the loop
        // find each report by its comment id.
        List<String> asked = serve("/ugc/live/detail", "{\"ent\":{\"info\":{\"lid\":5,\"ltype\":1,\"uid\":9,\"text\":\"Ducks\"}},\"ext\":{\"users\":[{\"id\":9,\"name\":\"Tom\"}]}}",
                "/ugc/live/reply/get", "{\"ent\":{\"more\":false,\"items\":[{\"cid\":11,\"uid\":8,\"text\":\"So cute!\"},"
                        + "{\"cid\":12,\"uid\":8,\"text\":\"Where is this pond?\"}]},\"ext\":{\"users\":[{\"id\":8,\"name\":\"Amy\"}]}}",
                "/ugc/live/tipoff", "{}");
        // a podcast card shared in a chat opens the podcast with its comments
        assertTrue(ShareData.share(main, new ShareData(ShareData.ShareType.kSharePodcast.getValue(), "", 5L)));
        // Fully qualified, because the imported PodcastDetailActivity is a different class, from
        // the podcast package.
        Activity podcast = StartTest.next(main, cn.obvalia.talk.ui.moments.honor.PodcastDetailActivity.class);
        View page = podcast.getWindow().getDecorView();
        // The comments are rows of the ListView inside the QueryListView.
        ListView list = (ListView) find(page, QueryListView.class).getRefreshableView();
        for (String[] comment : new String[][] {{"So cute!", "11"}, {"Where is this pond?", "12"}}) {
            // the user scrolls down to the comment and rests a finger on it, then taps the report button and a reason
            await(() -> {
                // Each poll scrolls 40 pixels further until the comment's text view is shown.
                list.scrollListBy(40);
                return text(list, comment[0]) != null;
            });
            // getPositionForView gives the adapter position. Subtracting the first visible
            // position turns it into the index among the list's current children.
            View row = list.getChildAt(list.getPositionForView(text(list, comment[0])) - list.getFirstVisiblePosition());
            // The press goes to the middle of the row, in the list's own coordinates, since
            // row.getTop() is relative to the list.
            list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, row.getWidth() / 2f, row.getTop() + row.getHeight() / 2f, 0));
            // Advances the main looper by one second while the finger stays down, so the
            // long-press fires before the up event.
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, row.getWidth() / 2f, row.getTop() + row.getHeight() / 2f, 0));
            // The report button and the reason views are looked up on the page after the long
            // press.
            page.findViewById(R.id.vgReport).performClick();
            ShadowLooper.idleMainLooper();
            ((ViewGroup) page.findViewById(R.id.vg_reason)).getChildAt(0).performClick();
            page.findViewById(R.id.tvCommit).performClick();
            // Waits for a tipoff request whose body names this comment's cid as a quoted string,
            // and for the report views to be gone. The next comment then starts with the panel
            // closed.
            await(() -> asked.stream().anyMatch(r -> r.startsWith("/ugc/live/tipoff ") && r.contains("\"sobjid\":\"" + comment[1] + "\""))
                    && page.findViewById(R.id.vg_reason) == null && page.findViewById(R.id.vgReport) == null);
        }
    }

    @Test
    public void aSharedPodcastAnsweredWithoutItsEntryKeepsItsPageOpen() throws Exception {
        Activity main = StartTest.reachMain();
        // the server accepts the request, but its answer holds no podcast
        serve("/ugc/live/detail", "{}");
        // A podcast share card that names podcast 5.
        assertTrue(ShareData.share(main, new ShareData(ShareData.ShareType.kSharePodcast.getValue(), "", 5L)));
        Activity podcast = StartTest.next(main, cn.obvalia.talk.ui.moments.honor.PodcastDetailActivity.class);
        // Waits until the progress HUD is gone, that is, until the detail request has been
        // answered.
        await(() -> !XCProgressHUD.isShowing(podcast));
        assertFalse(podcast.isFinishing());
    }

    @Test
    public void theShareButtonOfASharedPodcastOpensTheShareSheet() throws Exception {
        Activity main = StartTest.reachMain();
        serve("/ugc/live/detail", "{\"ent\":{\"info\":{\"lid\":5,\"ltype\":1,\"uid\":9,\"text\":\"Ducks\"}},\"ext\":{\"users\":[{\"id\":9,\"name\":\"Tom\"}]}}");
        assertTrue(ShareData.share(main, new ShareData(ShareData.ShareType.kSharePodcast.getValue(), "", 5L)));
        FragmentActivity podcast = (FragmentActivity) StartTest.next(main, cn.obvalia.talk.ui.moments.honor.PodcastDetailActivity.class);
        // once the podcast has come, the user taps the share button under it
        await(() -> !XCProgressHUD.isShowing(podcast));
        // Clicks the share button once the podcast has loaded.
        podcast.findViewById(R.id.tvShareCount).performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // The share sheet is found by the fragment tag it is added under.
        assertTrue(podcast.getSupportFragmentManager().findFragmentByTag("BYdialogTag") != null);
    }

    @Test
    public void aSentenceThatFailsToDecodeEndsTheComposingWithItsToast() throws Exception {
        Activity main = StartTest.reachMain();
        // Opens the record screen, passing null as the second argument.
        PGCRecordActivity.Companion.start(main, null);
        Activity record = StartTest.next(main, PGCRecordActivity.class);
        // the one sentence's recording is not on the device, so composing it fails
        SubtitleLiveData.Companion.getInstance().setValue(List.of(new SubtitleInfo(0, 1000, 1, 1, 0, 0, "Hi", "Hi", 0, 5, true, "/no/such.aac", "")));
        ((PGCRecordBottomLayout) record.findViewById(R.id.clRecordBottom)).composeVideo();
        // The waving-process view leaves the screen once composing has ended, here through the
        // failure.
        await(() -> record.findViewById(R.id.viewWavingProcessDialog) == null);
        assertTrue(ShadowToast.showedToast(record.getString(R.string.pgc_perusal_compose_err)));
    }

    /**
     * A local server answering each path given (pairs of path and data) with success and that data,
     * to which the app's requests go from now on; returns the requests, as "path body".
     */
    private static List<String> serve(String... pathsAndData) throws Exception {
        // The list is a CopyOnWriteArrayList because the handler adds to it on the server's thread
        // while the test thread reads it.
        List<String> asked = new CopyOnWriteArrayList<>();
        // Port 0 lets the system pick a free port, which is read back once the server has started.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // Only the path is matched. Query strings are ignored, and the request body is kept in
            // the record.
            String path = exchange.getRequestURI().getPath();
            asked.add(path + " " + new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            // Paths with no listed answer get ret 0 and a msg naming the path. Listed paths get
            // ret 1 with the given data.
            String reply = "{\"ret\":0,\"msg\":\"no " + path + "\"}";
            // The loop does not stop at a match, so if a path is listed twice, the later pair's
            // data wins.
            for (int i = 0; i < pathsAndData.length; i += 2) {
                if (path.equals(pathsAndData[i])) {
                    reply = "{\"ret\":1,\"data\":" + pathsAndData[i + 1] + "}";
                }
            }
            byte[] body = reply.getBytes(StandardCharsets.UTF_8);
            // The response length is the UTF-8 byte count of the reply, not its character count.
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        // the start's requests to the built-in hosts fail first (a failure points the client back to them)
        for (int i = 0; i < 6; i++) {
            ShadowLooper.idleMainLooper(250, TimeUnit.MILLISECONDS);
            Thread.sleep(250);
        }
        // The chosen port is used for both the base URL and the rewriting interceptor.
        int port = server.getAddress().getPort();
        HttpClient.getInstance(RuntimeEnvironment.getApplication()).setBaseUrl("http://127.0.0.1:" + port + "/");
        HttpClient.getInstance(RuntimeEnvironment.getApplication()).addExtraInterceptor(chain -> chain.proceed(chain.request().newBuilder().url(chain.request().url()
                .newBuilder().scheme("http").host("127.0.0.1").port(port).encodedPath(chain.request().url().encodedPath().replaceFirst("^/klian/", "/")).build()).build()));
        return asked;
    }

    /**
     * A depth-first, pre-order search that checks the given view itself first and returns the
     * first view of the type, or null.
     */
    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The shown text view that reads {@code text}, or null. */
    private static View text(View view, String text) {
        // Matches only a TextView whose whole text equals the string and which isShown, meaning it
        // and its ancestors are visible.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText()) && view.isShown()) {
            return view;
        }
        // The loop condition re-checks instanceof, so a view that is not a ViewGroup skips the
        // loop and falls through to null.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = text(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * True when some shown TextView under the view reads exactly this text.
     */
    private static boolean shows(View view, String text) {
        return text(view, text) != null;
    }
}
