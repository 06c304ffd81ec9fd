/*
 * LottieAnimationView subclass that, right after construction, uses reflection to swap the view's
 * failure listener for one that ignores load errors and to turn on system animations in its
 * drawable.
 */
package com.alvevel.reading.app.home.ui;

import android.content.Context;
import android.util.AttributeSet;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieDrawable;
import com.airbnb.lottie.LottieListener;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class LottieFixView extends LottieAnimationView {

    public LottieFixView(Context context) {
        super(context);
        this.init();
    }

    public LottieFixView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.init();
    }

    public LottieFixView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.init();
    }

    private void init() {
        // Runs after the superclass constructor has set up its fields, so the values it overwrites
        // already exist.
        applyLottieFixes();
    }

    /***
     * 防止Lottie资源加载出错而导致应用闪退
     */
    private void applyLottieFixes() {
        try {
            // Fields are looked up on LottieAnimationView itself because getDeclaredField does not
            // search superclasses, so this subclass's Class would not find them.
            Class<?> LottieAnimationViewKClass = Class.forName("com.airbnb.lottie.LottieAnimationView");
            Field failureListenerField = LottieAnimationViewKClass.getDeclaredField("failureListener");
            failureListenerField.setAccessible(true);
            Object lastFailureListener = failureListenerField.get(this);
            // The listener is replaced only when one is already present; a null field is left as
            // it is.
            if (lastFailureListener instanceof LottieListener) {
                failureListenerField.set(this, new LottieListener<Throwable>() {

                    @Override
                    public void onResult(Throwable result) {
                        // do nothing
                    }
                });
            }
        } catch (ClassNotFoundException | NoSuchFieldException | IllegalAccessException e) {
            // Reflection failures are only logged, which leaves the view with the library's
            // default behaviour, and the second block still runs.
            e.printStackTrace();
        }

        try {
            Class<?> LottieAnimationViewKClass = Class.forName("com.airbnb.lottie.LottieAnimationView");
            Field lottieDrawableField = LottieAnimationViewKClass.getDeclaredField("lottieDrawable");
            lottieDrawableField.setAccessible(true);
            LottieDrawable lottieDrawable = (LottieDrawable) lottieDrawableField.get(this);

            Class<?> LottieDrawableKClass = Class.forName("com.airbnb.lottie.LottieDrawable");
            Method from = LottieDrawableKClass.getDeclaredMethod("setSystemAnimationsAreEnabled", Boolean.class);
            from.setAccessible(true);
            // Invoked on the drawable this view owns, passing true.
            from.invoke(lottieDrawable, true);
        } catch (ClassNotFoundException | NoSuchFieldException | IllegalAccessException | NoSuchMethodException | InvocationTargetException e) {
            e.printStackTrace();
        }
    }
}
