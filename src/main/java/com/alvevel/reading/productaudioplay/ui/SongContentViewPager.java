/*
 * Shows a lesson in a two-page pager: page 0 shows the content, page 1 shows the lyrics, and a row
 * of dots marks the current page. The lyric page can be reached only when the current lesson has
 * lyrics: drags are cancelled with a synthetic ACTION_CANCEL, and the scroll-to-lyric callback
 * moves only when hasLyric is true. bindLesson stores the lesson, builds the dots once and passes
 * the content to the adapter. updateLyric and setLyricEmpty apply only when their lesson equals
 * the current one, so results for an earlier lesson are dropped. lyricListener is told whenever
 * the lyric page shows the current lesson.
 */
package com.alvevel.reading.productaudioplay.ui;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.os.SystemClock;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.cydevex.util.DensityUtil;
import cn.cydevex.ui.ViewUtil;
import cn.cydevex.ui.widget.ViewPagerFixed;
import app.core.AppController;

import com.alvevel.reading.R;
import com.alvevel.reading.productaudioplay.model.Lesson;
import com.alvevel.reading.productaudioplay.model.LyricInfo;
import com.obvalia.analytics.Analytics;

public class SongContentViewPager extends FrameLayout {

    private ViewPager viewPager;
    private LinearLayout indicatorLayout;
    /**
     * Created in setupViewPager during inflation; the lyric methods below call it without a null
     * check.
     */
    private LyricAdapter lyricAdapter;

    private LyricListener lyricListener;
    /**
     * Last bound lesson; it gates dragging, paging to the lyrics and whether lyric results are
     * applied.
     */
    private Lesson currentLesson;

    public SongContentViewPager(Context context) {
        super(context);
    }

    public SongContentViewPager(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public SongContentViewPager(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public SongContentViewPager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        indicatorLayout = (LinearLayout) findViewById(R.id.vgIndicator);
        // The layout view must be a ViewPagerFixed or this cast throws; it is then used only
        // through the ViewPager API.
        viewPager = (ViewPagerFixed) findViewById(R.id.viewpager);
        setupViewPager();
    }

    private void setupViewPager() {
        lyricAdapter = new LyricAdapter(getContext(), new ScrollToLyricListener() {
            @Override
            public void onScrollToLyric() {
                if (currentLesson != null && currentLesson.hasLyric()) {
                    // Page 1 is the lyric page; the move is animated.
                    viewPager.setCurrentItem(1, true);
                }
            }
        });
        viewPager.setAdapter(lyricAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Dot i is selected only when i equals the page, e.g. position 1 selects the
                // second dot.
                for (int i = 0; i < indicatorLayout.getChildCount(); i++) {
                    indicatorLayout.getChildAt(i).setSelected(i == position);
                }
                if (position == 1 && lyricListener != null) {
                    lyricListener.onLyricChanged(currentLesson);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // 没有歌词时取消拖动
                if (state == ViewPager.SCROLL_STATE_DRAGGING && (currentLesson == null || !currentLesson.hasLyric())) {
                    long now = SystemClock.uptimeMillis();
                    // The synthetic event has a down time 300 ms in the past and sits at (10, 10);
                    // passing it to the pager ends the drag so the page stays put.
                    MotionEvent cancel = MotionEvent.obtain(now - 100 * 3, now, MotionEvent.ACTION_CANCEL, 10, 10, 0);
                    viewPager.onTouchEvent(cancel);
                }
            }
        });
        // Bottom padding is 20 dp on tablets and 10 dp otherwise; updateLesson applies the same
        // rule again.
        indicatorLayout.setPadding(0, 0, 0, DensityUtil.isTablet(AppController.instance().getApplication()) ? DensityUtil.dpToPx(20, AppController.instance().getApplication()) : DensityUtil.dpToPx(10, AppController.instance().getApplication()));
    }

    public void updateLesson(Lesson currentLesson) {
        // Both fields are null before inflation finishes, and in that case the call is ignored.
        if (lyricAdapter == null || indicatorLayout == null) {
            return;
        }
        // The adapter is reset before the new lesson is bound.
        lyricAdapter.reset();
        bindLesson(currentLesson);
        indicatorLayout.setPadding(0, 0, 0, DensityUtil.isTablet(AppController.instance().getApplication()) ? DensityUtil.dpToPx(20, AppController.instance().getApplication()) : DensityUtil.dpToPx(10, AppController.instance().getApplication()));
    }

    public void bindLesson(Lesson lesson) {
        // A null lesson hides the dots but keeps the previous currentLesson and adapter content.
        if (lesson == null) {
            indicatorLayout.setVisibility(View.GONE);
            return;
        }

        currentLesson = lesson;
        if (currentLesson.hasLyric()) {
            indicatorLayout.setVisibility(View.VISIBLE);
            int pageCount = 2;
            // Dots are built only when there are not already exactly two, so binding again does
            // not add more; the first dot starts selected.
            if (indicatorLayout.getChildCount() != pageCount) {
                for (int i = 0; i < pageCount; i++) {
                    ImageView imageView = new ImageView(getContext());
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    if (i != pageCount - 1) {
                        // Puts a 5 dp gap after every dot except the last.
                        params.rightMargin = DensityUtil.dpToPx(5, getContext());
                    }
                    imageView.setBackgroundResource(R.drawable.indicator_bg_white40);
                    indicatorLayout.addView(imageView, params);
                    imageView.setSelected(i == 0);
                }
            }
            // If the lyric page is already showing, the listener hears about the new lesson at
            // once, since no page change will fire.
            if (viewPager.getCurrentItem() == 1 && lyricListener != null) {
                lyricListener.onLyricChanged(currentLesson);
            }
        } else {
            // A lesson without lyrics jumps back to the content page with no animation.
            viewPager.setCurrentItem(0);
            indicatorLayout.setVisibility(View.GONE);
        }
        if (lyricAdapter != null) {
            // Content is set for every non-null lesson, whether or not it has lyrics.
            lyricAdapter.setContent(currentLesson.getContent());
        }
    }

    public void updateLyric(Lesson lesson, LyricInfo lyricInfo) {
        // Lyrics for a lesson that is no longer current are dropped.
        if (currentLesson != null && currentLesson.equals(lesson)) {
            lyricAdapter.setLyrics(lyricInfo.getLyrics());
        }
        // The analytics event is logged even when the lyrics are dropped.
        Analytics.onEvent(ViewUtil.getActivity(this), "Ears_Playlist", "字幕页面进入");
    }

    public void setLyricEmpty(Lesson lesson) {
        if (currentLesson != null && currentLesson.equals(lesson)) {
            lyricAdapter.showEmpty();
        }
        Analytics.onEvent(ViewUtil.getActivity(this), "Ears_Playlist", "字幕页面进入");
    }

    public void setLyricLoading(boolean isLoading) {
        // Has no null check, so it must be called only after inflation.
        lyricAdapter.setLoading(isLoading);
    }

    public void clearLyric() {
        lyricAdapter.release();
    }

    public void setLyricListener(LyricListener lyricListener) {
        this.lyricListener = lyricListener;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The adapter is released when the view leaves the window.
        lyricAdapter.release();
    }

    public interface ScrollToLyricListener {
        void onScrollToLyric();
    }

    public interface LyricListener {
        void onLyricChanged(Lesson lesson);
    }
}
