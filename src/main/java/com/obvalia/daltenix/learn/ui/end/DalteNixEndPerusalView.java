/*
 * Shows a summary card for the current user and book: avatar, nickname with an optional VIP icon,
 * book cover, a background image, and either a numeric score or a cheer text. onFinishInflate
 * inflates the card's layout into this view and binds the fields, so every field is null until
 * inflation finishes. bindData first sizes the layout for the current orientation through
 * applyOrientation and then fills in the data. applyOrientation also scales the level label's
 * padding and margins from the resulting background width.
 */
package com.obvalia.daltenix.learn.ui.end;

import com.alvevel.reading.R;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import app.service.ServiceLocator;
import h.c.a.exchange.model.FlowerInfo;
import account.AccountService;
import app.util.DeviceUtils;

import com.alvevel.business.app.AppHolder;
import com.obvalia.daltenix.DrawableIds;
import com.obvalia.daltenix.LayoutRes2;
import com.obvalia.daltenix.ViewIds;
import com.obvalia.daltenix.base.model.Product;
import com.obvalia.daltenix.base.ui.BookView;
import com.obvalia.daltenix.learn.ui.common.dictionary.PageLaunchParams;

/**
 * Card shown on the end page, sized by percent-width constraints on its background views.
 */
public class DalteNixEndPerusalView extends ConstraintLayout {

    @BindView(R.id.view_perusal_bg)
    View viewBg;
    @BindView(R.id.img_perusal_avatar)
    ImageView imgAvatar;
    @BindView(R.id.text_perusal_name)
    TextView textName;
    @BindView(R.id.perusal_bookView)
    BookView bookView;
    @BindView(R.id.tv_perusal_level)
    TextView tvLevel;
    @BindView(R.id.view_perusal_score)
    View viewScore;
    @BindView(R.id.text_perusal_score)
    TextView textScore;
    @BindView(R.id.text_perusal_score_desc)
    TextView textScoreDesc;
    @BindView(R.id.text_perusal_cheer)
    TextView textCheer;
    @BindView(R.id.img_perusal_bg)
    ImageView imgBg;

    public DalteNixEndPerusalView(Context context) {
        super(context);
    }

    public DalteNixEndPerusalView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DalteNixEndPerusalView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Picks percent widths for the background panel and the image: tablet portrait uses 0.7 and 1,
     * tablet landscape uses 0.3 and 0.4, and a phone uses 0.9 and 1 in either orientation.
     */
    public void applyOrientation(int orientation) {

        if (DeviceUtils.isTablet(getContext())) {
            if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                ((LayoutParams)viewBg.getLayoutParams()).matchConstraintPercentWidth = 0.7f;
                ((LayoutParams)imgBg.getLayoutParams()).matchConstraintPercentWidth = 1f;
            } else {
                ((LayoutParams)viewBg.getLayoutParams()).matchConstraintPercentWidth = 0.3f;
                ((LayoutParams)imgBg.getLayoutParams()).matchConstraintPercentWidth = 0.4f;
            }
        } else {
            ((LayoutParams)viewBg.getLayoutParams()).matchConstraintPercentWidth = 0.9f;
            ((LayoutParams)imgBg.getLayoutParams()).matchConstraintPercentWidth = 1f;
        }

        // The scale compares 4.8% of the panel width against 45 dp. For example, 0.9 × 2000 px
        // gives 1800, times 0.48 × 0.1 gives 86 after truncation, and with 45 dp at 135 px the
        // scale is about 0.64.
        int bookBaseWidth = (int) (((LayoutParams)viewBg.getLayoutParams()).matchConstraintPercentWidth * DeviceUtils.getLandscapeSide(getContext()));
        int originb = (int) (bookBaseWidth * 0.48 * 0.1);
        float scale = 1.0f * originb / DeviceUtils.dpToPx(45.0F, getContext());

        // The level label's 16 dp left padding, 3 dp top margin and 30 dp right margin are each
        // multiplied by that scale, so the label tracks the panel size across devices.
        tvLevel.setPadding((int) (DeviceUtils.dpToPx(16.0F, getContext()) * scale), 0,0,0);
        ((LayoutParams)tvLevel.getLayoutParams()).topMargin = (int) (DeviceUtils.dpToPx(3.0F, getContext()) * scale);
        ((LayoutParams)tvLevel.getLayoutParams()).rightMargin = (int) (DeviceUtils.dpToPx(30.0F, getContext()) * scale);
    }

    public void bindData(PageLaunchParams params, Product product) {


        // Runs before the null check, so the widths are updated even when there is no data to
        // show.
        applyOrientation(getResources().getConfiguration().orientation);

        // Missing params, product or book leaves the previously shown content untouched.
        if (params == null || product == null || product.getBook() == null) {
            return;
        }

        AccountService accountService = AppHolder.getInstance().getAccountService();

        // Draws the avatar as a circle with a 3 dp border, passing the default_avatar drawable
        // alongside the account token.
        AppHolder
                .getInstance()
                .getImageLoader()
                .displayCircleWithBorder(
                        accountService.getToken(), imgAvatar,
                        DrawableIds.default_avatar, -1,
                        DeviceUtils.dpToPx(3.0F, getContext()));

        textName.setText(accountService.getNickName());
        // The VIP icon is added on the right of the name only when the service returns a
        // FlowerInfo that reports itself valid, and nothing in this method removes an icon set
        // earlier.
        FlowerInfo flowerInfo = (FlowerInfo)ServiceLocator.getService("/profile/user");
        if (flowerInfo != null) {
            if (flowerInfo.isValid()) {
                textName.setCompoundDrawablesWithIntrinsicBounds(0,0, DrawableIds.daltenix_end_vip_icon,0);
            }
        }

        bookView.setBookCover(product.getBook().getTinyCover());

        imgBg.setImageBitmap(AppHolder.getInstance().getImageLoader().loadBitmap(getContext(), DrawableIds.daltenix_end_bg));

        int score = product.getScore();
        // A score is shown only in mode 2 with a positive score; otherwise the params tag is shown
        // as cheer text. For example, mode 2 with score 0 shows the cheer text. INVISIBLE keeps
        // the hidden views' space, so the layout does not shift between the two cases.
        if (params.mode == 2 && score > 0) {
            textScore.setText(String.valueOf(score));
            textScore.setVisibility(VISIBLE);
            textScoreDesc.setVisibility(VISIBLE);
            textCheer.setVisibility(INVISIBLE);
        } else {
            textCheer.setText(params.getTag());
            textScoreDesc.setVisibility(INVISIBLE);
            textScore.setVisibility(INVISIBLE);
            textCheer.setVisibility(VISIBLE);
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The layout is attached to this view, so the binding resolves the ids inside it. It must
        // come before bookView is used on the next lines.
        ButterKnife.bind(this, LayoutInflater.from(getContext()).inflate(LayoutRes2.daltenix_end_persual_page, this, true));
        setBackgroundColor(Color.parseColor("#32d2ff"));
        setClipChildren(false);
        // Corner setting for the cover; it depends on the binding just done.
        bookView.setNormalCorner(12);
    }
}
