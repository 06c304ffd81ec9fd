/*
 * Binds BaseMessageModel items to banner rows for the auto-roll helper. Each row shows an icon
 * loaded asynchronously, HTML-formatted text, and an optional rounded button label coloured from
 * the model. Tapping a row opens the model's route, reports an ad click with the model id as a_id,
 * and sends a tagged analytics event with the banner's 1-based index. The constructor casts its
 * context to FragmentActivity, so it must be given one.
 */
package com.alvevel.reading.app.ybook.homeview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.alvevel.business.app.AppHolder;
import com.alvevel.reading.R;
import com.alvevel.reading.message.model.BaseMessageModel;
import com.alvevel.reading.util.common.message.autoroll.AutoRollAdapter;

import app.image.ImageService;
import app.widget.HtmlImageText;
import com.obvalia.utils.DisplayUtils;
import ad.cache.AdEventTracker;
import app.analytics.ReportUtils;
import app.router2.Router;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class BannerAdapter extends AutoRollAdapter<BaseMessageModel> {
    private Context context;
    FragmentActivity activity;

    public BannerAdapter(Context context) {
        this.context = context;
        activity = (FragmentActivity) context;
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, final int position) {
        BaseMessageModel model = getItem(position);
        BannerViewHolder viewHolder = (BannerViewHolder) holder;
        if (model != null) {
            final Object icon = model.getIcon();
            // The icon is stored as a tag before loading starts, so the callback can tell whether
            // this holder has since been rebound to another model; the check uses reference
            // equality.
            viewHolder.imageView.setTag(R.id.iv_person_img, icon);
            AppHolder.getInstance().getImageLoader().loadImage(model.getIcon(), new ImageService.ImageLoadCallback() {
                @Override
                public void onResult(boolean success, Bitmap bitmap, String url) {
                    if (success && viewHolder.imageView.getTag(R.id.iv_person_img) == icon) {
                        if (bitmap != null) {
                            // Marking the bitmap as xxhigh density (480 dpi) changes how the
                            // drawable built by setImageBitmap scales it on screen.
                            bitmap.setDensity(DisplayMetrics.DENSITY_XXHIGH);
                            viewHolder.imageView.setImageBitmap(bitmap);
                        }
                    }
                }
            });
            HtmlImageText.setHtmlText(viewHolder.trackView, model.getText());
            // 右侧按钮文字
            if (!TextUtils.isEmpty(model.getButtonText())) {
                viewHolder.labelView.setVisibility(View.VISIBLE);
                viewHolder.labelView.setText(model.getButtonText());
                viewHolder.labelView.setTextColor(model.getTextColorValue());

                GradientDrawable gradientDrawable = new GradientDrawable();
                gradientDrawable.setColor(model.getButtonColorValue());
                // The 20 dp corner radius is converted to pixels for the current screen.
                gradientDrawable.setCornerRadius(DisplayUtils.dpToPx(20.0F,context));
                viewHolder.labelView.setBackground(gradientDrawable);
            } else {
                viewHolder.labelView.setVisibility(View.GONE);
            }
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Router.getInstance().open(activity,model.getRoute());
                    // 点击上报广告埋点
                    Map<String, Long> map = new HashMap<>();
                    map.put("a_id",model.getId());
                    AdEventTracker.reportClick("2_Main_page",
                            "2_Main_advertisement_topstrip_area",
                            "",map);
                    // The closure uses the position the row was bound with; with 4 items, position
                    // 5 gives (5 % 4) + 1 = 2, so the click is reported as the 2nd banner.
                    int size = getItems().size();
                    if (size > 0) {
                        ReportUtils.reportTaggedDefault("绘本_首页v2", String.format(Locale.getDefault(), "首页第%d个消息条的点击", (position % getItems().size()) + 1));
                    }
                }
            });
        }
    }



    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context)
                .inflate(R.layout.ybook_max_item_banner, parent, false);
        return new BannerViewHolder(v);
    }

    /**
     * Looks up the image, text and label views once per inflated row, so binding does not repeat
     * findViewById.
     */
    class BannerViewHolder extends RecyclerView.ViewHolder {

        TextView trackView;
        ImageView imageView;
        TextView labelView;

        BannerViewHolder(@NonNull View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.iv_person_img);
            trackView = itemView.findViewById(R.id.tv_wallet_content);
            labelView = itemView.findViewById(R.id.homeBAYoung_tvLable);
        }
    }
}
