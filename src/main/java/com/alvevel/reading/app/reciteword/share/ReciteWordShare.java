/*
 * Builds an image share for the recite-word feature through a chain of callback objects, each
 * holding the one before it. An invite code is fetched for the task, then "/ugc/word/user/share"
 * is requested with it, and the reply gives English and Chinese texts, a background image URL and
 * a link. A share sheet is shown, and tapping a channel loads the background image. A QR code for
 * the link is then made on the NetworkTask executor, and back on the UI thread a ShareViewLayout
 * is filled, drawn into a bitmap and handed to ShareManager. Later steps reach the context, stats,
 * texts and share manager by walking back the chain. Failing to fetch the code, a failed request,
 * a missing reply key or a failed image load each report onShareResult(false, null).
 */
package com.alvevel.reading.app.reciteword.share;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.alvevel.business.share.ShareConfig;
import app.core.AppGlobals;
import app.display.RequestHelper;
import app.image.ImageService.ImageLoadCallback;
import app.util.DeviceUtils;

import cn.cydevex.web.WebBridge;

import com.alvevel.business.share.ShareDlg;
import com.alvevel.business.share.ShareManager;
import com.alvevel.reading.app.reciteword.network.WordBookApi;
import com.alvevel.reading.dialog.QrCodeGenerator;
import com.obvalia.network.HttpClient;
import com.obvalia.network.HttpTask;
import com.obvalia.network.NetworkTask;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Calendar;

public class ReciteWordShare {
    /**
     * Indexed by Calendar.MONTH, which counts from 0, so index 0 is January and 11 is December;
     * the order must stay as it is.
     */
    static String[] monthNames = new String[]{
            "January", "February", "March", "April", "May" ,
            "June", "July", "August", "September", "October", "November", "December"
    };

    /**
     * Of the study figures, only ipMonthStudy, innerDayCount and ipDayStudy are passed on, in that
     * order, to ShareTaskCallback.
     */
    private static void requestShare(final Context context,
                                     String bookCode, String refer, String streakText, int innerDayCount,
                                     int ipDayStudy, int ipMonthStudy, int sdkStudyDay, long ipWordCount, final String totalStudyDays,
                                     @NonNull final WebBridge.ShareCallback callback) {
        JSONObject param = new JSONObject();
        // A JSONException here is only logged, and the request is still sent with whatever keys
        // were added.
        try {
            param.put("from", refer);
            // Concatenating with "" turns a null bookCode into the text "null" instead of leaving
            // the key out.
            param.put("code", "" + bookCode);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The reply is handled by ShareTaskCallback, which parses it and shows the share sheet.
        RequestHelper.request("/ugc/word/user/share", param,
                new ShareTaskCallback(context, callback, ipMonthStudy, innerDayCount, ipDayStudy));
    }

    /**
     * Takes the invite code fetched for taskId as the book code for requestShare, so no share
     * request is sent until that fetch succeeds.
     */
    public static void shareReciteWord(final Context context, int taskId,
                                       final String refer, String streakText, int innerDayCount,
                                       int ipDayStudy, int ipMonthStudy, int sdkStudyDay, long ipWordCount,
                                       final String totalStudyDays, @NonNull final WebBridge.ShareCallback callback) {
        WordBookApi.fetchInviteCode(taskId, refer, new WordBookApi.Callback2<String>() {
            @Override
            public void onSuccess(String code) {
                // The adapter checks the caller's callback for null, then passes start and result
                // events to it unchanged.
                requestShare(context, code, refer, streakText, innerDayCount, ipDayStudy, ipMonthStudy, sdkStudyDay, ipWordCount,
                        totalStudyDays, new WebBridge.ShareCallback() {

                            @Override
                            public void onShareStart(ShareConfig.ShareChannel shareChannel) {
                                if (callback != null) {
                                    callback.onShareStart(shareChannel);
                                }
                            }

                            @Override
                            public void onShareResult(boolean success, ShareConfig.ShareChannel shareChannel) {
                                if (callback != null) {
                                    callback.onShareResult(success, shareChannel);
                                }
                            }
                        });
            }

            @Override
            public void onFail(String msg) {
                // A failed invite code fetch is reported as a failed share with no channel.
                callback.onShareResult(false, null);
            }
        });
    }


    /**
     * First link of the chain: it keeps the context, the caller's callback and three stats, which
     * the later listener, image callback and render steps read through it.
     */
    static class ShareTaskCallback implements HttpTask.TaskFinishListener {
        final Context context;
        final WebBridge.ShareCallback callback;
        final int ipMonthStudy;
        final int ipDayStudy;
        final int ipWordCount;

        /**
         * The third and fourth arguments are stored as ipDayStudy and ipWordCount; from
         * requestShare they carry innerDayCount and ipDayStudy.
         */
        ShareTaskCallback(Context ctx, WebBridge.ShareCallback cb, int ipMonthStudy, int ipDayStudy, int sdkStudyDay) {
            this.context = ctx;
            this.callback = cb;
            this.ipMonthStudy = ipMonthStudy;
            this.ipDayStudy = ipDayStudy;
            this.ipWordCount = sdkStudyDay;
        }

        @Override
        public void onTaskFinish(HttpTask httpTask) {
            HttpClient.HttpResult result = httpTask.response;
            // A failed HTTP result skips the sheet and reports a failed share straight away.
            if (result.success) {
                final JSONObject data = result.data;
                try {
                    // If any of these keys is missing, the exception is logged and a failed
                    // share is reported.
                    JSONObject object = data.getJSONObject("ent");
                    String textEn = object.getString("textEn");
                    String textCn = object.getString("textCn");
                    final String imgUrl = object.getString("image");
                    final String url = object.getString("url");

                    // The cast needs the context to be an Activity, or a ClassCastException is
                    // thrown.
                    final ShareManager shareManager = new ShareManager((Activity) context, ShareManager.ShareType.kImage);
                    // The sheet is dismissed before the result is passed on, so it closes whether
                    // the share worked or not.
                    shareManager.setCallback(new WebBridge.ShareCallback() {
                        @Override
                        public void onShareStart(ShareConfig.ShareChannel shareChannel) {
                            callback.onShareStart(shareChannel);
                        }

                        @Override
                        public void onShareResult(boolean success, ShareConfig.ShareChannel shareChannel) {
                            if (shareManager != null) {
                                shareManager.dismissShareSheet();
                            }
                            callback.onShareResult(success, shareChannel);
                        }
                    });
                    // show the share sheet
                    shareManager.showShareSheetWithListener("", false, new ShareDialogListener(this, imgUrl, url, textEn, textCn, shareManager));
                } catch (JSONException e) {
                    e.printStackTrace();
                    // Any missing key in the reply ends here as a failed share, and no sheet is
                    // shown.
                    callback.onShareResult(false, null);
                }
            } else {
                callback.onShareResult(false, null);
            }
        }
    }

    /**
     * Runs when a channel is tapped; the real share is held back until the picture has been built.
     */
    static class ShareDialogListener implements ShareDlg.OnShareItemClickListener {
        final ShareTaskCallback taskCallback;
        final String imageUrl;
        final String url;
        final String textEn;
        final String textCn;
        final ShareManager shareManager;

        ShareDialogListener(ShareTaskCallback cb, String imgUrl, String url, String textEn, String textCn,
                            ShareManager shareManager) {
            this.taskCallback = cb;
            this.imageUrl = imgUrl;
            this.url = url;
            this.textEn = textEn;
            this.textCn = textCn;
            this.shareManager = shareManager;
        }

        @Override
        public void onShareItemClick(int styleId, boolean willDismiss) {
            // The background is requested at 1125 by 2001; styleId and willDismiss are kept so the
            // tap can be replayed to ShareManager at the end.
            AppGlobals.getLogger().loadImage(imageUrl, 1125, 2001, new ShareImageCallback(this, styleId, willDismiss));
        }
    }

    static class ShareImageCallback implements ImageLoadCallback {
        final ShareDialogListener dialogListener;
        final int styleId;
        final boolean willDismiss;

        ShareImageCallback(ShareDialogListener listener, int styleId, boolean willDismiss) {
            this.dialogListener = listener;
            this.styleId = styleId;
            this.willDismiss = willDismiss;
        }

        @Override
        public void onResult(boolean success, Bitmap photo, String imgPath) {
            // The layout is created and given the login avatar on the thread of this callback, and
            // the QR code work is moved to the NetworkTask executor.
            if (success) {
                ShareViewLayout shareViewLayout = new ShareViewLayout(dialogListener.taskCallback.context);
                shareViewLayout.loadAvatar(AppGlobals.getLoginManager().getAvatar());
                NetworkTask.getExecutor().submit(new ShareLayoutTask(this, shareViewLayout, photo));
            } else {
                // On a failed image load the result goes straight to the caller's callback, not
                // through the share manager's callback.
                dialogListener.taskCallback.callback.onShareResult(false, null);
            }
        }
    }

    /**
     * Runs on the executor; only the QR bitmap is made here, and all view work is sent back to the
     * UI thread.
     */
    static class ShareLayoutTask implements Runnable {
        final ShareImageCallback imageCallback;
        final ShareViewLayout layout;
        final Bitmap photo;

        ShareLayoutTask(ShareImageCallback cb, ShareViewLayout layout, Bitmap bmp) {
            this.imageCallback = cb;
            this.layout = layout;
            this.photo = bmp;
        }

        @Override
        public void run() {
            ShareDialogListener dialogListener = imageCallback.dialogListener;
            // calculate the size of the QR code image
            Context ctx = dialogListener.taskCallback.context;
            // The same 75 dp value is used for both size arguments of createQrCode, so the code
            // comes out square.
            int size = DeviceUtils.dpToPx(75.0F, ctx);
            // create the QR code image
            Bitmap qrCodeImage = QrCodeGenerator.createQrCode(dialogListener.url, size,
                    DeviceUtils.dpToPx(75.0F, ctx));
            ((Activity) ctx).runOnUiThread(new ShareLayoutRender(this, qrCodeImage));
        }
    }

    /**
     * Runs on the UI thread: it fills the off-screen layout, sizes it to the photo, draws it into
     * a bitmap and replays the channel tap.
     */
    static class ShareLayoutRender implements Runnable {
        final ShareLayoutTask task;
        final Bitmap qrBitmap;

        ShareLayoutRender(ShareLayoutTask task, Bitmap qrCodeImage) {
            this.task = task;
            this.qrBitmap = qrCodeImage;
        }

        @Override
        public void run() {
            // Setting QrCode url to shareViewLayout;
            task.layout.setQuCodeUrl(qrBitmap);
            // Setting date;
            int daye = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
            int month = Calendar.getInstance().get(Calendar.MONTH);
            int year = Calendar.getInstance().get(Calendar.YEAR);
            // The day is shown with no padding, so the 7th reads "7".
            task.layout.setDay("" + daye);
            // With Calendar.MONTH at 2, this shows "March" and the year, such as "2024".
            task.layout.setDate(monthNames[month], "" + year);

            // setting name
            task.layout.setName(AppGlobals.getLoginManager().getNickName());

            // setting study days
            ShareTaskCallback cb = task.imageCallback.dialogListener.taskCallback;
            // Study days come from ipMonthStudy; the time set below rounds ipWordCount up to whole
            // minutes, so 61 becomes 2 and 0 stays 0.
            task.layout.setStudyDays(cb.ipMonthStudy);

            // setting count;
            task.layout.setCount(cb.ipDayStudy);

            // setting study time in minutes
            task.layout.setTime((int) Math.ceil(cb.ipWordCount / 60.0));

            // setting texts;
            ShareDialogListener dialogListener = task.imageCallback.dialogListener;
            task.layout.setEngText(dialogListener.textEn);
            task.layout.setChineseText(dialogListener.textCn);

            // The view is sized to the photo just below, so the background is drawn at its own
            // pixel size.
            task.layout.setBackground(new BitmapDrawable(
                    cb.context.getResources(), task.photo));

            int width = task.photo.getWidth();
            int height = task.photo.getHeight();

            // The view is never added to a parent, so it may have no LayoutParams yet and they are
            // created; otherwise the existing ones are resized.
            if (task.layout.getLayoutParams() == null) {
                ViewGroup.LayoutParams params =
                        new ViewGroup.LayoutParams(width, height);
                task.layout.setLayoutParams(params);
            } else {
                task.layout.getLayoutParams().width = width;
                task.layout.getLayoutParams().height = height;
            }

            // Since the view is not attached, measure and layout must be called by hand with
            // EXACTLY specs, or it would have no size and draw nothing.
            task.layout.measure(
                    View.MeasureSpec.makeMeasureSpec(width,
                            View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(height,
                            View.MeasureSpec.EXACTLY));
            task.layout.layout(0, 0, task.layout.getMeasuredWidth(),
                    task.layout.getMeasuredHeight());

            // A photo of 1125 by 2001 needs 1125 * 2001 * 4 = 9,004,500 bytes in ARGB_8888.
            Bitmap bmpShareView = Bitmap.createBitmap(width, height,
                    Bitmap.Config.ARGB_8888);

            Canvas c = new Canvas(bmpShareView);
            task.layout.draw(c);

            // The rendered bitmap is set as the thumb before the tap is replayed, so it is in
            // place when ShareManager handles the chosen channel.
            dialogListener.shareManager.setThumb(bmpShareView);
            task.imageCallback.dialogListener.shareManager
                    .onShareItemClick(task.imageCallback.styleId, task.imageCallback.willDismiss);
        }
    }
}
