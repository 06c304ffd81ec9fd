/*
 * Checks and requests camera, microphone and storage permissions through PermissionHelper as a
 * single chain. The camera request starts the chain, the microphone request runs only after a
 * camera grant, and the storage request runs only after a microphone grant. The caller's listener
 * gets one result: true only after all three grants, and false at the first denial. Each request
 * passes a PermissionTipsBase whose tip text gives the reason for that permission.
 */
package com.alvevel.crazyquiz;

import android.app.Activity;

import com.alvevel.business.util.permission.PermissionTipsBase;
import com.obvalia.utils.media.PermissionHelper;

public class CrazyQuizPermissions {
    /**
     * Computes all three checks into locals before combining them, so each check is always run,
     * and returns true only when every one reports granted.
     */
    public static boolean hasAllPermissions(Activity activity) {
        boolean hasPermissionCamera = PermissionHelper.getInstance().hasCameraPermission(activity);
        boolean hasPermissionMicrophone = PermissionHelper.getInstance().hasMicrophonePermission(activity);
        boolean hasPermissionStorage = PermissionHelper.getInstance().hasStoragePermission(activity);

        return hasPermissionCamera && hasPermissionMicrophone && hasPermissionStorage;
    }

    /**
     * 申请相机权限，申请成功后自动申请麦克风权限
     */
    public static void requestCameraPermission(final Activity activity, final PermissionHelper.PermissionGrantListener listener) {
        // Only public way into the request chain; the microphone and storage steps are private, so
        // a chain always starts with the camera prompt.
        PermissionHelper.getInstance().requestCameraPermission(activity, new PermissionHelper.PermissionGrantListener() {
            @Override
            public void onResult(boolean granted) {
                // On a denial the chain stops here and listener is called with false.
                if (granted) {
                    // The microphone prompt starts from inside the camera callback, so prompts
                    // come one after another rather than at once, and the caller's listener is
                    // passed on unchanged.
                    requestMicrophonePermission(activity, listener);
                } else {
                    listener.onResult(false);
                }
            }
        }, new PermissionTipsBase() {
            @Override
            public String getTipText() {
                return "为了实现拍摄和录制用户的精彩瞬间，需要开启相机权限哦~";
            }
        });
    }

    /**
     * 申请麦克风权限，申请成功后自动申请存储权限
     */
    private static void requestMicrophonePermission(final Activity activity, final PermissionHelper.PermissionGrantListener listener) {
        PermissionHelper.getInstance().requestMicrophonePermission(activity, new PermissionHelper.PermissionGrantListener() {
            @Override
            public void onResult(boolean granted) {
                if (granted) {
                    // The storage step is reached only after both camera and microphone were
                    // granted.
                    requestStoragePermission(activity, listener);
                } else {
                    listener.onResult(false);
                }
            }
        }, new PermissionTipsBase() {
            @Override
            public String getTipText() {
                return "用于录制用户的单词发音，进行单词的识别，需要开启麦克风权限哦~";
            }
        });
    }


    private static void requestStoragePermission(Activity activity, final PermissionHelper.PermissionGrantListener listener) {
        PermissionHelper.getInstance().requestStoragePermission(activity, new PermissionHelper.PermissionGrantListener() {
            @Override
            public void onResult(boolean granted) {
                if (granted) {
                    // The final step hands the storage result straight to the caller, so a true
                    // result here means all three permissions were granted.
                    listener.onResult(true);
                } else {
                    listener.onResult(false);
                }
            }
        }, new PermissionTipsBase() {
            @Override
            public String getTipText() {
                return "为了实现保存用户录制的视频到文件夹，方便用户查看，需要开启存储权限哦~";
            }
        });
    }
}
