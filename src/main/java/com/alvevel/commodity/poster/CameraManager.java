/*
 * Wraps the legacy android.hardware.Camera API so a screen can open the back or front camera,
 * preview it and take a JPEG picture. Opening runs through a permission step: if camera permission
 * is missing, an explanatory picture dialog is shown first, and once it closes the system
 * permission request runs; only when it is granted is the device opened, with the optional
 * OpenCallback around it. Opening a device releases any held one, then fills cameraInfo and
 * derives the display orientation and facing from it. The camera, cameraInfo and previewing fields
 * are shared by every method, so startPreview must follow a successful open and takePicture only
 * works while a preview is running.
 */
package com.alvevel.commodity.poster;

import android.app.Activity;
import android.graphics.ImageFormat;
import android.hardware.Camera;
import android.view.Surface;
import android.view.SurfaceHolder;

import androidx.core.util.Pair;
import androidx.fragment.app.FragmentActivity;

import analytics.report.AnalyticsReporter;
import app.drawables.DrawableIds;
import app.drawables.StringIds;
import com.alvevel.business.util.camera.CameraUtils;
import com.alvevel.business.widget.dialog.DialogListenerAdapter;
import com.alvevel.business.widget.dialog.OvalPicDialog;
import com.obvalia.utils.media.PermissionHelper;
import com.obvalia.utils.toast.ToastManager;

import java.util.Collections;
import java.util.List;

public class CameraManager {
    /**
     * Starts at a value that matches neither facing constant, so isBackFacing and isFrontFacing
     * both return false until a camera has been configured once; unlike cameraInfo checks, it is
     * not reset by releaseCamera.
     */
    private int facing = -1000;
    private Camera camera;
    private CameraUtils.CameraConfig config = CameraUtils.createConfig();
    private int displayOrientation;
    /**
     * Reused for every open and filled by Camera.getCameraInfo; it keeps its last contents after
     * release, so the isXxxCameraOpen checks also test camera for null.
     */
    private Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
    /**
     * True only between a successful startPreview and the next takePicture or releaseCamera, and
     * used to refuse a capture when no preview is running.
     */
    private boolean previewing;


    /**
     * Both methods are called only when permission is granted, and onOpenEnd is called even if
     * opening the device failed, since that failure is caught inside the open method.
     */
    public interface OpenCallback {

        /**
         * 打开摄像头之前
         */
        void onOpenStart();

        /**
         * 打开摄像头之后
         */
        void onOpenEnd();
    }

    /**
     * On denial only a toast is shown and neither callback method is called.
     */
    private void openBackAfterPermission(final Activity activity, final OpenCallback callback) {
        PermissionHelper.getInstance().requestCameraPermission(activity, new PermissionHelper.PermissionGrantListener() {
            @Override
            public void onResult(boolean granted) {
                if (granted) {
                    if (callback != null) {
                        callback.onOpenStart();
                    }
                    openBackDevice(activity);
                    if (callback != null) {
                        callback.onOpenEnd();
                    }
                } else {
                    ToastManager.showRes(StringIds.permission_camera_deny);
                }
            }
        });
    }

    private void openFrontAfterPermission(final Activity activity, final OpenCallback callback) {
        PermissionHelper.getInstance().requestCameraPermission(activity, new PermissionHelper.PermissionGrantListener() {
            @Override
            public void onResult(boolean granted) {
                if (granted) {
                    if (callback != null) {
                        callback.onOpenStart();
                    }
                    openFrontDevice(activity);
                    if (callback != null) {
                        callback.onOpenEnd();
                    }
                } else {
                    ToastManager.showRes(StringIds.permission_camera_deny);
                }
            }
        });
    }

    /**
     * Must run after cameraInfo was filled for the same camera id, because the orientation and the
     * recorded facing are both read from it.
     */
    private void configureCamera(Activity activity, Camera camera) {
        if (camera == null) {
            return;
        }
        Camera.Parameters parameters = camera.getParameters();
        parameters.setPictureFormat(ImageFormat.JPEG);
        camera.setParameters(parameters);
        updateDisplayOrientation(activity);
        this.facing = cameraInfo.facing;
    }

    private void updateDisplayOrientation(Activity activity) {
        if (camera == null) {
            return;
        }
        int rotation = activity.getWindowManager().getDefaultDisplay()
                .getRotation();
        // An unexpected rotation value falls through the switch and is treated as 0 degrees.
        int degrees = 0;
        switch (rotation) {
            case Surface.ROTATION_0:
                degrees = 0;
                break;
            case Surface.ROTATION_90:
                degrees = 90;
                break;
            case Surface.ROTATION_180:
                degrees = 180;
                break;
            case Surface.ROTATION_270:
                degrees = 270;
                break;

        }
        int result;
        if (isFrontCameraOpen()) {
            // The front camera image is mirrored, so the sum is inverted; e.g. sensor orientation
            // 270 at ROTATION_0 gives 270, then (360 - 270) % 360 = 90.
            result = (cameraInfo.orientation + degrees) % 360;
            result = (360 - result) % 360;
            displayOrientation = result;
        } else {
            // E.g. sensor 90 at ROTATION_90 gives (90 - 90 + 360) % 360 = 0; adding 360 keeps the
            // value non-negative. The stored value for the back camera is negated while the camera
            // itself gets the positive result.
            result = (cameraInfo.orientation - degrees + 360) % 360;
            displayOrientation = -result;
        }
        camera.setDisplayOrientation(result);
    }

    private void openBackDevice(Activity activity) {
        // Skips reopening when the back camera is already held, so repeated calls keep the running
        // device.
        if (isBackCameraOpen()) {
            return;
        }
        if (activity == null) {
            return;
        }
        try {
            if (config.hasBackCamera) {
                // Frees the current device first so only one Camera is held; if hasBackCamera is
                // false nothing is released and any open camera stays as it was.
                releaseCamera();
                camera = Camera.open(CameraUtils.findBackCameraId());
                // Fills cameraInfo before configureCamera reads its orientation and facing.
                Camera.getCameraInfo(CameraUtils.findBackCameraId(), cameraInfo);

                configureCamera(activity, camera);

            }
        } catch (Exception e) {
            // A failed open leaves camera null, or at whatever Camera.open returned if the later
            // calls failed, and the user sees a toast.
            AnalyticsReporter.reportLogEntry("camera", e.getMessage());
            ToastManager.showShort("相机不可用，请检查相机权限");
        }
    }

    private void openFrontDevice(Activity activity) {
        if (isFrontCameraOpen()) {
            return;
        }
        if (activity == null) {
            return;
        }
        try {
            if (config.hasFrontCamera) {
                releaseCamera();
                camera = Camera.open(CameraUtils.findFrontCameraId());
                Camera.getCameraInfo(CameraUtils.findFrontCameraId(), cameraInfo);
                configureCamera(activity, camera);
            }
        } catch (Exception e) {
            AnalyticsReporter.reportLogEntry("camera", e.getMessage());
            ToastManager.showShort("相机不可用，请检查相机权限");
        }
    }

    /**
     * Positive for the front camera and negative for the back camera, as computed in
     * updateDisplayOrientation.
     */
    public int getDisplayOrientation() {
        return displayOrientation;
    }

    /**
     * 获取最合适的预览尺寸
     */
    public Pair<Integer, Integer> getOptimalPreviewSize(List<Camera.Size> sizes, int w, int h) {
        // Sorts the caller's list in place by width, and the order it leaves decides which size
        // wins a tie below.
        Collections.sort(sizes, new CameraUtils.SizeWidthComparator());
        int optimalWidth = 0;
        int optimalHeight = 0;

        final float targetRatio = w * 1.0f / h;
        // Sentinel larger than any real ratio difference, so the first candidate always replaces
        // it.
        float minRatioDiff = 999999f;
        // Try to find an size match aspect ratio and size
        for (int loop = 0; loop < sizes.size(); loop++) {
            Camera.Size size = sizes.get(loop);
            // First pass considers only sizes at least as wide as requested; the strict less-than
            // keeps the earliest size among equal ratios. E.g. w=1280, h=720 (ratio 1.778):
            // 1280x960 is taken with diff 0.444, then 1280x720 with diff 0 stops the loop.
            if (size.width >= w) {
                float ratio = size.width * 1.0f / size.height;
                float diff = Math.abs(ratio - targetRatio);
                if (diff < minRatioDiff) {
                    minRatioDiff = diff;
                    optimalWidth = size.width;
                    optimalHeight = size.height;
                    if (diff == 0) {
                        break;
                    }
                }
            }
        }

        // Reached only when no size is at least w wide, so minRatioDiff is still the sentinel.
        if (optimalWidth == 0) {
            // Cannot find the one match the aspect ratio, ignore the requirement
            for (int loop = 0; loop < sizes.size(); loop++) {
                Camera.Size size = sizes.get(loop);
                float ratio = size.width * 1.0f / size.height;
                float diff = Math.abs(ratio - targetRatio);
                // Here less-or-equal lets the later size in sorted order win a tie of ratios.
                if (diff <= minRatioDiff) {
                    minRatioDiff = diff;
                    optimalWidth = size.width;
                    optimalHeight = size.height;
                }
            }
        }
        // An empty list returns (0, 0).
        return new Pair<>(optimalWidth, optimalHeight);
    }

    public Camera.Parameters getParameters() {
        try {
            if (camera == null) {
                return null;
            }
            return camera.getParameters();
        } catch (RuntimeException e) {
            releaseCamera();
            return null;
        }
    }

    public boolean isBackCameraOpen() {
        // Checks the device actually held now, while isBackFacing reports the facing last
        // configured even after release.
        return camera != null && cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_BACK;
    }

    public boolean isFrontCameraOpen() {
        return camera != null && cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT;
    }

    public boolean isBackFacing() {
        return facing == Camera.CameraInfo.CAMERA_FACING_BACK;
    }

    public boolean isFrontFacing() {
        return facing == Camera.CameraInfo.CAMERA_FACING_FRONT;
    }

    /**
     * 打开后置摄像头
     */
    public void openBack(Activity activity) {
        openBackWithCallback(activity, null);
    }

    /**
     * 打开后置摄像头，完成后包含回调
     */
    public void openBackWithCallback(final Activity activity, final OpenCallback callback) {
        // With permission already held the request path is entered directly; otherwise the
        // activity must be a FragmentActivity for the dialog, and the request runs once the dialog
        // is detached.
        if (PermissionHelper.getInstance().hasCameraPermission(activity)) {
            openBackAfterPermission(activity, callback);
        } else {
            OvalPicDialog.showPicRes((FragmentActivity) activity, DrawableIds.dlg_permission_second_manycamera, new DialogListenerAdapter() {
                @Override
                public void onDialogDetached() {
                    super.onDialogDetached();
                    openBackAfterPermission(activity, callback);
                }
            });
        }


    }

    /**
     * 打开前置摄像头
     */
    public void openFront(Activity activity) {
        openFrontWithCallback(activity, null);
    }

    /**
     * 打开前置摄像头，完成后包含回调
     */
    public void openFrontWithCallback(final Activity activity, final OpenCallback callback) {
        if (PermissionHelper.getInstance().hasCameraPermission(activity)) {
            openFrontAfterPermission(activity, callback);
        } else {
            OvalPicDialog.showPicRes((FragmentActivity) activity, DrawableIds.dlg_permission_second_manycamera, new DialogListenerAdapter() {
                @Override
                public void onDialogDetached() {
                    super.onDialogDetached();
                    openFrontAfterPermission(activity, callback);
                }
            });
        }
    }

    /**
     * 释放摄像头
     */
    public void releaseCamera() {
        previewing = false;
        if (camera != null) {
            // Clearing the preview callback before stopping prevents frames from reaching it after
            // the device is gone.
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            // Setting camera to null makes a second call a no-op and makes both isXxxCameraOpen
            // checks return false.
            camera = null;
        }
    }

    /**
     * 给摄像头配置参数
     */
    public void setParameters(Camera.Parameters parameters) {
        // Silently does nothing when no camera is held.
        if (camera != null) {
            camera.setParameters(parameters);
        }
    }

    /**
     * 摄像头开始预览
     */
    public void startPreview(SurfaceHolder holder) {
        if (camera != null) {
            try {
                camera.setPreviewDisplay(holder);
                camera.startPreview();
                // Set only after startPreview returned, so a failure here leaves previewing
                // unchanged and takePicture keeps refusing.
                previewing = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 翻转摄像头
     */
    public void toggleCamera(Activity activity) {
        // With no camera held nothing happens; the newly opened camera has no preview running, so
        // startPreview has to be called again.
        if (isBackCameraOpen()) {
            openFront(activity);
        } else if (isFrontCameraOpen()) {
            openBack(activity);
        }
    }

    /**
     * 拍照
     */
    public void takePicture(Camera.PictureCallback pictureCallback) {
        try {
            if (camera != null && previewing) {
                // Only the JPEG callback is passed; the preview stops after a capture, so
                // previewing is cleared until startPreview runs again, and any exception is
                // dropped without changing it.
                camera.takePicture(null, null, null, pictureCallback);
                previewing = false;
            }

        } catch (Exception exception) {

        }


    }
}
