/*
 * Rotates a view around its vertical axis with a Camera, sweeping linearly from one angle to
 * another as the animation runs, about a pivot given in the view's own pixel coordinates.
 */
package com.alvevel.business.widget;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.Transformation;

public class Rotate3dAnimation extends Animation {
    private final float fromDegrees;
    private final float toDegrees;
    private final float centerX;
    private final float centerY;
    /**
     * Created in initialize, which the animation framework calls before applyTransformation, so it
     * is set by the time frames are computed.
     */
    private Camera camera;


    // 此构造函数用在当某个view需要沿着中心旋转时候
    public Rotate3dAnimation(float fromDegrees, float toDegrees, float centerX, float centerY) {
        this.fromDegrees = fromDegrees;
        this.toDegrees = toDegrees;
        this.centerX = centerX;
        this.centerY = centerY;
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        final float fromDegrees = this.fromDegrees;
        // Linear interpolation of the angle: from 0 to 90 at interpolatedTime 0.5 gives 45
        // degrees.
        float degrees = fromDegrees + (toDegrees - fromDegrees) * interpolatedTime;

        final float centerX = this.centerX;
        final float centerY = this.centerY;
        final Camera camera = this.camera;

        final Matrix matrix = t.getMatrix();

        // save and restore keep the Camera's state from building up across frames, so each frame
        // rotates from zero.
        camera.save();
        camera.translate(0.0f, 0.0f, 0.0f);
        camera.rotateY(degrees);
        camera.getMatrix(matrix);
        camera.restore();

        // The Camera rotates about the origin; shifting by minus the centre first and back
        // afterwards makes the turn happen around (centerX, centerY).
        matrix.preTranslate(-centerX, -centerY);
        matrix.postTranslate(centerX, centerY);
    }

    @Override
    public void initialize(int width, int height, int parentWidth, int parentHeight) {
        super.initialize(width, height, parentWidth, parentHeight);
        camera = new Camera();
    }
}
