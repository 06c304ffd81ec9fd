/*
 * Holds six int compile-time constants, whose values are copied into each class that reads them
 * when that class compiles.
 */
package app.drawable;

public final class ActionRes {
    public final static int growup_start_record = 2131689486;
    public final static int box_get = 2131689478;
    public final static int box_shake = 2131689479;
    public final static int tab_click = 2131689505;
    public final static int interact_click = 2131689492;
    public final static int keep = 2131689495;
}
