/*
 * Frame view that wraps a ViewPager of a song's cover and lyric pages plus a row of page dots.
 * Inflation finds the pager and the dot row and builds the adapter. bindSong then rebuilds the
 * pages and applies a song, and callers feed in lyric results, network errors and spin changes.
 * The lyric page is reachable only for songs whose isShowLyric is true; cover taps, drags and dots
 * all follow that flag. Lyric results are applied only when they belong to the song held as
 * currentSong.
 */
package com.obvalia.daltenix.playlist.ui;

import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import app.util.DeviceUtils;
import app.widget.ViewUtils;

import cn.cydevex.ui.widget.ViewPagerFixed;

import com.obvalia.daltenix.DrawableIds;
import com.obvalia.daltenix.ViewIds;
import com.obvalia.daltenix.playlist.model.AudioInfo;
import com.obvalia.daltenix.playlist.model.Lyric;
import com.obvalia.utils.AppContext;

import app.analytics.ReportUtils;

public class SongContentViewPager extends FrameLayout {
    private ViewPager viewPager;
    private SongContentPagerAdapter pagerAdapter;
    private LinearLayout indicatorLayout;

    private AudioInfo currentSong;
    private LyricListener lyricListener;

    public SongContentViewPager(Context context) {
        super(context);
    }

    public SongContentViewPager(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public SongContentViewPager(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Must run after onFinishInflate has found viewPager and indicatorLayout, since both are used
     * here.
     */
    private void initPager() {
        pagerAdapter = new SongContentPagerAdapter(getContext(), new CoverClickListener() {
            @Override
            public void onCoverClick() {
                if (currentSong != null && currentSong.isShowLyric()) {
                    // A cover tap turns to the lyric page, but only when the song has lyrics.
                    viewPager.setCurrentItem(1, true);
                }
            }
        });

        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int currentIndex) {
                // Selects only the dot whose index matches the new page.
                for (int i = 0; i < indicatorLayout.getChildCount(); i ++) {
                    indicatorLayout.getChildAt(i).setSelected(i == currentIndex);
                }
                // Page 1 is the lyric page; the listener is told so it can act for the current
                // song.
                if (currentIndex == 1) {
                    if (lyricListener != null) {
                        lyricListener.onLyricShown(currentSong);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // Only the start of a drag is checked; songs with lyrics page normally.
                if (state == ViewPager.SCROLL_STATE_DRAGGING) {
                    if (currentSong != null && currentSong.isShowLyric()) {
                        return;
                    }

                    // Songs without lyrics stay on the cover page: cancel the drag
                    long time = SystemClock.uptimeMillis();
                    // The synthesized cancel event ends the pager's drag; its coordinates and its
                    // down time, set 300 ms back, are fixed values.
                    MotionEvent motionEvent = MotionEvent.obtain(time - 300, time, MotionEvent.ACTION_CANCEL, 10, 10, 0);
                    viewPager.onTouchEvent(motionEvent);
                }
            }
        });

        // Bottom padding is 20 dp in portrait and 10 dp otherwise; bindSong repeats this for the
        // orientation at bind time.
        indicatorLayout.setPadding(0, 0, 0, DeviceUtils.isPortrait(AppContext.getContext()) ? DeviceUtils.dpToPx(20, AppContext.getContext()) : DeviceUtils.dpToPx(10, AppContext.getContext()));
    }

    public void bindSong(AudioInfo songInfo) {
        // Calls made before inflation has finished are ignored.
        if (pagerAdapter == null || indicatorLayout == null) {
            return;
        }

        // Pages are rebuilt before the song is applied so the cover that applySong loads lands on
        // the new cover view.
        pagerAdapter.refreshPages();
        applySong(songInfo);

        indicatorLayout.setPadding(0, 0, 0, DeviceUtils.isPortrait(AppContext.getContext()) ? DeviceUtils.dpToPx(20, AppContext.getContext()) : DeviceUtils.dpToPx(10, AppContext.getContext()));
    }

    public void stopCoverRotation() {
        // Turns the cover back upright and resets the saved angle to zero.
        pagerAdapter.stopRotation();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The spin is stopped when the view leaves the window, so the endlessly repeating animator
        // stops with it.
        pagerAdapter.stopRotation();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        indicatorLayout = findViewById(ViewIds.vgIndicator);
        // The cast requires the pager in the layout to be a ViewPagerFixed.
        viewPager = (ViewPagerFixed) findViewById(ViewIds.viewpager);
        initPager();
    }

    public void updateLyric(AudioInfo songInfo, Lyric lyric) {
        // Uses equals, so a result for an equal song object still applies, and results for any
        // other song are dropped; the report below is sent either way.
        if (currentSong != null && currentSong.equals(songInfo)) {
            pagerAdapter.showLyric(lyric.getPlainText());
        }
        ReportUtils.reportTagged(ViewUtils.getActivity(this), "Ears_Playlist", "字幕页面进入");
    }

    public void setLyricEmpty(AudioInfo songInfo) {
        if (currentSong != null && currentSong.equals(songInfo)) {
            pagerAdapter.showNetError();
        }
        ReportUtils.reportTagged(ViewUtils.getActivity(this), "Ears_Playlist", "字幕页面进入");
    }

    public void setCoverRotating(boolean rotating) {
        pagerAdapter.setRotating(rotating);
    }

    /**
     * A null song hides the dots and returns, leaving currentSong and the loaded cover as they
     * were.
     */
    public void applySong(AudioInfo songInfo) {
        if (songInfo == null) {
            indicatorLayout.setVisibility(View.GONE);
            return;
        }

        currentSong = songInfo;

        if (songInfo.isShowLyric()) {
            indicatorLayout.setVisibility(View.VISIBLE);
            // The two dots are built once and reused by later songs with lyrics.
            if ( indicatorLayout.getChildCount() != 2) {
                for (int i = 0; i < 2; i ++) {
                    ImageView indicator = new ImageView(getContext());
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT
                    );

                    // Only the first dot gets a 5 dp right margin, which spaces the pair.
                    if (i != 1) {
                        lp.rightMargin = DeviceUtils.dpToPx(5, getContext());
                    }

                    indicator.setBackgroundResource(DrawableIds.indicator_bg_white40);
                    indicatorLayout.addView(indicator, lp);
                    indicator.setSelected(i == 0);
                }
            }

            // If the pager is already on the lyric page, no page change will fire, so the listener
            // is told here.
            if (viewPager.getCurrentItem() == 1) {
                if (lyricListener != null) {
                    lyricListener.onLyricShown(currentSong);
                }
            }
        } else {
            // Songs without lyrics are sent back to the cover page and their dots are hidden.
            viewPager.setCurrentItem(0);
            indicatorLayout.setVisibility(View.GONE);
        }

        if (pagerAdapter != null) {
            // The cover is loaded from getOriginCover into whichever cover view the adapter built
            // last.
            pagerAdapter.loadCover(currentSong.getOriginCover());
        }
    }

    public void setLyricListener(LyricListener listener) {
        this.lyricListener = listener;
    }

    public interface LyricListener {
        void onLyricShown(AudioInfo songInfo);
    }

    public interface CoverClickListener {
        void onCoverClick();
    }
}
