/*
 * Fixed-height top bar on ConstraintLayout with a back image, a title, a right text and two right
 * images. Construction inflates the layout into itself, binds the fields and click handler through
 * ButterKnife, applies the XML attributes and sets 8 dp left and 20 dp right padding. Clicks on
 * the right text or right images reach onClick, which forwards them to whichever listener the
 * caller stored for that view. The back image instead hides the keyboard and triggers the hosting
 * activity's back action. Images are set as bitmaps loaded through the app-wide image loader.
 */
package com.alvevel.business.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alvevel.business.app.AppHolder;
import com.alvevel.business.app.BaseActivity;

import app.network.DrawableIds;
import app.network.LayoutIds;
import app.network.StyleableIds;
import app.network.ViewIds;
import app.util.DeviceUtils;

/**
 * 顶部导航条
 */
public class NavigatorBarV2 extends ConstraintLayout {

    @BindView(ViewIds.nav_img_back)
    ImageView imgBack;
    @BindView(ViewIds.nav_text_title)
    TextView textTitle;
    @BindView(ViewIds.nav_text_right)
    TextView textRigt;
    @BindView(ViewIds.nav_img_right_one)
    ImageView imgRightOne;
    @BindView(ViewIds.nav_img_right_two)
    ImageView imgRightTwo;

    private View.OnClickListener onRightTextClickListener;
    private View.OnClickListener onRightImageClickListener;
    private View.OnClickListener onRightImageTwoClickListener;

    public NavigatorBarV2(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context, attrs);
    }

    public NavigatorBarV2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context, attrs);
    }

    private void initViews(Context context, AttributeSet attrs) {
        LayoutInflater.from(context).inflate(LayoutIds.navigator_bar_view, this, true);
        // Binding must come before parseAttributes, since the setters called there use the bound
        // fields. It also attaches the debounced click handlers for the three right-side views.
        ButterKnife.bind(this, this);

        parseAttributes(context, attrs);

        int right = DeviceUtils.dpToPx(20, getContext());
        setPadding(DeviceUtils.dpToPx(8, getContext()), 0, right, 0);
    }

    private void parseAttributes(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, StyleableIds.NavigatorBarV2);
        boolean canBack = a.getBoolean(StyleableIds.NavigatorBarV2_barCanBack, true);
        // Defaults to true, so the back image is shown and wired unless barCanBack is set to
        // false.
        if (canBack) {
            imgBack.setVisibility(View.VISIBLE);
            imgBack.setImageBitmap(
                    AppHolder.getInstance().getImageLoader()
                            .loadBitmap(getContext(), DrawableIds.nav_back_blue));
            imgBack.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Outside a BaseActivity context the click does nothing. Inside one, the
                    // keyboard is hidden first, and the back press is skipped if the activity is
                    // already destroyed.
                    if (getContext() instanceof BaseActivity) {
                        BaseActivity act = (BaseActivity) getContext();
                        DeviceUtils.hideKeyboard(act);
                        if (!BaseActivity.isDestroy(act)) {
                            act.onBackPressed();
                        }
                    }
                }
            });
        } else {
            imgBack.setVisibility(View.GONE);
        }

        String title = a.getString(StyleableIds.NavigatorBarV2_barLeftText);
        // An unset text attribute yields null, which setTitle and setRightText treat like an empty
        // string by hiding their view.
        setTitle(title);
        String rightText = a.getString(StyleableIds.NavigatorBarV2_barRightText);
        setRightText(rightText);
        int rightImage = a.getResourceId(StyleableIds.NavigatorBarV2_barRightImage, 0);
        // A missing image attribute gives 0, which hides the matching right image.
        setRightImageResource(rightImage);

        int rightImageTwo = a.getResourceId(StyleableIds.NavigatorBarV2_barRightImageTwo, 0);
        setRightImageResourceTwo(rightImageTwo);

        a.recycle();
    }

    public ImageView getBackImg() {
        return imgBack;
    }

    public ImageView getImgRightOne() {
        return imgRightOne;
    }

    /**
     * Listeners are looked up at click time, so one set after construction takes effect without
     * rebinding. A click with no stored listener is ignored.
     */
    @OnClick
    public void onClick(View view) {
        OnClickListener listener = null;
        if (view.getId() == ViewIds.nav_img_right_one) {
            listener = onRightImageClickListener;
        } else if (view.getId() == ViewIds.nav_img_right_two) {
            listener = onRightImageTwoClickListener;
        } else if (view.getId() == ViewIds.nav_text_right) {
            listener = onRightTextClickListener;
        }
        if (listener != null) {
            listener.onClick(view);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height is forced to 50 dp whatever the parent asks for, including wrap_content and
        // match_parent.
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(
                DeviceUtils.dpToPx(50, getContext()),
                MeasureSpec.EXACTLY);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Only replaces the bitmap and leaves visibility alone, so it does not reveal a back image
     * hidden because barCanBack was false.
     */
    public void setBackImg(int resId) {
        imgBack.setImageBitmap(AppHolder.getInstance().getImageLoader().loadBitmap(getContext(), resId));
    }

    public void setOnRightImageClickListener(OnClickListener onClickListener) {
        this.onRightImageClickListener = onClickListener;
    }

    public void setOnRightImageTwoClickListener(OnClickListener onClickListener) {
        this.onRightImageTwoClickListener = onClickListener;
    }

    public void setOnRightTextClickListener(OnClickListener onClickListener) {
        this.onRightTextClickListener = onClickListener;
    }

    public void setRightImageResource(int imageId) {
        // An id of 0 hides the image without clearing it, so its last bitmap stays in place.
        if (imageId != 0) {
            imgRightOne.setImageBitmap(
                    AppHolder.getInstance().getImageLoader()
                            .loadBitmap(getContext(), imageId));
            imgRightOne.setVisibility(View.VISIBLE);
        } else {
            imgRightOne.setVisibility(View.GONE);
        }
    }

    public void setRightImageResourceTwo(int imageId) {
        if (imageId != 0) {
            imgRightTwo.setImageBitmap(
                    AppHolder.getInstance().getImageLoader()
                            .loadBitmap(getContext(), imageId));
            imgRightTwo.setVisibility(View.VISIBLE);
        } else {
            imgRightTwo.setVisibility(View.GONE);
        }
    }

    public void setRightText(String text) {
        // Null or empty text hides the view without clearing its previous text.
        if (!TextUtils.isEmpty(text)) {
            textRigt.setVisibility(View.VISIBLE);
            textRigt.setText(text);
        } else {
            textRigt.setVisibility(View.GONE);
        }
    }

    public void setRightTextColor(int color) {
        textRigt.setTextColor(color);
    }

    public void setTitle(String title) {
        if (!TextUtils.isEmpty(title)) {
            textTitle.setVisibility(View.VISIBLE);
            textTitle.setText(title);
        } else {
            textTitle.setVisibility(View.GONE);
        }
    }
}
