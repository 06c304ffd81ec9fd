package com.alvevel.reading.app.homev2.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.alvevel.business.picture.PickerSteps;
import com.alvevel.reading.R;
import com.alvevel.reading.app.StartTest;
import com.obvalia.daltenix.newpicturebook.BookListsScreensTest;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowLooper;

/**
 * The mine tab shows what the server answers for the mine page: the check-in entry when it has no
 * learn report, and the user's coupon count on the coupon label.
 */
@RunWith(BookListsScreensTest.EachStartItsOwn.class)
public class MinePageScreensTest {

    @Test
    public void theCheckInShowsWhenTheAnswerHasNoLearnReport() throws Exception {
        View page = mineTab("{\"ent\":{\"has_return_fee\":1}}");
        TextView coupon = page.findViewById(R.id.coupon);
        PickerSteps.await(() -> coupon.getText().toString().startsWith("优惠券("));
        assertTrue(page.findViewById(R.id.id_check_in).isShown());
    }

    @Test
    public void theCouponLabelShowsTheCouponCount() throws Exception {
        View page = mineTab("{\"ent\":{\"coupon_num\":2,\"learn_report\":{\"vip_category\":1,\"vip_aver_read_num\":9}}}");
        TextView coupon = page.findViewById(R.id.coupon);
        PickerSteps.await(() -> coupon.getText().toString().startsWith("优惠券("));
        assertEquals("优惠券(2)", coupon.getText().toString());
    }

    /** Serves the mine page's answer and opens the main screen's mine tab; returns its view. */
    private static View mineTab(String answer) throws Exception {
        Activity main = StartTest.reachMain();
        PickerSteps.serve("/ugc/daltenix/mime/page/get/v2", answer);
        ViewPager pager = main.findViewById(R.id.viewMainPager);
        pager.setCurrentItem(3, false);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        Fragment mine = (Fragment) pager.getAdapter().instantiateItem(pager, 3);
        assertTrue(mine instanceof MineFragment && mine.isVisible());
        return mine.getView();
    }
}
