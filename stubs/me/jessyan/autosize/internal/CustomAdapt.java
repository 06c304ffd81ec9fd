/*
 * Stand-in for the AndroidAutoSize library (me.jessyan.autosize), which Maven Central does not
 * serve. An activity or fragment implementing it names the design size it is laid out against.
 */
package me.jessyan.autosize.internal;

public interface CustomAdapt {

    /** True to scale on the screen width, false to scale on the height. */
    boolean isBaseOnWidth();

    /** Design size in dp of the side named by {@link #isBaseOnWidth()}; 0 for the app default. */
    float getSizeInDp();
}
