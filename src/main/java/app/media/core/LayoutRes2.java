package app.media.core;

import com.alvevel.reading.R;

/**
 * Layout resource ids that the code of this package names, with the values of the app's R.
 */
public final class LayoutRes2 {
    public static final int media_activity_video_player = R.layout.media_activity_video_player;
    public static final int media_view_video_control = R.layout.media_view_video_control;
}
