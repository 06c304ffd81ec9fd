/*
 * Launches the uCrop screen to cut the image at origin into output at a fixed 1:1 ratio. The
 * screen is styled with one app color, allows all gestures, and hides the grid, the frame and the
 * bottom controls. The caller later reads the written file's Uri from the result Intent through
 * getOutput.
 */
package com.alvevel.business.picture;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;

import app.network.ColorIds;

import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.UCropActivity;

public class ImageCropper {


    public static Uri getOutput(Intent data) {
        return UCrop.getOutput(data);
    }

    public static void crop(Activity context, Uri origin, Uri output) {
        // Gives a square, non-circular crop, with maxSize 0 passed straight to setMaxBitmapSize.
        cropWithOptions(context, origin, output, false, 0);
    }

    public static void cropWithOptions(Activity context, Uri origin, Uri output, boolean isCircle, int maxSize) {
        int color = context.getResources().getColor(ColorIds.blue_2022);
        UCrop.Options options = new UCrop.Options();
        options.setCircleDimmedLayer(isCircle);
        options.setToolbarColor(color);
        options.setToolbarWidgetColor(Color.WHITE);
        options.setStatusBarColor(color);
        options.setActiveWidgetColor(color);
        options.setLogoColor(Color.BLACK);
        // Each of the three tabs allows every gesture, though the tab bar itself is hidden below.
        options.setAllowedGestures(UCropActivity.ALL, UCropActivity.ALL, UCropActivity.ALL);
        options.setHideBottomControls(true);

        options.setMaxBitmapSize(maxSize);
        options.setShowCropGrid(false);
        options.setShowCropFrame(false);
        UCrop.of(origin, output)
                .withAspectRatio(1, 1)
                .withOptions(options)
                .start(context);
    }

}
