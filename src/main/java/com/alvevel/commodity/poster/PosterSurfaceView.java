/*
 * Camera preview surface that is resized to fit a supported preview ratio. surfaceCreated opens a
 * camera asynchronously, and surfaceChanged tries to match the surface ratio to a camera preview
 * size. Preview starts only once camera parameters exist and the ratios agree within 0.05. A size
 * that arrives before the camera is open is held in pendingWidth and pendingHeight and replayed
 * from the open callback. surfaceDestroyed releases the camera.
 */
package com.alvevel.commodity.poster;

import android.app.Activity;
import android.content.Context;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import androidx.core.util.Pair;

import com.alvevel.business.app.BaseActivity;
import com.alvevel.business.util.camera.CameraUtils;
import com.obvalia.utils.DisplayUtils;

import app.widget.ViewUtils;

import java.util.List;

public class PosterSurfaceView extends SurfaceView implements SurfaceHolder.Callback {

    private CameraManager cameraHelper;
    /**
     * Zero in either field means no size is waiting to be applied.
     */
    private int pendingWidth;
    private int pendingHeight;
    private Camera.PictureCallback pictureCallback;

    public PosterSurfaceView(Context context) {
        super(context);
        initCamera();
    }

    public PosterSurfaceView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        initCamera();
    }

    public PosterSurfaceView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        initCamera();
    }

    /**
     * Picks the preview size for the given view size, then a picture size matched against that
     * preview size. It writes both to the camera and returns the chosen preview size.
     */
    private Pair<Integer, Integer> chooseSizes(Camera.Parameters cameraParameters,
                                               int width, int height) {

        List<Camera.Size> previews = cameraParameters.getSupportedPreviewSizes();
        Pair<Integer, Integer> previewSize =
                cameraHelper.getOptimalPreviewSize(previews, width, height);
        cameraParameters.setPreviewSize(previewSize.first, previewSize.second);

        List<Camera.Size> pictures = cameraParameters.getSupportedPictureSizes();
        Pair<Integer, Integer> pictureSize =
                cameraHelper.getOptimalPreviewSize(pictures, previewSize.first, previewSize.second);

        cameraParameters.setPictureSize(pictureSize.first, pictureSize.second);
        cameraHelper.setParameters(cameraParameters);
        return previewSize;
    }

    private void initCamera() {
        getHolder().addCallback(this);
        cameraHelper = new CameraManager();
    }

    private CameraManager.OpenCallback openedCallback = new CameraManager.OpenCallback() {
        @Override
        public void onOpenStart() {

        }

        @Override
        public void onOpenEnd() {
            // With no cached size, surfaceChanged either has not run yet or has already started
            // the preview itself.
            if (pendingWidth == 0 || pendingHeight == 0) {
                return;
            }

            if (null == getHolder()) {
                return;
            }

            if (adjustAspectRatio(pendingWidth, pendingHeight)) {
                cameraHelper.startPreview(getHolder());
            }

            pendingWidth = 0;
            pendingHeight = 0;
        }
    };

    /**
     * Returns true only when the camera's preview size is within 0.05 of the view's ratio. False
     * means either the camera is not ready and the size was cached, or the view was resized and
     * preview must wait for a later size.
     */
    private boolean adjustAspectRatio(int targetWidth, int targetHeight) {
        Camera.Parameters parameters = cameraHelper.getParameters();
        if (null == parameters) {
            //can't set preSize now, cache it
            pendingWidth = targetWidth;
            pendingHeight = targetHeight;
            return false;
        }

        pendingWidth = 0;
        pendingHeight = 0;
        Camera.Size previewSize = parameters.getPreviewSize();
        Activity activity = ViewUtils.getActivity(this);
        // In portrait, width and height are swapped before comparing, because camera sizes are
        // given in landscape. For example, a 1080x1920 surface is compared as 1920x1080, a ratio
        // of 1.778.
        int viewWidth = DisplayUtils.isPortrait(activity) ? targetHeight : targetWidth;
        int viewHeight = DisplayUtils.isPortrait(activity) ? targetWidth : targetHeight;

        float targetRatio = (float) viewWidth / viewHeight;
        float previewRatio = (float) previewSize.width / previewSize.height;
        if (Math.abs(targetRatio - previewRatio) < 0.05) {
            // Camera supports preview size for the surface size
            // Set pictures size by the same ratio as previews
            chooseSizes(parameters, viewWidth, viewHeight);
            return true;
        }

        // Second attempt: choose the best supported size and compare again using its ratio.
        Pair<Integer, Integer> optimalSize = chooseSizes(parameters, viewWidth, viewHeight);
        previewRatio = (float) optimalSize.first / optimalSize.second;
        if (Math.abs(targetRatio - previewRatio) < 0.05) {
            // Camera supports preview size for the surface size
            // Set pictures size by the same ratio as previews
            chooseSizes(parameters, viewWidth, viewHeight);
            return true;
        }

        // Camera does not support preview size for the surface size
        int width, height;
        // Example: target 1.778 against preview 1.333 (1440x1080) with viewHeight 1080 gives a
        // width of 1440 and a height of 1080. In portrait the layout becomes 1080 wide by 1440
        // high.
        if (targetRatio > previewRatio) {
            // This view is wider than the preview
            // So, shrink its width to match the ratio
            width = (int) (viewHeight * previewRatio);
            height = viewHeight;
        } else if (targetRatio < previewRatio) {
            // This view is taller than the preview
            // So, shrink its height to match the ratio
            width = viewWidth;
            height = (int) (viewWidth / previewRatio);
        } else {
            width = viewWidth;
            height = viewHeight;
        }

        // Layout params are set back in screen orientation, undoing the portrait swap.
        if (DisplayUtils.isPortrait(activity)) {
            getLayoutParams().width = height;
            getLayoutParams().height = width;
        } else {
            getLayoutParams().width = width;
            getLayoutParams().height = height;
        }

        requestLayout();
        // Returning false keeps the caller from starting preview at the mismatched size.
        return false;
    }

    /**
     * Negated display orientation, which MakePosterActivity uses to rotate a captured frame; 90
     * becomes -90.
     */
    public int getFixRotate() {
        return -cameraHelper.getDisplayOrientation();
    }

    /**
     * Reports whether the front camera is open. MakePosterActivity mirrors shots when this is
     * true.
     */
    public boolean isCameraReady() {
        return cameraHelper.isFrontCameraOpen();
    }

    /**
     * Toggles the camera facing, re-fits to the current view size, and restarts preview only if
     * the ratio check passes.
     */
    public void switchCamera() {
        cameraHelper.toggleCamera(ViewUtils.getActivity(this));
        if (getHolder() != null && adjustAspectRatio(getWidth(), getHeight())) {
            cameraHelper.startPreview(getHolder());
        }
    }

    public void takePicture() {
        cameraHelper.takePicture(pictureCallback);
    }

    public void setPictureCallback(Camera.PictureCallback pictureCallback) {
        this.pictureCallback = pictureCallback;
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        if (adjustAspectRatio(width, height)) {
            cameraHelper.startPreview(holder);
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        Activity activity = ViewUtils.getActivity(this);
        // Skips opening the camera when the activity is already destroyed.
        if (BaseActivity.isDestroy(activity)) {
            return;
        }

        // Reopens with the facing CameraManager reports as current. If it reports neither, the
        // front camera is preferred when the device has one.
        if (cameraHelper.isFrontFacing()) {
            cameraHelper.openFrontWithCallback(activity, openedCallback);
        } else if (cameraHelper.isBackFacing()) {
            cameraHelper.openBackWithCallback(activity, openedCallback);
        } else {
            if (CameraUtils.hasCameraFacing(CameraUtils.findFrontCameraId())) {
                cameraHelper.openFrontWithCallback(ViewUtils.getActivity(this),
                        openedCallback);
            } else {
                cameraHelper.openBackWithCallback(ViewUtils.getActivity(this),
                        openedCallback);
            }
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Frees the camera whenever the surface goes away; surfaceCreated opens it again.
        cameraHelper.releaseCamera();
    }
}
