/*
 * Hosts the camera preview for the poster screen and hands each shot to the PictureCallback set by
 * the activity. Surface callbacks drive the camera: creation opens a camera, size changes fit the
 * view to the preview ratio before starting the preview, and destruction releases the camera.
 * Fitting may change the layout, in which case the preview start waits for the next
 * surfaceChanged.
 */
package com.alvevel.reading.achievement.poster;

import android.app.Activity;
import android.content.Context;
import android.hardware.Camera;
import android.support.v4.util.Pair;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import app.widget.ViewUtils;
import cn.obvalia.talk.ui.base.ActivityUtils;

import com.alvevel.reading.util.camera.CameraHelper;
import com.obvalia.utils.ScreenUtils;

import java.util.List;

public class PosterSurfaceView extends SurfaceView implements SurfaceHolder.Callback {

    private CameraController camera;
    private Camera.PictureCallback pictureCallback;

    public PosterSurfaceView(Context context) {
        super(context);
        initHolder();
    }

    public PosterSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initHolder();
    }

    public PosterSurfaceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initHolder();
    }

    private void initHolder() {
        getHolder().addCallback(this);
        camera = new CameraController();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        Activity activity = ViewUtils.getActivity(this);
        // Nothing is opened once the hosting activity is destroyed.
        if(ActivityUtils.isDestroy(activity)) {
            return;
        }

        // The controller's record of the last camera is tried first; only with none recorded does
        // the front camera win when it exists.
        if (camera.wasFrontCamera()) {
            camera.openFrontCamera(activity);
        } else if (camera.wasBackCamera()) {
            camera.openBackCamera(activity);
        } else if (CameraHelper.hasCamera(CameraHelper.frontCameraId())) {
            camera.openFrontCamera(ViewUtils.getActivity(this));
        } else {
            camera.openBackCamera(ViewUtils.getActivity(this));
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        if (adjustLayoutToPreview(width, height)) {
            camera.startPreview(holder);
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        camera.release();
    }

    /**
     * After switching lens the view is refit; when the fit changes the layout, starting the
     * preview is left to the surfaceChanged that follows.
     */
    public void refreshPreview() {
        camera.switchCamera(ViewUtils.getActivity(this));
        if (getHolder() != null && adjustLayoutToPreview(getWidth(), getHeight())) {
            camera.startPreview(getHolder());
        }
    }

    public void capturePicture() {
        camera.takePicture(pictureCallback);
    }

    public void setPictureCallback(Camera.PictureCallback pictureCallback) {
        this.pictureCallback = pictureCallback;
    }

    /**
     * @return 照片需要旋转的角度
     */
    public int getFixRotate() {
        // Negating the controller's rotation, so 90 becomes -90, gives the angle
        // MakePosterActivity rotates the shot by.
        return -camera.getRotation();
    }

    public boolean isFrontCamera() {
        return camera.isFrontCamera();
    }

    /**
     * 调整布局使其适应preview的宽高比，避免preview变形
     * @param width 原始宽度
     * @param height 原始高度
     * @return true-表示布局没变化，可直接预览 false-表示布局变化，等待再次触发surfaceChanged
     */
    private boolean adjustLayoutToPreview(int width, int height) {
        Camera.Parameters parameters = camera.getParameters();
        // Null parameters yield false, so no preview is started.
        if(parameters == null) {
            return false;
        }

        Camera.Size previewSize = parameters.getPreviewSize();
        Activity activity = ViewUtils.getActivity(this);
        // In portrait the two sizes are swapped before the ratio is taken, so a 1080x1440 surface
        // is compared as 1440/1080 = 1.33.
        if(ScreenUtils.isPortrait(activity)) {
            int temp;
            temp = width;
            width = height;
            height = temp;
        }

        float surfaceProportion = width * 1.0f / height;
        Camera.Size size;
        float cameraProportion;

        size = previewSize;
        cameraProportion = size.width * 1.0f / size.height;
        // A ratio within 0.05 of the current preview counts as a match; chooseSizes still runs so
        // the preview and picture sizes are applied.
        if (Math.abs(surfaceProportion - cameraProportion) < 0.05) {

            // 宽高比一致时，直接返回
            chooseSizes(parameters, width, height);
            return true;
        }

        Pair<Integer, Integer> sizeJ;
        sizeJ = chooseSizes(parameters, width, height);
        cameraProportion = sizeJ.first * 1.0f / sizeJ.second;
        if (Math.abs(surfaceProportion - cameraProportion) < 0.05) {

            // 宽高比一致时，直接返回
            chooseSizes(parameters, width, height);
            return true;
        }

        // Example in portrait: a 1440x1080 surface (1.33) against a chosen 1920x1080 (1.78)
        // shrinks height to 1440/1.78 = 810, so the view becomes 810 wide and 1440 tall and false
        // is returned.
        if (surfaceProportion > cameraProportion) {

            // 短边不变，长边缩短
            width = (int) (height * cameraProportion);
        } else if (surfaceProportion < cameraProportion){

            // 长边不变，短边缩短
            height = (int) (width / cameraProportion);
        }

        // 当像素比值有误差时，修改布局以适应预览
        if (ScreenUtils.isPortrait(activity)) {
            // Only in portrait are the layout params rewritten, swapped back to view orientation;
            // requestLayout is called either way.
            this.getLayoutParams().width = height;
            this.getLayoutParams().height = width;
        }
        requestLayout();
        return false;
    }

    /**
     * The picture size is picked with the chosen preview size as its target rather than the
     * surface size; the parameters are then committed to the controller and the preview size is
     * returned.
     */
    private Pair<Integer, Integer> chooseSizes(Camera.Parameters parameters, int width, int height) {
        List<Camera.Size> sizeList = parameters.getSupportedPreviewSizes();
        Pair<Integer, Integer> sizeJ = camera.chooseSize(sizeList, width, height);

        // 设定相机预览大小
        parameters.setPreviewSize(sizeJ.first, sizeJ.second);

        // 计算并设置相机出图大小
        sizeList = parameters.getSupportedPictureSizes();
        Pair<Integer, Integer> sizePhotoJ = camera.chooseSize(sizeList, sizeJ.first, sizeJ.second);
        parameters.setPictureSize(sizePhotoJ.first, sizePhotoJ.second);

        camera.setParameters(parameters);
        return sizeJ;
    }
}
