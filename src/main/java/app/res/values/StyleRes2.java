package app.res.values;

import com.alvevel.reading.R;

/**
 * Style resource ids that the code of this package names, with the values of the app's R.
 */
public final class StyleRes2 {
    public static final int ThemeHoloLightDialog = R.style.ThemeHoloLightDialog;
}
