/*
 * Checks that CrazyQuizPermissions counts as granted only when camera, audio recording, media
 * images and media video are all granted. It also checks that a request made once all are granted
 * reports its result to the callback straight away.
 */
package com.alvevel.crazyquiz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CrazyQuizPermissionsTest {

    @Test
    public void quizStartsOnlyWithCameraMicrophoneAndMedia() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_MEDIA_IMAGES);
        // Three of the four permissions are granted, so hasAllPermissions must still be false.
        assertFalse(CrazyQuizPermissions.hasAllPermissions(activity));

        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_VIDEO);
        assertTrue(CrazyQuizPermissions.hasAllPermissions(activity));

        List<Boolean> results = new ArrayList<>();
        // With all four granted, the callback runs exactly once with true, before
        // requestCameraPermission returns.
        CrazyQuizPermissions.requestCameraPermission(activity, results::add);
        assertEquals(1, results.size());
        assertTrue(results.get(0));
    }
}
