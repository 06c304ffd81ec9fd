package com.alvevel.reading.util.camera;

import android.hardware.Camera;

/**
 * Looks up the device's cameras by facing.
 */
public class CameraHelper {

    private CameraHelper() {
    }

    /**
     * Id of the first front-facing camera, or -1 when there is none.
     */
    public static int frontCameraId() {
        return findCameraId(Camera.CameraInfo.CAMERA_FACING_FRONT);
    }

    /**
     * Id of the first back-facing camera, or -1 when there is none.
     */
    public static int backCameraId() {
        return findCameraId(Camera.CameraInfo.CAMERA_FACING_BACK);
    }

    /**
     * Whether cameraId names one of the device's cameras.
     */
    public static boolean hasCamera(int cameraId) {
        return cameraId >= 0 && cameraId < Camera.getNumberOfCameras();
    }

    private static int findCameraId(int facing) {
        int count = Camera.getNumberOfCameras();
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = 0; i < count; i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == facing) {
                return i;
            }
        }
        return -1;
    }
}
