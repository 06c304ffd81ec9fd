/*
 * Chooses which tablet-portrait video or image URL SplashManager uses; either method may return
 * null.
 */
package cn.cydevex.splash;

import android.graphics.Bitmap;

import org.jetbrains.annotations.Nullable;

public interface SplashUrlPicker {

    @Nullable
    String pickVideoUrl(@Nullable SplashModel splashModel, @Nullable Bitmap videoFirstFrame, @Nullable Bitmap portraitVideoFrame);

    @Nullable
    String pickImageUrl(@Nullable SplashModel splashModel);

}
