/*
 * Connects JavaScript calls from a page in a WebView to native features: choosing a word book,
 * sharing study stats, reporting the top safe inset, getting a photo from the camera or album, and
 * scoring text through ScoreEngine after microphone permission. attachWebView registers every
 * handler. A handler stores the page's ResultCallback in a field, then starts an activity, dialog
 * or permission request. onActivityResult later matches the request code and answers through the
 * stored callback. The sheet, camera and album handlers share one pickerCallback, so the latest
 * call replaces any earlier one. photoFile is set before the camera starts and read when it
 * returns, and topInset is written by initCutoutInsets and read by getBangHeight.
 */
package com.alvevel.reading.webbridge;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Base64;
import android.view.DisplayCutout;
import android.view.View;
import android.view.WindowInsets;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.fragment.app.FragmentActivity;

import cn.cydevex.web.TimeSync;
import cn.cydevex.web.WebBridge;
import cn.cydevex.webview.BaseWebView;
import cn.cydevex.webview.BaseWebViewDelegate;
import cn.cydevex.webview.WebViewDelegate;
import cn.cydevex.webview.WebViewFragment;

import com.alvevel.business.util.mode.AppModeManager;
import com.alvevel.business.widget.dialog.DialogManager;
import com.alvevel.crazyquiz.CrazyQuizWebBridge;
import com.alvevel.reading.R;
import com.alvevel.reading.app.reciteword.ReciteWordActivity;
import com.alvevel.reading.app.reciteword.share.ReciteWordShare;
import com.obvalia.daltenix.ScoreEngine;
import app.picture.BitmapUtils;
import com.obvalia.utils.Logger2;
import com.obvalia.utils.dialog.CustomDialog;
import com.obvalia.utils.dialog.base.DialogHost;
import com.obvalia.utils.media.PermissionHelper;
import com.obvalia.utils.toast.ToastHelper;

import analytics.report.JsonMap;
import com.alvevel.business.share.ShareConfig;
import app.network.WebEnvironment;
import app.display.DeviceInfo2;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Web view delegate tied to one activity and WebViewFragment. Its callback fields belong to that
 * instance, so every delegate made by createDelegate keeps its own pending callbacks.
 */
public class ReciteWebBridge extends BaseWebViewDelegate {

    /**
     * Set by the word book page handler and answered on request code 1003. It is not cleared after
     * the reply.
     */
    private WebBridge.ResultCallback wordBookCallback;
    /**
     * URI the camera app writes into. It is a FileProvider content URI on Android N and above, and
     * a file URI below that.
     */
    private Uri photoUri;
    /**
     * Written by createImageFile before the camera launches and decoded in onActivityResult for
     * request code 2001.
     */
    File photoFile;
    /**
     * Captured when the select sheet builds its view, so camera, album and permission outcomes can
     * dismiss the sheet later.
     */
    private DialogHost sheetDialog;

    /**
     * Single slot shared by openSelectSheet, openCamera and openAlbum. Whichever handler ran last
     * receives the picture reply.
     */
    private WebBridge.ResultCallback pickerCallback;
    /**
     * Stays 0 until insets are applied on Android P and above, and then only when a cutout has
     * bounding rects. Below P it is set at once to the status bar height.
     */
    private int topInset = 0;
    /**
     * Written together with topInset from the cutout's safe inset bottom.
     */
    private int bottomInset;
    /**
     * Set on each scoreLocal call. All scoring outcomes, failures included, are delivered through
     * its onSuccess.
     */
    private WebBridge.ResultCallback scoreCallback;

    public ReciteWebBridge(Activity activity, WebViewFragment webViewFragment) {
        super(activity, webViewFragment);
    }


    /**
     * The name is "JPEG_" plus a second-resolution timestamp plus "_". createTempFile adds a
     * unique run of characters and ".jpg", so two shots in the same second still get separate
     * files in the app's external Pictures directory.
     */
    private File createImageFile() {
        // Create an image file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "JPEG_" + timeStamp + "_";
        File storageDir = activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        try {
            photoFile = File.createTempFile(
                    imageFileName,  /* prefix */
                    ".jpg",         /* suffix */
                    storageDir      /* directory */
            );
        } catch (IOException e) {
            e.printStackTrace();
        }
        return photoFile;
    }

    /**
     * Sends type 0 with empty data, the same reply the cancel row sends. Does nothing when no
     * picker call is pending.
     */
    private void replyNoPicture() {
        if (pickerCallback == null) {
            return;
        }
        JsonMap jsonMap = new JsonMap();
        jsonMap.put("type", 0);
        jsonMap.put("data", "");
        pickerCallback.onSuccess(jsonMap);
    }

    /**
     * Shows a bottom-animated sheet at full width and 80% height. Because it is not cancelable,
     * its three rows are the only way out. Cancel replies at once, while the camera and album rows
     * leave the sheet open until onActivityResult or a permission denial dismisses it.
     */
    private void showSelectSheet(Context context) {
        CustomDialog.Builder builder = new CustomDialog.Builder(context);
        builder.setLayoutRes(R.layout.dialog_set_sheet);
        builder.setWidthPercent(1f);
        builder.setHeightPercent(0.8f);
        builder.setPadding(80);
        builder.setDimAmount(0.4f);
        builder.setFullScreen(false);
        builder.setAnimation(R.style.AnimBottom);
        builder.setCancelable(false);
        builder.setChildViewListener(new DialogHost.ChildViewListener() {
            @Override
            public void onBuildChildView(final DialogHost dialogHost, View view, int dialogId) {
                // Kept so code outside this listener can dismiss the sheet once a picture result
                // arrives.
                sheetDialog = dialogHost;
                TextView topText = view.findViewById(R.id.topTextview);
                TextView midText = view.findViewById(R.id.midTextview);
                TextView bottomText = view.findViewById(R.id.bottomTextview);
                // Row labels read take photo, choose from phone album, and cancel.
                topText.setText("拍照");
                midText.setText("从手机相册选择");
                bottomText.setText("取消");
                bottomText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // With no pending picker call, the cancel row returns without dismissing
                        // the sheet.
                        if (pickerCallback == null) {
                            return;
                        }
                        JsonMap jsonMap = new JsonMap();
                        jsonMap.put("type", 0);
                        jsonMap.put("data", "");
                        pickerCallback.onSuccess(jsonMap);
                        dialogHost.dismiss();
                    }
                });
                topText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        openCamera();
                    }
                });
                midText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        openAlbum();
                    }
                });
            }
        });
        builder.show();
    }
    /**
     * ScoreEngine scores the content text and reports a file path, a score JSON string and an
     * error code. These are wrapped in a TimeSync and uploaded. Upload success deletes the local
     * file and replies with isfinish 1, the parsed url and scoreinfo. Upload failure replies the
     * same way without url and keeps the file. An engine error or a thrown exception replies fail
     * -1000.
     */
    private void startPictureScoring(final JsonMap jsonMap) {
        String contenttext = jsonMap.getString("contenttext");
        try {
            ScoreEngine.getInstance().scoreText(contenttext, 0, 0.5f, 1, new ScoreEngine.ScoreCallback() {
                @Override
                public void onResult(final String filePath, final String scoreInfo, int errCode) {
                    // The recorded file path and engine error code go to the upload as TimeSync
                    // JSON, not as the file arguments.
                    TimeSync timeSync = new TimeSync(filePath, errCode);
                    WebBridge.uploadAudioFile("", "", timeSync.toJson().toString(), new WebBridge.UploadCallback() {
                        @Override
                        public void onUploadSuccess(String url) {
                            File file = new File(filePath);
                            // The result of delete is ignored, and the reply is sent whether or
                            // not the file was removed.
                            file.delete();
                            TimeSync ts = new TimeSync();
                            // The upload callback passes a string that TimeSync parses to get the
                            // audio URL for the page.
                            ts.parse(url);
                            JsonMap result = new JsonMap();
                            result.put("isfinish", 1);
                            result.put("url", ts.getUrl());
                            // If scoreInfo is not valid JSON, the trace is printed and scoreinfo
                            // is sent as null.
                            JSONObject jsonObject = null;
                            try {
                                jsonObject = new JSONObject(scoreInfo);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            result.put("scoreinfo", jsonObject);
                            scoreCallback.onSuccess(result);
                        }

                        @Override
                        public void onUploadFailure(String errMsg) {
                            JsonMap result = new JsonMap();
                            result.put("isfinish", 1);
                            JSONObject jsonObject = null;
                            try {
                                jsonObject = new JSONObject(scoreInfo);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            result.put("scoreinfo", jsonObject);
                            scoreCallback.onSuccess(result);
                        }
                    });
                }

                @Override
                public void onError(int errCode, String msg) {
                    JsonMap result = new JsonMap();
                    // Same failure code as a denied microphone permission, so the page cannot tell
                    // these two cases apart.
                    result.put("fail", -1000);
                    scoreCallback.onSuccess(result);
                }
            });

        }catch (Exception e){
            e.printStackTrace();
            JsonMap result = new JsonMap();
            result.put("fail", -1000);
            scoreCallback.onSuccess(result);
        }
    }

    /**
     * Runs in this order: camera permission, check that an app handles ACTION_IMAGE_CAPTURE,
     * create the target file, build its URI, then launch with request code 2001. A denied
     * permission or no camera app dismisses the sheet and replies type 0.
     */
    private void openCamera() {
        PermissionHelper.getInstance().requestCameraPermission(activity, new PermissionHelper.PermissionGrantListener() {
            @Override
            public void onResult(boolean granted) {
                if (granted) {
                    Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    if (takePictureIntent.resolveActivity(activity.getPackageManager()) != null) {
                        photoFile = createImageFile();
                        if (photoFile != null) {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                // From Android N on, handing a file URI to another app throws
                                // FileUriExposedException, so a content URI is used. The authority
                                // must match a FileProvider declared in the manifest.
                                photoUri = FileProvider.getUriForFile(activity,
                                        "com.alvevel.reading", photoFile);
                            }else {
                                photoUri = Uri.fromFile(photoFile);
                            }
                            // With EXTRA_OUTPUT the camera writes the full image to photoFile
                            // rather than returning a thumbnail in the intent.
                            takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
                            activity.startActivityForResult(takePictureIntent, 2001);
                        }

                    }else {
                        if (sheetDialog != null) {
                            sheetDialog.dismiss();
                        }
                        replyNoPicture();
                    }
                } else {
                    // The toast says camera permission is needed.
                    ToastHelper.showShort("需要照相权限");
                    if (sheetDialog != null) {
                        sheetDialog.dismiss();
                    }
                    replyNoPicture();
                }
            }
        });
    }
    /**
     * Looks up the platform's status_bar_height dimension by name and returns it in pixels.
     */
    public int getStatusBarHeight(Resources resources) {
        int id = resources.getIdentifier("status_bar_height", "dimen", "android");
        return resources.getDimensionPixelSize(id);
    }
    /**
     * On P and above, the listener runs whenever the window applies insets, so topInset is filled
     * in later, not during this call. It returns the insets unchanged so normal inset handling
     * continues. Below P, the status bar height is used right away.
     */
    public void initCutoutInsets() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            activity.getWindow().getDecorView().setOnApplyWindowInsetsListener(new View.OnApplyWindowInsetsListener() {
                public WindowInsets onApplyWindowInsets(View v, WindowInsets insets) {
                    if (insets == null) {
                        return insets;
                    }
                    DisplayCutout cutout = insets.getDisplayCutout();
                    if (cutout == null) {
                        Logger2.log("cutout==null, is not notch screen");
                    } else {
                        List<Rect> rects = cutout.getBoundingRects();
                        if (rects == null || rects.size() == 0) {
                            Logger2.log("rects==null || rects.size()==0, is not notch screen");
                        } else {
                            Logger2.log("rect size:" + rects.size());
                            for (Rect rect : rects) {
                                Logger2.log("cutout.getSafeInsetTop():" + cutout.getSafeInsetTop() +
                                        ", cutout.getSafeInsetBottom():" + cutout.getSafeInsetBottom() +
                                        ", cutout.getSafeInsetLeft():" + cutout.getSafeInsetLeft() +
                                        ", cutout.getSafeInsetRight():" + cutout.getSafeInsetRight() +
                                        ", cutout.rects:" + rect);
                            }
                            // Reached only when the cutout has at least one bounding rect.
                            // Otherwise topInset keeps its previous value, 0 at first.
                            topInset = cutout.getSafeInsetTop();
                            bottomInset = cutout.getSafeInsetBottom();
                        }
                    }
                    return insets;
                }
            });
        }else {
            topInset = getStatusBarHeight(activity.getResources());
        }
    }
    /**
     * Any app that returns image content can answer. The result comes back as request code 2002
     * with a content URI in the intent data.
     */
    public void openAlbum() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        activity.startActivityForResult(intent, 2002);
    }

    @Override
    public WebViewDelegate createDelegate(FragmentActivity fragmentActivity, WebViewFragment webViewFragment) {
        return new ReciteWebBridge(fragmentActivity, webViewFragment);
    }

    @Override
    public void bindActivity(Activity activity) {
        AppModeManager.getInstance().onActivityExit(activity);
    }

    @Override
    public boolean handleBackPress(Activity activity) {
        // Back handling reports exactly what applyFullScreen returns.
        return AppModeManager.getInstance().applyFullScreen(activity);
    }

    /**
     * Super runs first, then the branch for the request code, and last DialogManager gets every
     * result. The early returns taken when no callback is pending skip the DialogManager dispatch.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1002) {
            // Forwarded only when the web view's helper is a WebViewBridge. Otherwise the result
            // is dropped here.
            if (getFragment() != null && getFragment().webView != null && getFragment().webView.getIWebViewHelper() instanceof WebViewBridge) {
                WebViewBridge webViewBridge = (WebViewBridge) getFragment().webView.getIWebViewHelper();
                webViewBridge.forwardActivityResult(data, resultCode);
            }
        } else if (requestCode == 1003) {
            if (wordBookCallback == null) {
                return;
            }
            JsonMap jsonMap = new JsonMap();
            // type carries the raw result code, so RESULT_OK arrives as -1 and RESULT_CANCELED as
            // 0. wordbookid is added only when an intent came back, and it is 0 if the extra is
            // missing.
            jsonMap.put("type", resultCode);
            if (data != null) {
                jsonMap.put("wordbookid", data.getLongExtra("wordbookid", 0));
            }
            wordBookCallback.onSuccess(jsonMap);
        }else if (requestCode == 2001) {
            if (pickerCallback == null) {
                return;
            }
            if (sheetDialog != null) {
                sheetDialog.dismiss();
            }
            // The file is decoded only on RESULT_OK. A cancelled shot or an unreadable file gives
            // null, and the page then gets type 0.
            Bitmap bitmap = resultCode == Activity.RESULT_OK ? BitmapFactory.decodeFile(photoFile.getAbsolutePath()) : null;
            if (bitmap == null) {
                replyNoPicture();
            } else {
                byte[] binaryData = BitmapUtils.compressToBytes(bitmap, false, Bitmap.CompressFormat.JPEG);
                // Base64.DEFAULT wraps its output with line breaks every 76 characters, so the
                // page receives multi-line text.
                String data1 = Base64.encodeToString(binaryData, Base64.DEFAULT);
                JsonMap jsonMap = new JsonMap();
                // Type 1 marks a camera photo and type 2 an album image, so the page can tell the
                // source.
                jsonMap.put("type", 1);
                jsonMap.put("data", data1);
                pickerCallback.onSuccess(jsonMap);
            }

        }else if (requestCode == 2002) {
            if (pickerCallback == null) {
                return;
            }
            if (sheetDialog != null) {
                sheetDialog.dismiss();
            }
            try {
                // A null intent means the user backed out of the picker, which gets the same type
                // 0 reply.
                if (data == null) {
                    JsonMap jsonMap = new JsonMap();
                    jsonMap.put("type", 0);
                    jsonMap.put("data", "");
                    pickerCallback.onSuccess(jsonMap);
                    return;
                }
                // If the URI cannot be opened, the exception is caught below and the page receives
                // type 0.
                Bitmap bitmap;
                // try-with-resources closes the stream after decoding, whether or not decoding
                // succeeds.
                try (InputStream inputStream = activity.getContentResolver().openInputStream(data.getData())) {
                    bitmap = BitmapFactory.decodeStream(inputStream);
                }
                byte[] binaryData = BitmapUtils.compressToBytes(bitmap, false, Bitmap.CompressFormat.JPEG);
                String data1 = Base64.encodeToString(binaryData, Base64.DEFAULT);
                JsonMap jsonMap = new JsonMap();
                jsonMap.put("type", 2);
                jsonMap.put("data", data1);
                pickerCallback.onSuccess(jsonMap);
            } catch (IOException e) {
                e.printStackTrace();
                replyNoPicture();
            }
        }
        // Runs for every request code, so dialogs shown through DialogManager still get results
        // meant for them.
        DialogManager.getInstance().dispatchActivityResult(getActivity2(), requestCode, resultCode, data);
    }

    @Override
    public void attachWebView(BaseWebView webView) {
        super.attachWebView(webView);
        initCutoutInsets();
        webView.setUpLoadDeviceInfoImp(DeviceInfo2.getInstance(getActivity2()));
        WebEnvironment.configureWebView(webView);
        // Opens the word book activity with fromtype 1 and waits for request code 1003.
        webView.addJsHandler("recite", "openwordbookselectpage", new WebBridge.BridgeHandler() {

            @Override
            public boolean handle(JsonMap jsonMap, WebBridge.ResultCallback resultCallback) {
                wordBookCallback = resultCallback;
                Intent intent = new Intent(activity, ReciteWordActivity.class);
                intent.putExtra("fromtype", 1);
                activity.startActivityForResult(intent, 1003);
                return true;
            }
        });



        webView.addJsHandler("recite", "share", new WebBridge.BridgeHandler() {

            @Override
            public boolean handle(JsonMap jsonMap, final WebBridge.ResultCallback resultCallback) {
                // Reads today's words, duration, day count, ratio, word book id, name and city
                // from the page payload and passes them on with the fixed arguments 107 and "1".
                int todaywords = jsonMap.getInt("todaywords");
                int todayduration = jsonMap.getInt("todayduration");
                int countdays = jsonMap.getInt("countdays");
                int ratio = jsonMap.getInt("ratio");
                long bookid = jsonMap.getLong("wordbookid");
                String name = jsonMap.getString("name");
                String city = jsonMap.getString("city");
                ReciteWordShare.shareReciteWord(activity, 107, "1", city, todaywords, todayduration,
                        countdays, ratio, bookid, name, new WebBridge.ShareCallback() {
                            @Override
                            public void onShareResult(boolean b, ShareConfig.ShareChannel shareChannel) {
                                JsonMap result = new JsonMap();
                                result.put("success", b);
                                resultCallback.onSuccess(result);
                            }

                            @Override
                            public void onShareStart(ShareConfig.ShareChannel shareChannel) {

                            }
                        }
                );
                return true;
            }
        });
        webView.addJsHandler("navigator", "getBangHeight", new WebBridge.BridgeHandler() {
            @Override
            public boolean handle(JsonMap jsonMap, WebBridge.ResultCallback resultCallback) {
                JsonMap result = new JsonMap();
                // topInset is in pixels and may still be 0 if no inset pass has happened yet on
                // Android P and above.
                result.put("statusBarHeight", topInset);
                resultCallback.onSuccess(result);
                return true;
            }
        });
        webView.addJsHandler("utils", "openSelectSheet", new WebBridge.BridgeHandler() {
            @Override
            public boolean handle(JsonMap jsonMap, WebBridge.ResultCallback resultCallback) {
                // Replaces any earlier picker callback, and the sheet's rows then reuse this one.
                pickerCallback = resultCallback;
                showSelectSheet(activity);
                return true;
            }
        });
        webView.addJsHandler("utils", "openCamera", new WebBridge.BridgeHandler() {
            @Override
            public boolean handle(JsonMap jsonMap, WebBridge.ResultCallback resultCallback) {
                pickerCallback = resultCallback;
                openCamera();
                return true;
            }
        });
        webView.addJsHandler("utils", "openAlbum", new WebBridge.BridgeHandler() {
            @Override
            public boolean handle(JsonMap jsonMap, WebBridge.ResultCallback resultCallback) {
                pickerCallback = resultCallback;
                openAlbum();
                return true;
            }
        });
        // Order of checks: engine ready, microphone permission, non-empty contenttext. For
        // example, a ready engine, a granted permission and an empty contenttext give fail -999.
        // An engine that is not ready gives -998, and a refused permission gives -1000.
        webView.addJsHandler("recite", "scoreLocal", new WebBridge.BridgeHandler() {
            @Override
            public boolean handle(final JsonMap jsonMap, WebBridge.ResultCallback resultCallback) {
                if (activity == null) {
                    // Returns without replying when there is no activity, so the page's callback
                    // never fires.
                    return true;
                }
                scoreCallback = resultCallback;
                boolean isReady = false;
                try {
                    // If isReady throws, useEnglish is called and readiness is checked again. If
                    // that also throws, isReady stays false and the page gets -998.
                    isReady = ScoreEngine.getInstance().isReady();
                } catch (Exception e) {
                    e.printStackTrace();
                    try {
                        ScoreEngine.getInstance().useEnglish();
                        isReady = ScoreEngine.getInstance().isReady();
                    } catch (Exception exception) {
                        exception.printStackTrace();
                    }
                }

                if (!isReady) {
                    JsonMap result = new JsonMap();
                    result.put("fail", -998);
                    scoreCallback.onSuccess(result);
                }else {
                    // With permission already held, the check runs at once. Otherwise it runs in
                    // the permission listener after the user answers.
                    if (PermissionHelper.getInstance().hasRecordAudioPermission(activity)) {
                        if (TextUtils.isEmpty(jsonMap.getString("contenttext"))) {
                            JsonMap result = new JsonMap();
                            result.put("fail", -999);
                            scoreCallback.onSuccess(result);
                        } else {
                            startPictureScoring(jsonMap);
                        }
                        return true;
                    }

                    PermissionHelper.getInstance().requestRecordAudioPermission(activity, new PermissionHelper.PermissionGrantListener() {
                        @Override
                        public void onResult(boolean granted) {
                            if (granted) {
                                if (TextUtils.isEmpty(jsonMap.getString("contenttext"))) {
                                    JsonMap result = new JsonMap();
                                    result.put("fail", -999);
                                    scoreCallback.onSuccess(result);
                                } else {
                                    startPictureScoring(jsonMap);
                                }
                            }else {
                                JsonMap result = new JsonMap();
                                result.put("fail", -1000);
                                scoreCallback.onSuccess(result);
                            }
                        }
                    });
                }
                return true;
            }
        });
        webView.addJsHandler("recite", "endScoreLocal", new WebBridge.BridgeHandler() {
            @Override
            public boolean handle(JsonMap jsonMap, WebBridge.ResultCallback resultCallback) {
                // Stops the engine and sends no reply. Any result from a scoring run still in
                // progress goes to scoreCallback.
                ScoreEngine.getInstance().stop();
                return true;
            }
        });
        // Adds the quiz feature's own handlers to the same web view after the ones above.
        CrazyQuizWebBridge.INSTANCE.registerHandlers(webView);
    }
}
