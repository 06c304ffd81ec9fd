/*
 * Shows a scrolling subtitle list that follows playback. It registers itself as a progress
 * listener, and each media change loads that media's subtitle tag into an adapter. The adapter has
 * paddingCount blank rows at each end, so even the first and last lines can reach the list centre.
 * onProgress finds the line whose time range holds the playback position and smooth-scrolls its
 * adapter position (index + paddingCount) to the centre. When the scroll settles on that row, the
 * scroll listener highlights it. The subtitle image toggles the panel with a fade, the hide button
 * fades it out, and the animating flag drops overlapping fades.
 */
package com.alvevel.cartoon.audio.ui;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import app.res3.ViewIds;
import app.subtitle.SubtitleParser;
import app.widget.ViewUtils;
import com.alvevel.business.app.BaseActivity;
import com.alvevel.business.recycler.RecyclerItemBinder;
import com.alvevel.business.recycler.RefreshAdapter;
import com.alvevel.cartoon.audio.controller.PlayManager;
import com.alvevel.cartoon.audio.controller.PlayStateController.PlayProgressListener;
import com.alvevel.cartoon.base.model.CartoonMultimedia;
import com.alvevel.cartoon.ui.MediaHomeActivity;
import com.obvalia.utils.DisplayUtils;

import java.util.ArrayList;
import java.util.List;

public class SubtitlesController implements PlayProgressListener {
    private List<SubtitleParser.SubtitleNode> subtitles;
    /**
     * Tag of the subtitles last loaded; the image click reloads only when its tag differs from
     * this.
     */
    private String currentTag;
    /**
     * Blank rows added at each end of the list: 4 by default, or 2 or 3 when the hide button is a
     * TextView.
     */
    private int paddingCount = 4;
    /**
     * Adapter position of the row the list last snapped to; reset to -1 after each load.
     */
    private int currentPosition;
    /**
     * Index into subtitles, not an adapter position; -1 means no line is current.
     */
    private int highlightedIndex = -1;
    private boolean animating;

    private boolean hideButtonIsText = false;
    private ViewGroup subtitlesRoot;
    private RecyclerView subtitlesRecycler;
    private ImageView subtitlesImage;
    private View hideButton;

    private RefreshAdapter<RecyclerItemBinder> adapter;
    private LinearSnapHelper snapHelper;
    private LinearLayoutManager layoutManager;

    private AudioControlView audioControlView;

    /**
     * root must be an AudioControlView, or the cast below throws; the listener is registered
     * before the views are looked up.
     */
    public SubtitlesController(View root) {
        PlayManager.getInstance().addProgressListener(this);

        subtitlesRoot = root.findViewById(ViewIds.rootSubtitles);
        subtitlesRecycler = root.findViewById(ViewIds.subtilesRc);
        subtitlesImage = root.findViewById(ViewIds.img_subtitles);
        hideButton = root.findViewById(ViewIds.imgSubtitlesHide);
        audioControlView = (AudioControlView) root;
        // A text hide button uses 2 padding rows, or 3 rows with a 302dp tall list when hosted
        // outside MediaHomeActivity or a null activity.
        if (hideButton instanceof TextView) {
            paddingCount = 2;
            hideButtonIsText = true;
            Activity activity = ViewUtils.getActivity(root);
            if (activity == null || activity instanceof MediaHomeActivity) {

            } else {
                paddingCount = 3;
                ViewGroup.LayoutParams params = subtitlesRecycler.getLayoutParams();
                params.height = DisplayUtils.dpToPx(302.0F, root.getContext());
                subtitlesRecycler.setLayoutParams(params);
            }
        }

        adapter = new RefreshAdapter<>();
        snapHelper = new LinearSnapHelper();
        layoutManager = new LinearLayoutManager(subtitlesRecycler.getContext(), LinearLayoutManager.VERTICAL, false) {
            @Override
            public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
                LinearSmoothScroller smoothScroller = new LinearSmoothScroller(recyclerView.getContext()) {

                    // 将目标项滚动到列表中心
                    @Override
                    public int calculateDtToFit(int viewStart, int viewEnd, int boxStart, int boxEnd, int snapPreference) {
                        // Aligns the view centre with the box centre. Example: box 0..600 (centre
                        // 300) and view 400..460 (centre 430) give -130, which moves the view up
                        // 130px.
                        return  (boxStart + (boxEnd - boxStart) / 2) - (viewStart + (viewEnd - viewStart) / 2);
                    }

                    @Override
                    protected int calculateTimeForDeceleration(int dx) {
                        // Multiplies the deceleration time by 15 so the final approach is slow.
                        return super.calculateTimeForDeceleration(dx) * 15;
                    }

                    @Override
                    protected int calculateTimeForScrolling(int dx) {
                        // Capping the distance at 1500px caps the scroll time, so long jumps don't
                        // take longer than a 1500px scroll.
                        if (dx > 1500) {
                            dx = 1500;
                        }
                        return super.calculateTimeForScrolling(dx);
                    }

                };

                smoothScroller.setTargetPosition(position);
                startSmoothScroll(smoothScroller);
            }
        };
        subtitlesRecycler.setLayoutManager(layoutManager);
        snapHelper.attachToRecyclerView(subtitlesRecycler);
        subtitlesRecycler.setAdapter(adapter);
        subtitlesRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // Only when the scroll is idle is the snapped row read; a null result means
                    // nothing can be snapped.
                    View view = snapHelper.findSnapView(layoutManager);
                    if (view == null) {
                        return;
                    }

                    int newPos = layoutManager.getPosition(view);
                    if (newPos == currentPosition) {
                        return;
                    }

                    currentPosition = newPos;
                    // Highlights only when the snapped row is the current line. Example:
                    // highlightedIndex 2 with paddingCount 4 needs position 6; a manual scroll
                    // elsewhere leaves the highlight unchanged.
                    if (highlightedIndex + paddingCount != currentPosition) {
                        return;
                    }

                    highlightItem(currentPosition);
                }
            }
        });

        hideButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                animateVisibility(false);
            }
        });
        subtitlesImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A GONE panel means this click should show it.
                boolean showSubtitles = subtitlesRoot.getVisibility() == View.GONE;
                if (showSubtitles && hideButtonIsText) {
                    audioControlView.dismissPopups();
                }
                animateVisibility(showSubtitles);
                // The image's tag names the subtitle source; subtitles are loaded only when
                // showing and the tag has changed.
                String newTag = (String) v.getTag();
                if (showSubtitles && !TextUtils.equals(newTag, currentTag)) {
                    loadSubtitles(newTag);
                }
            }
        });
        // Consumes clicks so they don't reach views behind the panel.
        subtitlesRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 拦截点击，不向下层传递
            }
        });
    }

    private void loadSubtitles(String newTag) {
        this.currentTag = newTag;
        // An empty or null tag clears the subtitles and hides both the panel and the image.
        if (TextUtils.isEmpty(newTag)) {
            subtitles = null;
            subtitlesRoot.setVisibility(View.GONE);
            subtitlesImage.setVisibility(View.INVISIBLE);
            return;
        }
        SubtitleParser.loadSubtitles(newTag, new SubtitleParser.LoadCallback() {
            @Override
            public void onLoaded(List<SubtitleParser.SubtitleNode> subtitles) {
                int count = subtitles != null ? subtitles.size() : 0;
                SubtitlesController.this.subtitles = subtitles;
                // Example: 10 lines with paddingCount 4 give 18 items, and line i sits at adapter
                // position i + 4.
                if (count > 0) {
                    List<RecyclerItemBinder> items = new ArrayList<>();
                    for (int i = 0; i < paddingCount; i++) {
                        items.add(new SubtitleItem());
                    }
                    for (int i = 0; i < count; i++) {
                        items.add(new SubtitleItem(subtitles.get(i)));
                    }
                    for (int i = 0; i < paddingCount; i++) {
                        items.add(new SubtitleItem());
                    }
                    adapter.replaceItems(items, true);
                } else {
                    subtitlesRoot.setVisibility(View.GONE);
                }
                // Resetting both values makes the next onProgress call scroll to and highlight the
                // current line.
                highlightedIndex = -1;
                currentPosition = -1;
                // The panel fades in only while its activity is the front activity.
                showIfForeground(count > 0);
                subtitlesImage.setVisibility(count > 0 ? View.VISIBLE: View.INVISIBLE);
            }
        });
    }

    private void showIfForeground(boolean show) {
        if (show) {
            Activity activity = ViewUtils.getActivity(subtitlesRoot);
            if (activity != null && activity == BaseActivity.getFrontActivity()) {
                animateVisibility(true);
            }
        }
    }

    /**
     * Every item gets the same selected position, and notifyDataSetChanged rebinds them all. The
     * cast holds because loadSubtitles adds only SubtitleItem rows.
     */
    private void highlightItem(int position) {
        int len = adapter.getItemCount();
        for (int i = 0; i < len; i++) {
            SubtitleItem item = (SubtitleItem) adapter.getItem(i);
            item.setSelectedPosition(position);
        }
        adapter.notifyDataSetChanged();
    }

    private void animateVisibility(final boolean show) {
        // A request made during a fade is dropped, not queued.
        if (animating) {
            return;
        }
        // Fades alpha from 0 to 1 when showing, or from 1 to 0 when hiding, over 200 ms.
        ObjectAnimator animator = ObjectAnimator.ofFloat(subtitlesRoot, "alpha", new float[]{
                show ? 0f: 1f, show ? 1f : 0f
        });
        animator.setDuration(200);
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // The panel becomes VISIBLE when a show fade starts so the fade can be seen. It
                // becomes GONE only when a hide fade ends.
                if (show) {
                    subtitlesRoot.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (!show) {
                    subtitlesRoot.setVisibility(View.GONE);
                }
                animating = false;
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animator.start();
        animating = true;
    }

    @Override
    public void onProgress(CartoonMultimedia multimedia, long position) {
        int count = subtitles != null ? subtitles.size() : 0;
        if (count < 1) {
            return;
        }

        if (position < subtitles.get(0).getEndTime()) {
            if (highlightedIndex != 0) {
                highlightedIndex = 0;
                subtitlesRecycler.smoothScrollToPosition(highlightedIndex + paddingCount);
                highlightItem(highlightedIndex + paddingCount);
            }
        } else {
            for (int i = 1; i < count; i++) {
                SubtitleParser.SubtitleNode nodeStart = subtitles.get(i);
                if (position >= subtitles.get(i - 1).getEndTime() && position <= nodeStart.getEndTime()) {
                    if (highlightedIndex != i) {
                        highlightedIndex = i;
                        subtitlesRecycler.smoothScrollToPosition(highlightedIndex + paddingCount);
                    }
                    return;
                }
            }
        }
    }

    @Override
    public void onMultimediaChanged(CartoonMultimedia multimedia) {
        // The media's subtitle tag replaces the current list, or clears it when the tag is empty.
        loadSubtitles(multimedia.getSubtitles());
    }

}
