package com.alvevel.business.util;

import java.util.regex.Pattern;

/**
 * Patterns for finding things in text.
 */
public final class PatternUtil {

    private PatternUtil() {
    }

    /**
     * An http or https address, up to the first character that cannot be part of a URL. A
     * trailing punctuation mark such as '.' or ',' is not taken.
     */
    public static final Pattern URL_PATTERN = Pattern.compile(
            "https?://[-A-Za-z0-9+&@#/%?=~_|!:,.;]*[-A-Za-z0-9+&@#/%=~_|]");
}
