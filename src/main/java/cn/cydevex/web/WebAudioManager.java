package cn.cydevex.web;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * Plays audio by address on the shared {@link VoicePlayer} and tells observers of that address
 * each state change. As with VoicePlayer, observers belong to the address being played: playing
 * or observing another address drops them, and when the last one leaves, playback stops.
 */
public class WebAudioManager {

    private static final WebAudioManager INSTANCE = new WebAudioManager();

    private final Map<AudioPlayer.StatusObserver, WebBridge.PlayStatusListener> listeners = new HashMap<>();

    public static WebAudioManager getInstance() {
        return INSTANCE;
    }

    public synchronized void addObserver(String url, final AudioPlayer.StatusObserver observer) {
        if (url == null || observer == null) {
            return;
        }
        WebBridge.PlayStatusListener listener = listeners.get(observer);
        if (listener == null) {
            listener = new WebBridge.PlayStatusListener() {
                @Override
                public void onStatusChanged(PlayerState state) {
                    observer.onStatusChanged(AudioState.from(state));
                }
            };
            listeners.put(observer, listener);
        }
        VoicePlayer.getInstance().addListener(url, listener);
    }

    public synchronized void removeObserver(String url, AudioPlayer.StatusObserver observer) {
        WebBridge.PlayStatusListener listener = listeners.remove(observer);
        if (listener != null) {
            VoicePlayer.getInstance().removeListener(url, listener);
        }
    }

    public void play(Context context, String url) {
        VoicePlayer.getInstance().play(context, url);
    }
}
