/*
 * Holds ten int constants, ascending with gaps from 2131689472 to 2131689506. Because they are
 * compile-time constants, their values are copied into calling code when it compiles.
 */
package com.obvalia.daltenix;

public final class SoundRes {
  public static final int achievement_get=2131689472;
  public static final int box_get=2131689478;
  public static final int box_shake=2131689479;
  public static final int checkin_voice=2131689480;
  public static final int interact_click=2131689492;
  public static final int interpret_guide=2131689493;
  public static final int keep=2131689495;
  public static final int start_record=2131689504;
  public static final int tab_click=2131689505;
  public static final int unlock_notice=2131689506;
}
