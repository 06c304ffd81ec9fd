package com.alvevel.reading.achievement.ui;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.alvevel.reading.R;
import com.alvevel.reading.app.StartTest;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** The experience alert pops its balloon and count up to full size once its entrance has played. */
@RunWith(RobolectricTestRunner.class)
public class ExperienceGetAlertTest {

    @Test
    public void theBalloonPopsUpToFullSize() {
        Activity main = StartTest.reachMain();
        ExperienceGetAlert.show(main, 5, "Well read", false, false, null);
        ShadowLooper.idleMainLooper(1500, TimeUnit.MILLISECONDS);
        assertEquals(1f, main.findViewById(R.id.vgPopUp).getScaleX(), 0.001f);
    }
}
