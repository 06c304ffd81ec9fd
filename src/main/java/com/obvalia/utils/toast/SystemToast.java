/*
 * Wraps one platform Toast, created with empty text and short length and then configured by
 * makeText. On API 21 to 25, if ToastManager.hookEnabled is true when the toast is built,
 * reflection swaps the toast's internal TN handler for a TnHandler.
 */
package com.obvalia.utils.toast;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.view.Gravity;
import android.widget.Toast;

import com.obvalia.utils.DisplayUtils;

import java.lang.reflect.Field;

public class SystemToast implements Toaster
{
    private Toast toast;

    public SystemToast(Context context)
    {
        toast = Toast.makeText(context, "", Toast.LENGTH_SHORT);

        // hookEnabled is checked at construction, so flipping it later affects only toasts created
        // afterwards.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            if (ToastManager.hookEnabled) {
                hookTn(toast);
            }
        }
    }

    public static Toaster makeText(Context context, String text, long duration)
    {
        SystemToast toast = new SystemToast(context);
        toast.setText(text);
        toast.setDuration(duration);
        // 80 dp is converted to pixels for this context; with bottom gravity the y offset lifts
        // the toast above the bottom edge.
        toast.setGravity(Gravity.BOTTOM, 0, DisplayUtils.dpToPx(80.0F, context));
        return toast;
    }

    // Replaces the handler of the toast's internal TN object so that show/hide errors are caught
    private static void hookTn(Toast toast)
    {
        try
        {
            Field fieldTN = toast.getClass().getDeclaredField("mTN");
            fieldTN.setAccessible(true);
            Object mTN = fieldTN.get(toast);
            // A null TN leaves the toast with its stock handler.
            if (null == mTN)
            {
                return;
            }
            Field fieldHandler = mTN.getClass().getDeclaredField("mHandler");
            fieldHandler.setAccessible(true);
            Handler tnHandler = new TnHandler(mTN);
            fieldHandler.set(mTN, tnHandler);
        }
        catch (NoSuchFieldException e)
        {
            e.printStackTrace();
        }
        catch (IllegalAccessException e)
        {
            e.printStackTrace();
        }
    }

    @Override
    public Toaster setGravity(int gravity, int offsetX, int offsetY)
    {
        toast.setGravity(gravity, offsetX, offsetY);
        return this;
    }

    @Override public Toaster setDuration(long durationMillis)
    {
        // The value is narrowed to int and given to Toast.setDuration as it is, and that method
        // expects LENGTH_SHORT or LENGTH_LONG rather than milliseconds.
        toast.setDuration((int) durationMillis);
        return this;
    }

    public Toaster setText(String text)
    {
        toast.setText(text);
        return this;
    }

    @Override
    public void show()
    {
        if (null != toast)
        {
            toast.show();
        }
    }
}
