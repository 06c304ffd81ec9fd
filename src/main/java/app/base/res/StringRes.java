/*
 * Collects the string ids this package's code shows; the fields hold ids, not text, so callers
 * resolve them with a Context's getString, which picks the text for the current locale.
 */
package app.base.res;

import com.alvevel.reading.R;

/**
 * String resource ids that the code of this package names, with the values of the app's R.
 */
public final class StringRes {
    /**
     * Read by name like every field here; renaming the string resource means renaming this
     * reference too.
     */
    public static final int alert_dlg_default_title = R.string.alert_dlg_default_title;
    public static final int file_chooser = R.string.file_chooser;
    public static final int im_camera = R.string.im_camera;
    public static final int im_photo = R.string.im_photo;
    public static final int permission_camera_deny = R.string.permission_camera_deny;
    public static final int permission_grant_audio_prompt = R.string.permission_grant_audio_prompt;
    public static final int permission_require = R.string.permission_require;
    public static final int permission_storage_deny_for_save = R.string.permission_storage_deny_for_save;
    public static final int permission_storage_take_photo = R.string.permission_storage_take_photo;
    public static final int save_picture = R.string.save_picture;
    public static final int save_to = R.string.save_to;
}
