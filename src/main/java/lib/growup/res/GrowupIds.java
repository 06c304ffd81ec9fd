package lib.growup.res;

import com.alvevel.reading.R;

/**
 * View id resource ids that the code of this package names, with the values of the app's R.
 */
public final class GrowupIds {
    public static final int imvLoading = R.id.imvLoading;
    public static final int imvVideoMask = R.id.imvVideoMask;
    public static final int ivVideoCover = R.id.ivVideoCover;
    public static final int mediaRootView = R.id.mediaRootView;
    public static final int surfaceView = R.id.surfaceView;
}
