/*
 * Single-method callback taking a current and a total long time.
 */
package cn.obvalia.talk.ui.moments.honor.pgc.v;

public interface TimeListener {
    void onTimeChanged(long curUsTime, long totalUsTime);
}
