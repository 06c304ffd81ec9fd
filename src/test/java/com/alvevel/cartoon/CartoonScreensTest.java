/*
 * A single test reaches the main screen, then starts a local HTTP server that answers four
 * homepage paths, with an interceptor sending every request to it. It walks the media home's five
 * tabs and their lists against that server, then stops it and opens the remaining cartoon and
 * commodity screens by route or start helper. Each screen is fetched with StartTest.next from the
 * screen that started it. The shows helper searches a view tree for a shown TextView with the
 * exact text. The tablet qualifier is set last, because it changes how every screen opened after
 * it resolves.
 */
package com.alvevel.cartoon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.alvevel.business.picture.PickerSteps;
import com.alvevel.business.util.JsonUtil;
import com.alvevel.cartoon.audio.bean.Option;
import com.alvevel.cartoon.audio.ui.CartoonAllCategoriesActivity;
import com.alvevel.cartoon.audio.ui.CartoonAllCategoriesLandActivity;
import com.alvevel.cartoon.audio.ui.SongAlbumListActivity;
import com.alvevel.cartoon.audio.ui.SongHomeFragment;
import com.alvevel.cartoon.audio.ui.SongPlayListActivity;
import com.alvevel.cartoon.audio.ui.UsageScenarioDialog;
import com.alvevel.cartoon.model.Item;
import com.alvevel.cartoon.ui.CartoonCourseFragment;
import com.alvevel.cartoon.ui.CartoonStoryFragment;
import com.alvevel.cartoon.ui.CartoonTabPagerAdapter;
import com.alvevel.cartoon.ui.CartoonTagDetailActivity;
import com.alvevel.cartoon.ui.MediaHomeActivity;
import com.alvevel.cartoon.ui.RecFeedListFragment;
import com.alvevel.cartoon.ui.SubPageFragment;
import com.alvevel.cartoon.ui.recommend.widget.MediaRecommendAlbumView;
import com.alvevel.cartoon.video.ui.CartoonHomeFragment;
import com.alvevel.cartoon.video.ui.CartoonRecentActivity;
import com.alvevel.cartoon.video.ui.CartoonThemeActivity;
import com.alvevel.cartoon.video.ui.CartoonVideoActivity;
import com.alvevel.cartoon.video.ui.image.DlnaService;
import com.alvevel.commodity.poster.MakePosterActivity;
import com.alvevel.commodity.poster.SharePosterActivity;
import com.alvevel.commodity.ui.CommodityBuyListActivity;
import com.alvevel.commodity.ui.CommodityFragment;
import com.alvevel.commodity.ui.CommodityTopicListActivity;
import com.alvevel.reading.R;
import com.alvevel.reading.app.StartTest;
import com.obvalia.network.HttpClient;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import analytics.report.JsonMap;
import app.router2.Router;

/**
 * The cartoon part's screens open from the program's start the way the program reaches them: the
 * media home by its route and its five tabs by their buttons, the categories (phone and tablet),
 * tag, video, recent and theme screens by their routes, the song lists from the media home, and
 * the commodity lists and posters by their routes and starts.
 */
@RunWith(RobolectricTestRunner.class)
public class CartoonScreensTest {

    @Test
    public void theCartoonAndCommodityScreensOpenFromTheStart() throws Exception {
        Activity main = StartTest.reachMain();
        Router router = Router.getInstance();

        // the media home asks the server (a local one) for the child's age band and shows it on
        // its bar; its story tab lists a tag row and a video card
        String animals = "{\"tag_id\":3,\"title\":\"Animals\"}";
        // One video item reused by all three lists, with an empty cover and a 16 by 9 size.
        String video = "{\"multimedia_id\":2,\"multimedia_type\":1,\"title\":\"Video 2\",\"url\":\"u\",\"cover\":\"\",\"cover_width\":16,\"cover_height\":9}";
        // A tag row (type 0) and a video card (type 1) whose user name, Mia, is what the story tab
        // check waits for.
        String stories = "{\"ent\":{\"items\":[{\"type\":0,\"info\":{\"items\":[{\"route\":\"r\",\"tag\":" + animals
                + "}]}},{\"type\":1,\"info\":{\"multimedia\":" + video + ",\"tags\":[" + animals
                + "],\"user\":{\"name\":\"Mia\",\"uid\":5,\"avatar\":\"\"},\"route\":\"r\"}}],\"more\":false,\"offset\":2}}";
        // One song row (type 2) titled Songs, with the video as its only item.
        String songs = "{\"ent\":{\"items\":[{\"type\":2,\"info\":{\"tag\":{\"tag_id\":4,\"title\":\"Songs\"},\"multimedia\":["
                + video + "]}}],\"more\":false,\"offset\":1}}";
        // The first card is type 1 with no info at all, and the second carries the Albums row; the
        // recommended tab must still show the second.
        String albums = "{\"ent\":{\"items\":[{\"type\":1},{\"type\":1,\"info\":{\"tag\":{\"tag_id\":5,\"title\":\"Albums\"},"
                + "\"items\":[{\"multimedia\":" + video + ",\"tags\":[" + animals + "],\"route\":\"r\"}],\"route\":\"r\"}}],\"more\":false,\"offset\":2}}";
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            // Paths are matched by their end, so any prefix before them does not matter; any other
            // path gets a failure reply.
            String data = path.endsWith("/age-band/get") ? "{\"ent\":{\"age_band\":2}}"
                    : path.endsWith("/course-or-stories/homepage/get") ? stories
                    : path.endsWith("/song/homepage/get/v2") ? songs
                    : path.endsWith("/ugc/album/recommend/homepage/get") ? albums : null;
            byte[] reply = (data == null ? "{\"ret\":0}" : "{\"ret\":1,\"data\":" + data + "}").getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, reply.length);
            exchange.getResponseBody().write(reply);
            exchange.close();
        });
        server.start();
        // Every request keeps its path and query, but its scheme, host and port are rewritten to
        // the local server.
        HttpClient.getInstance(main).addExtraInterceptor(chain -> chain.proceed(chain.request().newBuilder().url(chain.request().url()
                .newBuilder().scheme("http").host("127.0.0.1").port(server.getAddress().getPort()).build()).build()));
        assertTrue(router.open(main, "/daltenix/album/topic/list"));
        Activity media = StartTest.next(main, MediaHomeActivity.class);
        TextView age = media.findViewById(R.id.tv_age);
        // Polls up to 100 times, 50 ms apart (about 5 seconds), until the bar shows the label
        // expected for age band 2.
        for (int i = 0; i < 100 && !"启蒙认知".contentEquals(age.getText()); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertEquals("启蒙认知", age.getText().toString());
        ViewPager pager = media.findViewById(R.id.view_pager);
        int[] tabs = {R.id.radio_recommend, R.id.radio_cartoon, R.id.radio_song, R.id.radio_story, R.id.radio_class};
        Class<?>[] pages = {RecFeedListFragment.class, CartoonHomeFragment.class, SongHomeFragment.class,
                CartoonStoryFragment.class, CartoonCourseFragment.class};
        // Clicks from the last tab to the first, so the first click moves off the page shown at
        // start and every click changes the page; tabs and pages are parallel arrays indexed by
        // tab.
        for (int tab = tabs.length - 1; tab >= 0; tab--) {
            media.findViewById(tabs[tab]).performClick();
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            assertEquals(tab, pager.getCurrentItem());
            // The page is taken from the adapter's own fragment list at the same index.
            Fragment page = ((CartoonTabPagerAdapter) pager.getAdapter()).getFragments().get(tab);
            assertTrue(pages[tab].isInstance(page));
            assertTrue(page.isVisible());
        }
        // the recommended tab lists its album card, though the card before it came without its info
        View recommended = ((CartoonTabPagerAdapter) pager.getAdapter()).getFragments().get(0).getView();
        // Waits up to 30 seconds for the Albums row to appear in the recommended page's view tree.
        PickerSteps.await(() -> shows(recommended, "Albums"));
        // an album card bound again with a shorter list hides the slot the list no longer fills
        MediaRecommendAlbumView card = new MediaRecommendAlbumView(media);
        Item item = JsonUtil.fromJson("{\"multimedia\":" + video + ",\"tags\":[" + animals + "]}", Item.class);
        card.setMedias(Arrays.asList(item, item, item));
        // Bound first with three items, then with one: the third slot must then be hidden or gone.
        card.setMedias(Collections.singletonList(item));
        assertNotEquals(View.VISIBLE, card.findViewById(R.id.media_3).getVisibility());
        // The story page is index 3 in both tab arrays.
        media.findViewById(R.id.radio_story).performClick();
        Fragment story = ((CartoonTabPagerAdapter) pager.getAdapter()).getFragments().get(3);
        PickerSteps.await(() -> shows(story.getView(), "Mia"));
        assertTrue(shows(story.getView(), "Animals"));
        // the song tab lists its album row in a list that keeps the tab's room
        media.findViewById(R.id.radio_song).performClick();
        View song = ((CartoonTabPagerAdapter) pager.getAdapter()).getFragments().get(2).getView();
        PickerSteps.await(() -> shows(song, "Songs"));
        // The list is as tall as the tab page, so the album row does not shrink it.
        assertEquals(song.getHeight(), song.findViewById(R.id.recyclerView).getHeight());
        // Stopped here: the screens below are checked only for their layout, not their data.
        server.stop(0);

        JsonMap album = new JsonMap();
        // tag_id is put as a Long.
        album.put("tag_id", 3L);
        album.put("tag_title", "songs");
        SongAlbumListActivity.start(media, album);
        assertNotNull(StartTest.next(media, SongAlbumListActivity.class).findViewById(R.id.ivHead));
        SongPlayListActivity.start(media, new JsonMap());
        assertNotNull(StartTest.next(media, SongPlayListActivity.class).findViewById(R.id.ivHead));

        assertTrue(router.open(main, "/daltenix/fm/category/list?type=1&ver=1"));
        FragmentActivity categories = (FragmentActivity) StartTest.next(main, CartoonAllCategoriesActivity.class);
        assertNotNull(categories.findViewById(R.id.rv_list));
        ArrayList<Option> options = new ArrayList<>();
        // Two options, the first selected; the dialog must show on the categories screen.
        options.add(new Option("home", 1L, true));
        options.add(new Option("car", 2L, false));
        UsageScenarioDialog scenarios = UsageScenarioDialog.Companion.newInstance("scenes", options);
        scenarios.show(categories.getSupportFragmentManager(), "usage_scenarios");
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(scenarios.getDialog().isShowing());

        assertTrue(router.open(main, "/daltenix/cartoon/tag/detail?tag_id=3&title=animals"));
        FragmentActivity tag = (FragmentActivity) StartTest.next(main, CartoonTagDetailActivity.class);
        assertTrue(tag.getSupportFragmentManager().findFragmentById(R.id.flContainer) instanceof SubPageFragment);

        // Android hands the player's bound DLNA service its binder; Robolectric needs to be told it.
        Application app = RuntimeEnvironment.getApplication();
        // The service is built and created so that its onBind binder can be handed to the shadow
        // application, which returns it to any bind for this intent.
        DlnaService dlna = Robolectric.buildService(DlnaService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent(app, DlnaService.class),
                new ComponentName(app, DlnaService.class), dlna.onBind(null));
        assertTrue(router.open(main, "/daltenix/animation/video/player?tag_id=3&multimedia_id=4&title=t&url=u&cover=c"));
        Activity player = StartTest.next(main, CartoonVideoActivity.class);
        assertNotNull(player.findViewById(R.id.vg_video));
        // the video surface gets the player's room; loading, mask and cover lie over it
        assertTrue(player.findViewById(R.id.surfaceView).getHeight() > 0);
        // the video shows whole, under the player's bar and above its playlist
        Rect shown = new Rect();
        View videoView = player.findViewById(R.id.vg_video);
        // Visible rect true with its full height means no part of the video is clipped by the bar
        // or the playlist.
        assertTrue(videoView.getGlobalVisibleRect(shown) && shown.height() == videoView.getHeight());
        // its share sheet lists the share targets, each just its icon and label
        player.findViewById(R.id.img_share).performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // The share sheet is found by its fragment tag after the share button is clicked.
        DialogFragment sheet = (DialogFragment) ((FragmentActivity) player).getSupportFragmentManager().findFragmentByTag("BYdialogTag");
        ViewGroup targets = sheet.getDialog().findViewById(R.id.share_recycle);
        // At least one target, and the first has no cancel view inside it.
        assertTrue(targets.getChildCount() > 0 && targets.getChildAt(0).findViewById(R.id.cancel) == null);

        assertTrue(router.open(main, "/daltenix/animation/history/list"));
        assertNotNull(StartTest.next(main, CartoonRecentActivity.class).findViewById(R.id.recycler));
        assertTrue(router.open(main, "/daltenix/animation/theme/list?tag_id=3&title=animals"));
        assertNotNull(StartTest.next(main, CartoonThemeActivity.class).findViewById(R.id.recycler));

        assertTrue(router.open(main, "/daltenix/achievement/"));
        FragmentActivity topics = (FragmentActivity) StartTest.next(main, CommodityTopicListActivity.class);
        Fragment commodities = topics.getSupportFragmentManager().findFragmentById(R.id.fragment_commodity);
        assertTrue(commodities instanceof CommodityFragment);
        assertTrue(commodities.isVisible());
        assertTrue(router.open(main, "/commodity/bought/list/5"));
        assertNotNull(StartTest.next(main, CommodityBuyListActivity.class).findViewById(R.id.qvBuyList));

        MakePosterActivity.PosterShareInfo poster = new MakePosterActivity.PosterShareInfo();
        poster.photoUrl = "";
        poster.shareTitle = "my commodity";
        MakePosterActivity.routeToMakePoster(topics, poster);
        Activity make = StartTest.next(topics, MakePosterActivity.class);
        assertNotNull(make.findViewById(R.id.surface_poster));
        // An empty file stands in for a saved poster; createNewFile fails if it already exists.
        File saved = new File(app.getCacheDir(), "poster.png");
        assertTrue(saved.createNewFile());
        SharePosterActivity.startSharePoster(make, saved.getAbsolutePath(), "commodity");
        assertNotNull(StartTest.next(make, SharePosterActivity.class).findViewById(R.id.img_poster));

        // A tablet is sent to the landscape categories screen.
        RuntimeEnvironment.setQualifiers("+large");
        assertTrue(router.open(main, "/daltenix/fm/category/list?type=1&ver=1"));
        assertNotNull(StartTest.next(main, CartoonAllCategoriesLandActivity.class).findViewById(R.id.rv_list));
    }

    /**
     * Depth first; true at the first shown TextView whose text equals the given text exactly.
     */
    private static boolean shows(View view, String text) {
        if (view instanceof TextView && view.isShown() && text.contentEquals(((TextView) view).getText())) {
            return true;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (shows(((ViewGroup) view).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }
}
