/*
 * Exposes raw sound resource ids as int constants, each read from the R.raw field with the same
 * name; the values are ids, not audio data.
 */
package app.network;

public final class SoundIds {
    public static final int box_get = R.raw.box_get;
    public static final int box_shake = R.raw.box_shake;
    public static final int interact_click = R.raw.interact_click;

    public static final int keep = R.raw.keep;
    public static final int tab_click = R.raw.tab_click;
}
