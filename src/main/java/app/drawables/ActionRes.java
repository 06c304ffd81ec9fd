/*
 * Holds seven public int constants, five given inline and two set in the static block; taken in
 * name order, the values rise from 2131689478 to 2131689505 with no repeats.
 */
package app.drawables;

public final class ActionRes {
    public static final int box_get = 2131689478;
    public static final int box_shake = 2131689479;
    public static final int commodity_exchange;
    public static final int interact_click = 2131689492;
    public static final int ipad_exchange;
    public static final int keep = 2131689495;
    public static final int tab_click = 2131689505;

    // Assigned at class initialization rather than as compile-time constants
    static {
        commodity_exchange = 2131689481;
        ipad_exchange = 2131689494;
    }
}
