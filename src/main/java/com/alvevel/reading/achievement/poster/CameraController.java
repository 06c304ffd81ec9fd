package com.alvevel.reading.achievement.poster;

import android.app.Activity;
import android.hardware.Camera;
import android.support.v4.util.Pair;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.alvevel.reading.util.camera.CameraHelper;

import java.io.IOException;
import java.util.List;

/**
 * Holds the open camera of PosterSurfaceView. It remembers which lens was open last, so the
 * surface can reopen the same one after it was destroyed and recreated.
 */
class CameraController {

    private Camera camera;
    private int cameraId = -1;
    /**
     * Lens of the last camera opened: -1 before any, else a Camera.CameraInfo facing value.
     */
    private int lastFacing = -1;
    /**
     * Degrees the preview is turned clockwise to show upright on screen.
     */
    private int rotation;

    boolean wasFrontCamera() {
        return lastFacing == Camera.CameraInfo.CAMERA_FACING_FRONT;
    }

    boolean wasBackCamera() {
        return lastFacing == Camera.CameraInfo.CAMERA_FACING_BACK;
    }

    boolean isFrontCamera() {
        return camera != null && lastFacing == Camera.CameraInfo.CAMERA_FACING_FRONT;
    }

    void openFrontCamera(Activity activity) {
        open(activity, CameraHelper.frontCameraId());
    }

    void openBackCamera(Activity activity) {
        open(activity, CameraHelper.backCameraId());
    }

    /**
     * Closes the open lens and opens the other one, when the device has it.
     */
    void switchCamera(Activity activity) {
        int otherId = isFrontCamera() ? CameraHelper.backCameraId() : CameraHelper.frontCameraId();
        if (!CameraHelper.hasCamera(otherId)) {
            return;
        }
        release();
        open(activity, otherId);
    }

    private void open(Activity activity, int id) {
        if (!CameraHelper.hasCamera(id)) {
            return;
        }
        release();
        try {
            camera = Camera.open(id);
        } catch (RuntimeException e) {
            // In use by another app, or no permission.
            camera = null;
            return;
        }
        cameraId = id;
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(id, info);
        lastFacing = info.facing;
        rotation = displayOrientation(activity, info);
        camera.setDisplayOrientation(rotation);
    }

    /**
     * The usual preview orientation: the sensor's orientation less the screen's rotation, mirrored
     * for a front camera.
     */
    private static int displayOrientation(Activity activity, Camera.CameraInfo info) {
        int degrees = 0;
        if (activity != null) {
            switch (activity.getWindowManager().getDefaultDisplay().getRotation()) {
                case Surface.ROTATION_90:
                    degrees = 90;
                    break;
                case Surface.ROTATION_180:
                    degrees = 180;
                    break;
                case Surface.ROTATION_270:
                    degrees = 270;
                    break;
                default:
                    break;
            }
        }
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            int result = (info.orientation + degrees) % 360;
            return (360 - result) % 360;
        }
        return (info.orientation - degrees + 360) % 360;
    }

    void startPreview(SurfaceHolder holder) {
        if (camera == null || holder == null) {
            return;
        }
        try {
            camera.setPreviewDisplay(holder);
            camera.startPreview();
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
        }
    }

    void takePicture(Camera.PictureCallback callback) {
        if (camera == null) {
            return;
        }
        try {
            camera.takePicture(null, null, callback);
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
    }

    /**
     * Stops the preview and frees the camera. The lens stays remembered.
     */
    void release() {
        if (camera == null) {
            return;
        }
        try {
            camera.stopPreview();
        } catch (RuntimeException ignored) {
            // Preview was not running.
        }
        camera.release();
        camera = null;
        cameraId = -1;
    }

    int getRotation() {
        return rotation;
    }

    /**
     * Parameters of the open camera; null when none is open.
     */
    Camera.Parameters getParameters() {
        if (camera == null) {
            return null;
        }
        try {
            return camera.getParameters();
        } catch (RuntimeException e) {
            return null;
        }
    }

    void setParameters(Camera.Parameters parameters) {
        if (camera == null || parameters == null) {
            return;
        }
        try {
            camera.setParameters(parameters);
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
    }

    /**
     * Of sizes, the one whose aspect ratio is closest to width/height; among those equally close,
     * the one whose width is closest to width. Sizes are landscape, so width is the long side.
     * With no sizes it returns width and height themselves.
     */
    Pair<Integer, Integer> chooseSize(List<Camera.Size> sizes, int width, int height) {
        if (sizes == null || sizes.isEmpty() || height <= 0) {
            return new Pair<>(width, height);
        }
        float target = width * 1.0f / height;
        Camera.Size best = null;
        float bestRatioDiff = Float.MAX_VALUE;
        int bestWidthDiff = Integer.MAX_VALUE;
        for (Camera.Size size : sizes) {
            if (size.height <= 0) {
                continue;
            }
            float ratioDiff = Math.abs(size.width * 1.0f / size.height - target);
            int widthDiff = Math.abs(size.width - width);
            if (ratioDiff < bestRatioDiff - 0.01f
                    || (Math.abs(ratioDiff - bestRatioDiff) <= 0.01f && widthDiff < bestWidthDiff)) {
                best = size;
                bestRatioDiff = ratioDiff;
                bestWidthDiff = widthDiff;
            }
        }
        if (best == null) {
            return new Pair<>(width, height);
        }
        return new Pair<>(best.width, best.height);
    }
}
