package cn.obvalia.talk.ui.moments.honor.pgc.v;

/**
 * The listener used to track progress.
 */
public interface ProgressListener {
  /**
   * Receives the current time and the total time as ints.
   */
  void onProgress(int currentTime, int totalTime);
}
