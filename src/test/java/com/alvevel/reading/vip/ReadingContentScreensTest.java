package com.alvevel.reading.vip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import cn.cydevex.ui.widget.queryview.QueryGridView;
import com.alvevel.commodity.ui.CommodityTopicListActivity;

import com.alvevel.reading.R;
import com.alvevel.reading.app.StartTest;
import com.alvevel.reading.commondialog.BYLottieAnimationDialog;
import com.alvevel.reading.discovery.ui.DiscoveryActivity;
import com.alvevel.reading.productaudioplay.image.DlnaService;
import com.alvevel.reading.productaudioplay.ui.AlbumListActivity;
import com.obvalia.daltenix.playlist.model.Album;
import com.alvevel.reading.productaudioplay.video.AlbumVideoListActivity;
import com.alvevel.reading.productaudioplay.video.LandscapeUnlockVideoDlg;
import com.alvevel.reading.productaudioplay.video.UnlockVideoDlg;
import com.alvevel.reading.productaudioplay.video.VideoItem;
import com.alvevel.reading.productaudioplay.video.v2.CartoonVideoActivityV2;
import com.alvevel.reading.reso.wxapi.WXPayEntryActivity;
import com.alvevel.reading.wxapi.WXEntryActivity;
import com.alvevel.reading.thirdparty.sina.SinaEntryActivity;
import com.alvevel.reading.vip.model.VipProduct;
import com.alvevel.reading.vip.pay.receiver.WeiXinPayAppRegister;
import com.alvevel.reading.vip.pay.ui.QrPayDialog;
import com.alvevel.reading.vip.pay.ui.QrPayDlg;
import com.alvevel.reading.vip.ui.DlgCouponView;
import com.alvevel.reading.vip.ui.FreeTrailDlg;
import com.alvevel.reading.vip.ui.VGVipPay;
import com.alvevel.reading.vip.ui.VipExchangeActivity;
import com.alvevel.reading.vip.ui.VipExchangeDlg;
import com.alvevel.reading.vip.ui.VipFreshPromptDlg;
import com.alvevel.reading.vip.ui.VipInflationDlg;
import com.alvevel.reading.vip.ui.VipPayPromptDlg;
import com.alvevel.reading.vip.ui.VipProfileActivity;
import com.obvalia.network.HttpClient;
import com.sun.net.httpserver.HttpServer;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelpay.PayResp;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import com.alvevel.reading.profile.user.UserProfileManager;
import com.obvalia.daltenix.newpicturebook.BookListsScreensTest;
import app.router2.Router;

/**
 * The reading content a user reaches from the main screen: the VIP centre (a guest, unpaid) with
 * its pay panel, its exchange screen and the dialogs it shows, the discovery list, a cartoon
 * album's video list, its locked-video prompt and the video player, the new-member coupon prompt
 * and the animated route dialog, the song album list, the QR pay dialog, and the WeChat pay,
 * share and login and Weibo share callbacks as the SDKs open them; and the coupon overlay's use
 * button, which opens the coupon's route.
 */
@RunWith(BookListsScreensTest.EachStartItsOwn.class)
public class ReadingContentScreensTest {

    @Test
    public void theMainScreenOpensTheVipCentreDiscoveryAndCartoonVideos() throws Exception {
        Activity main = StartTest.reachMain();

        // VIP centre: the route the home and mine tabs' banners and links open; payment answers
        // unpaid. A local server answers its offer; pay (the floating button the page shows once
        // scrolled) opens the pay panel
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        answer(server, "/klian/base/growthsystem/user/vip/", "{\"ent\":{\"price\":19800},\"ext\":{}}");
        answer(server, "/klian/ugc/album/single/list", "{\"ent\":{\"items\":[{\"tvid\":1,\"title\":\"Video One\"}]}}");
        answer(server, "/klian/base/growthsystem/commodity/list", "{\"ent\":{\"items\":[{\"commodityid\":1,\"name\":\"Star\"},{\"commodityid\":2,\"name\":\"Moon\"}]}}");
        server.start();
        // (the app asks its API host, https://<host>/klian/...: the local server answers in its
        // place; the page plays its enter sound, which TestApplication has told the player of)
        HttpClient.getInstance(main).addExtraInterceptor(chain -> chain.proceed(chain.request().newBuilder().url(chain.request().url()
                .newBuilder().scheme("http").host("127.0.0.1").port(server.getAddress().getPort()).build()).build()));
        Activity vip = route(main, "/daltenix/membercenter?channel=37", VipProfileActivity.class);
        assertNotNull(vip.findViewById(R.id.friend_vip_head));
        assertFalse(UserProfileManager.getInstance().isVip());
        for (int i = 0; i < 100 && !vip.findViewById(R.id.floatingPayButton).hasOnClickListeners(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        vip.findViewById(R.id.floatingPayButton).performClick();
        assertShown(vip, VGVipPay.class);
        assertTrue(vip.findViewById(R.id.panelContent).isShown());
        // a video offer plays in the centre's video panel, its control bar over the video
        assertTrue(Router.getInstance().open(vip, "/utils/commonvideodialog?videourl=http%3A%2F%2F127.0.0.1%2Fv.mp4&btntitle=Join"));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(vip.findViewById(R.id.flContainer).findViewById(R.id.text_duration).isShown());
        VipPayPromptDlg.show(vip, () -> { });
        assertShown(vip, VipPayPromptDlg.class);
        FreeTrailDlg.show(vip, 60000L, "1");
        assertShown(vip, FreeTrailDlg.class);
        VipInflationDlg.showDialog(vip, null);
        assertShown(vip, VipInflationDlg.class);
        DlgCouponView.show(vip, new VipProduct());
        assertShown(vip, DlgCouponView.class);
        VipExchangeDlg.show(vip, "CODE42", null);
        assertShown(vip, VipExchangeDlg.class);

        Activity exchange = route(main, "/daltenix/vip/exchange?code=CODE42", VipExchangeActivity.class);
        assertEquals("CODE42", ((EditText) exchange.findViewById(R.id.editCode)).getText().toString());

        Activity discovery = route(main, "/app/discovery", DiscoveryActivity.class);
        assertNotNull(discovery.findViewById(R.id.qvDiscover));

        // the achievement page: a finger drags its commodity grid up, past the header, to the
        // answered commodities
        Activity topics = route(main, "/daltenix/achievement/", CommodityTopicListActivity.class);
        GridView goods = ((QueryGridView) topics.findViewById(R.id.id_stickynavlayout_innerscrollview)).getRefreshableView();
        for (int i = 0; i < 100 && goods.getCount() <= goods.getNumColumns(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        Rect area = new Rect();
        goods.getGlobalVisibleRect(area);
        for (int i = 0; i < 16; i++) {
            int y = area.bottom - 1 - (i % 4) * (area.height() - 2) / 3;
            topics.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(0, i * 20, i % 4 == 0 ? MotionEvent.ACTION_DOWN
                    : i % 4 == 3 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE, area.centerX(), y, 0));
        }
        ShadowLooper.idleMainLooper();
        View good = goods.getChildAt(goods.getChildCount() - 1).findViewById(R.id.imvCommodity);
        assertTrue(good != null && good.getGlobalVisibleRect(new Rect()));

        // a cartoon album, its locked-video prompt, and a video of it in the player
        Activity album = route(main, "/video/list/42?title=Album", AlbumVideoListActivity.class);
        // its videos show as the grid's rows, each with its title
        GridView grid = ((QueryGridView) album.findViewById(R.id.qg_videos)).getRefreshableView();
        for (int i = 0; i < 100 && grid.getChildCount() == 0; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        server.stop(0);
        assertEquals("Video One", ((TextView) grid.getChildAt(0).findViewById(R.id.textTitle)).getText().toString());
        // an album whose title holds an ampersand (a recommended album's "more") opens under its
        // whole title
        Album cartoon = new Album();
        cartoon.parseJson(new JSONObject("{\"albumid\":43,\"title\":\"Tom & Jerry\"}"));
        AlbumVideoListActivity.routeToAlbumVideoList(main, cartoon);
        Activity titled = StartTest.next(main, AlbumVideoListActivity.class);
        assertEquals("Tom & Jerry", ((TextView) titled.findViewById(R.id.navBar).findViewById(R.id.tvLeft)).getText().toString());
        assertTrue(Router.getInstance().open(album, "/animationTV/lockPopWindow?tvId=7&title=T&cover=c"
                + "&unlockroute=%2Fapp%2Fdiscovery&mppath=p&playtimes=3&mpid=gh"));
        assertShown(album, UnlockVideoDlg.class);

        DlnaService dlna = Robolectric.buildService(DlnaService.class).create().get();
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), DlnaService.class), dlna.onBind(null));
        VideoItem video = new VideoItem();
        video.setTvId(7);
        video.setTitle("T");
        video.setUrl("http://127.0.0.1/video.mp4");
        CartoonVideoActivityV2.launch(album, video, null);
        Activity player = StartTest.next(album, CartoonVideoActivityV2.class);
        assertNotNull(player.findViewById(R.id.vReStartLayout));
        // the video's surface takes the player's room
        assertEquals(player.findViewById(R.id.video_play).getHeight(), player.findViewById(R.id.surfaceView).getHeight());
        VideoItem locked = new VideoItem();
        locked.setTvId(8);
        locked.setLocked(true);
        LandscapeUnlockVideoDlg.show(player, locked, null);
        assertShown(player, LandscapeUnlockVideoDlg.class);

        // the song album list (its open method, which only the old home screen calls) and its grid
        AlbumListActivity.Companion.open(main);
        Activity albums = StartTest.next(main, AlbumListActivity.class);
        assertNotNull(albums.findViewById(R.id.id_stickynavlayout_innerscrollview));

        // the home tab's new-member coupon prompt, and the animated dialog a route opens
        VipFreshPromptDlg.show(main, "Coupon", "/app/discovery", "2027-01-01");
        assertShown(main, VipFreshPromptDlg.class);
        assertTrue(Router.getInstance().open(main, "/utils/lottiedialog?router=%2Fapp%2Fdiscovery"
                + "&videourl=http%3A%2F%2F127.0.0.1%2Fa.json&voiceurl=http%3A%2F%2F127.0.0.1%2Fa.mp3"));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        boolean lottie = false;
        for (Fragment f : ((FragmentActivity) main).getSupportFragmentManager().getFragments()) {
            lottie |= f instanceof BYLottieAnimationDialog && f.isAdded();
        }
        assertTrue(lottie);

        // the pay flow's QR code dialog (paying by scanning)
        QrPayDlg.showPayQr(main, Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        boolean qr = false;
        for (Fragment f : ((FragmentActivity) main).getSupportFragmentManager().getFragments()) {
            qr |= f instanceof QrPayDialog && f.isAdded();
        }
        assertTrue(qr);

        // WeChat's refresh broadcast registers the app again
        new WeiXinPayAppRegister().onReceive(main, new Intent("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP"));

        // WeChat hands a payment's result to the pay entry and a share's result to the app's entry
        // (which reads the share settings service /app/share/config); each closes at once
        PayResp payResp = new PayResp();
        payResp.errCode = -2;
        wechatResult(main, WXPayEntryActivity.class, payResp);
        SendMessageToWX.Resp shareResp = new SendMessageToWX.Resp();
        shareResp.errCode = 0;
        wechatResult(main, WXEntryActivity.class, shareResp);
        // the other app ids' entries: a share's result, and a login's (an account binding's)
        wechatResult(main, com.alvevel.reading.school.wxapi.WXEntryActivity.class, shareResp);
        SendAuth.Resp authResp = new SendAuth.Resp();
        authResp.errCode = -2;
        authResp.transaction = "bind1";
        wechatResult(main, com.alvevel.reading.bb.wxapi.WXEntryActivity.class, authResp);
        authResp.transaction = "login1";
        wechatResult(main, com.alvevel.reading.reso.wxapi.WXEntryActivity.class, authResp);
        wechatResult(main, com.alvevel.reading.school.wxapi.WXEntryActivity.class, authResp);

        // Weibo hands a share's result to its entry, which closes at once
        assertTrue(Robolectric.buildActivity(SinaEntryActivity.class,
                new Intent(main, SinaEntryActivity.class)).setup().get().isFinishing());
    }

    @Test
    public void theCouponsUseButtonOpensItsRoute() {
        Activity main = StartTest.reachMain();
        VipProduct coupon = new VipProduct();
        coupon.setRoute("/app/discovery");
        DlgCouponView.show(main, coupon);
        assertShown(main, DlgCouponView.class);
        find(main.getWindow().getDecorView(), DlgCouponView.class).findViewById(R.id.tvAction).performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertNotNull(StartTest.next(main, DiscoveryActivity.class).findViewById(R.id.qvDiscover));
        assertNull(find(main.getWindow().getDecorView(), DlgCouponView.class));
    }

    private static void answer(HttpServer server, String path, String data) {
        server.createContext(path, exchange -> {
            byte[] reply = ("{\"ret\":1,\"data\":" + data + "}").getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, reply.length);
            exchange.getResponseBody().write(reply);
            exchange.close();
        });
    }

    /** WeChat's SDK hands a result to an entry activity, which handles it and closes at once. */
    private static void wechatResult(Activity main, Class<? extends Activity> entry, BaseResp resp) {
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = main.getPackageName();
        args.targetClassName = entry.getName();
        args.bundle = bundle;
        assertTrue(MMessageActV2.send(main, args));
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (intent == null) {
            intent = shadowOf(main).getNextStartedActivity();
        }
        assertEquals(entry.getName(), intent.getComponent().getClassName());
        assertTrue(entry.getName(), Robolectric.buildActivity(entry, intent).setup().get().isFinishing());
    }

    private static Activity route(Activity from, String url, Class<? extends Activity> expected) {
        assertTrue(url, Router.getInstance().open(from, url));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        return StartTest.next(from, expected);
    }

    private static void assertShown(Activity host, Class<? extends View> dialog) {
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        View found = find(host.getWindow().getDecorView(), dialog);
        assertNotNull(dialog.getSimpleName(), found);
        assertTrue(found.isShown());
    }

    private static View find(View view, Class<? extends View> type) {
        if (type.isInstance(view)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
