/*
 * Builds a VIP footer bar in code. Every constructor chains to the three-argument one, which
 * inflates footer_vip into this layout, finds the crown image, the description and the action
 * button, and sets the background colour and the bar's size. The text setters ignore null.
 * setImage(String) loads a URL and falls back to the crown drawable when the load fails.
 */
package com.obvalia.daltenix.vip.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.alvevel.business.app.AppHolder;
import com.obvalia.daltenix.ColorRes2;
import com.obvalia.daltenix.DrawableIds;
import com.obvalia.daltenix.LayoutRes2;
import com.obvalia.daltenix.ViewIds;

import app.image.ImageService.ImageLoadCallback;
import com.obvalia.utils.DisplayUtils;

public class VipFooterTip extends ConstraintLayout {
    private ImageView crownImage;
    private TextView descriptionText;
    private LightTextview actionButton;
    private LayoutInflater inflater;

    public VipFooterTip(Context context) {
        this(context, (AttributeSet) null);
    }

    public VipFooterTip(Context context, AttributeSet set) {
        this(context, set, 0);
    }

    public VipFooterTip(Context context, AttributeSet set, int defStyle) {
        super(context, set, defStyle);
        this.initView(context);
    }

    private void initView(Context context) {
        // The inflater is created once and then reused from the field.
        if (this.inflater == null) {
            this.inflater = LayoutInflater.from(context);
        }

        // attachToRoot is true, so the inflated children become direct children of this layout,
        // and the lookups below find them.
        inflater.inflate(LayoutRes2.footer_vip, this, true);
        this.crownImage = this.findViewById(ViewIds.imvBottomVip);
        this.descriptionText = this.findViewById(ViewIds.tvVipPrompt);
        this.actionButton = this.findViewById(ViewIds.tvBottomAction);
        this.setBackgroundColor(ContextCompat.getColor(context, ColorRes2.vip_ddb87f_bg));
        // AbsListView params with full width and a height of 40dp, which is 120px at density 3.
        this.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, DisplayUtils.dpToPx(40.0F, context)));
    }

    /**
     * Starts the LightTextview sweep on the action button; stopButtonAnimation ends it.
     */
    public void startButtonAnimation() {
        this.actionButton.startSweep();
    }

    public void stopButtonAnimation() {
        this.actionButton.stopSweep();
    }

    /**
     * Null leaves the current text unchanged; an empty string is applied.
     */
    public void setBtnText(String text) {
        if (text == null) {
            return;
        }

        this.actionButton.setText(text);
    }

    public void setDescription(String description) {
        if (description == null) {
            return;
        }

        this.descriptionText.setText(description);
    }

    public void setImage(@DrawableRes int imageRes) {
        AppHolder.getInstance().getImageLoader().loadDrawable(imageRes, this.crownImage);
    }

    /**
     * A successful load keeps the loaded image; on failure the callback replaces it with the crown
     * drawable.
     */
    public void setImage(String imageUrl) {
        AppHolder.getInstance().getImageLoader().loadImageWithCallback(imageUrl, this.crownImage, new ImageLoadCallback() {
            @Override
            public void onResult(boolean success, Bitmap bitmap, String url) {
                if (!success) {
                    setImage(DrawableIds.crown);
                }
            }
        });
    }
}
