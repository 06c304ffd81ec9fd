package app.chat.card;

import com.alvevel.reading.R;

/**
 * Styleable ids that the code of this package's part names, with the values of the app's R.
 */
public final class StyleIds {
    public static final int[] VoiceMessageView = R.styleable.VoiceMessageView;
    public static final int VoiceMessageView_side = R.styleable.VoiceMessageView_side;
}
