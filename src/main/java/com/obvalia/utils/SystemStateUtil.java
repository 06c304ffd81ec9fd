package com.obvalia.utils;

import android.app.KeyguardManager;
import android.content.Context;
import android.media.AudioManager;

/**
 * Phone states in which the app keeps quiet: a call going on, or a locked screen.
 */
public class SystemStateUtil {
    private SystemStateUtil() {
    }

    /**
     * True while a phone or VoIP call holds the audio.
     */
    public static boolean isInCall() {
        Context context = AppContext.getContext();
        if (context == null) {
            return false;
        }
        AudioManager audio = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        if (audio == null) {
            return false;
        }
        int mode = audio.getMode();
        return mode == AudioManager.MODE_IN_CALL || mode == AudioManager.MODE_IN_COMMUNICATION;
    }

    public static boolean isScreenLocked() {
        Context context = AppContext.getContext();
        if (context == null) {
            return false;
        }
        KeyguardManager keyguard = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        return keyguard != null && keyguard.isKeyguardLocked();
    }
}
