/*
 * A video control overlay that adds a horizontal playlist strip and a pulsing full-screen icon on
 * top of an inner CommonControlView. initView inflates the layout, binds the views through
 * ButterKnife and registers itself as the wrapper of commonControlView, which getBaseView hands
 * back. The RecyclerView adapter and layout manager are built lazily, on the first setPlayList
 * call with a non-empty list. Until then refreshAdapter, setSelectedId and the list part of
 * applyVisibility do nothing. Scrolling the strip feeds state 2 into changeState, and changeState
 * is where the autoHide flag filters state 1 before delegating upward.
 */
package com.alvevel.reading.productaudioplay.video.v2;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import app.util.DeviceUtils;

import cn.obvalia.talk.ui.widget.video.VideoPlayListAdapter;
import cn.obvalia.talk.ui.widget.video.VideoScreenImageIcon;

import com.alvevel.business.app.AppHolder;
import com.alvevel.business.widget.ScrollSpeedLinearLayoutManager;
import com.alvevel.media.video.ui.AbstractControlView;
import com.alvevel.media.video.ui.CommonControlView;
import com.alvevel.reading.productaudioplay.video.VideoItem;

import java.util.ArrayList;

public class CartoonVideoControlView extends com.alvevel.media.video.ui.AbstractControlView {

    /**
     * Host callbacks: onReachEnd fires when a drag starts while the last playlist item is fully
     * visible, and onScreenIconClick fires from the full-screen icon.
     */
    public interface CartoonActionListener {
        void onReachEnd();

        void onScreenIconClick();
    }

    @BindView(R.id.vgPlayList)
    RecyclerView vgPlayList;
    @BindView(R.id.videoScreenImageIcon)
    VideoScreenImageIcon videoScreenImageIcon;
    @BindView(R.id.commonControlView)
    CommonControlView commonControlView;

    private VideoPlayListAdapter videoAdapter;
    private LinearLayoutManager layoutManager;
    /**
     * The adapter captures this listener when setRecyclerView creates it. It must therefore be set
     * before the first non-empty setPlayList, because a later change never reaches the existing
     * adapter.
     */
    private VideoPlayListAdapter.OnItemClickListener videoSelectListener;
    private CartoonActionListener cartoonAction;
    private boolean autoHide = true;

    public CartoonVideoControlView(Context context) {
        super(context);
        initView();
    }

    public CartoonVideoControlView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public CartoonVideoControlView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Runs once, from setPlayList while videoAdapter is still null. The parameter named height is
     * used only as the adapter position to scroll to, with a zero pixel offset.
     */
    private void setRecyclerView(int height) {

        videoAdapter = new VideoPlayListAdapter(getContext(), videoSelectListener);
        layoutManager = new ScrollSpeedLinearLayoutManager(getContext());
        layoutManager.setOrientation(RecyclerView.HORIZONTAL);
        vgPlayList.setLayoutManager(layoutManager);
        vgPlayList.setAdapter(videoAdapter);
        vgPlayList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // The end check runs only at the start of a drag, so a fling that settles on the
                // last item reports nothing until the user drags again.
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    int last = layoutManager.findLastCompletelyVisibleItemPosition();
                    // With 5 items this fires when position 4 is completely visible as the drag
                    // begins; a partly visible last item does not count.
                    if (last == videoAdapter.getItemCount() - 1) {
                        //到达底部
                        if (cartoonAction != null) {
                            cartoonAction.onReachEnd();
                        }
                    }
                }
                // Every scroll state change, idle included, and every scrolled frame below push
                // state 2 through changeState, which autoHide never filters.
                changeState(2);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                changeState(2);
            }
        });

        vgPlayList.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                // The 20dp gap is converted to pixels on each call and applied on the left of
                // every item except position 0, so space goes between items and not before the
                // first.
                int itemSpace = DeviceUtils.dpToPx(20, getContext());
                int position = parent.getChildAdapterPosition(view);
                if (position != 0) {
                    outRect.left = itemSpace;
                }
            }
        });

        // Must come after setLayoutManager and setAdapter so the first layout starts at the
        // requested position.
        layoutManager.scrollToPositionWithOffset(height, 0);
    }

    @Override
    public void applyVisibility(int visibility) {
        videoScreenImageIcon.setVisibility(visibility);
        // The strip follows the requested visibility only once the adapter exists and has items,
        // so an empty or unbuilt list stays GONE when the controls show.
        if (videoAdapter != null && videoAdapter.getItemCount() > 0) {
            vgPlayList.setVisibility(visibility);
        }
    }

    protected void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.video_play_control_view, this, true);
        ButterKnife.bind(this, this);
        videoScreenImageIcon.setImageBitmap(AppHolder.getInstance().getImageService().loadBitmapWithDensity(
                getContext(), R.drawable.icon_full_screen_wht));
        commonControlView.setWrapperView(this);
    }

    @Override
    public AbstractControlView getBaseView() {
        return commonControlView;
    }

    @Override
    public void updateStatus(PlayStatus status) {

    }

    /**
     * With auto-hide off, requests to hide the bar (the 3 second timer, armAutoHide, a toggle) are
     * ignored and the bar stays up.
     */
    public void setAutoHide(boolean autoHide) {
        this.autoHide = autoHide;
    }

    @Override
    public void changeState(int state) {
        // Only state 1 is filtered; every other state goes straight to the base class.
        if (state == 1 && !autoHide) {
            return;
        }
        super.changeState(state);
    }

    /**
     * Clears the time and progress shown for the previous video.
     */
    public void reset() {
        setPlayStatus(new PlayStatus());
    }

    public void refreshAdapter() {
        if (null != videoAdapter) {
            videoAdapter.notifyDataSetChanged();
        }
    }

    /**
     * An empty or null list clears any existing adapter and hides the strip without creating an
     * adapter. The first non-empty call builds the list using height, and later calls ignore
     * height.
     */
    public void setPlayList(ArrayList<VideoItem> array, int height, long selectedId) {
        if (array == null || array.size() == 0) {
            if (videoAdapter != null) {
                videoAdapter.setItems(new ArrayList<VideoItem>(), selectedId);
            }
            vgPlayList.setVisibility(GONE);
            updateListState(false);
            return;
        }
        if (videoAdapter == null) {
            setRecyclerView(height);
        }
        // updateListState(true) runs only on a hidden-to-visible transition, not on every refresh
        // of the items.
        if (vgPlayList.getVisibility() != VISIBLE) {
            vgPlayList.setVisibility(VISIBLE);
            updateListState(true);
        }
        videoAdapter.setItems(array, selectedId);
    }

    private void updateListState(boolean show) {

    }

    public void showScreenIcon() {
        videoScreenImageIcon.startPulse();
    }

    public void hideScreenIcon() {
        videoScreenImageIcon.stopPulse();
    }

    @OnClick(R.id.videoScreenImageIcon)
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.videoScreenImageIcon: {
                if (cartoonAction != null) {
                    cartoonAction.onScreenIconClick();
                }
            }
            break;
        }
    }

    public void setOnCartoonAction(CartoonActionListener cartoonActionListener) {
        this.cartoonAction = cartoonActionListener;
    }

    public void setOnVideoSelectListener(VideoPlayListAdapter.OnItemClickListener onVideoSelectListener) {
        this.videoSelectListener = onVideoSelectListener;
    }

    public void setSelectedId(long id) {
        // An id of 0 is ignored, as is any id before the adapter exists, so the selection then
        // comes only from the selectedId passed to setPlayList.
        if (videoAdapter != null && id != 0) {
            videoAdapter.setSelectedId(id);
        }
    }
}
