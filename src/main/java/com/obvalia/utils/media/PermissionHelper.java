/*
 * Checks runtime permissions and requests them through one shared instance, covering calendar,
 * camera, microphone, storage and more. A request method first checks whether the permission is
 * held and, if so, reports true at once. Otherwise it goes through requestPermissions, which
 * stores a result callback and starts the system dialog, either by itself or through the
 * afterRequest hook. The host must forward the system result to onRequestPermissionsResult, which
 * passes it to the stored callback and then to resultCallback. When a RationaleDialog is used, the
 * request waits until the user taps the dialog's action, and the listener receives false first.
 */
package com.obvalia.utils.media;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.PermissionChecker;

import com.obvalia.utils.StorageManager;

import java.lang.ref.SoftReference;

import kotlin.jvm.functions.Function3;
import kotlin.jvm.functions.Function4;

public class PermissionHelper {

  /**
   * Holds only the callback of the latest request, and each new request replaces it. Because it is
   * a soft reference, the callback may be cleared before the result arrives.
   */
  private SoftReference<PermissionResultCallback> callbackRef;
  /**
   * Used only by requestRecordAudioPermission and set through setRationaleDialog. While it is
   * null, that method requests directly without showing a dialog.
   */
  private RationaleDialog rationaleDialog;

  /**
   * Receives every result passed to onRequestPermissionsResult, after the per-request callback,
   * whichever request started it.
   */
  public PermissionResultCallback resultCallback;
  /**
   * 在库中调用requestPermissions之前的回调
   */
  public Function3<Activity, String[], PermissionResultCallback, Void> beforeRequest;
  /**
   * 代替库中requestPermissions的回调，如果没有填充这个代码块，默认使用ActivityCompat.requestPermissions
   */
  public Function4<Activity, String[], PermissionResultCallback, Integer, Void> afterRequest;

  public interface PermissionGrantListener {
    void onResult(boolean isGrant);
  }

  public interface RationaleDialog {
    void showRationale(boolean visible, boolean animate);

    void dismiss();

    void showRationaleWithAction(Activity activity, View.OnClickListener listener);
  }

  public interface PermissionResultCallback {
    void onRequestResult(
        @NonNull String[] permissions,
        @NonNull int[] grantResults);
  }

  private static PermissionHelper instance = null;

  /**
   * Creates the shared instance on the first call; instance() returns this same object.
   */
  public static PermissionHelper getInstance() {
    if (null == instance) instance = new PermissionHelper();
    return instance;
  }

  /**
   * Always passes request code 1, so the stored callback, not the code, decides who handles the
   * result. beforeRequest runs first in both paths.
   */
  final void requestPermissions(
      Activity activity,
      String[] permissions,
      PermissionResultCallback callback) {
    if (null != this.beforeRequest) this.beforeRequest.invoke(activity, permissions, callback);

    if (null != this.afterRequest) {

      // The callback is stored before afterRequest runs, so a hook that delivers the result
      // synchronously still finds it.
      this.callbackRef = new SoftReference<>(callback);
      this.afterRequest.invoke(activity, permissions, callback, 1);
    } else {

      androidx.core.app.ActivityCompat.requestPermissions(
          activity,
          permissions, 1);
      // The system delivers the result later through the activity, so storing the callback after
      // the call still precedes onRequestPermissionsResult.
      this.callbackRef = new SoftReference<>(callback);
    }
  }

  /**
   * 判断是否已获取日历读写权限
   */
  public boolean hasCalendarPermission(Context context) {
    // Both calendar permissions must be held; if either is missing the result is false.
    return hasPermission(context, Manifest.permission.WRITE_CALENDAR)
        && hasPermission(context, Manifest.permission.READ_CALENDAR);
  }

  /**
   * 判断是否已获取相机权限
   */
  public boolean hasCameraPermission(Context context) {
    return hasPermission(context, Manifest.permission.CAMERA);
  }

  /**
   * canRequestPackageInstalls only reports whether the user has allowed this app to install
   * packages; it does not ask for that permission.
   */
  public boolean canInstallPackages(Context context) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      return context.getPackageManager().canRequestPackageInstalls();
    } else {
      // 8.0 以下没有这个系统功能，canInstallPackages 相当于 return true
      return true;
    }
  }

  /**
   * 判断是否已获取地理位置权限
   */
  public boolean hasLocationPermission(Activity activity) {
    // Both coarse and fine location must be held for true.
    return hasPermission(activity, Manifest.permission.ACCESS_COARSE_LOCATION)
        && hasPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION);
  }

  /**
   * 判断是否已获取语音权限
   */
  public boolean hasRecordAudioPermission(Context context) {
    return hasPermission(context, Manifest.permission.RECORD_AUDIO);
  }

  /**
   * 判断是否已获取读取电话状态权限
   */
  public boolean hasPhoneStatePermission(Context context) {
    return hasPermission(context, Manifest.permission.READ_PHONE_STATE);
  }

  public boolean hasStoragePermission(Context context) {
    // Chooses the permission by API level. Level 33 and above needs both READ_MEDIA_IMAGES and
    // READ_MEDIA_VIDEO. Levels 30 to 32, which are above Q (29), need READ_EXTERNAL_STORAGE. Level
    // 29 and below needs WRITE_EXTERNAL_STORAGE. For example, API 31 fails the first test, passes
    // 31 > 29, and checks read access only.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
      return hasPermission(context, Manifest.permission.READ_MEDIA_IMAGES) &&
              hasPermission(context, Manifest.permission.READ_MEDIA_VIDEO);
    } else if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
      return hasPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE);
    } else {
      return hasPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }
  }

  /**
   * 判断是否已拥有某个权限，targetSdkVersion小于23时使用PermissionChecker检查
   */
  private boolean hasPermission(Context context, String permission) {
    // Before Android 6.0, permissions are granted at install time, so every check reports true.
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
      return true;
    }

    int targetSdkVersion = context.getApplicationInfo().targetSdkVersion;
    return targetSdkVersion >= Build.VERSION_CODES.M
        ? ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED
        : PermissionChecker.checkCallingOrSelfPermission(context, permission) == PermissionChecker.PERMISSION_GRANTED;
  }

  /**
   * 必须调用，否则不会触发回调
   */
  public void onRequestPermissionsResult(
      @NonNull String[] permissions,
      @NonNull int[] grantResults
  ) {
    // Nothing is delivered, not even to resultCallback, until some request has stored a callback.
    if (null == this.callbackRef) return;
    PermissionResultCallback callback = this.callbackRef.get();
    // If the garbage collector has cleared the callback, it is skipped but resultCallback still
    // runs.
    if (null != callback) callback.onRequestResult(permissions, grantResults);
    if (null != this.resultCallback) this.resultCallback.onRequestResult(permissions, grantResults);
  }

  /**
   * 申请日历权限
   */
  public void requestCalendarPermission(
      final Activity activity,
      final PermissionGrantListener grantListener) {
    if (hasCalendarPermission(activity)) {
      if (grantListener != null) {
        grantListener.onResult(true);
      }
    } else {
      requestPermissions(activity, new String[]{
              Manifest.permission.READ_CALENDAR,
              Manifest.permission.WRITE_CALENDAR
          },
          new PermissionResultCallback() {
            @Override
            public void onRequestResult(@NonNull String[] permissions, @NonNull int[] grantResults) {
              if (grantListener != null) {
                // Fewer than two results, such as the empty arrays of a cancelled request, count
                // as a denial. Both entries must be granted, so the order READ then WRITE does not
                // change the outcome.
                if (grantResults == null
                    || grantResults.length < 2) {
                  grantListener.onResult(false);
                } else if (grantResults[0] == PackageManager.PERMISSION_GRANTED
                    && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                  grantListener.onResult(true);
                } else {
                  grantListener.onResult(false);
                }
              }
            }
          });
    }
  }

  /**
   * 申请相机权限 不会弹窗
   */
  public void requestCameraPermission(
      final Activity activity,
      final PermissionGrantListener grantListener) {
    requestCameraPermissionWithRationale(activity, grantListener, null);
  }

  /**
   * 申请相机权限，如果需要用户手动允许，弹窗
   */
  public void requestCameraPermissionWithRationale(
      final Activity activity,
      final PermissionGrantListener grantListener, final RationaleDialog rationale) {
    if (hasCameraPermission(activity)) {
      if (grantListener != null) {
        grantListener.onResult(true);
      }
    } else {
      // The request is wrapped in a click listener so it can start either at once or from the
      // rationale dialog's action.
      View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          requestPermissions(activity, new String[]{
                  Manifest.permission.CAMERA
              },
              new PermissionResultCallback() {
                @Override
                public void onRequestResult(@NonNull String[] permissions, @NonNull int[] grantResults) {
                  if (grantListener == null && rationale == null) {
                    return;
                  }
                  // A null or empty result array, as delivered for a cancelled request, counts as
                  // denied.
                  boolean granted = grantResults != null && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;
                  if (rationale != null) {
                    if (granted) {
                      rationale.dismiss();
                    } else {
                      //未授权则显示提示弹窗
                      rationale.showRationale(true, true);
                    }
                  }
                  if (grantListener != null) {
                    grantListener.onResult(granted);
                  }
                }
              });
        }
      };
      if (rationale != null) {
        // This is true when the user has denied before without choosing never ask again. It is
        // passed as the animate flag of showRationale.
        boolean isUserCheck = ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.CAMERA);
        rationale.showRationaleWithAction(activity, clickListener);
        rationale.showRationale(true, isUserCheck);
        // The listener hears false now, before any request is made, and hears again from the
        // result callback after the user taps the action.
        if (grantListener != null) {
          grantListener.onResult(false);
        }
      } else {
        // Without a dialog, the click handler runs directly with a null view, which it does not
        // read.
        clickListener.onClick(null);
      }
    }
  }

  public void requestRecordAudioPermission(
      final Activity activity,
      final PermissionGrantListener grantListener) {
    // Uses the stored rationaleDialog, so after setRationaleDialog this plain request also shows
    // the dialog and reports false first.
    requestRecordAudioPermissionWithRationale(activity, grantListener, this.rationaleDialog);
  }

  public void requestRecordAudioPermissionWithRationale(
      final Activity activity,
      final PermissionGrantListener grantListener, final RationaleDialog rationale) {
    if (hasRecordAudioPermission(activity)) {
      if (grantListener != null) {
        grantListener.onResult(true);
      }
    } else {
      //rationale，可能为null，也可能不为null
      View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          requestPermissions(activity, new String[]{
                  Manifest.permission.RECORD_AUDIO
              },
              new PermissionResultCallback() {
                @Override
                public void onRequestResult(@NonNull String[] permissions, @NonNull int[] grantResults) {
                  if (grantListener == null && rationale == null) {
                    return;
                  }
                  boolean granted = grantResults != null && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;
                  if (rationale != null) {
                    if (granted) {
                      rationale.dismiss();
                    } else {
                      //未授权则显示提示弹窗
                      rationale.showRationale(true, true);
                    }
                  }
                  if (grantListener != null) {
                    grantListener.onResult(granted);
                  }
                }
              });
        }
      };
      if (rationale != null) {
        boolean isUserCheck =
            ActivityCompat.shouldShowRequestPermissionRationale(
                activity,
                Manifest.permission.RECORD_AUDIO);

        rationale.showRationaleWithAction(activity, clickListener);
        rationale.showRationale(true, isUserCheck);

        if (grantListener != null) {
          grantListener.onResult(false);
        }
      } else {
        clickListener.onClick(null);
      }
    }
  }

  /**
   * 申请存储权限
   */
  public void requestStoragePermission(
      final Activity activity,
      final PermissionGrantListener grantListener) {
    if (hasStoragePermission(activity)) {
      if (grantListener != null) {
        grantListener.onResult(true);
      }
    } else {
      // The default pair applies to API 29 and below. The branches below replace it on newer
      // levels to match what hasStoragePermission checks.
      String[] permissions = new String[]{
              Manifest.permission.WRITE_EXTERNAL_STORAGE,
              Manifest.permission.READ_EXTERNAL_STORAGE};
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
        permissions = new String[]{
                Manifest.permission.READ_MEDIA_IMAGES,
                Manifest.permission.READ_MEDIA_VIDEO
        };
      } else if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
        permissions = new String[]{
                Manifest.permission.READ_EXTERNAL_STORAGE
        };
      }
      requestPermissions(activity,
              permissions, new PermissionResultCallback() {
                @Override
                public void onRequestResult(
                    @NonNull String[] permissions,
                    @NonNull int[] grantResults) {
                  // Ignores grantResults and checks again through hasStoragePermission, so the
                  // outcome follows the same API-level rules used before the request.
                  if (hasStoragePermission(activity)) {
                    if (grantListener != null) {
                      grantListener.onResult(true);
                    }
                    // StorageManager is notified after the listener runs, whether or not a
                    // listener was given.
                    StorageManager.getInstance().onStoragePermissionGranted(activity);
                  } else if (grantListener != null) {
                    grantListener.onResult(false);
                  }
                }
              });
    }
  }

  public void requestStoragePermissionWithRationale(
          final Activity activity,
          final PermissionGrantListener grantListener, final RationaleDialog rationale) {
    if (hasStoragePermission(activity)) {
      if (grantListener != null) {
        grantListener.onResult(true);
      }
    } else {
      String[] permissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
              Manifest.permission.READ_EXTERNAL_STORAGE};
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
        permissions = new String[]{
                Manifest.permission.READ_MEDIA_IMAGES,
                Manifest.permission.READ_MEDIA_VIDEO
        };
      } else if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
        permissions = new String[]{
                Manifest.permission.READ_EXTERNAL_STORAGE
        };
      }
      // The request state is carried by StoragePermissionClickListener. Its
      // StoragePermissionCallback also dismisses the rationale or shows it again.
      View.OnClickListener clickListener = new StoragePermissionClickListener(this, activity, permissions, grantListener, rationale);
      if (rationale != null) {
        boolean isUserCheck = ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        rationale.showRationaleWithAction(activity, clickListener);
        rationale.showRationale(true, isUserCheck);

        if (grantListener != null) {
          grantListener.onResult(false);
        }
      } else {
        clickListener.onClick(null);
      }
    }
  }

  /**
   * The microphone is the record-audio permission.
   */
  public boolean hasMicrophonePermission(Context context) {
    return hasRecordAudioPermission(context);
  }

  /**
   * Forwards to requestCameraPermissionWithRationale; with a null rationale it behaves like the
   * two-argument form.
   */
  public void requestCameraPermission(
      final Activity activity,
      final PermissionGrantListener grantListener, final RationaleDialog rationale) {
    requestCameraPermissionWithRationale(activity, grantListener, rationale);
  }

  public void requestMicrophonePermission(
      final Activity activity,
      final PermissionGrantListener grantListener, final RationaleDialog rationale) {
    requestRecordAudioPermissionWithRationale(activity, grantListener, rationale);
  }

  public void requestStoragePermission(
      final Activity activity,
      final PermissionGrantListener grantListener, final RationaleDialog rationale) {
    // Forwards unchanged. With a null rationale the request starts at once; with a dialog, the
    // listener first hears false.
    requestStoragePermissionWithRationale(activity, grantListener, rationale);
  }

  public void setRationaleDialog(RationaleDialog dialog) {
    this.rationaleDialog = dialog;
  }

  /**
   * Told whether the permission was granted.
   */
  public interface Callback {
    void permissionRequestResult(boolean success);
  }

  /**
   * Adds no methods, so requestRecordPermission can pass it on directly as a Callback.
   */
  public interface PermissionCallback extends Callback {
  }

  public static PermissionHelper instance() {
    return getInstance();
  }

  public boolean hasRecordPermission(Context context) {
    return hasRecordAudioPermission(context);
  }

  /**
   * Asks for the microphone (RECORD_AUDIO) as requestRecordAudioPermission does.
   */
  public void requestRecordAudio(Activity activity, final Callback callback) {
    // Adapts the Callback to a PermissionGrantListener. Going through
    // requestRecordAudioPermission, it picks up any dialog set with setRationaleDialog, so the
    // callback may first hear false.
    requestRecordAudioPermission(activity, new PermissionGrantListener() {
      @Override
      public void onResult(boolean isGrant) {
        if (callback != null) {
          callback.permissionRequestResult(isGrant);
        }
      }
    });
  }

  public void requestRecordPermission(Activity activity, PermissionCallback callback) {
    requestRecordAudio(activity, callback);
  }
}
