/*
 * Runs a DetectionManager holding a single AppInfoDetection on a NetDetectionView and waits for
 * the first check and its worker thread to end. It then taps recheck and expects the buttons to
 * hide at once and come back with the end message in the result text.
 */
package com.alvevel.network.detection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.widget.TextView;

import com.alvevel.business.picture.PickerSteps;

import java.util.Collections;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The network check's view (hosted on a plain activity): once a check has finished, its recheck
 * button runs the check again.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NetDetectionViewTest {

    @Test
    public void recheckAfterAFinishedCheckRunsItAgain() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        NetDetectionView view = new NetDetectionView(activity);
        activity.setContentView(view);
        DetectionManager manager = new DetectionManager(activity);
        // The only check is given an empty JSONObject as its input.
        manager.addTasks(Collections.singletonList(new AppInfoDetection(manager, new JSONObject())));
        View buttons = view.findViewById(IdRes2.btnRoot);
        TextView result = view.findViewById(IdRes2.tvResult);

        view.startDetection(manager);
        // The button row turning visible marks the end of a check.
        PickerSteps.await(() -> buttons.getVisibility() == View.VISIBLE);
        // the check's worker has ended by the time a user taps
        PickerSteps.await(() -> !manager.getHandler().getLooper().getThread().isAlive());

        view.findViewById(IdRes2.btnRecheck).performClick();
        // The click hides the buttons synchronously, before any result of the second run arrives.
        assertEquals(View.INVISIBLE, buttons.getVisibility());
        PickerSteps.await(() -> buttons.getVisibility() == View.VISIBLE);
        // After the second run the result text must again hold the end-of-check message.
        assertTrue(result.getText().toString().contains("检测结束"));
    }
}
