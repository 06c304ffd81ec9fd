package com.alvevel.media.video.ui;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.media.MediaPlayer;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The media views on a plain activity: a looping video. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MediaViewsTest {

    @Test
    public void aLoopingVideoLoops() throws Exception {
        VideoView2 view = new VideoView2(Robolectric.buildActivity(Activity.class).setup().get());
        view.setLooping(true);
        Object player = field(field(view, "mediaPlayer"), "player");
        assertTrue(((MediaPlayer) field(player, "mediaPlayer")).isLooping());
    }

    private static Object field(Object owner, String name) throws Exception {
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }
}
