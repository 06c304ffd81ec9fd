package com.alvevel.reading.app.homev2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alvevel.reading.R;
import com.alvevel.reading.app.StartTest;
import com.alvevel.reading.app.adapter.delegate.AdapterDelegate;
import com.alvevel.reading.app.home.adapter.FeaturedBookAdapter;
import com.alvevel.reading.app.home.adapter.GoldBookAdapter;
import com.alvevel.reading.app.home.adapter.MediaCardAdapter;
import com.alvevel.reading.app.home.adapter.ReadingLevelCardAdapter;
import com.alvevel.reading.app.home.cards.AdvertiseDelegate;
import com.alvevel.reading.app.home.ui.AiTabWebViewActivity;
import com.alvevel.reading.app.homepage.ui.HomepageFragment;
import com.alvevel.reading.app.homev2.home.HomeIslandFragment;
import com.alvevel.reading.app.homev2.mine.MineFragment;
import com.alvevel.reading.app.homev2.mine.MyAwatarActivity;
import com.alvevel.reading.app.pbook.pad.HomePagePadActivity;
import com.alvevel.reading.app.reciteword.ReciteWordActivity;
import com.alvevel.reading.app.setting.HomePageSettingActivity;
import com.alvevel.reading.app.ybook.HomeYearActivity;
import com.alvevel.reading.app.ybook.view.HomeYearRefreshRecyclerView;
import com.obvalia.daltenix.newpicturebook.BookListsScreensTest;
import com.obvalia.login.v2.land.LandingActivityV2;
import com.obvalia.network.HttpClient;
import com.sun.net.httpserver.HttpServer;

import app.router2.Router;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

/**
 * The main screen's home tab shows the picture-book home page (its header and card list), the mine
 * tab shows the mine page (VIP packages, settings gear, the VIP state of the profile the server
 * answers; it stays when the server has no ads for it), and a guest tapping the mine page's
 * nickname is sent to the login landing. The screens nothing in the program opens (the year home
 * page, the pad home page, the AI-course tab page, the home style setting), the island home (the
 * home tab only when the server's config turns the picture-book home off) and the avatar page
 * (settings -> avatar, for logged-in users only) are built directly and show their views.
 */
@RunWith(BookListsScreensTest.EachStartItsOwn.class)
public class ReadingHomeScreensTest {

    @Test
    public void theHomeAndMineTabsShowTheirPages() throws Exception {
        Activity main = StartTest.reachMain();
        ViewPager pager = main.findViewById(R.id.viewMainPager);

        Fragment home = tab(pager, 0, HomepageFragment.class);
        assertNotNull(home.getView().findViewById(R.id.homepage_header));

        // a local server answers the home feed (a daily-reading card), the profile, the mine
        // page's function entries and the word books, each after a short wait; the start's feed request failed, so the user taps reconnect
        // on the home page
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        String ad = "[{\"ad_id\":1,\"title\":\"Camp\",\"click_url\":\"/web?url=x\",\"material_list\":[{\"url\":\"http://127.0.0.1:1/a.jpg\"}]}]";
        String[] answers = {"/ugc/daltenix/profile/get", "{\"ent\":{\"vipinfo\":{}}}",
                "/ugc/daltenix/v2/homepage/get", "{\"ext\":{\"offset\":1},\"ent\":{\"items\":[{\"type\":3,\"title\":\"Daily reading\","
                        + "\"route\":\"/daltenix/daily\",\"info\":{\"daily_study\":{\"book_name\":\"Bear Goes Out\",\"current\":1,\"total\":5}}}]}}",
                "/adfish/adengineapi/ad/list/v3", "{\"ent\":{\"1215115\":" + ad + ",\"720079\":" + ad + ",\"1260041\":" + ad + ",\"90057\":" + ad + "}}",
                "/ugc/word/books/get", "{\"ent\":{\"items\":[{\"wordbookid\":1,\"name\":\"Animals\",\"words\":30}],\"currect\":{\"wordbookid\":1}},\"ext\":{}}"};
        CountDownLatch reciteShown = new CountDownLatch(1);
        for (int i = 0; i < answers.length; i += 2) {
            byte[] reply = ("{\"ret\":1,\"data\":" + answers[i + 1] + "}").getBytes(StandardCharsets.UTF_8);
            server.createContext("/klian" + answers[i], exchange -> {
                try {
                    Thread.sleep(300);
                    if (exchange.getRequestURI().getPath().endsWith("/word/books/get")) {
                        // the word books come once their page shows (a busy host may take longer than the wait)
                        reciteShown.await(10, TimeUnit.SECONDS);
                    }
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
                exchange.sendResponseHeaders(200, reply.length);
                exchange.getResponseBody().write(reply);
                exchange.close();
            });
        }
        server.start();
        HttpClient.getInstance(main).addExtraInterceptor(chain -> chain.proceed(chain.request().newBuilder().url(chain.request().url()
                .newBuilder().scheme("http").host("127.0.0.1").port(server.getAddress().getPort()).build()).build()));
        home.getView().findViewById(R.id.homepage_network_broken).findViewById(R.id.tvReconnect).performClick();
        View homeList = home.getView().findViewById(R.id.homepage_refresh_recycler);
        RecyclerView feedList = homeList.findViewById(R.id.recycler_view);
        for (int i = 0; i < 100 && feedList.getChildCount() == 0; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        // the daily-reading card shows its book in its pager, the feed takes the room under the
        // header, and the pad home's no-network view stays hidden
        assertTrue(((View) home.getView().findViewById(R.id.vp_function_card)).getHeight() > 0);
        assertEquals(home.getView().getHeight(), homeList.getBottom() + ((View) homeList.getParent()).getTop());
        assertFalse(home.getView().findViewById(R.id.hpNoNetwork).isShown());

        // the mine tab asks for the user's profile and shows its VIP state once the answer comes;
        // the tab stays open
        Fragment mine = tab(pager, 3, MineFragment.class);
        TextView vipTitle = mine.getView().findViewById(R.id.vip_prefrence);
        RecyclerView functions = mine.getView().findViewById(R.id.functionRecycler);
        for (int i = 0; i < 100 && (!"普通用户".contentEquals(vipTitle.getText()) || functions.getChildCount() == 0); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertEquals("普通用户", vipTitle.getText().toString());
        assertTrue(mine.isVisible());
        assertNotNull(mine.getView().findViewById(R.id.mhvl_my_vip_list));
        assertNotNull(mine.getView().findViewById(R.id.iv_setting));
        // the mine page's function entry shows its title
        assertEquals("Camp", ((TextView) functions.getChildAt(0).findViewById(R.id.tv_title)).getText().toString());
        // and its boutique grid shows the same ad as a picture cell
        assertEquals(1, ((ViewGroup) mine.getView().findViewById(R.id.boutiqueGrid)).getChildCount());
        // the word book page (the recite-word card's route) lists the server's book in the room
        // under its tabs
        Router.getInstance().open(main, "/reciteword/bookselect?fromtype=0");
        Activity recite = StartTest.next(main, ReciteWordActivity.class);
        reciteShown.countDown();
        RecyclerView books = null;
        for (int i = 0; i < 100 && (books == null || books.getChildCount() == 0); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            books = recite.findViewById(R.id.rvWordBooks);
        }
        server.stop(0);
        assertEquals("Animals", ((TextView) books.getChildAt(0).findViewById(R.id.tvBookName)).getText().toString());
        assertEquals(((View) books.getParent()).getHeight(), books.getBottom());

        mine.getView().findViewById(R.id.tv_nickname).performClick();
        StartTest.next(main, LandingActivityV2.class);

        HomeYearRefreshRecyclerView year = open(main, HomeYearActivity.class).findViewById(R.id.recyclerViewContainer);
        assertNotNull(year.recyclerView);
        assertNotNull(open(main, HomePagePadActivity.class).findViewById(R.id.top_view));
        assertTrue(((AiTabWebViewActivity) open(main, AiTabWebViewActivity.class)).getFragment().isAdded());
        assertNotNull(open(main, HomePageSettingActivity.class).findViewById(R.id.vp_home_set));
        // the island home, the home tab once the server's config turns the picture-book home off
        // and the island style is picked there: its layout and islands stand at their numbers
        Fragment island = HomeIslandFragment.newInstance();
        island.setUserVisibleHint(true);
        ((FragmentActivity) main).getSupportFragmentManager().beginTransaction().add(android.R.id.content, island).commitNow();
        assertNotNull(island.getView().findViewById(R.id.imgCartoon));
        // the home feed's cards (the server's sections) make their holders: each view stands in a
        // parent of the type its code casts the view's layout params to, and is of its cast type
        RecyclerView feed = new RecyclerView(main);
        feed.setLayoutManager(new LinearLayoutManager(main));
        for (AdapterDelegate<?> card : Arrays.<AdapterDelegate<?>>asList(new ReadingLevelCardAdapter(main, null),
                new GoldBookAdapter(main, null, false), new FeaturedBookAdapter(main, true),
                new MediaCardAdapter(main, false), new AdvertiseDelegate(main, false))) {
            View item = card.onCreateViewHolder(feed).itemView;
            // each card draws: the reading-level card's progress bar reads its art as bitmaps
            item.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
            item.layout(0, 0, 1080, item.getMeasuredHeight());
            item.draw(new Canvas(Bitmap.createBitmap(1080, Math.max(1, item.getMeasuredHeight()), Bitmap.Config.ARGB_8888)));
        }
        assertNotNull(open(main, MyAwatarActivity.class).findViewById(R.id.imvAvatar));
    }

    @Test
    public void theMineTabStaysOpenWhenTheServerHasNoAds() throws Exception {
        Activity main = StartTest.reachMain();
        // a local server answers the mine page's ad list with success and no ads, anything else
        // with failure
        CountDownLatch adsAsked = new CountDownLatch(1);
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            boolean ads = exchange.getRequestURI().getPath().endsWith("/ad/list/v3");
            byte[] reply = (ads ? "{\"ret\":1,\"data\":{}}" : "{\"ret\":0}").getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, reply.length);
            exchange.getResponseBody().write(reply);
            exchange.close();
            if (ads) {
                adsAsked.countDown();
            }
        });
        server.start();
        HttpClient.getInstance(main).addExtraInterceptor(chain -> chain.proceed(chain.request().newBuilder().url(chain.request().url()
                .newBuilder().scheme("http").host("127.0.0.1").port(server.getAddress().getPort()).build()).build()));
        Fragment mine = tab(main.findViewById(R.id.viewMainPager), 3, MineFragment.class);
        assertTrue(adsAsked.await(20, TimeUnit.SECONDS));
        for (int i = 0; i < 40; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        server.stop(0);
        // the page stays, without function entries
        assertTrue(mine.isVisible());
        assertFalse(mine.getView().findViewById(R.id.functionRecycler).isShown());
    }

    /** Builds a screen with the plain intent its callers give it; it must still be open. */
    private static Activity open(Activity from, Class<? extends Activity> type) {
        Activity activity = Robolectric.buildActivity(type, new Intent(from, type)).setup().get();
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertTrue(type.getSimpleName(), !activity.isFinishing());
        return activity;
    }

    /** Selects the main screen's tab and returns its page, which must be of the given type and shown. */
    private static Fragment tab(ViewPager pager, int position, Class<? extends Fragment> type) {
        pager.setCurrentItem(position, false);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        Object page = pager.getAdapter().instantiateItem(pager, position);
        assertTrue(type.getSimpleName() + " at tab " + position, type.isInstance(page));
        assertTrue(((Fragment) page).isVisible());
        return (Fragment) page;
    }
}
