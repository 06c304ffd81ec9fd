/*
 * Home pop-up that shows one ad's first material as an image, a GIF or a Lottie animation, with a
 * close button. preloadAndShow loads the material first, and only when it is ready creates the
 * dialog on the UI thread and queues it with DialogManager. A loaded Lottie composition is passed
 * along so it is not fetched twice. dialogOnCreate unpacks the AdItem from the queued AdItem2.
 * initDialogView sizes the view to the material, starts it, and wires exposure and click
 * reporting.
 */
package com.alvevel.reading.app.ad;

import android.content.DialogInterface;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentActivity;

import butterknife.BindView;

import cn.cydevex.ad.model.AdItem;
import cn.cydevex.ad.model.AdMaterial;
import cn.cydevex.ad.track.ExConstraintLayout;
import cn.cydevex.ad.track.ExposureTracker;
import cn.cydevex.ui.widget.LottieFixView;

import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieCompositionFactory;
import com.airbnb.lottie.LottieListener;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.alvevel.business.app.BaseActivity;
import com.alvevel.business.widget.dialog.BaseDialog;
import com.alvevel.business.widget.dialog.DialogListenerAdapter;
import com.alvevel.business.widget.dialog.DialogManager;
import com.alvevel.reading.R;
import com.alvevel.reading.R2;
import com.obvalia.utils.AppContext;
import com.obvalia.utils.FontManager;
import app.ad.AdManager;
import app.daltenix.ad.AdItem2;
import app.analytics.ReportUtils;
import app.router2.Router;

import java.util.HashMap;
import java.util.Map;

public class HomeAdDlg extends BaseDialog {
    /**
     * Analytics page name, event names and the parameter key for the ad id; exposure and click
     * reports share the page name.
     */
    private static String statPageName = "绘本-首页-弹窗广告";
    private static String exposureEventName = "广告位曝光";
    private static String clickEventName = "广告位素材点击";
    private static String adPlanIdKey = "adplanid";

    @BindView(R2.id.img_bg)
    ImageView imgBg;
    @BindView(R2.id.img_lottie)
    LottieFixView imgLottie;
    @BindView(R2.id.close_iv)
    ImageView closeIv;
    @BindView(R2.id.excon_root)
    ExConstraintLayout exconRoot;

    /**
     * Filled in dialogOnCreate; adItem stays null when the mode or its extra has another type, and
     * initDialogView then shows nothing.
     */
    private AdItem2 adMode;
    private AdItem adItem;

    /**
     * Set by showOnUiThread before the dialog is queued; it is non-null only for Lottie material
     * that was preloaded.
     */
    private LottieComposition composition;

    /**
     * Applies the material's aspect ratio as a constraint ratio, so 600 by 800 becomes "600:800".
     * A zero or negative side leaves the layout's own ratio in place.
     */
    private void updateImgLottieRatio(int width, int height) {
        if (width > 0 && height > 0) {
            String raito = width + ":" + height;
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) imgLottie.getLayoutParams();
            layoutParams.dimensionRatio = raito;
            imgLottie.setLayoutParams(layoutParams);
        }
    }

    /**
     * Same as updateImgLottieRatio, but for the image view.
     */
    private void updateImgBgRatio(int width, int height) {
        if (width > 0 && height > 0) {
            String raito = width + ":" + height;
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) imgBg.getLayoutParams();
            layoutParams.dimensionRatio = raito;
            imgBg.setLayoutParams(layoutParams);
        }
    }

    /**
     * Types 1 and 4 are preloaded with Glide, and type 3 as a Lottie composition from the URL. Any
     * other type, a missing material or URL, or a mode without an AdItem extra shows nothing. The
     * dialog is created only from a success callback, so a failed load shows no dialog.
     */
    public static void preloadAndShow(final FragmentActivity activity, final AdItem2 mode, final DialogListenerAdapter listener) {
        if (mode != null && mode.getExtra() != null && mode.getExtra() instanceof AdItem) {
            AdMaterial am = ((AdItem) mode.getExtra()).getFirstMaterialNotNull();
            final String url = am != null ? am.getUrl() : "";
            if (TextUtils.isEmpty(url)) {
                return;
            }
            if (am.getMaterial_type() == 1 || am.getMaterial_type() == 4) {
                // the dialog is shown once the image has been loaded
                Glide.with(activity).load(url).listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        // The image is loaded again in initDialogView, and that load can then come
                        // from Glide's cache.
                        showOnUiThread(activity, mode, listener, null);
                        return false;
                    }
                }).preload();
            } else if (am.getMaterial_type() == 3) {
                // Uses the base context, and listens for a successful result only.
                LottieCompositionFactory.fromUrl(activity.getBaseContext(), url).addListener(new LottieListener<LottieComposition>() {
                    @Override
                    public void onResult(LottieComposition result) {
                        showOnUiThread(activity, mode, listener, result);
                    }
                });
            }
        }
    }

    /**
     * Posts dialog creation and queueing to the activity's UI thread, whichever thread the load
     * callback used.
     */
    private static void showOnUiThread(final FragmentActivity activity, final AdItem2 mode, final DialogListenerAdapter listener, final LottieComposition composition) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                HomeAdDlg dlg = new HomeAdDlg();
                // Set before queueing so initDialogView can use the preloaded composition.
                dlg.composition = composition;
                DialogManager.getInstance().enqueueDialog(dlg, activity, mode, listener);
            }
        });
    }

    @Override
    protected int getDialogLayoutRes() {
        return R.layout.bg_home_ad;
    }

    @Override
    public boolean isCancelOutside() {
        return false;
    }

    @Override
    public boolean isCancelBackClick() {
        return false;
    }

    @Override
    protected void dialogOnCreate(Bundle savedInstanceState) {
        // initDialogView depends on adItem being set here; a mode that is not an AdItem2, or an
        // extra that is not an AdItem, leaves it null.
        if (mDialogBaseMode != null && mDialogBaseMode instanceof AdItem2) {
            adMode = (AdItem2) mDialogBaseMode;
            if (adMode.getExtra() != null && adMode.getExtra() instanceof AdItem) {
                adItem = (AdItem) adMode.getExtra();
            }
        }
    }

    @Override
    protected void initDialogView(View contentView) {
        // Without material nothing is shown, tracked or wired, including the close button.
        if (adItem != null && adItem.getMaterial_list() != null && adItem.getMaterial_list().size() > 0) {
            exconRoot.setAdItem(adItem);
            // Exposure is reported through the tracking layout's callback, with the ad id under
            // adplanid.
            exconRoot.setIExposureCallback(new ExposureTracker.ExposureCallback() {
                @Override
                public void show() {
                    Map hashMap = new HashMap<>();
                    hashMap.put(adPlanIdKey, adItem.getAd_id());
                    ReportUtils.reportWithParams(AppContext.getContext(), statPageName, exposureEventName, hashMap);
                }
            });

            AdMaterial am = adItem.getFirstMaterialNotNull();
            String url = am.getUrl();

            // Types 1 and 4 use the image view and type 3 uses the Lottie view. For other types
            // both views stay as the layout defines them.
            if (am.getMaterial_type() == 1 || am.getMaterial_type() == 4) {
                imgLottie.setVisibility(View.GONE);
                imgBg.setVisibility(View.VISIBLE);
                updateImgBgRatio(am.getWidth(), am.getHeight());
                // With an empty URL nothing is loaded and no click handlers are set.
                if (!TextUtils.isEmpty(url)) {
                    Glide.with(getActivity()).load(url).listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            if (resource instanceof GifDrawable) {
                                GifDrawable gifDrawable = ((GifDrawable) resource);
                                // -1 makes the GIF loop forever. Returning false lets Glide put
                                // the drawable into imgBg as usual.
                                gifDrawable.setLoopCount(-1);
                            }
                            return false;
                        }
                    }).into(imgBg);
                    setupClickListeners();
                }
            } else if (am.getMaterial_type() == 3) {
                imgLottie.setVisibility(View.VISIBLE);
                imgBg.setVisibility(View.GONE);
                // A preloaded composition's own bounds give the ratio. Without one, the material's
                // declared size is used and the view loads the animation from the URL itself.
                if (composition != null) {
                    Rect bounds = composition.getBounds();
                    updateImgLottieRatio(bounds.width(), bounds.height());
                    imgLottie.setComposition(composition);
                } else {
                    updateImgLottieRatio(am.getWidth(), am.getHeight());
                    imgLottie.setAnimationFromUrl(url);
                }
                // -1 repeats the animation without end.
                imgLottie.setRepeatCount(-1);
                imgLottie.playAnimation();
                setupClickListeners();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The animation is stopped and the view reference dropped, which is why onPause and
        // onResume null-check imgLottie.
        if (imgLottie != null) {
            imgLottie.cancelAnimation();
            imgLottie.clearAnimation();
            imgLottie = null;
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pause and resume follow the lifecycle, so the animation does not keep running while
        // paused.
        if (imgLottie != null && imgLottie.isAnimating()) {
            imgLottie.pauseAnimation();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (imgLottie != null && !imgLottie.isAnimating()) {
            imgLottie.resumeAnimation();
        }
    }

    /**
     * Close dismisses the dialog. A tap on either media view tracks the click with AdManager and
     * reports it. It then opens the click URL through the router when there is one and the
     * activity is still alive, and finally dismisses. Both media views share one listener because
     * only one of them is visible.
     */
    public void setupClickListeners() {
        closeIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        View.OnClickListener cl = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FragmentActivity activity = getActivity();
                AdManager.getInstance().trackClick(adItem);
                Map hashMap = new HashMap<>();
                hashMap.put(adPlanIdKey, adItem.getAd_id());
                ReportUtils.reportWithParams(AppContext.getContext(), statPageName, clickEventName, hashMap);
                if (!TextUtils.isEmpty(adItem.getClick_url()) && !BaseActivity.isDestroy(activity)) {
                    Router.getInstance().open(activity, adItem.getClick_url());
                }
                dismiss();
            }
        };
        imgBg.setOnClickListener(cl);
        imgLottie.setOnClickListener(cl);

        FontManager.getInstance().apply(imgBg);
        FontManager.getInstance().apply(imgLottie);
        FontManager.getInstance().apply(closeIv);
    }
}
