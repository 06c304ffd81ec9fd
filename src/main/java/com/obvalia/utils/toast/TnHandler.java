/*
 * Replacement handler for a toast's internal TN object that routes messages to TN's private
 * handleShow(IBinder) and handleHide through reflection. Message 0 shows the toast using the
 * window token in obj, messages 1 and 2 both hide it, and other codes do nothing before reaching
 * the base handler. Exceptions thrown inside the invoked methods arrive wrapped in
 * InvocationTargetException and are printed instead of propagating.
 */
package com.obvalia.utils.toast;

import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.view.WindowManager;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class TnHandler extends Handler
{
    private Method hideMethod;
    private Method showMethod;
    private Object target;
    TnHandler(Object target)
    {
        this.target = target;
        try
        {
            // If handleShow is missing, the exception also skips the handleHide lookup, so both
            // stay null and every message becomes a no-op; a missing handleHide alone disables
            // only hiding.
            showMethod = target.getClass().getDeclaredMethod("handleShow", IBinder.class);
            showMethod.setAccessible(true);
            hideMethod = target.getClass().getDeclaredMethod("handleHide");
            hideMethod.setAccessible(true);
        }
        catch (NoSuchMethodException e)
        {
            e.printStackTrace();
        }
    }

    @Override public void handleMessage(Message msg)
    {
        switch (msg.what)
        {
            case 0:
                // The cast assumes that message 0 carries an IBinder in obj.
                IBinder token = (IBinder) msg.obj;
                if (null != showMethod)
                {
                    try
                    {
                        showMethod.invoke(target, token);
                    }
                    catch (IllegalAccessException e)
                    {
                        e.printStackTrace();
                    }
                    catch (InvocationTargetException e)
                    {
                        e.printStackTrace();
                    } catch (WindowManager.BadTokenException e) {
                        e.printStackTrace();
                    }
                }
                break;
            case 1:
            case 2:
                if (null != hideMethod)
                {
                    try
                    {
                        hideMethod.invoke(target);
                    }
                    catch (IllegalAccessException e)
                    {
                        e.printStackTrace();
                    }
                    catch (InvocationTargetException e)
                    {
                        e.printStackTrace();
                    }
                }
                break;
            default:
                break;
        }
        super.handleMessage(msg);
    }
}
