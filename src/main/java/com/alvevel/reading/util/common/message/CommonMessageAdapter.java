/*
 * Binds message models to the rows of an auto-rolling banner. Each row shows a remotely loaded
 * icon, HTML title text and an optional colored button, and a tap opens the model's route and
 * sends click reports. Layout sizes live in static fields that the constructor fills and the
 * static nested view holder reads when a row is created, so the most recently built adapter sets
 * the sizes for every holder made after it. Home style changes icon size and margins when a holder
 * is created. Home style in a wide layout also resizes on every bind, by the orientation that
 * setLandscape can switch.
 */
package com.alvevel.reading.util.common.message;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alvevel.business.app.AppHolder;
import com.alvevel.reading.R;
import com.alvevel.reading.dialog.ActivityResolver;
import com.alvevel.reading.message.model.BaseMessageModel;
import com.alvevel.reading.util.common.message.autoroll.AutoRollAdapter;
import com.obvalia.utils.DisplayUtils;

import app.image.ImageService;
import app.widget.HtmlImageText;

import app.analytics.ReportUtils;
import app.router2.Router;

import java.util.Locale;

public class CommonMessageAdapter extends AutoRollAdapter<BaseMessageModel> {
    private Context context;
    /**
     * These are static so the static nested holder can read them, and each constructor call
     * overwrites them for every instance.
     */
    private static boolean isHomeStyle;
    private static int avatarWidth;
    private static int avatarHeight;
    private static int smallMargin;
    private static int leftMargin;
    private static int rightMargin;
    private static int titleLeftMargin;
    private static boolean isWideLayout;
    private static boolean isLandscape;

    /**
     * Converts the fixed dp sizes to pixels once with the given context and records the
     * orientation at construction; setLandscape can change isLandscape later.
     */
    CommonMessageAdapter(Context context, boolean isHomeStyle, boolean isWideLayout) {
        super();
        this.context = context;
        CommonMessageAdapter.isHomeStyle = isHomeStyle;
        CommonMessageAdapter.isWideLayout = isWideLayout;
        avatarWidth = DisplayUtils.dpToPx(42, context);
        avatarHeight = DisplayUtils.dpToPx(36, context);
        smallMargin = DisplayUtils.dpToPx(4.5f, context);
        leftMargin = DisplayUtils.dpToPx(20, context);
        rightMargin = DisplayUtils.dpToPx(22, context);
        titleLeftMargin = DisplayUtils.dpToPx(20, context);
        isLandscape = context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    static class CommonMessageViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.imgIcon)
        ImageView imgIcon;
        @BindView(R.id.tvButton)
        TextView tvButton;
        @BindView(R.id.tvTitle)
        TextView tvTitle;

        CommonMessageViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

            // Only home style changes the inflated layout, and the casts below need each view's
            // parent to be a ConstraintLayout.
            if (isHomeStyle) {
                if (tvTitle != null && tvButton != null && imgIcon != null) {
                    ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) imgIcon.getLayoutParams();
                    layoutParams.width = avatarWidth;
                    layoutParams.height = avatarHeight;
                    layoutParams.topMargin = smallMargin;
                    layoutParams.bottomMargin = smallMargin;
                    // The extra left margin is added only in the wide layout; otherwise the
                    // layout's own margin stays.
                    if (isWideLayout) {
                        layoutParams.leftMargin = leftMargin;
                    }
                    imgIcon.setLayoutParams(layoutParams);

                    // The grey title color is for the narrow home style; the wide branch below
                    // replaces it and also sets the text size and margin.
                    tvTitle.setTextColor(Color.parseColor("#666666"));
                    if (isWideLayout) {
                        ConstraintLayout.LayoutParams tvButtonParams = (ConstraintLayout.LayoutParams) tvButton.getLayoutParams();
                        tvButtonParams.rightMargin = rightMargin;
                        tvButton.setLayoutParams(tvButtonParams);

                        tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
                        tvTitle.setTextColor(Color.parseColor("#54607E"));
                        ConstraintLayout.LayoutParams layoutParams1 = (ConstraintLayout.LayoutParams) tvTitle.getLayoutParams();
                        layoutParams1.leftMargin = titleLeftMargin;
                        tvTitle.setLayoutParams(layoutParams1);
                    }
                }
            }
        }
    }

    /**
     * Runs on every bind in wide home style and overrides the 42x36 icon and 4.5 dp margins set
     * when the holder was created. Landscape gets a 40 dp square icon with 15 dip text; otherwise
     * the icon is 60 dp square with 18 and 16 dip text, and the vertical icon margins are set to
     * zero.
     */
    private void applyOrientationSize(CommonMessageViewHolder viewHolder) {
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) viewHolder.imgIcon.getLayoutParams();
        if (isLandscape) {
            layoutParams.width = DisplayUtils.dpToPx(40, context);
            layoutParams.height = DisplayUtils.dpToPx(40, context);
            viewHolder.tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
            viewHolder.tvButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
        } else {
            layoutParams.width = DisplayUtils.dpToPx(60, context);
            layoutParams.height = DisplayUtils.dpToPx(60, context);
            viewHolder.tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
            viewHolder.tvButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        }
        layoutParams.topMargin = 0;
        layoutParams.bottomMargin = 0;
        viewHolder.imgIcon.setLayoutParams(layoutParams);
    }

    public void setLandscape(boolean landscape) {
        isLandscape = landscape;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        final BaseMessageModel model = getItem(position);
        final CommonMessageViewHolder viewHolder = (CommonMessageViewHolder) holder;
        // A null model binds nothing, so the holder keeps whatever it showed before.
        if (null != model) {
            AppHolder.getInstance().getImageService().loadImage(model.getIcon(), new ImageService.ImageLoadCallback() {
                @Override
                public void onResult(boolean success, Bitmap bitmap, String url) {
                    // A failed load leaves the previous image in place.
                    if (success && null != bitmap) {
                        // Tags the bitmap as 480 dpi (DENSITY_MEDIUM 160 times 3), so its pixels
                        // are scaled from that density to the screen's when drawn.
                        bitmap.setDensity(DisplayMetrics.DENSITY_MEDIUM * 3);
                        viewHolder.imgIcon.setImageBitmap(bitmap);
                    }
                }
            });

            HtmlImageText.setHtmlText(viewHolder.tvTitle, model.getText());
            // An empty or null button text hides the button with GONE so it takes no space.
            // Otherwise the text color, fill color and a 20 dp corner radius come from the model.
            if (!TextUtils.isEmpty(model.getButtonText())) {
                viewHolder.tvButton.setVisibility(View.VISIBLE);
                viewHolder.tvButton.setText(model.getButtonText());
                viewHolder.tvButton.setTextColor(model.getTextColorValue());
                GradientDrawable bg = new GradientDrawable();
                bg.setColor(model.getButtonColorValue());
                bg.setCornerRadius(DisplayUtils.dpToPx(20, context));
                viewHolder.tvButton.setBackground(bg);
            } else {
                viewHolder.tvButton.setVisibility(View.GONE);
            }
            if (isWideLayout && isHomeStyle) {
                applyOrientationSize(viewHolder);
            }
            // The listener keeps the model and the position from this bind, and does nothing when
            // no Activity can be found from the adapter's context.
            viewHolder.itemView.setOnClickListener(view -> {
                final Activity activity = ActivityResolver.findActivity(context);
                if (activity != null) {
                    Router.getInstance().openUrl(activity, model.getRoute());
                    if (model.isReport()) {
                        // Reported models are marked read with location 1 and an empty completion
                        // callback.
                        MessageApi.markRead(model.getId(), 1, () -> {
                        });
                    }
                    // The size check keeps the modulo below from dividing by zero.
                    if (getItems().size() > 0) {
                        if (isHomeStyle) {
                            // The modulo maps the adapter position onto the item list and makes it
                            // 1-based; with 3 items, position 7 gives 7 % 3 + 1 = 2.
                            int advPos = position % getItems().size() + 1;
                            ReportUtils.reportTaggedDefault("绘本_首页v2",
                                    String.format(Locale.getDefault(), "首页第%d个消息条的点击", advPos));
                        } else {
                            ReportUtils.reportTagged(context, "Home_bar_scroll",
                                    String.format(Locale.getDefault(), "第%d条点击PV", position % getItems().size() + 1));
                        }
                    }
                }
            });
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflated without attaching, because RecyclerView adds the row itself.
        View view = inflater.inflate(R.layout.item_common_message_banner, parent, false);
        return new CommonMessageViewHolder(view);
    }
}
