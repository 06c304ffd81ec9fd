/*
 * Registers routes on the app router that open dialogs, launch other apps or settings screens, or
 * post a video event. Each handler URL-decodes its string parameters from the JsonMap and takes an
 * ActionCallback from the optional "callback" entry. It then hands these to a private show method,
 * which configures a dialog builder and relays show, dismiss, close and action events back to that
 * callback. Nothing is registered until invoke runs registerRoutes. Handlers that catch a failure
 * log it and still return true; only /util/open and the null-activity check of the notification
 * route can return false.
 */
package com.alvevel.reading.dialog;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import androidx.fragment.app.FragmentActivity;

import app.config.GrayFeatures;
import app.image.ImageService;
import app.image.UniversalImageLoader;
import app.util.DeviceUtils;
import app.core.AppGlobals;

import cn.cydevex.web.WebBridge;

import com.alvevel.business.app.BaseActivity;
import com.alvevel.business.widget.dialog.BaseDialog;
import com.alvevel.business.widget.dialog.DialogListenerAdapter;
import com.alvevel.business.widget.dialog.DialogManager;
import com.alvevel.business.widget.dialogs.PictureDialog;
import com.alvevel.business.widget.dialogs.model.PictureDialogModel;
import com.alvevel.reading.app.router.RouteParams;
import com.alvevel.reading.commondialog.BYLottieAnimationDialog;
import com.alvevel.reading.pay.order.VideoPayEvent;
import com.alvevel.reading.util.common.alert.GuideCardReporter;
import com.alvevel.ui.widgets.PKDialog;
import com.alvevel.ui.widgets.PkDialogModel;
import com.rendavel.tvcast.R;
import com.obvalia.utils.EventMessage;
import com.obvalia.utils.dialog.ActionCallback;
import com.obvalia.utils.dialog.ActionCallbackAdapter;
import com.obvalia.utils.dialog.base.BYDialogFragment;
import com.obvalia.utils.dialog.base.DialogHost;

import app.analytics.ReportUtils;
import analytics.report.JsonMap;
import app.router2.Router;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

/**
 * Acts as the registry action whose invoke sets up every route. It has no fields, so each handler
 * works only from its own arguments.
 */
public class DialogRouter implements app.callback.registry.ActionCallback {

    // 图片弹窗，延迟 200ms 显示
    private void showCommonDialog(final Activity activity, final ActionCallback callback,
                                  final String tag, String ratio, final String pic,
                                  String needBlur, final String jumpUrl) {
        // Both the picture and the jump target are required; if either is empty, no dialog is
        // built and the callback hears nothing.
        if (TextUtils.isEmpty(pic) || TextUtils.isEmpty(jumpUrl)) {
            return;
        }

        // Declared final because the delayed Runnable below calls build on it later.
        final BYDialogFragment.Builder builder = new BYDialogFragment.Builder(activity);
        builder.setWidthPercent(0.75f);
        builder.setHeightPercent(0.6f);
        builder.setPadding2(Gravity.CENTER);
        builder.setDimAmount(0.7f);
        builder.setFullScreen(false);
        builder.setCancelable(false);
        // Wires the picture, its click-through to jumpUrl and the close control when the dialog
        // builds its child view.
        builder.setChildViewListener(new ImageDialogViewBuilder(callback,
                pic, tag, activity, jumpUrl));
        builder.setShowListener(new DialogHost.ShowListener() {
            @Override
            public void onShow(DialogHost dialog) {
                if (callback != null) {
                    callback.onShow();
                }
            }
        });
        // Every dismissal, whatever triggered it, reports the guide tag with code 1 when a tag is
        // present, before the callback's onDismiss.
        builder.setDismissListener(new DialogHost.DismissListener() {
            @Override
            public void onDismiss(DialogHost dialog) {
                if (!TextUtils.isEmpty(tag)) {
                    GuideCardReporter.reportGuideClick(tag, 1);
                }

                if (callback != null) {
                    callback.onDismiss();
                }
            }
        });

        // A rationew of "1" picks the centered layout. Any other value, including null or "2",
        // falls back to dlg_image.
        if (!TextUtils.isEmpty(ratio) && ratio.equalsIgnoreCase("1")) {
            builder.setLayoutRes(R.layout.dlg_image_center);
        } else {
            builder.setLayoutRes(R.layout.dlg_image);
        }

        // Only "0" turns off cancelling on an outside tap; null or any other value leaves the
        // builder's default.
        if (!TextUtils.isEmpty(needBlur) && needBlur.equals("0")) {
            builder.setCanceledOnTouchOutside(false);
        }
        // The no-argument Handler binds to the calling thread's Looper, so this method must run on
        // a thread that has one, and build then runs on that thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                builder.build();
            }
        }, 200);
    }

    /**
     * Returns the UTF-8 URL-decoded value for key, or null when the value is null or empty or
     * decoding throws. For example, "a%20b+c" becomes "a b c". Callers therefore treat a missing
     * and an empty parameter alike.
     */
    private String getDecodedParam(String key, JsonMap params) {
        if (!TextUtils.isEmpty(params.getString(key))) {
            try {
                return URLDecoder.decode(params.getString(key), "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Builds the animation dialog at once, with no preload or delay. vedioUrl and jumpUrl must
     * both be non-empty. The videourl value goes to setAnimationUrl and the voiceurl value to
     * setVideoUrl.
     */
    private void showLottieDialog(Activity activity, String needCloseButton,
                                  final ActionCallback callback, String vedioUrl,
                                  String voiceUrl, String needBlur, String jumpUrl) {
        if (TextUtils.isEmpty(vedioUrl) || TextUtils.isEmpty(jumpUrl)) {
            return;
        }

        final BYLottieAnimationDialog.Builder builder = new BYLottieAnimationDialog.Builder(activity);
        builder.setHeightPercent(0.75f);
        builder.setWidthPercent(0.6f);
        builder.setAnimationUrl(vedioUrl);
        builder.setVideoUrl(voiceUrl);
        builder.setGravity(Gravity.CENTER);
        builder.setBlurRadius(0.3f);
        builder.setCancelable(false);
        builder.setBlurBackground(false);
        // Only "0" switches the builder's animated flag off; other values leave its default.
        if (!TextUtils.isEmpty(needCloseButton) && needCloseButton.equals("0")) {
            builder.setAnimated(false);
        }

        builder.setShowListener(new DialogHost.ShowListener() {
            @Override
            public void onShow(DialogHost dialog) {
                if (callback != null) {
                    callback.onShow();
                }
            }
        });
        builder.setDismissListener(new DialogHost.DismissListener() {
            @Override
            public void onDismiss(DialogHost dialog) {
                if (callback != null) {
                    callback.onDismiss();
                }
            }
        });

        // The close control maps to onClose, while the corner click below maps to onAction.
        builder.setCloseListener(new DialogHost.CloseListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onClose();
                }
            }
        });

        builder.setClickListener(new DialogHost.CornerClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onAction();
                }
            }
        });
        // Same rule as in showCommonDialog: "0" keeps the dialog open on outside taps.
        if (!TextUtils.isEmpty(needBlur) && needBlur.equals("0")) {
            builder.setTouchOutsideCancel(false);
        }
        builder.build();
    }

    /**
     * Shows a message dialog with a picture header and up to two buttons, once the picture has
     * been preloaded. pic, jumpUrl and content must all be non-empty, or nothing happens.
     */
    private void showImageDialog(Activity activity, final ActionCallback callback, String hasClose,
                                 String pic, String content,
                                 String jumpUrl, String posBtn, String nagBtn,
                                 String leftBtnBg, String rightBtnBg) {
        if (TextUtils.isEmpty(pic) || TextUtils.isEmpty(jumpUrl) || TextUtils.isEmpty(content)) {
            return;
        }

        // The builder is created inside the load callback, so the dialog appears only after the
        // preload reports back. The success flag b is not consulted, and the returned bitmap
        // becomes the header as it is.
        AppGlobals.getLogger().preload(pic, new ImageService.ImageLoadCallback() {
            @Override
            public void onResult(boolean b, Bitmap bitmap, String s) {
                BYDialogFragment.Builder builder = new BYDialogFragment.Builder(activity);
                builder.setTopBackground(new BitmapDrawable(activity.getResources(), bitmap));
                builder.setWidthPercent(0.8f);
                builder.setPadding2(Gravity.CENTER);
                builder.setHeightPercent(0.8f);
                builder.setDimAmount(0.4f);
                builder.setMessage(content);
                // hasClose holds the needblurbackground value; "0" stops an outside tap from
                // cancelling.
                if (!TextUtils.isEmpty(hasClose) && hasClose.equals("0")) {
                    builder.setCanceledOnTouchOutside(false);
                }
                builder.setShowListener(new ConfirmCallbackListener(callback));
                builder.setDismissListener(new DismissCallbackListener(callback));
                // The key-listener slot gets ClickCallbackListener, which forwards to the
                // callback's onClose.
                builder.setKeyListener(new ClickCallbackListener(callback));

                // The negative button, labeled from rightbtnstr, is the one that confirms: it
                // calls onConfirm, navigates to jumpUrl, then dismisses. An empty label leaves
                // this button out.
                if (!TextUtils.isEmpty(nagBtn)) {
                    builder.setNegativeButton(nagBtn, new DialogHost.ButtonListener() {
                        @Override
                        public void onClick(DialogHost dlg) {
                            if (callback != null) {
                                callback.onConfirm();
                            }
                            Router.getInstance().navigate(activity, jumpUrl);
                            dlg.dismiss();
                        }
                    });
                }

                // The positive button, labeled from leftbtnstr, only reports onPositive and
                // dismisses, without navigating.
                if (!TextUtils.isEmpty(posBtn)) {
                    builder.setPositiveButton(posBtn, new DialogHost.ButtonListener() {
                        @Override
                        public void onClick(DialogHost dlg) {
                            if (callback != null) {
                                callback.onPositive();
                            }
                            dlg.dismiss();
                        }
                    });
                }

                // Colors arrive without a leading "#": a rightBtnBg of "ff6600" becomes "#ff6600"
                // for setTopText, and leftBtnBg goes to setFooter the same way.
                if (!TextUtils.isEmpty(rightBtnBg)) {
                    String hexBg = "#";
                    builder.setTopText(hexBg + rightBtnBg);
                }

                if (!TextUtils.isEmpty(leftBtnBg)) {
                    String hexLBg = "#";
                    builder.setFooter(hexLBg + leftBtnBg);
                }

                builder.build();
            }
        });
    }

    /**
     * Registers the PK dialog route, which builds a PkDialogModel from decoded parameters and
     * queues a PKDialog with the DialogManager.
     */
    private void registerPkDialog() {
        Router.getInstance().register("/utils/messagePkDlg",
                new Router.ActivityRoute() {
                    @Override
                    public boolean handle(Activity activity, JsonMap jsonMap) {
                        try {
                            // Each value is null when its parameter is empty, and the model takes
                            // it as it is.
                            String stUid = getDecodedParam("objUid", jsonMap);
                            String stMyLevel = getDecodedParam("myLevel", jsonMap);
                            String stMyAchieve = getDecodedParam("myAchieve", jsonMap);
                            String stFriendName = getDecodedParam("name", jsonMap);
                            String stFriendAvatar = getDecodedParam("avatar", jsonMap);

                            PkDialogModel pkDialogModel = new PkDialogModel();
                            pkDialogModel.objectUid = stUid;
                            // The myLevel value fills the model's tag field.
                            pkDialogModel.tag = stMyLevel;
                            // only validates the score; a malformed value aborts the dialog
                            Float.valueOf(stMyAchieve);
                            pkDialogModel.title = stFriendName;
                            pkDialogModel.avatarUrl = stFriendAvatar;
                            // Reached only if myAchieve parsed, e.g. "12.5". "abc" or an empty
                            // value, which comes back as null, throws first, so the catch skips
                            // the dialog. The activity must also be a FragmentActivity, or the
                            // cast throws into the same catch.
                            DialogManager.getInstance().enqueueDialog(new PKDialog(),
                                    ((FragmentActivity) activity), pkDialogModel, new DialogListenerAdapter() {
                                        // These overrides only call through to the adapter, so no
                                        // caller learns of this dialog's events.
                                        @Override
                                        public void onDialogReady() {
                                            super.onDialogReady();
                                        }

                                        @Override
                                        public void onDialogDetached() {
                                            super.onDialogDetached();
                                        }

                                        @Override
                                        public void onCloseClicked(BaseDialog dialog) {
                                            super.onCloseClicked(dialog);
                                        }

                                        @Override
                                        public void onPictureClicked(BaseDialog dialog) {
                                            super.onPictureClicked(dialog);
                                        }

                                        @Override
                                        public void onDialogHidden(BaseDialog dialog) {
                                            super.onDialogHidden(dialog);
                                        }
                                    });
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Reports the route as handled even when the dialog was skipped.
                        return true;
                    }
                }
        );
    }

    /**
     * Registers each route in turn on the shared Router instance; invoke is its only caller.
     */
    private void registerRoutes() {
        registerPkDialog();

        Router.getInstance().register("/utils/commonvideodialog",
				new Router.ActivityRoute() {
					@Override
					public boolean handle(Activity ac, JsonMap params) {
						try {
							// Either value may be null; showVideoDialog passes both on unchanged.
							String videoUrl = getDecodedParam("videourl", params);
							String title = getDecodedParam("btntitle", params);
							showVideoDialog(videoUrl, title);
						} catch (Exception e) {
							e.printStackTrace();
						}
						return true;
					}
				});

        // Message-dialog route: decodes text, button labels and colors, adapts the callback, then
        // defers to showImageDialog.
        Router.getInstance().register("/utils/commondialog",
                new Router.ActivityRoute() {
                    @Override
                    public boolean handle(final Activity activity, final JsonMap params) {
                        try {
                            // dialogbg, router and content are decoded directly rather than
                            // through getDecodedParam. Only UnsupportedEncodingException is caught
                            // below, so any other exception from these calls propagates out of
                            // handle.
                            final String pic = URLDecoder.decode(params.getString("dialogbg"),
                                    "UTF-8");
                            final String jumpUrl = URLDecoder.decode(params.getString("router"),
                                    "UTF-8");
                            final String content = URLDecoder.decode(params.getString("content"), "UTF-8");
                            String hasClose = getDecodedParam("needblurbackground", params);
                            // leftbtnstr becomes the positive button and rightbtnstr the negative,
                            // confirming one.
                            String posBtn = getDecodedParam("leftbtnstr", params);
                            String nagBtn = getDecodedParam("rightbtnstr", params);
                            String leftBtnBg = getDecodedParam("leftbtnbgcolor", params);
                            String rightBtnBg = getDecodedParam("rightbtnbgcolor", params);

                            // A native ActionCallback is used as it is, a web bridge
                            // ResultCallback is wrapped, and any other value leaves callback null.
                            final Object callbackParam = params.getObject("callback");
                            ActionCallback callback = null;
                            if (callbackParam instanceof ActionCallback) {
                                callback = (ActionCallback) callbackParam;
                            } else if (callbackParam instanceof WebBridge.ResultCallback) {
                                // The wrapper answers the page only for dismiss and confirm, each
                                // as a JSON object with source "alert" and a type of "close" or
                                // "confirm". Other callback events are not overridden here.
                                callback = new ActionCallbackAdapter() {
                                    @Override
                                    public void onDismiss() {
                                        JsonMap json = new JsonMap();
                                        json.put("source", "alert");
                                        json.put("type", "close");
                                        ((WebBridge.ResultCallback) callbackParam).onSuccess(json);
                                    }
                                    @Override
                                    public void onConfirm() {
                                        // Confirm also sends a tagged analytics report before
                                        // answering the page.
                                        ReportUtils.reportTagged(activity, "alert", "绘本详情页点读弹框点击进入");
                                        JsonMap json = new JsonMap();
                                        json.put("source", "alert");
                                        json.put("type", "confirm");

                                        ((WebBridge.ResultCallback) callbackParam).onSuccess(json);
                                    }
                                };
                            }
                            showImageDialog(activity, callback, hasClose, pic, content, jumpUrl, posBtn, nagBtn, leftBtnBg, rightBtnBg);
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }

                        // Returned even when decoding failed and no dialog was shown.
                        return true;
                    }
                });

        // Picture-dialog route: chooses between the queued PictureDialog and the delayed image
        // dialog.
        Router.getInstance().register("/util/dialog",
                new Router.ActivityRoute() {
                    @Override
                    public boolean handle(Activity activity, JsonMap params) {
                        try {
                            String pic = URLDecoder.decode(params.getString("dialogbg"),
                                    "UTF-8");
                            String jumpUrl = URLDecoder.decode(params.getString("router"),
                                    "UTF-8");
                            // The needblurbackground, rationew and gtype values may each be null;
                            // the show methods treat null like any value other than "0" or "1".
                            String needBlur = getDecodedParam("needblurbackground", params);
                            String ratio = getDecodedParam("rationew", params);
                            String tag = getDecodedParam("gtype", params);
                            Object callbackParam = params.getObject("callback");
                            ActionCallback callback = null;
                            // Only an ActionCallback is accepted here. A web bridge callback, for
                            // instance, is ignored and the dialog runs without one.
                            if (callbackParam instanceof ActionCallback) {
                                callback = (ActionCallback) callbackParam;
                            }

                            // PictureDialog is used only when the use_only_picdlg gray flag is on
                            // (it defaults to off) and rationew is "1". With the flag on and a
                            // ratio of "2", the request still goes to showCommonDialog.
                            if (GrayFeatures.getGrayOrDefault("use_only_picdlg", false) && !TextUtils.isEmpty(ratio) && ratio.equalsIgnoreCase("1")) {
                                loadImageThenShow(activity, callback, tag, pic, needBlur, jumpUrl);
                            } else {
                                showCommonDialog(activity, callback, tag, ratio, pic, needBlur,
                                        jumpUrl);
                            }
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }

                        return true;
                    }
                });

		Router.getInstance().register("/utils/lottiedialog",
				new Router.ActivityRoute() {
					@Override
					public boolean handle(Activity ac, JsonMap params) {
						try {
							// router is decoded directly, while the optional values go through
							// getDecodedParam and may be null.
							String jmpUrl = URLDecoder.decode(params.getString("router"), "UTF-8");
							String vdoUrl = getDecodedParam("videourl", params);
							String voiceUrl = getDecodedParam("voiceurl", params);
							String needBlur = getDecodedParam("needblurbackground", params);
							final Object callbackParam = params.getObject("callback");
							String needCloseButton = getDecodedParam("needclosebutton", params);

							ActionCallback callback = null;
							// As in /util/dialog, only an ActionCallback is kept.
							if (callbackParam instanceof ActionCallback) {
								callback = (ActionCallback) callbackParam;
							}

							showLottieDialog(ac, needCloseButton, callback, vdoUrl, voiceUrl, needBlur, jmpUrl);
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
						}
						return true;
					}
				});

        // Opens another app: by package name when cmp is given, otherwise by the scheme URI alone.
        Router.getInstance().register("/util/open",
                new Router.ActivityRoute() {
                    @Override
                    public boolean handle(Activity activity, JsonMap params) {
                        String pkg = null;
                        try {
                            // A decoding failure is ignored and leaves pkg null, which sends
                            // control to the scheme-only branch.
                            pkg = URLDecoder.decode(params.getString("cmp"),
                                    "utf-8");
                        } catch (UnsupportedEncodingException ignored) {
                        }

                        // Without a package, only a scheme can open anything.
                        if (TextUtils.isEmpty(pkg)) {

                            String schema = null;

                            try {
                                if (!TextUtils.isEmpty(params.getString("scheme"))) {
                                    schema = URLDecoder.decode(params.getString("scheme"), "utf-8");
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            Intent intent = new Intent();
                            if (!TextUtils.isEmpty(schema)) {
                                intent.setData(Uri.parse(schema));
                                intent.setAction(Intent.ACTION_VIEW);
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                                String marketPkg = null;

                                try {
                                    // marketcmp is read only as the fallback when starting the
                                    // scheme intent fails.
                                    marketPkg = URLDecoder.decode(params.getString("marketcmp"),
                                            "utf-8");
                                } catch (UnsupportedEncodingException e) {
                                }

                                // Returns true only if startActivity succeeds. On failure it opens
                                // the store page for marketcmp, when set, and returns false.
                                try {
                                    activity.startActivity(intent);
                                    return true;
                                } catch (Exception e) {
                                    if (!TextUtils.isEmpty(marketPkg)) {
                                        DeviceUtils.openMarketDetails(activity, marketPkg);
                                    }
                                    return false;
                                }
                            }

                            // Neither a package nor a scheme was given, so nothing is started.
                            return false;
                        } else {
                            // getLaunchIntentForPackage returns null when the package is not
                            // installed or has no launcher activity.
                            Intent intent =
                                    activity.getPackageManager().getLaunchIntentForPackage(pkg);
                            if (null != intent) {
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                                String schema = null;

                                try {
                                    if (!TextUtils.isEmpty(params.getString("scheme"))) {
                                        schema = URLDecoder.decode(params.getString("scheme"), "utf-8");
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                // A scheme turns the launch intent into a VIEW intent for that
                                // data. The launch intent's target component stays, and setFlags
                                // replaces the earlier flags with NEW_TASK alone.
                                if (!TextUtils.isEmpty(schema)) {
                                    intent.setData(Uri.parse(schema));
                                    intent.setAction(Intent.ACTION_VIEW);
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    intent.addCategory(Intent.CATEGORY_DEFAULT);
                                }
                                // A start failure is swallowed, and the route still returns true.
                                try {
                                    activity.startActivity(intent);
                                } catch (Exception e) {
                                }
                            } else {
                                // The package is not launchable, so its store page is opened
                                // instead.
                                DeviceUtils.openMarketDetails(activity, pkg);
                            }
                        }
                        return true;
                    }
                });

        Router.getInstance().register("/util/schema/open",
                new Router.ActivityRoute() {
                    @Override
                    public boolean handle(Activity activity, JsonMap params) {
                        // Default target, used unless android_url is non-empty.
                        String androidUrl = "rendavel-read://weldalor.com/applinks/";
                        String custormUrl = params.getString("android_url");
                        if (!TextUtils.isEmpty(custormUrl)) {
                            androidUrl = custormUrl;
                        }

                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        intent.addCategory(Intent.CATEGORY_DEFAULT);
                        // The single-argument URLDecoder.decode uses the platform default charset;
                        // for example, "%3A" becomes ":".
                        intent.setData(Uri.parse(URLDecoder.decode(androidUrl)));
                        // This call is not wrapped in a try, so an exception from startActivity
                        // propagates out of handle.
                        activity.startActivity(intent);
                        return true;
                    }
                });

        Router.getInstance().register("/app/setting/notification",
                new Router.ActivityRoute() {
                    @Override
                    public boolean handle(Activity activity, JsonMap jsonMap) {
                        // Without an activity there is nothing to start from, so the route reports
                        // it was not handled.
                        if (activity == null) {
                            return false;
                        }
                        try {
                            Intent intent = new Intent();
                            // On Android O and later the package goes under the
                            // android.provider.extra.APP_PACKAGE key; older releases use the
                            // app_package and app_uid extras.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
                                intent.putExtra("android.provider.extra.APP_PACKAGE", activity.getPackageName());
                                intent.putExtra("android.intent.extra.CHANNEL_ID", activity.getApplicationInfo().uid);
                            } else {
                                intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
                                intent.putExtra("app_package", activity.getPackageName());
                                intent.putExtra("app_uid", activity.getApplicationInfo().uid);
                            }
                            activity.startActivity(intent);
                        } catch (Exception e) {
                            e.printStackTrace();
                            Intent i = new Intent();
                            i.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            i.setData(Uri.fromParts("package", activity.getPackageName(), null));
                            activity.startActivity(i);
                        }
                        return true;
                    }
                });
    }

    /**
     * Entry point from the callback registry; no route is reachable until this has run.
     */
    @Override
    public void invoke() {
        registerRoutes();
    }

    /**
     * Shows nothing itself. It posts an EventMessage with the videoBottomShow code and a
     * RouteParams payload on the default EventBus, leaving display to whichever subscriber handles
     * that event.
     */
    private void showVideoDialog(String videoUrl, String title) {
        RouteParams params = new RouteParams();
        params.videoUrl = videoUrl;
        params.buttonTitle = title;

        EventMessage message = new EventMessage(VideoPayEvent.videoBottomShow);
        message.setData(params);
        de.greenrobot.event.EventBus.getDefault().post(message);
    }

    /**
     * Preloads pic and continues only if the load succeeded with a non-null bitmap; otherwise
     * nothing is shown and the callback hears nothing. The bitmap is not passed on; PictureDialog
     * receives the URL.
     */
    private void loadImageThenShow(final Activity activity, final ActionCallback callback,
                                   final String tag, final String pic,
                                   final String needBlur, final String jumpUrl) {
        UniversalImageLoader.getInstance().preload(pic, new ImageService.ImageLoadCallback() {
            @Override
            public void onResult(boolean b, Bitmap bitmap, String s) {
                if (!b || bitmap == null) {
                    return;
                }
                showBusinessDialog(activity, callback, tag, pic, needBlur, jumpUrl);
            }
        });
    }

    private void showBusinessDialog(final Activity activity,
                                    final ActionCallback callback, final String tag,
                                    final String pic, final String needBlur,
                                    final String jumpUrl) {
        // The preload callback can arrive after the activity is gone, so a destroyed activity ends
        // the request here.
        if (BaseActivity.isDestroy(activity)) {
            return;
        }

        PictureDialogModel pictureDialogModel = new PictureDialogModel();
        pictureDialogModel.pictureUrl = pic;
        pictureDialogModel.jumpUrl = jumpUrl;
        pictureDialogModel.gtype = tag;

        // Only "0" clears the model's blur flag; other values keep its default.
        if (!TextUtils.isEmpty(needBlur) && needBlur.equals("0")) {
            pictureDialogModel.mIsNeedBlueBack = false;
        }

        // The activity must be a FragmentActivity, or this cast throws.
        FragmentActivity fragmentActivity = ((FragmentActivity) activity);
        // FLAG_FULLSCREEN is 0x400. Flags of 0x480 mask to 0x400, so the window counts as
        // fullscreen and the status-bar blur is turned off; flags of 0x80 mask to 0, and the blur
        // keeps its default.
        boolean isFullscreenWindowType = (fragmentActivity.getWindow().getAttributes().flags
                & WindowManager.LayoutParams.FLAG_FULLSCREEN)
                == WindowManager.LayoutParams.FLAG_FULLSCREEN;
        if (isFullscreenWindowType) {
            pictureDialogModel.setmIsBlurredStatusBar(false);
        }

        // Dialog events map onto the callback: ready to onShow, detached to onDismiss, close to
        // onClose and picture to onAction. Hidden is not relayed.
        DialogManager.getInstance().enqueueDialog(new PictureDialog(), fragmentActivity,
                pictureDialogModel, new DialogListenerAdapter() {
                    @Override
                    public void onDialogReady() {
                        super.onDialogReady();
                        if (callback != null) {
                            callback.onShow();
                        }
                    }

                    @Override
                    public void onDialogDetached() {
                        super.onDialogDetached();
                        if (callback != null) {
                            callback.onDismiss();
                        }
                    }

                    @Override
                    public void onCloseClicked(BaseDialog dialog) {
                        super.onCloseClicked(dialog);
                        if (callback != null) {
                            callback.onClose();
                        }
                    }

                    @Override
                    public void onPictureClicked(BaseDialog dialog) {
                        super.onPictureClicked(dialog);
                        if (callback != null) {
                            callback.onAction();
                        }
                    }

                    @Override
                    public void onDialogHidden(BaseDialog dialog) {
                        super.onDialogHidden(dialog);
                    }
                });
    }
}
