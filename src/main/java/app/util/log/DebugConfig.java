/*
 * Global debug flag, on by default; DebugLog copies it once when it loads.
 */
package app.util.log;

public class DebugConfig {
    public static boolean enabled = true;
}
