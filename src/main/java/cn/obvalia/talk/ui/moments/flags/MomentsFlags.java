/*
 * Process-wide pair of boolean flags, active and paused, both starting false. Each is held in an
 * AtomicBoolean, so a write from one thread is seen by reads on any other. The static getters and
 * setters simply read and replace each value, with no link between the two flags.
 */
package cn.obvalia.talk.ui.moments.flags;

import androidx.lifecycle.MutableLiveData;

import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.jvm.JvmStatic;

public final class MomentsFlags {

    static {
        new MutableLiveData<>();
    }

    private static AtomicBoolean active = new AtomicBoolean(false);
    private static final AtomicBoolean paused = new AtomicBoolean(false);

    @JvmStatic
    public static final boolean isPaused() {
        return paused.get();
    }

    @JvmStatic
    public static final boolean isActive() {
        return active.get();
    }

    @JvmStatic
    public static final void setPaused(boolean paused) {
        MomentsFlags.paused.set(paused);
    }

    @JvmStatic
    public static final void setActive(boolean active) {

        MomentsFlags.active.set(active);
    }


}
