package talk.shared.res;

import com.alvevel.reading.R;

/**
 * Attribute resource ids that the code of this package names, with the values of the app's R.
 */
public final class AttrIds {
    public static final int dialogAnim = R.attr.dialogAnim;
}
