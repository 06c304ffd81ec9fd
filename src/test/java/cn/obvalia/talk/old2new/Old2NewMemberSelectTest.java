/*
 * From the main screen, serves a list of 30 classes and opens the upgrade picker as role 2. It
 * switches to picking, picks the first row, then scrolls down ten times by one row height each
 * time. After every scroll, no visible row's box may be checked: once the picked first row is out
 * of view, every row shown belongs to a class that was not picked.
 */
package cn.obvalia.talk.old2new;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.CheckBox;

import androidx.recyclerview.widget.RecyclerView;

import com.alvevel.business.picture.PickerSteps;
import com.alvevel.business.refresh.PicBaseRefreshRecycleViewV2;
import com.alvevel.reading.R;
import com.alvevel.reading.app.StartTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import app.router2.Router;

/** A member picks classes for the upgrade: each row's box shows whether that row's class is picked. */
@RunWith(RobolectricTestRunner.class)
public class Old2NewMemberSelectTest {

    @Test
    public void aRowScrolledIntoViewShowsItsOwnClassUnpicked() throws Exception {
        Activity main = StartTest.reachMain();
        StringBuilder items = new StringBuilder();
        for (int i = 0; i < 30; i++) {
            // The first item gets no leading comma; the dialog ids run from 300 to 329 and the
            // names from Class 0 to Class 29.
            items.append(i == 0 ? "" : ",").append("{\"dialogid\":").append(300 + i).append(",\"name\":\"Class ").append(i).append("\"}");
        }
        // Answers the upgrade list request with all 30 classes in one reply, marked as having no
        // more.
        PickerSteps.serve("/ugc/class/upgrade/list", "{\"ent\":{\"more\":false,\"items\":[" + items + "]}}");
        assertTrue(Router.getInstance().open(main, "/stu_union/upgrade/?role=2"));
        Activity select = StartTest.next(main, Old2NewMemberSelectActivity.class);
        RecyclerView list = ((PicBaseRefreshRecycleViewV2) select.findViewById(R.id.old2new_recycler_view)).getRecyclerView();
        // Waits for the list to lay out rows, since the data arrives asynchronously.
        PickerSteps.await(() -> list.getChildCount() > 0);
        // picking several: the first class is picked, then the list scrolls down past it
        select.findViewById(R.id.old2new_click_button).performClick();
        // Runs the button's pending work so that picking mode is on before a row is clicked.
        ShadowLooper.idleMainLooper();
        list.getChildAt(0).performClick();
        for (int step = 0; step < 10; step++) {
            // Each step scrolls by one row's height, so the picked first row leaves the view at
            // the first step.
            list.scrollBy(0, list.getChildAt(0).getHeight());
            ShadowLooper.idleMainLooper();
            for (int i = 0; i < list.getChildCount(); i++) {
                // The message names the step and the row, so a failure shows which scroll position
                // and which visible row went wrong.
                assertFalse("step " + step + ", row " + i, ((CheckBox) list.getChildAt(i).findViewById(R.id.old2new_checkbox)).isChecked());
            }
        }
    }
}
