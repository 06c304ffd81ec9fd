/*
 * Exercises three media views on a bare Robolectric activity. A drag on MediaPlayProgressView must
 * end with the listener receiving the bar's progress divided by 100. VideoView2.setLooping must
 * reach the platform MediaPlayer several objects deep, and VideoView must hide its loading and
 * mask views when the player reports an error.
 */
package com.alvevel.media.video.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.media.MediaPlayer;
import android.view.MotionEvent;
import android.view.View;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.media.player.PlayerState;

/**
 * The media views on a plain activity: the seek bar under a finger, a looping video, and a video
 * whose player fails.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MediaViewsTest {

    @Test
    public void draggingTheThumbReportsWhereTheFingerLetGo() {
        MediaPlayProgressView bar = new MediaPlayProgressView(Robolectric.buildActivity(Activity.class).setup().get());
        float[] end = {-1};
        bar.setOnDragProgressListener(new PlayProgressView.OnDragProgressListener() {
            public void onDragStart() {
            }

            public void onDragEnd(float progress) {
                end[0] = progress;
            }
        });
        // A 400-pixel-wide layout gives the touch x positions a scale; without it the bar has zero
        // width.
        bar.layout(0, 0, 400, 40);
        // The finger goes down at x 100, moves to 300 and lifts at 300. The progress must end
        // above 50, and onDragEnd gets that same value divided by 100.
        bar.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 20, 0));
        bar.onTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_MOVE, 300, 20, 0));
        bar.onTouchEvent(MotionEvent.obtain(0, 100, MotionEvent.ACTION_UP, 300, 20, 0));
        assertTrue(bar.getProgress() > 50);
        assertEquals(bar.getProgress() / 100f, end[0], 0.001f);
    }

    @Test
    public void aLoopingVideoLoops() throws Exception {
        VideoView2 view = new VideoView2(Robolectric.buildActivity(Activity.class).setup().get());
        view.setLooping(true);
        // Reflection walks the view's mediaPlayer, then its player, then that object's
        // mediaPlayer, so renaming any of these fields breaks the lookup.
        Object player = field(field(view, "mediaPlayer"), "player");
        assertTrue(((MediaPlayer) field(player, "mediaPlayer")).isLooping());
    }

    @Test
    public void aPlayerErrorTakesTheLoadingAway() {
        VideoView view = new VideoView(Robolectric.buildActivity(Activity.class).setup().get());
        // PREPARIING, spelled as the enum declares it, puts the loading view on screen before the
        // error arrives.
        view.onStateChanged(PlayerState.PREPARIING);
        assertEquals(View.VISIBLE, view.loadingView.getVisibility());
        view.onError(null, MediaPlayer.MEDIA_ERROR_UNKNOWN, MediaPlayer.MEDIA_ERROR_IO);
        assertEquals(View.GONE, view.loadingView.getVisibility());
        assertEquals(View.GONE, view.maskView.getVisibility());
    }

    /**
     * getDeclaredField searches only the runtime class, not its superclasses, so an inherited
     * field throws NoSuchFieldException; setAccessible opens private fields.
     */
    private static Object field(Object owner, String name) throws Exception {
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }
}
