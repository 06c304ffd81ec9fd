/*
 * Builds a bottom banner that inflates its layout once, loads ad entries for a single key and
 * shows the first entry. The entries come either from AdManager's filtered load or from its cache.
 * pageKey is shared state: each load records it before starting, and a callback whose key no
 * longer matches is dropped. Once pageKey is set, the manual setters (setMiddleText, setVipText,
 * loadIcon) do nothing, so they cannot overwrite ad content. If an icon fails to load, a bundled
 * drawable is shown in its place.
 */
package com.alvevel.business.advertise.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.alvevel.business.advertise.model.AdvertiseBaseModel;
import com.alvevel.business.app.AppHolder;

import app.image.ImageService.ImageLoadCallback;
import app.widget.HtmlImageText;
import app.util.DeviceUtils;

import lib.business.base.R;
import ad.cache.AdLoadListener;
import ad.cache.AdManager;
import app.analytics.ReportUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class AdvertiseVipBottomView extends ConstraintLayout {

    private ConstraintLayout actionLayout;
    private TextView promptView;
    private LightBaseTextview actionButton;
    private TextView buttonText;
    private ImageView vipIcon;
    /**
     * Copied from the shown ad and returned by getAdRouter. It stays null until showAd has shown
     * an entry.
     */
    private String route;
    private String adName;

    private void showAd(List<AdvertiseBaseModel> vipAdvertiseModelList) {
        // The banner hides when there is nothing to show, or when promptView was not found in the
        // inflated layout.
        if (null == vipAdvertiseModelList || vipAdvertiseModelList.size() <= 0 || promptView == null) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        // Only the first entry is shown, and any others are ignored.
        AdvertiseBaseModel baseModel = vipAdvertiseModelList.get(0);
        adName = baseModel.getName();
        route = baseModel.getRoute();
        HtmlImageText.setHtmlText(promptView,baseModel.getText());
        // The style follows pageKey. "vip_bottom_ad" shows the sweeping action button on a solid
        // background. Any other key shows plain text, a 28dp icon and the banner background
        // drawable.
        if("vip_bottom_ad".equals(pageKey)){
            buttonText.setVisibility(GONE);
            actionButton.setVisibility(VISIBLE);
            actionButton.setText(baseModel.getButtontext());
            actionLayout.setBackgroundColor(getResources().getColor(R.color.vip_ddb87f_bg));
            promptView.setTextColor(getResources().getColor(R.color.vip_btn_tip));
            promptView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        }else{
            promptView.setTextColor(getResources().getColor(R.color.color_vip_text));
            promptView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            // Stops any running sweep, because the button is hidden in this style and its runnable
            // would otherwise keep reposting.
            actionButton.stopSweep();
            actionButton.setVisibility(GONE);
            buttonText.setVisibility(VISIBLE);
            buttonText.setText(baseModel.getButtontext());
            actionLayout.setBackground(getResources().getDrawable(R.drawable.picbookbase_vipad_bg));
            // Dp sizes are converted for the current density. For example, at density 2.0 the icon
            // becomes 56px square with 16px right margin and 24px top and bottom margins.
            int iconW = DeviceUtils.dpToPx(28.0f,getContext());
            int marginRight = DeviceUtils.dpToPx(8.0f,getContext());
            int marginTB = DeviceUtils.dpToPx(12.0f,getContext());
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) vipIcon.getLayoutParams();
            layoutParams.width = iconW;
            layoutParams.height = iconW;
            layoutParams.rightMargin = marginRight;
            layoutParams.topMargin = marginTB;
            layoutParams.bottomMargin = marginTB;
            vipIcon.setLayoutParams(layoutParams);
            // Reported each time this branch runs, so showing the view again reports again.
            ReportUtils.reportTagged(getContext(),"Ai_page","绘本详情页底部banner展示");
        }
        // Both styles load the icon from the ad URL and fall back to the bundled drawable when
        // loading fails.
        AppHolder.getInstance().getImageLoader().displayScaledWithCallback(baseModel.getUrl(), vipIcon, new ImageLoadCallback() {
            @Override
            public void onResult(boolean result, Bitmap bitmap, String url) {
                if (!result) {
                    AppHolder.getInstance().getImageLoader().displayResource(R.drawable.vipbase_bottom_icon_new, vipIcon);
                }
            }
        });

    }

    private void initViews() {
        inflate(getContext(), R.layout.bottombase_advertise_view, this);
        promptView = findViewById(R.id.adVipPrompt);
        actionButton = findViewById(R.id.adBottomAction);
        vipIcon = findViewById(R.id.adBottomVip);
        buttonText = findViewById(R.id.tvButtonText);
        actionLayout = findViewById(R.id.adVipAction);
    }

    public void loadIcon(String url){
        // Only applies while no ad key is set, so an ad-driven icon is never replaced.
        if(TextUtils.isEmpty(pageKey) && vipIcon != null){
            AppHolder.getInstance().getImageLoader().displayScaledWithCallback(url, vipIcon, new ImageLoadCallback() {
                @Override
                public void onResult(boolean result, Bitmap bitmap, String url) {
                    if (!result) {
                        AppHolder.getInstance().getImageLoader().displayResource(R.drawable.vipbase_bottom_icon_new, vipIcon);
                    }
                }
            });
        }
    }

    public void startSweep() {
        if(actionButton != null){
            actionButton.startSweep();
        }
    }

    public void stopSweep() {
        if(actionButton != null){
            actionButton.stopSweep();
        }
    }

    public String getAdRouter() {
        return route;
    }


    public void setMiddleText(String s) {
        // TextUtils.isEmpty covers null and "", so text is accepted only before any key is
        // assigned.
        if(!TextUtils.isEmpty(pageKey)){
            return;
        }
        if(null != promptView){
            promptView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            promptView.setText(s);
        }
    }

    /**
     * The key of the latest load. Null or empty means the view is driven by the manual setters.
     */
    private String pageKey;

    /**
     * pageKey is assigned before loading. A result is shown only if the key passed here is still
     * the current pageKey. A failed load leaves the view as it was.
     */
    public void setPictureData(String key) {
        pageKey = key;
        List<String> names = new ArrayList<>();
        names.add(key);
        AdManager.getInstance().loadAdsFiltered(names, new AdLoadListener() {
            @Override
            public void onAdsLoaded(Map<String, List<AdvertiseBaseModel>> adList) {
                if (!TextUtils.equals(key, pageKey)) {
                    return;
                }
                // If the map has no entry for key, get returns null and showAd hides the view.
                showAd(adList.get(key));
            }

            @Override
            public void onLoadFailed() {

            }
        });
    }
    /**
     * Works like setPictureData, with the same stale-key check, but reads cached ads through
     * readCachedAds instead of loading them. A failure leaves the view as it was.
     */
    public void setVipPageCacheData(String key) {
        pageKey = key;
        List<String> names = new ArrayList<>();
        names.add(key);
        AdManager.getInstance().readCachedAds(names, new AdLoadListener() {
            @Override
            public void onAdsLoaded(Map<String, List<AdvertiseBaseModel>> adList) {
                if (!TextUtils.equals(key, pageKey)) {
                    return;
                }
                showAd(adList.get(key));
            }

            @Override
            public void onLoadFailed() {

            }
        });
    }

    /**
     * Like setMiddleText, this is ignored once pageKey is set.
     */
    public void setVipText(String s) {
        if(!TextUtils.isEmpty(pageKey)){
            return;
        }
        if(null != actionButton){
            actionButton.setText(s);
        }
    }

    public AdvertiseVipBottomView(Context context) {
        super(context);
        // Each constructor inflates the layout, so the child views exist before any public method
        // is called.
        initViews();
    }

    public AdvertiseVipBottomView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public AdvertiseVipBottomView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

}
