package app.common.media;

import com.alvevel.reading.R;

/**
 * Layout resource ids that the code of this package names, with the values of the app's R.
 */
public final class LayoutIds {
    public static final int media_fragment_video_player = R.layout.media_fragment_video_player;
}
