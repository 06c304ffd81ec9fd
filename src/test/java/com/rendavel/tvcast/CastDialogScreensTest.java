package com.rendavel.tvcast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import com.alvevel.reading.R;
import com.alvevel.reading.app.StartTest;
import com.alvevel.reading.webbridge.TvCastHelper;
import com.rendavel.tvcast.ui.CastDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import analytics.report.JsonMap;
import cn.cydevex.web.WebBridge;

/**
 * A web page's cast button (its bridge's video.cast) shows the cast dialog: it looks for TVs with
 * no error line, ends its loading with the error when none is found, and its Cancel closes it and
 * tells the page.
 */
@RunWith(RobolectricTestRunner.class)
public class CastDialogScreensTest {

    @Test
    public void theCastDialogEndsItsSearchWithItsErrorAndCancelClosesIt() {
        Activity main = StartTest.reachMain();
        List<Object> told = new ArrayList<>();
        new TvCastHelper(main).cast("{\"url\":\"http://127.0.0.1/video.mp4\"}", new WebBridge.ResultCallback() {
            @Override
            public void onSuccess(JsonMap result) {
                told.add(result);
            }

            @Override
            public void onError(WebBridge.BridgeError error) {
                told.add(error);
            }
        });
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof CastDialog && dialog.isShowing());
        View loading = dialog.findViewById(R.id.cast_dlg_loading_ly), error = dialog.findViewById(R.id.cast_dlg_txt_Error);
        // looking for TVs: the loading, no error
        assertTrue(loading.isShown());
        assertFalse(error.isShown());
        // none found: the loading ends with the error line
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertFalse(loading.isShown());
        assertTrue(error.isShown());
        dialog.findViewById(R.id.cast_dlg_btn_Cancel).performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertFalse(dialog.isShowing());
        assertEquals(1, told.size());
    }
}
