package app.res.ids;

import com.alvevel.reading.R;

/**
 * Raw resource ids that the code of this package names, with the values of the app's R.
 */
public final class RawIds {
    public static final int growup_start_record = R.raw.growup_start_record;
}
