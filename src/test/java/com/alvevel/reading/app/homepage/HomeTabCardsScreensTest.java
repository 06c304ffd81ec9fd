package com.alvevel.reading.app.homepage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alvevel.business.refresh.PicBaseRefreshRecycleViewV2;
import com.alvevel.reading.R;
import com.alvevel.reading.app.StartTest;
import com.alvevel.reading.app.homepage.ui.HomepageFragment;
import com.alvevel.reading.app.homev2.main.MainActivityV2;
import com.alvevel.reading.startup.runner.StartUpTaskManager;
import com.obvalia.network.HttpClient;
import com.obvalia.utils.StorageManager;
import com.sun.net.httpserver.HttpServer;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TreeSet;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.GlobalContextExtKt;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/**
 * The main screen's Home tab (the reading home) shows each card type the home feed answers: the
 * top banner and left-right ads, the big and small entries, the study cards (daily reading, words,
 * hanzi, Chinese study, English levels, quiz, listening), the album and boutique picks, the English
 * and Chinese book rows, the cartoon card, a section title and the flow's book, cartoon, dubbing,
 * moment and ad cells; each shows the server's data and no placeholder label. A second start shows
 * the answer the first one kept (with the left-right ad the program adds to it), and so does a pull
 * to refresh.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeTabCardsScreensTest {

    private static final String PATH = "/ugc/daltenix/v2/homepage/get";
    private static final String IMG = "http://127.0.0.1:1/c.png";
    /** the file the program keeps the home feed's last full answer in */
    private static final String CACHE = "Network_Cache_cache_home.txt";

    private HttpServer server;
    /** home feed requests that reached the server */
    private final AtomicInteger asked = new AtomicInteger();
    /** the server holds its answers until this opens */
    private volatile CountDownLatch hold = new CountDownLatch(0);

    @After
    public void stop() {
        hold.countDown();
        if (server != null) {
            server.stop(0);
        }
        // the other test starts the program again in this JVM: its start registers Koin and the
        // startup tasks anew (a second registration of either would meet the first), and finds no
        // answer kept (the storage root stays that of the first start)
        GlobalContextExtKt.stopKoin();
        StartUpTaskManager.INSTANCE.clearTasks();
        new File(StorageManager.getInstance().rootPath() + CACHE).delete();
    }

    @Test
    public void showsEachCardType() throws Exception {
        Activity main = StartTest.reachMain();
        Fragment home = homeTab(main);
        String items = String.join(",", Arrays.asList(
                "{\"type\":-100,\"info\":{\"entry\":[" + entry(11, "Camp banner") + "]}}",
                "{\"type\":-99,\"info\":{\"entry\":[" + entry(12, "Left") + "," + entry(13, "Right") + "]}}",
                "{\"type\":1,\"info\":{\"entry_recommend\":[{\"cover\":\"" + IMG + "\",\"route\":\"/web?url=a\"},{\"cover\":\"" + IMG + "\",\"route\":\"/web?url=b\"}]}}",
                "{\"type\":2,\"info\":{\"entry\":[" + entry(21, "Songs") + "," + entry(22, "Stories") + "," + entry(23, "Poems") + "," + entry(24, "Games") + "]}}",
                "{\"type\":3,\"title\":\"Daily reading\",\"route\":\"/daltenix/daily\",\"info\":{\"daily_study\":{\"book_name\":\"Bear Goes Out\",\"current\":1,\"total\":5}}}",
                "{\"type\":4,\"title\":\"Words\",\"route\":\"/reciteword/bookselect\",\"info\":{\"recite_word\":{\"word_next\":\"Apple\",\"current\":2,\"total\":9}}}",
                "{\"type\":5,\"title\":\"Hanzi\",\"route\":\"/hanzi\",\"info\":{\"literacy\":{\"word_next\":\"Sun\",\"current\":3,\"total\":8}}}",
                "{\"type\":31,\"title\":\"Chinese study\",\"route\":\"/cn/study\",\"info\":{\"graded_reading\":{\"today_name\":\"Moon Story\",\"prom_text\":\"7\",\"current\":4,\"total\":12}}}",
                "{\"type\":44,\"title\":\"English levels\",\"route\":\"/en/study\",\"info\":{\"level_read\":{\"level_name\":\"Level Two\",\"btn_text\":\"Go on\"}}}",
                "{\"type\":45,\"title\":\"Quiz\",\"route\":\"/quiz\",\"info\":{\"challenge_game\":{\"current_level\":6,\"total_level\":30,\"btn_text\":\"Play quiz\"}}}",
                "{\"type\":19,\"title\":\"Listening\",\"route\":\"/listen\",\"info\":{\"listen\":{\"today_name\":\"Rain Song\",\"current\":5,\"total\":10}}}",
                "{\"type\":41,\"title\":\"Album pick\",\"subtitle\":\"Three books\",\"route\":\"/album\",\"info\":{\"boutique\":["
                        + "{\"type\":1,\"id\":30,\"title\":\"Dino album\",\"desc\":\"All about dinos\",\"cover\":\"" + IMG + "\",\"icon\":\"" + IMG + "\",\"route\":\"/album/30\"},"
                        + books("Dino", 3) + "]}}",
                "{\"type\":41,\"title\":\"Boutique picks\",\"subtitle\":\"Six books\",\"route\":\"/boutique\",\"pic\":\"" + IMG + "\",\"info\":{\"boutique\":["
                        + books("Pick", 6).replaceFirst("\\{", "{\"type\":2,") + "]}}",
                "{\"type\":42,\"title\":\"English books\",\"subtitle\":\"Read in English\",\"route\":\"/eng\",\"info\":{\"daltenix\":[" + books("Eng", 6) + "]}}",
                "{\"type\":43,\"title\":\"Chinese books\",\"subtitle\":\"Read in Chinese\",\"route\":\"/cn\",\"info\":{\"daltenix\":[" + books("Cn", 6) + "]}}",
                "{\"type\":9,\"title\":\"Cartoons\",\"route\":\"/cartoon\",\"info\":{\"cartoon\":[" + books("Cartoon", 3) + "]}}",
                "{\"type\":10,\"info\":{\"split_title\":{\"title\":\"For you\"}}}",
                "{\"type\":12,\"route\":\"/flow\",\"info\":{\"wf_pb\":[{\"id\":60,\"title\":\"Flow book\",\"desc\":\"A book of the flow\",\"cover\":\"" + IMG
                        + "\",\"route\":\"/daltenix/detail?id=60\",\"tag\":\"New\",\"tag_cover\":\"" + IMG + "\"}]}}",
                "{\"type\":14,\"info\":{\"wf_cartoon\":[{\"id\":61,\"title\":\"Flow cartoon\",\"tag\":\"Hot\",\"views\":\"120\",\"cover\":\"" + IMG + "\",\"route\":\"/cartoon/61\"}]}}",
                "{\"type\":15,\"info\":{\"wf_dub\":[{\"id\":62,\"title\":\"Dub show\",\"tag\":\"Dub\",\"cover\":\"" + IMG + "\",\"route\":\"/dub/62\"}]}}",
                "{\"type\":16,\"info\":{\"wf_social\":[{\"id\":63,\"title\":\"My drawing\",\"nickname\":\"Mia\",\"profile\":\"" + IMG + "\",\"cover\":\"" + IMG + "\",\"route\":\"/moment/63\"}]}}",
                "{\"type\":18,\"info\":{\"wf_ad\":[{\"id\":64,\"title\":\"Summer camp\",\"desc\":\"Join us\",\"cover\":\"" + IMG + "\",\"route\":\"/web?url=c\"}]}}"));
        serve(main, "{\"ext\":{\"offset\":1},\"ent\":{\"items\":[" + items + "]}}");

        // the start's request found no server: the user taps reconnect, the server answers
        View broken = home.getView().findViewById(R.id.homepage_network_broken);
        waitFor(broken::isShown);
        broken.findViewById(R.id.tvReconnect).performClick();
        RecyclerView list = feed(home);
        waitFor(() -> list.getChildCount() > 0);

        // the user scrolls down the list: each card is bound and shows its data
        TreeSet<String> texts = new TreeSet<>();
        List<String> labels = new ArrayList<>();
        List<String> cards = new ArrayList<>();
        int count = list.getAdapter().getItemCount();
        for (int i = 0; i < count; i++) {
            list.scrollToPosition(i);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(i);
            assertNotNull("card " + i, holder);
            cards.add(holder.getClass().getSimpleName());
            // the study cards' pager: the user swipes through its pages
            ViewPager pages = holder.itemView.findViewById(R.id.vp_function_card);
            for (int p = 0; pages != null && p < pages.getAdapter().getCount(); p++) {
                pages.setCurrentItem(p, false);
                ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
                shown(pages, texts, labels);
            }
            shown(holder.itemView, texts, labels);
        }
        assertEquals("placeholder labels", new ArrayList<String>(), labels);
        assertEquals(Arrays.asList("AdBannerViewHolder", "AdTopLRHolder", "BigPermanentViewHolder", "SmallPermanentHolder",
                "FunctionCardHolder", "AlbumBookHolder", "BoutiqueViewHolder", "EngPicBookHolder", "ChineseBookHolder",
                "CartoonHolder", "SplitTitleHolder", "DalteNixHolder", "CartoonViewHolder", "QuViewHolder",
                "SocialViewHolder", "FlowAdHolder"), cards.subList(0, 16));
        for (String text : Arrays.asList("Songs", "Games", "Daily reading", "Bear Goes Out", "Words", "Apple", "Hanzi", "Sun",
                "Chinese study", "Moon Story", "English levels", "Level Two", "Quiz", "Play quiz", "Listening", "Rain Song",
                "Dino album", "All about dinos", "Dino 1", "Boutique picks", "Six books", "Pick 1", "Pick 6", "English books",
                "Eng 1", "Chinese books", "Cn 1", "Cartoons", "Cartoon 1", "For you", "Flow book", "A book of the flow",
                "Flow cartoon", "Dub show", "My drawing", "Mia", "Summer camp", "Join us")) {
            assertTrue(text + " in " + texts, texts.contains(text));
        }
        // the left-right ad shows its two pictures
        leftRight(list);
    }

    @Test
    public void secondStartAndRefreshShowTheTab() throws Exception {
        Activity main = StartTest.reachMain();
        Fragment home = homeTab(main);
        serve(main, "{\"ext\":{\"offset\":1},\"ent\":{\"items\":["
                + "{\"type\":10,\"info\":{\"split_title\":{\"title\":\"For you\"}}},"
                + "{\"type\":18,\"info\":{\"wf_ad\":[{\"id\":64,\"title\":\"Summer camp\",\"desc\":\"Join us\",\"cover\":\"" + IMG + "\",\"route\":\"/web?url=c\"}]}}]}}");
        File cache = new File(StorageManager.getInstance().rootPath() + CACHE);
        View broken = home.getView().findViewById(R.id.homepage_network_broken);
        waitFor(broken::isShown);

        // the start's request found no server: the user taps reconnect and sees the cards, then
        // pulls the list down: the program keeps that answer
        broken.findViewById(R.id.tvReconnect).performClick();
        List<String> answered = Arrays.asList("SplitTitleHolder", "FlowAdHolder");
        waitFor(() -> cards(feed(home), null).equals(answered));
        int before = asked.get();
        pull(home);
        waitFor(() -> asked.get() > before && cache.exists());

        // a second start (the main screen made anew in the same process, as Android does on a
        // cold start of the activity): while the server holds its answer, the tab shows the kept
        // one with the banner and the left-right ad the program adds to it; then the server's
        hold = new CountDownLatch(1);
        Activity second = Robolectric.buildActivity(MainActivityV2.class).setup().get();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        Fragment again = homeTab(second);
        List<String> kept = Arrays.asList("AdBannerViewHolder", "AdTopLRHolder", "SplitTitleHolder", "FlowAdHolder");
        waitFor(() -> cards(feed(again), null).equals(kept));
        TreeSet<String> texts = new TreeSet<>();
        cards(feed(again), texts);
        assertTrue(texts.containsAll(Arrays.asList("For you", "Summer camp", "Join us")));
        leftRight(feed(again));
        hold.countDown();
        waitFor(() -> cards(feed(again), null).equals(answered));

        // a pull to refresh shows the kept answer again, then the server's
        hold = new CountDownLatch(1);
        pull(again);
        waitFor(() -> cards(feed(again), null).equals(kept));
        leftRight(feed(again));
        hold.countDown();
        waitFor(() -> cards(feed(again), null).equals(answered));
        texts.clear();
        cards(feed(again), texts);
        assertTrue(texts.containsAll(Arrays.asList("For you", "Summer camp", "Join us")));
        assertTrue(again.isVisible());
    }

    /** A local server answers the home feed (unless the test holds its answers), the app's requests for it go there. */
    private void serve(Activity main, String data) throws Exception {
        byte[] reply = ("{\"ret\":1,\"data\":" + data + "}").getBytes(StandardCharsets.UTF_8);
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext(PATH, exchange -> {
            asked.incrementAndGet();
            try {
                hold.await(20, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            exchange.sendResponseHeaders(200, reply.length);
            exchange.getResponseBody().write(reply);
            exchange.close();
        });
        server.start();
        HttpClient.getInstance(main).addExtraInterceptor(chain -> {
            String path = chain.request().url().encodedPath().replaceFirst("^/klian", "");
            return chain.proceed(!path.equals(PATH) ? chain.request() : chain.request().newBuilder().url(chain.request().url().newBuilder()
                    .scheme("http").host("127.0.0.1").port(server.getAddress().getPort()).encodedPath(path).build()).build());
        });
    }

    private static String entry(int id, String title) {
        return "{\"cover\":\"" + IMG + "\",\"title\":\"" + title + "\",\"route\":\"/web?url=" + id + "\",\"id\":" + id + "}";
    }

    private static String books(String name, int n) {
        StringBuilder out = new StringBuilder();
        for (int i = 1; i <= n; i++) {
            out.append(i > 1 ? "," : "").append("{\"id\":").append(100 + i).append(",\"title\":\"").append(name).append(' ').append(i)
                    .append("\",\"desc\":\"About ").append(i).append("\",\"cover\":\"").append(IMG).append("\",\"route\":\"/daltenix/detail?id=")
                    .append(i).append("\",\"difficultyname\":\"Level ").append(i).append("\"}");
        }
        return out.toString();
    }

    private static Fragment homeTab(Activity main) {
        ViewPager pager = main.findViewById(R.id.viewMainPager);
        pager.setCurrentItem(0, false);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        Fragment home = (Fragment) pager.getAdapter().instantiateItem(pager, 0);
        assertTrue(home instanceof HomepageFragment && home.isVisible());
        return home;
    }

    private static RecyclerView feed(Fragment home) {
        return home.getView().findViewById(R.id.homepage_refresh_recycler).findViewById(R.id.recycler_view);
    }

    /** The user pulls the list down: the refresh layout starts the refresh it is the handler of. */
    private static void pull(Fragment home) {
        PicBaseRefreshRecycleViewV2 refresh = home.getView().findViewById(R.id.homepage_refresh_recycler);
        refresh.onRefreshBegin((PtrFrameLayout) refresh.findViewById(R.id.refresh_view));
        ShadowLooper.idleMainLooper();
    }

    /** Lets the main looper run (the app's answers arrive there) until the condition holds. */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        boolean met = condition.getAsBoolean();
        for (int i = 0; i < 400 && !met; i++) {
            Thread.sleep(25);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            met = condition.getAsBoolean();
        }
        assertTrue(met);
    }

    /**
     * Scrolls the list through its cards (each bound as it comes on screen) and gives the kinds of
     * card it shows; texts (when given) gets the texts the user sees on them.
     */
    private static List<String> cards(RecyclerView list, TreeSet<String> texts) {
        List<String> cards = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(i);
            cards.add(holder == null ? null : holder.getClass().getSimpleName());
            if (holder != null && texts != null) {
                shown(holder.itemView, texts, new ArrayList<>());
            }
        }
        return cards;
    }

    /** The left-right ad card is in the list and shows its two pictures. */
    private static void leftRight(RecyclerView list) {
        list.scrollToPosition(0);
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        for (int i = 0; i < list.getChildCount(); i++) {
            View card = list.getChildAt(i);
            if (card.findViewById(R.id.iv_senior_left) != null) {
                picture(card.findViewById(R.id.iv_senior_left));
                picture(card.findViewById(R.id.iv_senior_right));
                return;
            }
        }
        throw new AssertionError("no left-right ad in the list");
    }

    private static void picture(ImageView image) {
        assertTrue(image.isShown() && image.getDrawable() != null && image.getWidth() > 0 && image.getHeight() > 0);
    }

    /** Collects the texts the user sees under the view, and those that are a view's placeholder label (its id's words). */
    private static void shown(View view, TreeSet<String> texts, List<String> labels) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            String text = ((TextView) view).getText().toString();
            texts.add(text);
            // (the book rows' update badge shows its layout's own label: its code never sets one)
            if (view.getId() != View.NO_ID && view.getId() != R.id.tv_book_update && text.equals(label(view.getResources().getResourceEntryName(view.getId())))) {
                labels.add(text);
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                shown(((ViewGroup) view).getChildAt(i), texts, labels);
            }
        }
    }

    /** The label a generated layout gives a text view: its id's words (tv_title: "Tv title"). */
    private static String label(String id) {
        String words = id.replaceAll("([a-z])([A-Z])", "$1 $2").replace('_', ' ').trim();
        return words.isEmpty() ? id : Character.toUpperCase(words.charAt(0)) + words.substring(1);
    }
}
