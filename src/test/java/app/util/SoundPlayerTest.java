/*
 * Asks SoundPlayer to play two sounds before either one has loaded. It then reports both loads
 * through Robolectric's shadow of the player's SoundPool, and both sounds must be played.
 */
package app.util;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.media.SoundPool;

import com.alvevel.reading.R;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSoundPool;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SoundPlayerTest {

    @Test
    public void twoSoundsAskedForBeforeTheyLoadBothPlay() throws Exception {
        // Both play calls come before any load notice, so each request must be remembered until
        // its own sound finishes loading.
        SoundPlayer.play(RuntimeEnvironment.getApplication(), R.raw.bubble);
        SoundPlayer.play(RuntimeEnvironment.getApplication(), R.raw.box_get);
        // The pool is a private static field, read by reflection with get(null), so the test can
        // reach its shadow.
        Field field = SoundPlayer.class.getDeclaredField("soundPool");
        field.setAccessible(true);
        ShadowSoundPool pool = shadowOf((SoundPool) field.get(null));
        // Reports a successful load for each resource id in turn, which fires the pool's load
        // listener as a finished load would.
        pool.notifyResourceLoaded(R.raw.bubble, true);
        pool.notifyResourceLoaded(R.raw.box_get, true);
        assertTrue(pool.wasResourcePlayed(R.raw.bubble));
        assertTrue(pool.wasResourcePlayed(R.raw.box_get));
    }
}
