package com.alvevel.phonics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.alvevel.business.picture.PickerSteps;
import com.alvevel.crazyquiz.CrazyQuizHomeActivity;
import com.alvevel.crazyquiz.CrazyQuizHomeEnActivity;
import com.alvevel.phonics.base.view.parentcontrol.view.ParentControlActivity;
import com.alvevel.phonics.base.view.parentcontrol.view.ParentControlView;
import com.alvevel.phonics.base.view.recyclerview.MfwRecyclerView;
import com.alvevel.phonics.base.view.recyclerview.MultiTypeAdapter;
import com.alvevel.phonics.course.AICoursePractiseListActivity;
import com.alvevel.phonics.course.view.CourseTitleView;
import com.alvevel.phonics.course.view.PractiseCourseFragment;
import com.alvevel.phonics.course.view.ProductListActivity;
import com.alvevel.phonics.course.view.UnlockAlert;
import com.alvevel.reading.R;
import com.alvevel.reading.app.StartTest;

import java.io.IOException;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import app.advert.TitleModel;
import app.router2.Router;

/**
 * The phonics part's screens open from the program's start the way the program reaches them: the
 * product list and the practise list by their routes, and the parent control from the practise
 * course list, and the quiz homes (Chinese and English) by their routes.
 */
@RunWith(RobolectricTestRunner.class)
public class PhonicsQuizScreensTest {

    @Test
    public void thePhonicsScreensOpenFromTheStart() throws IOException {
        Activity main = StartTest.reachMain();
        Router router = Router.getInstance();

        String conf = "/wechat/wechatcourse/phonics/coursegroup/conf";
        List<String> asked = PickerSteps.serve(conf, "{\"items\":[{\"groupname\":\"Phonics\",\"groupindex\":1}]}");
        assertTrue(router.open(main, "/phonics_products"));
        Activity products = StartTest.next(main, ProductListActivity.class);
        MfwRecyclerView list = products.findViewById(R.id.recyclerView);
        PickerSteps.await(() -> list.getAdapter().getItemCount() > 0);
        // the user pulls the shown products down past the list's head and lets go: they load again
        long loads = asked.stream().filter(request -> request.startsWith(conf)).count();
        View window = products.getWindow().getDecorView();
        int[] at = new int[2];
        list.getLocationInWindow(at);
        float x = at[0] + list.getWidth() / 2f, y = at[1] + 10, step = 40 * products.getResources().getDisplayMetrics().density;
        window.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 5; i++) {
            window.dispatchTouchEvent(MotionEvent.obtain(0, 20 * i, MotionEvent.ACTION_MOVE, x, y + i * step, 0));
        }
        window.dispatchTouchEvent(MotionEvent.obtain(0, 120, MotionEvent.ACTION_UP, x, y + 5 * step, 0));
        PickerSteps.await(() -> asked.stream().filter(request -> request.startsWith(conf)).count() > loads && list.getRefreshState() == 0);
        // a list that loads more asks again at its end once the new items are in
        MfwRecyclerView more = new MfwRecyclerView(products);
        int[] asks = {0};
        more.setOnMfwRecyclerViewPullListener(new MfwRecyclerView.PullListener() {
            public void onRefresh() {
                asks[0]++;
            }

            public void onRelease() {
            }
        });
        more.setAdapter(new MultiTypeAdapter(products));
        more.onInterceptTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, 300, 0));
        more.onInterceptTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_MOVE, x, 200, 0));
        more.resetRefreshState();
        more.onInterceptTouchEvent(MotionEvent.obtain(0, 40, MotionEvent.ACTION_MOVE, x, 100, 0));
        assertEquals(2, asks[0]);
        // a course title shows the more label it is given
        CourseTitleView row = new CourseTitleView(products);
        row.setData(new TitleModel("Unit 1", "全部", "/course/practise"));
        assertEquals("全部", row.getSubTitle().getText().toString());

        assertTrue(router.open(main, "/course/practise"));
        FragmentActivity practise = (FragmentActivity) StartTest.next(main, AICoursePractiseListActivity.class);
        assertNotNull(practise.findViewById(R.id.navigatorBar));
        PractiseCourseFragment course = null;
        for (Fragment fragment : practise.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof PractiseCourseFragment) {
                course = (PractiseCourseFragment) fragment;
            }
        }
        assertNotNull(course);
        assertTrue(course.isVisible());

        // A locked course in the list asks for the parent's consent first.
        course.openParentControl();
        ParentControlView gate = StartTest.next(practise, ParentControlActivity.class).findViewById(R.id.parentControlView);
        assertNotNull(gate);
        // the parent keys in the three digits the gate asks for, and the course offers its unlock
        ViewGroup keys = gate.findViewById(R.id.flowLayout);
        for (int digit : gate.getGenedArray()) {
            ((ViewGroup) keys.getChildAt(digit == 0 ? 10 : digit - 1)).getChildAt(0).performClick();
        }
        assertTrue(shown(course.getView(), UnlockAlert.class));
        // the alert's title lies on the screen, within the alert's width
        ShadowLooper.idleMainLooper();
        ViewGroup root = (ViewGroup) course.getView();
        View title = ((UnlockAlert) root.getChildAt(root.getChildCount() - 1)).getTitle();
        assertTrue(title.getWidth() > 0 && title.getLeft() >= 0 && title.getRight() <= root.getWidth());

        assertTrue(router.open(main, "/guessWord/homelistCN"));
        assertNotNull(StartTest.next(main, CrazyQuizHomeActivity.class).findViewById(R.id.vList));
        assertTrue(router.open(main, "/guessWord/homelist"));
        assertNotNull(StartTest.next(main, CrazyQuizHomeEnActivity.class).findViewById(R.id.lvLottieBg));
    }

    private static boolean shown(View view, Class<? extends View> type) {
        if (type.isInstance(view)) {
            return view.isShown();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shown(((ViewGroup) view).getChildAt(i), type)) {
                    return true;
                }
            }
        }
        return false;
    }
}
