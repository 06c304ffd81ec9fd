package user.data;

import android.net.Uri;

/**
 * Content URIs of the vendor's personal-center provider, which holds the device's signed-in user.
 */
public final class ProviderUris {
    /** Authority of the personal-center provider (its book data is the mhc_user_books_data table). */
    public static final String AUTHORITY = "com.dralatro.personal.personalProvider";

    /** The signed-in user's row. */
    public static final Uri USER_INFO_URI = Uri.parse("content://" + AUTHORITY + "/mhc_user_info");

    private ProviderUris() {
    }
}
