/*
 * Names six int identifiers; five are compile-time constants copied into callers, while
 * achievement_get is blank and set in the static initializer at run time.
 */
package app.res.string;

public final class SoundIds {
  public static final int achievement_get;
  public static final int box_get=2131689478;
  public static final int box_shake=2131689479;
  public static final int interact_click=2131689492;
  public static final int keep=2131689495;
  public static final int tab_click=2131689505;

  static {
    achievement_get=2131689472;
  }
}
