package cn.cydevex.web;

/**
 * The app's audio player is {@link VoicePlayer} (one shared instance); this holds the observer
 * type that {@link WebAudioManager} reports its states to.
 */
public final class AudioPlayer {

    private AudioPlayer() {
    }

    public interface StatusObserver {
        void onStatusChanged(AudioState audioState);
    }
}
