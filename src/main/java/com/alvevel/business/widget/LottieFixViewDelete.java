/*
 * Extends the Lottie animation view and, from each of the three constructors, uses reflection on
 * the parent class to change two pieces of its private state. First it swaps the stored failure
 * listener for one that discards every error. Then it reads the internal LottieDrawable and calls
 * its setSystemAnimationsAreEnabled with true. Each step has its own try block, so a failed lookup
 * in the first still lets the second run, and any caught failure is only printed.
 */
package com.alvevel.business.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieDrawable;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class LottieFixViewDelete extends LottieAnimationView {
    public LottieFixViewDelete(Context context) {
        super(context);
        init();
    }

    private void init(){
        // Runs after the parent constructor has returned, so the private fields read here have
        // already been set by it.
        fixLottieReflection();
    }

    private void fixLottieReflection(){
        try {
            // 替换动画失败回调
            Class<?> clazz = Class.forName("com.airbnb.lottie.LottieAnimationView");
            Field field = clazz.getDeclaredField("failureListener");
            field.setAccessible(true);
            // The listener is replaced only when the field already holds one; a null value is left
            // as it is.
            if(field.get(this) instanceof com.airbnb.lottie.LottieListener) {
                field.set(this, new com.airbnb.lottie.LottieListener<Throwable>() {
                    @Override
                    public void onResult(Throwable result) {
                        //忽略
                    }
                });
            }
        } catch (ClassNotFoundException | NoSuchFieldException | IllegalAccessException e) {
            e.printStackTrace();
        }
        try {
            // 强制开启系统动画
            Class<?> clazz = Class.forName("com.airbnb.lottie.LottieAnimationView");
            Field field = clazz.getDeclaredField("lottieDrawable");
            field.setAccessible(true);
            LottieDrawable lottieDrawable = (LottieDrawable)field.get(this);
            Method method = Class.forName("com.airbnb.lottie.LottieDrawable").getDeclaredMethod("setSystemAnimationsAreEnabled", Boolean.class);
            method.setAccessible(true);
            method.invoke(lottieDrawable, true);
        } catch (ClassNotFoundException | NoSuchFieldException | IllegalAccessException | NoSuchMethodException | InvocationTargetException e) {
            e.printStackTrace();
        }
    }

    public LottieFixViewDelete(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public LottieFixViewDelete(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }
}
