package com.alvevel.reading.media.encoder;

import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.util.Log;

import java.util.List;

/**
 * Streams one camera's preview into a SurfaceTexture. The preview size is the supported one whose
 * ratio (long side over short side) is closest to the view's; the ratio stays 4:3 until a camera
 * has been opened.
 */
@SuppressWarnings("deprecation")
public class CameraPreview {

    private static final String TAG = "CameraPreview";

    private Camera camera;
    private float previewRatio = 4.0f / 3.0f;

    /**
     * @param facing   Camera.CameraInfo.CAMERA_FACING_BACK (0) or CAMERA_FACING_FRONT (1); with no
     *                 camera of that facing the first camera is used
     * @param width    view width in pixels
     * @param height   view height in pixels
     * @param rotation display rotation in degrees (0, 90, 180, 270)
     */
    public void startPreview(int facing, int width, int height, int rotation, SurfaceTexture target) {
        stop();
        try {
            int cameraId = findCamera(facing);
            if (cameraId < 0) {
                Log.e(TAG, "no camera");
                return;
            }
            camera = Camera.open(cameraId);
            Camera.Parameters parameters = camera.getParameters();
            Camera.Size size = choosePreviewSize(parameters.getSupportedPreviewSizes(), width, height);
            if (size != null) {
                parameters.setPreviewSize(size.width, size.height);
                previewRatio = Math.max(size.width, size.height) * 1.0f / Math.min(size.width, size.height);
            }
            List<String> focusModes = parameters.getSupportedFocusModes();
            if (focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)) {
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
            }
            camera.setParameters(parameters);
            camera.setDisplayOrientation(displayOrientation(cameraId, rotation));
            camera.setPreviewTexture(target);
            camera.startPreview();
        } catch (Exception e) {
            Log.e(TAG, "startPreview", e);
            stop();
        }
    }

    public float getPreviewRatio() {
        return previewRatio;
    }

    public void stop() {
        if (camera == null) {
            return;
        }
        try {
            camera.stopPreview();
            camera.setPreviewTexture(null);
        } catch (Exception e) {
            Log.e(TAG, "stop", e);
        }
        camera.release();
        camera = null;
    }

    private static int findCamera(int facing) {
        int count = Camera.getNumberOfCameras();
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = 0; i < count; i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == facing) {
                return i;
            }
        }
        return count > 0 ? 0 : -1;
    }

    private static Camera.Size choosePreviewSize(List<Camera.Size> sizes, int width, int height) {
        if (sizes == null || sizes.isEmpty() || width <= 0 || height <= 0) {
            return null;
        }
        float target = Math.max(width, height) * 1.0f / Math.min(width, height);
        int shortSide = Math.min(width, height);
        Camera.Size best = null;
        float bestDiff = Float.MAX_VALUE;
        for (Camera.Size size : sizes) {
            float ratio = Math.max(size.width, size.height) * 1.0f / Math.min(size.width, size.height);
            float diff = Math.abs(ratio - target);
            // Among sizes of the same ratio the one nearest the view's short side wins.
            if (best == null || diff < bestDiff - 0.01f
                    || (Math.abs(diff - bestDiff) <= 0.01f
                    && Math.abs(Math.min(size.width, size.height) - shortSide)
                    < Math.abs(Math.min(best.width, best.height) - shortSide))) {
                best = size;
                bestDiff = diff;
            }
        }
        return best;
    }

    private static int displayOrientation(int cameraId, int rotation) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, info);
        int result;
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            result = (info.orientation + rotation) % 360;
            result = (360 - result) % 360;
        } else {
            result = (info.orientation - rotation + 360) % 360;
        }
        return result;
    }
}
