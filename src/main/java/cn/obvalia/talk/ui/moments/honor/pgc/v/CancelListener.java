package cn.obvalia.talk.ui.moments.honor.pgc.v;

/**
 * The listener used to track cancel event.
 */
public interface CancelListener {
  /**
   * Takes no arguments, so the caller must hold any state it needs.
   */
  void onCancel();
}
