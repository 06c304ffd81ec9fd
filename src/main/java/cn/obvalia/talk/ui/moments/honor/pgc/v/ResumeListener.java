/*
 * Callback interface with a single no-argument method, onResume2.
 */
package cn.obvalia.talk.ui.moments.honor.pgc.v;

public interface ResumeListener {
    void onResume2();
}
