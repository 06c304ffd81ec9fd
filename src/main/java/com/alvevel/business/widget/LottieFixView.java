/*
 * A LottieAnimationView that runs two reflective changes right after each constructor's super
 * call. The first replaces the parent's private failure listener with one that ignores errors. The
 * second calls the private drawable's setter to mark system animations as enabled. Each change has
 * its own try block, so if one member is absent, the other still runs and the error is only
 * printed.
 */
package com.alvevel.business.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieDrawable;
import com.airbnb.lottie.LottieListener;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * 通过反射替换lottie的失败监听，并强制启用系统动画
 */
public class LottieFixView extends LottieAnimationView {
    public LottieFixView(Context context) {
        super(context);
        init();
    }

    public LottieFixView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public LottieFixView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        applyFixes();
    }

    /**
     * Both lookups name LottieAnimationView itself rather than getClass(), because
     * getDeclaredField only sees fields declared on the exact class it is called on, and this
     * subclass declares none of them.
     */
    private void applyFixes() {
        try {
            Class<?> animationViewClass = Class.forName("com.airbnb.lottie.LottieAnimationView");
            Field failureListener = animationViewClass.getDeclaredField("failureListener");
            failureListener.setAccessible(true);
            Object listener = failureListener.get(this);
            // The listener is swapped only when the field already holds a LottieListener; a null
            // field is left untouched.
            if (listener instanceof LottieListener) {
                // Any Throwable passed to this replacement is dropped without logging or
                // rethrowing.
                failureListener.set(this, new LottieListener<Throwable>() {
                    @Override
                    public void onResult(Throwable e) {
                    }
                });
            }
        } catch (ClassNotFoundException | NoSuchFieldException | IllegalAccessException e) {
            e.printStackTrace();
        }
        try {
            Class<?> animationViewClass = Class.forName("com.airbnb.lottie.LottieAnimationView");
            Field drawableField = animationViewClass.getDeclaredField("lottieDrawable");
            drawableField.setAccessible(true);
            // The drawable read here is the instance the parent constructor created, so the
            // setting applies to the drawable this view already uses.
            LottieDrawable drawable = (LottieDrawable) drawableField.get(this);

            Class<?> drawableClass = Class.forName("com.airbnb.lottie.LottieDrawable");
            Method setBoolean = drawableClass.getDeclaredMethod("setSystemAnimationsAreEnabled", Boolean.class);
            setBoolean.setAccessible(true);
            setBoolean.invoke(drawable, Boolean.TRUE);
        } catch (ClassNotFoundException | NoSuchFieldException | IllegalAccessException | NoSuchMethodException | InvocationTargetException e) {
            e.printStackTrace();
        }
    }
}
