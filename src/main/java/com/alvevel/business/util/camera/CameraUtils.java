/*
 * Static helpers that report whether the device has a camera and whether any camera faces front or
 * back.
 */
package com.alvevel.business.util.camera;

import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.hardware.Camera.CameraInfo;

import com.obvalia.utils.AppContext;

import java.util.Comparator;

public class CameraUtils {

    /**
     * Both flags are filled in at construction by scanning every camera on the device.
     */
    public static class CameraConfig {

        public boolean hasFrontCamera;
        public boolean hasBackCamera;

        public CameraConfig() {
            hasCamera(AppContext.getContext());
            // findFrontCameraId yields the facing constant or -1, and -1 matches no camera, so the
            // flag is false when no camera faces that way.
            hasFrontCamera = hasCameraFacing(findFrontCameraId());
            hasBackCamera = hasCameraFacing(findBackCameraId());
        }
    }

    /**
     * Sorts sizes by ascending width; subtraction is used and camera widths are positive, so it
     * cannot overflow.
     */
    public static class SizeWidthComparator implements Comparator<Camera.Size> {
        @Override
        public int compare(Camera.Size size1, Camera.Size size2) {
            return size1.width - size2.width;
        }
    }

    public static boolean hasCamera(Context context) {
        return context.getPackageManager().hasSystemFeature(
                PackageManager.FEATURE_CAMERA);
    }

    /**
     * Returns the back-facing constant itself when such a camera exists, else -1.
     */
    public static int findBackCameraId() {
        int cameraId = -1;
        if (hasCameraFacing(CameraInfo.CAMERA_FACING_BACK)) {
            cameraId = CameraInfo.CAMERA_FACING_BACK;
        }
        return cameraId;
    }

    public static CameraConfig createConfig() {
        return new CameraConfig();
    }


    public static int findFrontCameraId() {
        int cameraId = -1;
        if (hasCameraFacing(CameraInfo.CAMERA_FACING_FRONT)) {
            cameraId = CameraInfo.CAMERA_FACING_FRONT;
        }
        return cameraId;
    }

    /**
     * Reuses one CameraInfo for every camera index and stops at the first match, so zero cameras
     * gives false.
     */
    public static boolean hasCameraFacing(int type) {
        CameraInfo cameraInfo = new CameraInfo();
        int numberOfCameras = Camera.getNumberOfCameras();
        for (int i = 0; i < numberOfCameras; ++i) {
            Camera.getCameraInfo(i, cameraInfo);
            if (cameraInfo.facing == type) {
                return true;
            }
        }
        return false;
    }

}
