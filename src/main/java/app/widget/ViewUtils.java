/*
 * Static helpers for Android views: resolving the Activity behind a view, the outermost parent
 * activity and its overlay or content root, taking a window screenshot, hiding the soft keyboard
 * and measuring a detached view. Several methods are plain aliases that forward to getActivity,
 * getRootViewGroup or getContentView. captureScreenshot reports through ScreenshotCallback,
 * asynchronously on Android 8.0 and later and synchronously before.
 */
package app.widget;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.PixelCopy;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;

import app.res.IdRes2;

public class ViewUtils {
    /**
     * Walks ContextWrapper base contexts until one is an Activity; returns null for a null view or
     * when the chain ends without an Activity.
     */
    public static Activity getActivity(View view)
    {
        if (view == null) return null;
        else
        {
            Context context = view.getContext();
            if (context instanceof Activity)
                return (Activity)context;
            else if (context instanceof ContextWrapper)
                for (Context c=((ContextWrapper) context).getBaseContext();c instanceof ContextWrapper;c=((ContextWrapper) c).getBaseContext()) {
                    if(c instanceof Activity)
                        return (Activity)c;
                }
            return null;
        }
    }

    /**
     * Follows getParent up to the outermost activity for activities embedded in a parent; a
     * standalone activity returns itself.
     */
    public static Activity getRootActivity(Activity activity) {
        return activity.getParent() != null ? getRootActivity(activity.getParent()) : activity;
    }

    /**
     * Prefers a ViewGroup registered under IdRes2.rootView; otherwise uses the decor view, and
     * returns null if the FrameLayout cast or window access throws.
     */
    public static ViewGroup getRootViewGroup(Activity activity) {
        View rootView = activity.findViewById(IdRes2.rootView);
        if (rootView instanceof ViewGroup) {
            return (ViewGroup) rootView;
        }
        // fall back to the window's decor view
        try {
            return (FrameLayout) activity.getWindow().getDecorView();
        } catch (Throwable e) {
            return null;
        }
    }

    /** The view group that overlays are added to: the same as {@link #getRootViewGroup(Activity)}. */
    public static ViewGroup getRootView(Activity activity) {
        return getRootViewGroup(activity);
    }

    public static ViewGroup getRootContainer(Activity activity) {
        return getRootViewGroup(activity);
    }

    public static ViewGroup findRootView(Activity activity) {
        return getRootViewGroup(activity);
    }

    /**
     * The activity's content view (Window.ID_ANDROID_CONTENT), below the action bar and status bar;
     * null when the activity has none yet.
     */
    public static ViewGroup getContentView(Activity activity) {
        View content = activity.findViewById(Window.ID_ANDROID_CONTENT);
        if (content instanceof ViewGroup) {
            return (ViewGroup) content;
        }
        return null;
    }

    public static ViewGroup getContentGroup(Activity activity) {
        return getContentView(activity);
    }

    public static Activity findActivity(View view) {
        return getActivity(view);
    }

    public static Activity getActivityFromView(View view) {
        return getActivity(view);
    }

    public static Context getContext(View view) {
        return view.getContext();
    }

    /**
     * Requires a laid-out decor view, since Bitmap.createBitmap rejects a zero width or height.
     * Results arrive through callback, which may be null; nothing is called when the activity or
     * its window is null.
     */
    public static void captureScreenshot(Activity activity, ScreenshotCallback callback) {
        if (activity == null || activity.getWindow() == null) {
            return;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // for android 8.0+ use PixelCopy API
            View rootView = activity.getWindow().getDecorView();
            final Bitmap bitmap = Bitmap.createBitmap(rootView.getWidth(), rootView.getHeight(), Bitmap.Config.ARGB_4444);

            // Completes asynchronously; any copy result other than SUCCESS becomes onFailure.
            PixelCopy.request(activity.getWindow(),
                    bitmap,
                    new PixelCopy.OnPixelCopyFinishedListener() {
                        @Override
                        public void onPixelCopyFinished(int copyResult) {
                            if (copyResult == PixelCopy.SUCCESS) {
                                if (callback != null) {
                                    callback.onSuccess(bitmap);
                                }
                            } else {
                                if (callback != null) {
                                    callback.onFailure();
                                }
                            }
                        }
                    }, new Handler(Looper.getMainLooper())); // Ensure callback runs on UI thread
        } else {
            // Fallback to DrawingCache method for older Android versions
            View rootView = activity.getWindow().getDecorView();
            rootView.setDrawingCacheEnabled(true);
            rootView.buildDrawingCache();

            try {
                // Copies the cache so the bitmap survives disabling it; a null cache makes
                // createBitmap throw, which the catch turns into onFailure.
                Bitmap bitmap = Bitmap.createBitmap(rootView.getDrawingCache());
                rootView.setDrawingCacheEnabled(false); // Disable after getting the bitmap

                if (bitmap != null) {
                    if (callback != null) {
                        callback.onSuccess(bitmap);
                    }
                } else {
                    if (callback != null) {
                        callback.onFailure();
                    }
                }
            } catch (Exception e) {
                if (callback != null) {
                    callback.onFailure();
                }
            }
        }
    }

    /**
     * Callback interface for handling the screenshot capture result.
     */
    public interface ScreenshotCallback {
        void onSuccess(Bitmap bitmap);
        void onFailure();
    }

    /**
     * Needs a focused view for its window token; with none, the keyboard is left as is.
     */
    public static void hideKeyboard(Activity topActivity) {
        InputMethodManager inputMethodManager = (InputMethodManager)
                topActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
        View view = topActivity.getCurrentFocus();
        if (inputMethodManager != null && view != null) {
            inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Measures a view that has no parent so getMeasuredWidth and getMeasuredHeight become usable;
     * a view without layout params is treated as MATCH_PARENT wide and WRAP_CONTENT tall.
     * Exceptions are swallowed, leaving earlier measurements in place.
     */
    public static void measureView(View childView) {
        try {
            ViewGroup.LayoutParams p = childView.getLayoutParams();
            if (p == null) {
                p = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            // With a parent spec of 0 (UNSPECIFIED), only a fixed width yields EXACTLY;
            // MATCH_PARENT and WRAP_CONTENT stay unspecified.
            int childWidthSpec = ViewGroup.getChildMeasureSpec(0, 0, p.width);
            int lpHeight = p.height;
            int childHeightSpec;
            // E.g. height 120 measures at exactly 120 px; WRAP_CONTENT (-2), MATCH_PARENT (-1) or
            // 0 let the view pick its own height.
            if (lpHeight > 0) {
                childHeightSpec = View.MeasureSpec.makeMeasureSpec(lpHeight, View.MeasureSpec.EXACTLY);
            } else {
                childHeightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            }
            childView.measure(childWidthSpec, childHeightSpec);
        } catch (Exception e) {
        }
    }

}
