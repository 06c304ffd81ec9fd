package app.res;

import com.alvevel.reading.R;

/**
 * String resource ids that the code of this package names, with the values of the app's R.
 */
public final class StringRes {
    public static final int view_download_manager_downloading = R.string.view_download_manager_downloading;
    public static final int view_download_manager_downloading_app = R.string.view_download_manager_downloading_app;
    public static final int view_download_manager_failure = R.string.view_download_manager_failure;
}
