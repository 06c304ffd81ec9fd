/*
 * Declares an empty, final utility class with no members.
 */
package com.obvalia.daltenix.pad;

public final class PadUtil {
}
