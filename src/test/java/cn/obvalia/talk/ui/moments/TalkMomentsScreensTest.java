/*
 * Walks from the program's main screen through the moments screens, reaching each one the way the
 * app does: through companion starters, the square's drop-down menu, a dialog, router paths and a
 * share. Screens that load data get a local HTTP server from serve before they open. The test then
 * polls the main looper until the expected views appear, and stops that server before asserting.
 * Each server stays in use only until the next serve call replaces it, so every serve must come
 * before the screen whose request it answers. The helpers open, route and menu share one check:
 * the started screen must have inflated a view that proves its layout was bound. The helpers shows
 * and shown search the fragment tree, nested child managers included.
 */
package cn.obvalia.talk.ui.moments;

import static com.alvevel.reading.app.StartTest.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alvevel.business.recycler.PageOffsetRefreshRecyclerView;
import com.alvevel.reading.R;
import com.alvevel.reading.app.StartTest;
import com.alvevel.reading.user.detailpage.ReadUserDetailActivity;
import com.obvalia.network.HttpClient;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import analytics.report.JsonMap;
import app.router2.Router;
import app.share.model.ShareData;
import cn.obvalia.talk.ui.moments.honor.AllTopicListActivity;
import cn.obvalia.talk.ui.moments.honor.ChannelFragment;
import cn.obvalia.talk.ui.moments.honor.GrowupHomeActivity;
import cn.obvalia.talk.ui.moments.honor.GrowupHomeNewActivity;
import cn.obvalia.talk.ui.moments.honor.MoreLabelActivity;
import cn.obvalia.talk.ui.moments.honor.MoreTopicListActivity;
import cn.obvalia.talk.ui.moments.honor.PodcastCreateActivity;
import cn.obvalia.talk.ui.moments.honor.PodcastCreateNewActivity;
import cn.obvalia.talk.ui.moments.honor.dub.DupCreateActivity;
import cn.obvalia.talk.ui.moments.honor.dub.DupSelectActivity;
import cn.obvalia.talk.ui.moments.honor.feed.MomentsFeedFragment;
import cn.obvalia.talk.ui.moments.honor.pgc.FriendStudyFragment;
import cn.obvalia.talk.ui.moments.honor.pgc.PGCCollectActivity;
import cn.obvalia.talk.ui.moments.honor.pgc.PGCDubActivity;
import cn.obvalia.talk.ui.moments.honor.pgc.PGCRecActivity;
import cn.obvalia.talk.ui.moments.honor.pgc.PGCRecordActivity;
import cn.obvalia.talk.ui.moments.honor.pgc.PGCStudyActivity;
import cn.obvalia.talk.ui.moments.honor.pgc.PgcSignWeekActivity;
import cn.obvalia.talk.ui.moments.honor.pgc.PgcTabFragment;
import cn.obvalia.talk.ui.moments.honor.pgc.PgcVideoFragment;
import cn.obvalia.talk.ui.moments.honor.pgc.PgcVideoRecordFragment;
import cn.obvalia.talk.ui.moments.honor.pgc.RecVideoFragment;
import cn.obvalia.talk.ui.moments.honor.pgc.SubtitleSelectFragment;
import cn.obvalia.talk.ui.moments.honor.pgc.SubtitleVerticalFragment;
import cn.obvalia.talk.ui.moments.honor.podcast.FullVideoActivity;
import cn.obvalia.talk.ui.moments.honor.podcast.PodcastDetailActivity;
import cn.obvalia.talk.ui.moments.honor.podcast.PodcastLikersActivity;
import cn.obvalia.talk.ui.moments.honor.podcast.PodcastListFragment;
import cn.obvalia.talk.ui.moments.honor.podcast.PodcastSendersActivity;
import cn.obvalia.talk.ui.moments.honor.record.MyMomentsActivity;
import cn.obvalia.talk.ui.moments.honor.record.frag.UserGrowupFragment;
import cn.obvalia.talk.ui.moments.honor.studentunion.MemberListActivity;
import cn.obvalia.talk.ui.moments.honor.studentunion.StuUnionActivity;
import cn.obvalia.talk.ui.moments.honor.studentunion.StuUnionDetailActivity;
import cn.obvalia.talk.ui.moments.honor.studentunion.StudentUnionListActivity;

/** The moments screens open from the program's start the ways the program opens them. */
@RunWith(RobolectricTestRunner.class)
public class TalkMomentsScreensTest {

    @Test
    public void theMomentsScreensOpenFromTheMainScreen() throws Exception {
        // Every screen below is started from this activity or from a screen opened from it.
        Activity main = StartTest.reachMain();

        // the growup home shows the posts a local server answers (a picture and a video post);
        // tapping a card opens the post
        HttpServer server = serve("/ugc/picvideo/live/feed/list", "{\"ret\":1,\"data\":{\"ent\":{\"page\":1,\"items\":["
                + "{\"ltype\":3,\"user_data\":{\"uid\":8},\"live_data\":{\"lid\":41,\"content\":\"My drawing\",\"cover_w\":3,\"cover_h\":4}},"
                + "{\"ltype\":2,\"user_data\":{\"uid\":9},\"live_data\":{\"lid\":42,\"content\":\"Reading\",\"cover_w\":4,\"cover_h\":3}}]}}}");
        GrowupHomeActivity.Companion.startHonorHome(main);
        Activity home = next(main, GrowupHomeActivity.class);
        // Each listed fragment class must be visible somewhere in the host's fragment tree,
        // including fragments nested in other fragments.
        shows(home, PodcastListFragment.class, MomentsFeedFragment.class,
                PgcTabFragment.class, RecVideoFragment.class, FriendStudyFragment.class);
        RecyclerView posts = null;
        View page = null;
        // Only the activity's top-level fragments are searched here, so the feed fragment has to
        // be added directly to the activity for posts and page to be found.
        for (Fragment fragment : ((FragmentActivity) home).getSupportFragmentManager().getFragments()) {
            if (fragment instanceof MomentsFeedFragment) {
                page = fragment.getView();
                // The refresh view wraps a RecyclerView, and the cards are counted on that inner
                // view.
                posts = page.<PageOffsetRefreshRecyclerView>findViewById(R.id.growup_recycler_view).getRecyclerView();
            }
        }
        // Each round advances the main looper 250 ms of virtual time and sleeps 250 ms of real
        // time, which gives the server thread time to answer. The loop stops once two cards are
        // laid out, or after 40 rounds (about 10 seconds).
        for (int i = 0; i < 40 && posts.getChildCount() < 2; i++) {
            ShadowLooper.idleMainLooper(250, TimeUnit.MILLISECONDS);
            Thread.sleep(250);
        }
        // Stopping the server before the assertions means a failed assertion does not leave it
        // bound.
        server.stop(0);
        assertEquals(2, posts.getChildCount());
        // The second card must be on screen as well as the first, which rules out a first card
        // taking the whole viewport.
        assertTrue(posts.getChildAt(1).isShown());
        // the list reaches the foot of its page: the new-post button lies over it
        View list = page.findViewById(R.id.growup_recycler_view);
        // The list and its page must share a bottom edge. For example, a page at y=100 with height
        // 1800 ends at 1900, and a list at y=300 with height 1600 also ends at 1900.
        int[] foot = new int[2], end = new int[2];
        page.getLocationInWindow(foot);
        list.getLocationInWindow(end);
        assertEquals(foot[1] + page.getHeight(), end[1] + list.getHeight());
        // a finger on the first card's cover
        View card = posts.getChildAt(0), cover = card.findViewById(R.id.iv_cover);
        int[] at = new int[2], in = new int[2];
        card.getLocationInWindow(at);
        cover.getLocationInWindow(in);
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            // The cover's window position minus the card's, plus half the cover's size, gives the
            // cover's centre in the card's own coordinates. A card at (0,400) and a 200×300 cover
            // at (16,420) give (116,170). A down and an up at that point make a tap.
            card.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, in[0] - at[0] + cover.getWidth() / 2f, in[1] - at[1] + cover.getHeight() / 2f, 0));
        }
        // Idling runs the work the tap posted, so the start request is recorded before it is read.
        ShadowLooper.idleMainLooper();
        // Robolectric records the started intent, and only its target class is checked here.
        assertEquals(PodcastDetailActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        GrowupHomeNewActivity.Companion.open(main);
        Activity square = next(main, GrowupHomeNewActivity.class);
        shows(square, ChannelFragment.class);
        // the channels' posts start right under the tabs (the parent-control panes lie over them)
        int[] bar = new int[2], pager = new int[2];
        square.findViewById(R.id.viewBgBar).getLocationInWindow(bar);
        square.findViewById(R.id.viewPaper).getLocationInWindow(pager);
        // The tab bar's bottom edge (its top plus its height) must equal the pager's top, so the
        // pager starts right under the tabs.
        assertEquals(bar[1] + square.findViewById(R.id.viewBgBar).getHeight(), pager[1]);
        Activity mine = menu(square, R.id.tv_publish_history, MyMomentsActivity.class, R.id.growup_recycler_view);
        shows(mine, UserGrowupFragment.class);
        // a new post offers the topics and labels a local server recommends
        server = serve("/ugc/picvideo/label/recommend", "{\"ret\":1,\"data\":{\"ent\":{\"items\":[{\"activity\":5,\"labeldesc\":\"Reading\"}],"
                + "\"keyworditems\":[{\"label\":\"Fun\",\"labelid\":\"1\"}]}}}");
        // The add button opens a dialog, and that dialog's picture-or-video entry leads to the
        // create screen.
        mine.findViewById(R.id.add_podcast_button).performClick();
        ShadowLooper.idleMainLooper();
        ShadowDialog.getLatestDialog().findViewById(R.id.tvPicOrVideo).performClick();
        Activity post = open(mine, PodcastCreateNewActivity.class, R.id.titleInput);
        // Polling stops once the label "Fun" is shown. Both the topic and the label are then
        // checked together.
        for (int i = 0; i < 40 && !showsText(post.getWindow().getDecorView(), "Fun"); i++) {
            ShadowLooper.idleMainLooper(250, TimeUnit.MILLISECONDS);
            Thread.sleep(250);
        }
        server.stop(0);
        assertTrue(showsText(post.getWindow().getDecorView(), "Reading") && showsText(post.getWindow().getDecorView(), "Fun"));
        // The square stays alive behind the screens opened from it, so its menu can be used again.
        menu(square, R.id.tv_my_collect, PGCCollectActivity.class, R.id.lvMyCollect);
        menu(square, R.id.tv_dub, PGCDubActivity.class, R.id.lvMyDub);
        // a user in no student union: the union list's own card shows only its empty state
        server = serve("/ugc/class/stu-union/list", "{\"ret\":1,\"data\":{\"ent\":{\"more\":false,\"items\":[{\"type\":2,\"info\":{}}]}}}");
        Activity unions = menu(square, R.id.tv_union, StudentUnionListActivity.class, R.id.qvStudentUnion);
        // The empty-state title is looked up again each round because it returns null until the
        // list's card has been inflated.
        for (int i = 0; i < 40 && unions.findViewById(R.id.tvEmptyTitle) == null; i++) {
            ShadowLooper.idleMainLooper(250, TimeUnit.MILLISECONDS);
            Thread.sleep(250);
        }
        server.stop(0);
        assertTrue(unions.findViewById(R.id.tvEmptyTitle).isShown() && !unions.findViewById(R.id.tvName).isShown());

        GrowupActivity.openHonorList(main);
        shows(next(main, GrowupActivity.class), MomentsFeedFragment.class);
        PGCRecActivity.Companion.startDub(main);
        shows(next(main, PGCRecActivity.class), PgcTabFragment.class);

        JsonMap video = new JsonMap();
        video.put("videoId", 5L);
        video.put("videourl", "http://127.0.0.1/v.mp4");
        PGCStudyActivity.Companion.openDubPlayer(main, video);
        Activity study = next(main, PGCStudyActivity.class);
        shows(study, PgcVideoFragment.class);
        study.findViewById(R.id.tvReadSentence).performClick();
        Activity record = next(study, PGCRecordActivity.class);
        shows(record, PgcVideoRecordFragment.class);
        // the change-sentence button slides the sentence picker in (its anims are named by number)
        record.findViewById(R.id.tvChangeSentence2).performClick();
        ShadowLooper.idleMainLooper();
        shows(record, SubtitleSelectFragment.class);
        // The lookup is scoped to clBottom, so the tap reaches the rank entry inside the bottom
        // bar.
        study.findViewById(R.id.clBottom).findViewById(R.id.tvRankEnter).performClick();
        ShadowLooper.idleMainLooper();
        shows(study, SubtitleVerticalFragment.class);

        MoreLabelActivity.Companion.start(main);
        open(main, MoreLabelActivity.class, R.id.et_more_label_input);
        // Each path must be accepted by the router and must start the given screen with its bound
        // view present.
        route(main, "/pgc/dub/signlist", PgcSignWeekActivity.class, R.id.lvSignWeek);
        route(main, "/im/moment/create/video", PodcastCreateActivity.class, R.id.titleEdit);
        // The video URL is percent-encoded so the whole nested URL arrives as a single query
        // value.
        route(main, "/im/moment/create/dup?video=http%3A%2F%2F127.0.0.1%2Fv.mp4", DupCreateActivity.class, R.id.dupRootView);
        route(main, "/im/moment/select/dup", DupSelectActivity.class, R.id.dupInfoList);
        route(main, "/im/momont/detail/5", PodcastDetailActivity.class, R.id.pdocast_view);
        route(main, "/stu_union/members/5", MemberListActivity.class, R.id.qvMemberInfo);
        // a student union's page shows its members' avatars as a local server answers them
        server = serve("/ugc/class/stu-union/info/get", "{\"ret\":1,\"data\":{\"ent\":{\"my_member_info\":{\"role\":1},\"items\":[{\"type\":1,\"title\":\"Readers\",\"info\":"
                + "{\"stu_union\":{\"stu_union_id\":5,\"title\":\"Readers\"}}},{\"type\":4,\"title\":\"Members\",\"info\":{\"member_count\":2,\"members\":[{\"id\":77,\"name\":\"Tom\"},{\"id\":78,\"name\":\"Amy\"}]}}]}}}");
        Activity union = route(main, "/stu_union/info?stu_union_id=5", StuUnionActivity.class, R.id.stu_union_recyclerView);
        RecyclerView avatars = union.findViewById(R.id.stu_members_recyclerView);
        // The avatar list sits inside the union page's list, so it is looked up again each round
        // until its item is bound and two avatars are laid out.
        for (int i = 0; i < 40 && (avatars == null || avatars.getChildCount() < 2); i++) {
            ShadowLooper.idleMainLooper(250, TimeUnit.MILLISECONDS);
            Thread.sleep(250);
            avatars = union.findViewById(R.id.stu_members_recyclerView);
        }
        server.stop(0);
        assertEquals(2, avatars.getChildCount());
        route(main, "/stu_union/detail?stu_union_id=5", StuUnionDetailActivity.class, R.id.stu_detail_recyclerView);

        PodcastLikersActivity.start(main, 5L);
        open(main, PodcastLikersActivity.class, R.id.qvMemberInfo);
        PodcastSendersActivity.start(main, 5L);
        open(main, PodcastSendersActivity.class, R.id.qvMemberInfo);
        JsonMap play = new JsonMap();
        play.put("path", "http://127.0.0.1/v.mp4");
        FullVideoActivity.Launcher.start(main, play);
        open(main, FullVideoActivity.class, R.id.fragment);
        AllTopicListActivity.Companion.start(main);
        // These two topic screens have no bound view to check. Instead, the first child of their
        // content root must be a ListView.
        assertTrue(((ViewGroup) next(main, AllTopicListActivity.class).findViewById(android.R.id.content)).getChildAt(0) instanceof ListView);
        MoreTopicListActivity.Companion.open(main);
        assertTrue(((ViewGroup) next(main, MoreTopicListActivity.class).findViewById(android.R.id.content)).getChildAt(0) instanceof ListView);
        // a shared post's card shows its poster as a local server answers; tapping the name opens the poster's page
        server = serve("/ugc/live/detail", "{\"ret\":1,\"data\":{\"ent\":{\"info\":{\"lid\":5,\"uid\":9,\"text\":\"My drawing\"}},"
                + "\"ext\":{\"users\":[{\"id\":9,\"name\":\"Amy\"}]}}}");
        // Sharing a podcast with id 5 must report success and open the honor package's detail
        // screen.
        assertTrue(ShareData.share(main, new ShareData(ShareData.ShareType.kSharePodcast.getValue(), "", 5L)));
        // The class name is fully qualified because the imported PodcastDetailActivity is a
        // different class from the podcast package.
        Activity shared = open(main, cn.obvalia.talk.ui.moments.honor.PodcastDetailActivity.class, R.id.podcastList);
        for (int i = 0; i < 40 && !showsText(shared.getWindow().getDecorView(), "Amy"); i++) {
            ShadowLooper.idleMainLooper(250, TimeUnit.MILLISECONDS);
            Thread.sleep(250);
        }
        server.stop(0);
        shared.findViewById(R.id.tvName).performClick();
        // The started user page must carry the poster's id, 9, as its userId extra. A missing
        // extra would read as 0.
        assertEquals(9L, next(shared, ReadUserDetailActivity.class).getIntent().getLongExtra("userId", 0));
        shared.findViewById(R.id.vgReportBtn).performClick();
        // The report button opens a reason panel, found by its close button.
        assertNotNull(shared.findViewById(R.id.imgReasonClose));
    }

    /** A local server answering the API's path with the reply, to which the app's requests go from now on. */
    static HttpServer serve(String path, String reply) throws Exception {
        // Port 0 lets the system choose a free port, and a backlog of 0 uses the system default.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext(path, exchange -> {
            // The same reply bytes are sent on every request, with their length as the content
            // length.
            byte[] body = reply.getBytes(StandardCharsets.UTF_8);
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
        // Later requests go to this server through the client's base URL.
        HttpClient.getInstance(RuntimeEnvironment.getApplication()).setBaseUrl("http://127.0.0.1:" + server.getAddress().getPort() + "/");
        // a failed request points the client back to the built-in hosts: they are this server too
        int port = server.getAddress().getPort();
        HttpClient.getInstance(RuntimeEnvironment.getApplication()).addExtraInterceptor(chain -> chain.proceed(chain.request().newBuilder().url(chain.request().url()
                .newBuilder().scheme("http").host("127.0.0.1").port(port).encodedPath(chain.request().url().encodedPath().replaceFirst("^/klian/", "/")).build()).build()));
        return server;
    }

    /**
     * Depth-first search for a TextView whose text equals the given string. A match that is not
     * shown returns false, and the search then goes on through its siblings.
     */
    private static boolean showsText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view.isShown();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (showsText(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * The assertion message is the screen's class name, so a failure names the screen whose view
     * was missing.
     */
    private static Activity open(Activity from, Class<? extends Activity> screen, int boundView) {
        Activity activity = next(from, screen);
        assertNotNull(screen.getName(), activity.findViewById(boundView));
        return activity;
    }

    private static Activity route(Activity from, String path, Class<? extends Activity> screen, int boundView) {
        // The router must accept the path; if it does not, the failure message is the path.
        assertTrue(path, Router.getInstance().open(from, path));
        return open(from, screen, boundView);
    }

    /** The square's more button drops down its menu; an item of it opens a screen. */
    private static Activity menu(Activity square, int item, Class<? extends Activity> screen, int boundView) {
        square.findViewById(R.id.ivMore2).performClick();
        // The drop-down menu is the latest popup window the application shows, and the item is
        // clicked inside it.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(item).performClick();
        return open(square, screen, boundView);
    }

    private static void shows(Activity host, Class<?>... fragments) {
        for (Class<?> type : fragments) {
            assertTrue(type.getName(), shown(((FragmentActivity) host).getSupportFragmentManager(), type));
        }
    }

    /**
     * A fragment counts when it is of the type and visible. Otherwise the search goes into the
     * child managers of added fragments only, because && binds tighter than ||.
     */
    private static boolean shown(FragmentManager manager, Class<?> type) {
        for (Fragment fragment : manager.getFragments()) {
            if (type.isInstance(fragment) && fragment.isVisible()
                    || fragment.isAdded() && shown(fragment.getChildFragmentManager(), type)) {
                return true;
            }
        }
        return false;
    }
}
