package app.media.res;

import com.alvevel.reading.R;

/**
 * Drawable resource ids that the code of this package names, with the values of the app's R.
 */
public final class DrawableIds {
    public static final int dragview_icon_play = R.drawable.dragview_icon_play;
    public static final int dragview_replay = R.drawable.dragview_replay;
}
