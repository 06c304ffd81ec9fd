/*
 * Extends Lottie's animation view: it sets the drawable's system-animations flag to true by
 * reflection, reports load failures together with the hosting activity and the last URL, and adds
 * short play, stop and release methods. Every constructor runs init after the superclass
 * constructor, so the drawable field already exists when the reflection reads it.
 */
package cn.cydevex.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieDrawable;
import com.airbnb.lottie.LottieListener;

import analytics.report.AnalyticsReporter;

import app.widget.ViewUtils;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class LottieFixView extends LottieAnimationView {

    /**
     * The last URL passed to setAnimationFromUrl, null until then, and included in failure
     * reports.
     */
    private String animationUrl;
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
        enableSystemAnimations();

        // Setting this listener means load failures go to the analytics report through this
        // callback.
        setFailureListener(new LottieListener<Throwable>() {
            @Override
            public void onResult(Throwable result) {
                // The message is the activity class name followed by " : " and the URL, or by a
                // single space when no URL was set.
                AnalyticsReporter.reportModuleMessage("lottie err", ViewUtils.getActivity(LottieFixView.this).getClass().getName() +
                        (null == animationUrl ? " " : " : " + animationUrl));
            }
        });
    }

    /**
     * 通过反射开启lottie的系统动画开关
     */
    private void enableSystemAnimations() {
        try {
            // Reads the private lottieDrawable field. Any reflection failure only prints a stack
            // trace and leaves the flag as the library set it.
            Field lottieDrawableField = Class.forName("com.airbnb.lottie.LottieAnimationView").getDeclaredField("lottieDrawable");
            lottieDrawableField.setAccessible(true);
            LottieDrawable lottieDrawable = (LottieDrawable) lottieDrawableField.get(this);

            Method systemAnimationEnableMethod = Class.forName("com.airbnb.lottie.LottieDrawable").getDeclaredMethod("setSystemAnimationsAreEnabled", Boolean.class);
            systemAnimationEnableMethod.setAccessible(true);
            systemAnimationEnableMethod.invoke(lottieDrawable, true);

        } catch (ClassNotFoundException | NoSuchFieldException | IllegalAccessException | NoSuchMethodException | InvocationTargetException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setAnimationFromUrl(String url) {
        // Stored before loading starts, so a failure reported during the load already sees the
        // URL.
        this.animationUrl = url;
        super.setAnimationFromUrl(url);
    }

    /**
     * Starts the animation; the same as playAnimation.
     */
    public void play() {
        playAnimation();
    }

    /**
     * Stops the animation where it is; the same as cancelAnimation.
     */
    public void stop() {
        cancelAnimation();
    }

    /**
     * Stops the animation and drops the listeners added to it, for a view that is done with.
     */
    public void release() {
        cancelAnimation();
        removeAllAnimatorListeners();
        removeAllUpdateListeners();
    }
}
