package cn.cydevex.web;

/**
 * The state of the shared audio player ({@link VoicePlayer}) as {@link AudioPlayer.StatusObserver}s
 * see it: one value for each {@link PlayerState}.
 */
public enum AudioState {
    kIdle,
    kPreparing,
    kPlaying,
    kPause;

    public static AudioState from(PlayerState state) {
        if (state == null) {
            return kIdle;
        }
        switch (state) {
            case kPreparing:
                return kPreparing;
            case kPlaying:
                return kPlaying;
            case kPause:
                return kPause;
            case kIdle:
            default:
                return kIdle;
        }
    }
}
