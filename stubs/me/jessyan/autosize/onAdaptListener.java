/*
 * Stand-in for the AndroidAutoSize library (me.jessyan.autosize), which Maven Central does not
 * serve. Told before and after a screen (activity or fragment) is adapted.
 */
package me.jessyan.autosize;

import android.app.Activity;

public interface onAdaptListener {

    void onAdaptBefore(Object target, Activity activity);

    void onAdaptAfter(Object target, Activity activity);
}
