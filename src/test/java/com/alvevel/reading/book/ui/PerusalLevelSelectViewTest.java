/*
 * Assembles the level overlay by hand, feeds it three levels with level 2 as current, and checks
 * that its list shows one row per level with only the current one checked. A click on the third
 * row must reach the listener as level 3. The steps run in order: views and onFinishInflate first,
 * then listener, current level and data, then content view and looper idle so the rows exist.
 */
package com.alvevel.reading.book.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.CheckedTextView;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.alvevel.reading.R;
import com.alvevel.reading.app.StartTest;
import com.obvalia.daltenix.perusal.model.PerusalLevelInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The level overlay as a caller shows it: its levels listed, the current one checked, a pick reported. */
@RunWith(RobolectricTestRunner.class)
public class PerusalLevelSelectViewTest {

    @Test
    public void theOverlayListsTheLevelsAndReportsThePick() throws Exception {
        // Only reaching the main screen matters here; its activity is not used further.
        StartTest.reachMain(); // the app as started, so a pick's click report has its context
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // the overlay's layout: a container holding the list
        PerusalLevelSelectView overlay = new PerusalLevelSelectView(activity);
        FrameLayout container = new FrameLayout(activity);
        container.setId(R.id.vgContainer);
        ListView list = new ListView(activity);
        list.setId(R.id.listview);
        container.addView(list);
        overlay.addView(container);
        // Called by hand because the overlay was not inflated from XML, so the framework never
        // calls it.
        overlay.onFinishInflate();

        List<PerusalLevelInfo> levels = new ArrayList<>();
        for (int level = 1; level <= 3; level++) {
            PerusalLevelInfo info = new PerusalLevelInfo();
            // Each level is parsed from a JSON object holding only its level number.
            info.parse(new JSONObject().put("level", level));
            levels.add(info);
        }
        // A one-element array lets the lambda write the picked level.
        int[] picked = {0};
        overlay.setListener(level -> picked[0] = level);
        overlay.setLevelNow(2);
        overlay.setDatas(levels);
        activity.setContentView(overlay);
        // Lets the ListView lay out its rows before they are read.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(3, list.getChildCount());
        for (int i = 0; i < 3; i++) {
            CheckedTextView row = (CheckedTextView) list.getChildAt(i);
            assertEquals(String.valueOf(i + 1), row.getText().toString());
            // Level 2 sits at index 1, so only that row is checked.
            assertEquals(i == 1, row.isChecked());
        }
        // Position 2 holds level 3, which the listener must receive.
        assertTrue(list.performItemClick(list.getChildAt(2), 2, list.getItemIdAtPosition(2)));
        assertEquals(3, picked[0]);
    }
}
