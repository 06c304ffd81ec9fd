package lib.growup.res;

import com.alvevel.reading.R;

/**
 * Layout resource ids that the code of this package names, with the values of the app's R.
 */
public final class GrowupLayouts {
    public static final int growup_video_texture_view = R.layout.growup_video_texture_view;
}
