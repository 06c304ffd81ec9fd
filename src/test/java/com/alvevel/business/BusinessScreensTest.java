/*
 * Reaches the main screen, then opens each shared screen, dialog and overlay in turn and checks it
 * through one of three helpers. shows idles the main looper and takes the next activity started
 * from main; dialog and overlay do not fail on their own but add the type's simple name to
 * missing, so one assertion after the loading overlays names every one that did not show. Every
 * helper reads the static main field, so reachMain must run before any of them. The test ends by
 * driving load-more on both refresh list kinds and counting the calls in one shared counter.
 */
package com.alvevel.business;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alvevel.business.guest.v2.GuestModeDia;
import com.alvevel.business.guest.v2.GuestModeFilterKt;
import com.alvevel.business.picture.PickerSteps;
import com.alvevel.business.picture.PicSelectOption;
import com.alvevel.business.picture.PictureLoadTask;
import com.alvevel.business.picture.SelectLocalPicturesActivity;
import com.alvevel.business.picture.SelectLocalPicturesNewActivity;
import com.alvevel.business.picture.ShowBigPictureActivity;
import com.alvevel.business.refresh.MultiTypeAdapter;
import com.alvevel.business.refresh.ExtraMultiTypeAdapter;
import com.alvevel.business.refresh.PicBaseRefreshRecycleView;
import com.alvevel.business.refresh.PicBaseRefreshRecycleViewV2;
import com.alvevel.business.share.RendaVelShareActivity;
import com.alvevel.business.share.ShareEntry;
import com.alvevel.business.share.card.CardClassShareActivity;
import com.alvevel.business.util.DialogHelper;
import com.alvevel.business.widget.FlipBookLoadingDialog;
import com.alvevel.business.widget.NavigationBar;
import com.alvevel.business.widget.SearchBar;
import com.alvevel.business.widget.WavingProcessDialog;
import com.alvevel.business.widget.dialog.CommonTextDialog;
import com.alvevel.business.widget.dialog.OvalPicDialog;
import com.alvevel.business.widget.dialogs.WxBindDialog;
import com.alvevel.media.video.ui.VideoPlayActivity;
import com.alvevel.media.video.ui.VideoPlayFragment;
import com.alvevel.reading.R;
import com.alvevel.reading.app.StartTest;
import com.alvevel.ui.widgets.NormalDlg;
import com.alvevel.ui.widgets.PKDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import analytics.report.JsonMap;
import app.chat.message.MessageType;
import app.router2.Router;
import app.service.capability.CapabilityLocator;

/**
 * The shared business screens: the guest prompt, picture select and preview, video play, sharing
 * to friends and as a card, and the common dialogs and loading overlays.
 */
@RunWith(RobolectricTestRunner.class)
public class BusinessScreensTest {

    /**
     * Set at the start of the test and read by every helper, both as the screen that starts
     * activities and as the host of dialog fragments and overlays.
     */
    private static FragmentActivity main;
    /** Dialogs and overlays that did not show. */
    private static final List<String> missing = new ArrayList<>();

    @Test
    public void theSharedScreensAndDialogsOpenFromTheMainScreen() throws Exception {
        // Must come first: shows, dialog and overlay all read main.
        main = (FragmentActivity) StartTest.reachMain();

        // a guest tapping a member's feature on the mine tab gets the guest prompt
        assertTrue(GuestModeFilterKt.isGuestUser());
        GuestModeDia.Companion.showDia(main);
        dialog(GuestModeDia.class);

        // picture select (both routes), preview and the local video
        JsonMap select = new JsonMap();
        select.put("option", new PicSelectOption());
        select.put("request_code", 5);
        // The same map, with an option and request code 5, is handed to both picture routes.
        assertTrue(Router.getInstance().open(main, "/app/util/select_picture", select));
        // The helper returns the started activity; a NavigationBar under navBar shows that its
        // layout was inflated.
        assertTrue(shows(SelectLocalPicturesActivity.class).findViewById(R.id.navBar) instanceof NavigationBar);
        assertTrue(Router.getInstance().open(main, "/app/util/select_resource", select));
        assertTrue(shows(SelectLocalPicturesNewActivity.class).findViewById(R.id.navBar) instanceof NavigationBar);
        ArrayList<PictureLoadTask.PictureItem> pictures = new ArrayList<>();
        pictures.add(new PictureLoadTask.PictureItem("/sdcard/DCIM/a.jpg"));
        // Starts the preview on index 0 of a one-item list.
        ShowBigPictureActivity.startWithSelection(main, pictures, 0, true, false, new ArrayList<>(), 9, 7);
        Activity preview = shows(ShowBigPictureActivity.class);
        // the picture fills the screen, the preview's bars over it
        assertEquals(preview.getWindow().getDecorView().getHeight(), preview.findViewById(R.id.zoom_image_view).getHeight());
        CapabilityLocator.getInstance().playVideo(main, "/sdcard/DCIM/a.mp4");
        // The player fragment is looked up by its container id; a non-null view below shows that
        // it created its layout.
        Fragment player = ((FragmentActivity) shows(VideoPlayActivity.class)).getSupportFragmentManager().findFragmentById(R.id.fragment);
        assertTrue(player instanceof VideoPlayFragment && player.getView() != null);

        // share to friends (the share route) and share as a reading card
        RendaVelShareActivity.start(main, new ShareEntry(MessageType.kText, "hello"));
        assertTrue(shows(RendaVelShareActivity.class).findViewById(R.id.navBar) instanceof SearchBar);
        // the classes a card can go to (one from a local server) show without the no-data notice
        PickerSteps.serve("/ugc/class/share/list", "{\"ent\":{\"items\":[{\"info\":{\"dialogid\":11,\"name\":\"Class 11\"}}]}}");
        CardClassShareActivity.start(main, new ShareEntry(MessageType.kText, "hello"), false, "picture_book");
        Activity cardShare = shows(CardClassShareActivity.class);
        ViewGroup classes = cardShare.findViewById(R.id.recycler_view);
        // The list fills only after the reply arrives, so the test polls for up to 30 seconds
        // rather than idling once.
        PickerSteps.await(() -> classes.getChildCount() > 0);
        assertFalse(cardShare.findViewById(R.id.class_share_no_data).isShown());

        // the common dialogs
        // the notification guide shows while notifications are off
        shadowOf((NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE)).setNotificationsEnabled(false);
        DialogHelper.showNotificationGuide(main, "test", "message");
        dialog(CommonTextDialog.class);
        // The open result is not asserted; dialog below checks that a PKDialog was added.
        Router.getInstance().open(main, "/utils/messagePkDlg?objUid=1&myLevel=2&myAchieve=3&name=friend&avatar=a");
        dialog(PKDialog.class);
        OvalPicDialog.showPicRes(main, R.drawable.hp_default_avatar, null);
        dialog(OvalPicDialog.class);
        new WxBindDialog().showDialog(main.getSupportFragmentManager());
        dialog(WxBindDialog.class);
        NormalDlg.StyleConfig style = new NormalDlg.StyleConfig();
        style.titleText = "join the class?";
        style.confirmText = "yes";
        style.cancelText = "no";
        // NormalDlg is a View, not a fragment, so it is checked with overlay, which searches the
        // window's view tree.
        NormalDlg.show(main, style, null);
        overlay(NormalDlg.class);

        // the loading overlays play their animation
        WavingProcessDialog.show(main);
        overlay(WavingProcessDialog.class);
        // Dismissed and shown again at once, so the second check finds the overlay while the first
        // one is still fading out.
        WavingProcessDialog.dismiss(main);
        // shown again as it fades out, the loading overlay stays
        WavingProcessDialog.show(main);
        overlay(WavingProcessDialog.class);
        WavingProcessDialog.dismiss(main);
        // Two seconds let the last dismiss finish before the flip book overlay is shown.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        FlipBookLoadingDialog.show(main);
        overlay(FlipBookLoadingDialog.class);
        assertTrue("not shown: " + missing, missing.isEmpty());

        // a list (of each kind) whose load-more ends at once asks for more at its next stop at the end
        PicBaseRefreshRecycleView list = new PicBaseRefreshRecycleView(main);
        list.setLayoutManager(new LinearLayoutManager(main));
        list.setAdapter(new MultiTypeAdapter<>(null, new ArrayList<>()));
        // A one-element array so the anonymous listeners can increment it; both lists share it.
        int[] loads = {0};
        list.addRefreshListener(new PicBaseRefreshRecycleView.RefreshListener() {
            @Override
            public void onRefresh() {
            }

            @Override
            public void onLoadMore() {
                loads[0]++;
                // Ends the load inside the callback itself, so the list is free to ask again at
                // once.
                list.finishLoad();
            }
        });
        RecyclerView recycler = list.findViewById(R.id.recycler_view);
        recycler.smoothScrollBy(0, 100);
        recycler.stopScroll();
        // One scroll-and-stop at the end must give exactly two load-more calls.
        assertEquals(2, loads[0]);
        PicBaseRefreshRecycleViewV2 list2 = new PicBaseRefreshRecycleViewV2(main);
        list2.setLayoutManager(new LinearLayoutManager(main));
        list2.setAdapter(new ExtraMultiTypeAdapter<>(null, new ArrayList<>(), null));
        list2.addRefreshListener(new PicBaseRefreshRecycleViewV2.RefreshListener() {
            @Override
            public void onRefresh() {
            }

            @Override
            public void onLoadMore() {
                loads[0]++;
                list2.finishLoad();
            }
        });
        recycler = list2.findViewById(R.id.recycler_view);
        recycler.smoothScrollBy(0, 100);
        recycler.stopScroll();
        // The counter is shared, so 4 means the second list also made exactly two calls.
        assertEquals(4, loads[0]);
    }

    /**
     * Idles a second so the pending start runs, then takes the activity started from main; the
     * assertion message is the screen's simple name.
     */
    private static Activity shows(Class<? extends Activity> screen) {
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        Activity activity = StartTest.next(main, screen);
        assertFalse(screen.getSimpleName(), activity.isFinishing());
        return activity;
    }

    /**
     * Idles, then keeps the last fragment of the given type; a missing fragment, one not added, or
     * one without a view is recorded in missing. Otherwise it is dismissed and the looper idled
     * again, so the next check starts with it gone.
     */
    private static void dialog(Class<? extends DialogFragment> type) {
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        DialogFragment shown = null;
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                shown = (DialogFragment) fragment;
            }
        }
        if (shown == null || !shown.isAdded() || shown.getView() == null) {
            missing.add(type.getSimpleName());
            return;
        }
        // Allowing state loss avoids the exception a plain dismiss throws once the activity's
        // state has been saved.
        shown.dismissAllowingStateLoss();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    /**
     * Idles a second so the overlay is attached, then searches main's decor view.
     */
    private static void overlay(Class<? extends View> type) {
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        if (!find(main.getWindow().getDecorView(), type)) {
            missing.add(type.getSimpleName());
        }
    }

    /**
     * Depth first, stopping at the first shown instance of the type; the children of a hidden view
     * are still searched.
     */
    private static boolean find(View view, Class<? extends View> type) {
        if (type.isInstance(view) && view.isShown()) {
            return true;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (find(group.getChildAt(i), type)) {
                    return true;
                }
            }
        }
        return false;
    }
}
