/*
 * A compound view that inflates a player-bar layout and forwards taps on the cover, the play icon
 * and the root to an optional listener. bindProduct fills the cover, title and author and sets the
 * icon's play or pause look. showLoading swaps the icon for a spinning loading image.
 * refreshPlayState removes the spin, restores the play/pause selector and reads the current state
 * from AudioPlayManager's shared instance.
 */
package com.alvevel.reading.productaudioplay.model;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.cydevex.data.model.DataManager;
import cn.cydevex.image.ImageLoader;
import cn.cydevex.util.DisplayUtils;
import cn.obvalia.talk.app.AppInstances;

import com.alvevel.reading.R;
import com.alvevel.reading.book.model.ProductInfo;

public class ProductAudioPlayView extends RelativeLayout {
    /**
     * Each callback runs only when a listener has been set.
     */
    public interface PlayControlListener {
        void onCoverClick();

        void onRootClick();

        void onPlayIconClick();
    }

    private View rootView;
    private ImageView coverView;
    private ImageView playIconView;
    private TextView productNameView;
    private TextView authorNameView;

    /**
     * Null until setListener is called; taps are silently ignored until then.
     */
    private PlayControlListener listener;

    public ProductAudioPlayView(Context context) {
        super(context);
        initLayout();
    }

    public ProductAudioPlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initLayout();
    }

    public ProductAudioPlayView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initLayout();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public ProductAudioPlayView(Context context, AttributeSet attrs, int defStyleAttr,
                                int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initLayout();
    }

    private void initLayout() {
        // Inflating with this as the parent adds the layout's children to this view, so bindViews
        // can only find them after this call.
        LayoutInflater.from(getContext()).inflate(R.layout.view_product_audio_play, this);
        bindViews();
    }

    private void bindViews() {
        coverView = (ImageView) findViewById(R.id.ivCover);
        productNameView = (TextView) findViewById(R.id.tvProductName);
        authorNameView = (TextView) findViewById(R.id.tvAuthorName);
        playIconView = (ImageView) findViewById(R.id.ivPlayIcon);
        rootView = findViewById(R.id.rootView);
        setClickListeners();
    }

    private void setClickListeners() {
        coverView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onCoverClick();
                }
            }
        });

        playIconView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onPlayIconClick();
                }
            }
        });

        rootView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onRootClick();
                }
            }
        });
    }

    public void showLoading() {
        // The loading image and infinite rotation stay until refreshPlayState clears them.
        playIconView.setImageResource(R.drawable.icon_play_loading);
        Animation animation = AnimationUtils.loadAnimation(getContext(),
                R.anim.anim_rotate_infinite);
        animation.setInterpolator(new LinearInterpolator());
        playIconView.startAnimation(animation);
    }

    public void bindProduct(ProductInfo product, DataManager dataManager, boolean onPlay) {
        ImageLoader imageLoader = AppInstances.getImageLoader();
        // A 4 dp corner radius converted to pixels for the rounded cover.
        int coverRadius = DisplayUtils.dpToPx(4.0f, getContext());
        imageLoader.loadRoundedImage(product.getCoverUrl(), coverView, coverRadius);

        productNameView.setText(product.getName());
        // The author text comes from the DataManager argument, not from the product.
        authorNameView.setText(dataManager.getName());

        setPlaying(onPlay);
    }

    // The selected state of the icon is shown while playback is paused.
    public void setPlaying(boolean playing) {
        if (playing) {
            playIconView.setSelected(false);
        } else {
            playIconView.setSelected(true);
        }
    }

    public void refreshPlayState() {
        // The rotation must be cleared before the selector is restored, or the play icon would
        // keep spinning.
        playIconView.clearAnimation();
        playIconView.setImageResource(R.drawable.selector_audio_play_icon);
        setPlaying(AudioPlayManager.getInstance().isPlaying());
    }

    public void setListener(PlayControlListener listener) {
        this.listener = listener;
    }
}
