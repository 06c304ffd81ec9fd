/*
 * Stand-in for the AndroidAutoSize library (me.jessyan.autosize), which Maven Central does not
 * serve. Only the members this app calls: the screen size in pixels.
 */
package me.jessyan.autosize.utils;

import android.content.Context;
import android.graphics.Point;
import android.view.Display;
import android.view.WindowManager;

public final class ScreenUtils {

    private ScreenUtils() {
    }

    /**
     * Width and height in pixels of the area an app window can use (without the system bars
     * the display keeps for itself), as {width, height}; {0, 0} when there is no window manager.
     */
    public static int[] getScreenSize(Context context) {
        int[] size = new int[2];
        Display display = getDisplay(context);
        if (display == null) {
            return size;
        }
        Point point = new Point();
        display.getSize(point);
        size[0] = point.x;
        size[1] = point.y;
        return size;
    }

    /**
     * Full width and height in pixels of the display, system bars included, as {width, height};
     * {0, 0} when there is no window manager.
     */
    public static int[] getRawScreenSize(Context context) {
        int[] size = new int[2];
        Display display = getDisplay(context);
        if (display == null) {
            return size;
        }
        Point point = new Point();
        display.getRealSize(point);
        size[0] = point.x;
        size[1] = point.y;
        return size;
    }

    private static Display getDisplay(Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        return windowManager == null ? null : windowManager.getDefaultDisplay();
    }
}
