package module.feature.message;

import com.alvevel.reading.R;

/**
 * Layout resource ids that the code of this package names, with the values of the app's R.
 */
public final class LayoutIds {
    public static final int fragment_group_chat = R.layout.fragment_group_chat;
}
