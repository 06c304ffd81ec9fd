/*
 * Supplies a two-page ViewPager: page 0 is a cover image in a round black frame that can spin like
 * a record, and page 1 is a scrolling white lyric text. The adapter keeps references to the last
 * cover and lyric views it built, so callers can load a cover, set lyric text, or start and stop
 * the spin on them. A non-null rotateAnimator means the cover is spinning, and animPlayTime keeps
 * the play time where the last spin stopped so the next start can seek to it. refreshPages makes
 * the pager rebuild both pages and carries the spinning state over to the new cover.
 */
package com.obvalia.daltenix.playlist.ui;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import app.util.DeviceUtils;

import com.alvevel.business.app.AppHolder;
import com.obvalia.daltenix.DrawableIds;
import com.obvalia.daltenix.LayoutRes2;
import com.obvalia.daltenix.StringResources;

public class SongContentPagerAdapter extends PagerAdapter {
    private ImageView coverView;
    private TextView lyricView;
    private final Context context;
    private ObjectAnimator rotateAnimator;
    private final SongContentViewPager.CoverClickListener listener;
    private long animPlayTime;
    /**
     * Set by refreshPages and read when page 0 is rebuilt, to restart the spin on the new cover.
     */
    private boolean rotateOnShow = false;

    public SongContentPagerAdapter(Context context, SongContentViewPager.CoverClickListener listener) {
        super();
        this.context = context;
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return 2;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
        return view == o;
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // POSITION_NONE makes every notifyDataSetChanged destroy and re-create both pages, which
        // is how refreshPages rebuilds them.
        return POSITION_NONE;
    }

    public void refreshPages() {
        // The state must be captured before stopRotation nulls the animator. stopRotation also
        // resets animPlayTime to 0, so the restarted spin begins upright.
        rotateOnShow = rotateAnimator != null;
        stopRotation();
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        View view = null;
        if (position == 0) {
            view = createCoverView();
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onCoverClick();
                    }
                }
            });

            // Runs after createCoverView has set coverView, so the spin attaches to the new cover.
            setRotating(rotateOnShow);
        } else {
            view = createLyricView(container);
        }

        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    private View createCoverView() {
        coverView = new ImageView(context);
        int padding = DeviceUtils.dpToPx(10, context);
        coverView.setPadding(padding, padding, padding, padding);
        coverView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        coverView.setBackgroundResource(DrawableIds.bg_round_black);
        // Sizes are worked in dp; both screen sides are converted from pixels before the
        // arithmetic.
        int portraitSide = (int) DeviceUtils.pxToDp(DeviceUtils.getPortraitSide(context), context);

        int imgLeftAndRightMargin = 240;
        // 240 dp is taken off for margins; a side of 411 dp leaves 171.
        int imgWidth = portraitSide - imgLeftAndRightMargin;

        int size = (int) DeviceUtils.pxToDp(DeviceUtils.getLandscapeSide(context), context);

        int wvp = (int) (size * 0.8f);
        int iwp = (int) (imgWidth * 0.73170733f);
        // The cover is the smaller of 80% of the landscape side and about 73% of imgWidth; with
        // 171 and a landscape side of 731, min(584, 125) = 125.
        int finalImgWidth = Math.min(wvp ,iwp );
        // Clamped at zero so the top margin is never negative; in the example, 171 - 125 = 46.
        int mDiffY = (imgWidth - finalImgWidth) < 0 ? 0 : (imgWidth - finalImgWidth);

        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT
        );

        layoutParams.height = DeviceUtils.dpToPx(finalImgWidth - 20, context);
        layoutParams.width = DeviceUtils.dpToPx(finalImgWidth - 20, context);
        // Two fifths of the leftover goes above the cover, 18.4 dp in the example, and the square
        // itself is the chosen width less 20 dp, 105 dp.
        layoutParams.topMargin = DeviceUtils.dpToPx(mDiffY * 2 / 5.0f, context);
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
        coverView.setLayoutParams(layoutParams);

        FrameLayout layout = new FrameLayout(context);
        layout.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT
        ));

        layout.addView(coverView);
        return layout;
    }

    private View createLyricView(ViewGroup container) {
        // The layout's root must be a TextView, since it is cast directly.
        View view = LayoutInflater.from(context).inflate(LayoutRes2.textview_with_scrollbar, container, false);
        lyricView = (TextView) view;
        lyricView.setTextColor(Color.WHITE);
        lyricView.setTextSize(15f);
        lyricView.setLineSpacing(DeviceUtils.dpToPx(16, context), 1f);
        lyricView.setGravity(Gravity.CENTER);
        // ScrollingMovementMethod lets long lyrics scroll inside the text view itself.
        lyricView.setMovementMethod(ScrollingMovementMethod.getInstance());

        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        lyricView.setLayoutParams(layoutParams);
        int leftAndRightPadding = DeviceUtils.dpToPx(20, context);
        lyricView.setPadding(
                leftAndRightPadding,
                DeviceUtils.dpToPx(35, context),
                leftAndRightPadding,
                DeviceUtils.dpToPx(45, context)
        );
        return lyricView;
    }

    public void stopRotation() {
        // Does nothing until page 0 has been built.
        if (coverView == null) {
            return;
        }

        setRotating(false);
        animPlayTime = 0;
        // Rotation is set back to upright after cancel, since cancel leaves the view at its last
        // angle.
        coverView.setRotation(0f);
    }

    public void loadCover(String coverUrl) {
        if (coverView != null) {
            // Skipped until a cover view exists; play_cover_default is passed to the image loader
            // along with the URL.
            AppHolder.getInstance().getImageLoader().loadImage(coverUrl, coverView, DrawableIds.play_cover_default);
        }
    }

    public void showNetError() {
        if (this.lyricView != null) {
            this.lyricView.setText(context.getString(StringResources.net_err));
        }
    }

    public void showLyric(String plainText) {
        if (this.lyricView != null) {
            lyricView.setText(plainText);
        }
    }

    /**
     * Starting while already spinning, or stopping while already stopped, does nothing, because
     * each branch checks the animator first.
     */
    public void setRotating(boolean rotating) {
        if (coverView == null) {
            return;
        }

        if (rotating) {
            if (rotateAnimator == null) {
                rotateAnimator = ObjectAnimator.ofFloat(coverView, "rotation", 0f, 360f);
                rotateAnimator.setDuration(20000);
                rotateAnimator.setInterpolator(new LinearInterpolator());
                rotateAnimator.setRepeatCount(ValueAnimator.INFINITE);
                // The seek follows start so the running animator jumps to the saved time; at 20000
                // ms per turn, an animPlayTime of 5000 puts the cover a quarter turn in, at 90
                // degrees.
                rotateAnimator.start();
                // Resume from where the previous rotation stopped
                rotateAnimator.setCurrentPlayTime(animPlayTime);
            }
        } else {
            if (rotateAnimator != null) {
                // The play time is saved before cancel so a later start resumes at the same angle.
                animPlayTime = rotateAnimator.getCurrentPlayTime();
                rotateAnimator.cancel();
                rotateAnimator = null;
            }
        }
    }
}
