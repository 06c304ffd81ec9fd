/*
 * Shows type-1 home sections as a titled horizontal strip of daily-study cards driven by one
 * ToolAdapter, plus a pull gesture that opens the section's route. The strip's state lives on the
 * delegate, not the holder: the constructor's layout manager, the card adapter, the shared items
 * list, and the hint and snapshot views that each new holder writes into these fields. The first
 * DailyStudySection bind attaches the adapter and scrolls to the first finished card. Later binds
 * either replay a swap animation, when the section's finished flag is set, or re-scroll to the
 * focused card. Every outcome of the swap ends in sendPageEvent, which posts an empty StarState to
 * the activity-wide view model.
 */
package com.alvevel.reading.app.home.cards;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alvevel.reading.R;
import com.alvevel.reading.app.adapter.delegate.AdapterDelegate;
import com.alvevel.reading.app.adapter.delegate.ToolAdapter;
import com.alvevel.reading.app.starstate.StarState;
import com.alvevel.reading.app.starstate.StarStateViewModel;
import com.alvevel.reading.app.pbook.homeview.HomeTitleView;
import com.alvevel.reading.app.pbook.homeview.ProgressListener;
import com.alvevel.reading.app.pbook.homeview.SwipeLoadLayout;

import app.util.DeviceUtils;

import app.daltenix.section.DailyStudySection;
import app.daltenix.section.Section;
import app.course.model.LessonNode;
import app.analytics.ReportUtils;
import app.router2.Router;

import java.util.ArrayList;
import java.util.List;

/**
 * 滑动卡片列表
 */
public class SlideCardAdapter implements AdapterDelegate<Section> {
    private int screenWidth = 0;
    private Context context;
    private FragmentActivity activity;
    private boolean decorationAdded = false;

    /**
     * Created on the first DailyStudySection bind and reused after that; its being non-null is
     * what sends later binds, even into another holder, down the refresh path.
     */
    ToolAdapter cardAdapter;
    /**
     * A single layout manager serves the strip; a LayoutManager can belong to only one
     * RecyclerView, so it is installed only when cardAdapter is first created.
     */
    LinearLayoutManager layoutManager;
    /**
     * The list handed to ToolAdapter; bindSlide refills it in place and scrollAndSwap swaps
     * entries in it, each followed by notifyDataSetChanged.
     */
    public List<LessonNode> items = new ArrayList<>();

    /**
     * Finger hint view, taken from the most recently created holder.
     */
    public ImageView leftHintView;

    private boolean showHint = true;

    /**
     * Overlay images that hold bitmaps of the two cards being swapped while the real list scrolls
     * underneath.
     */
    public ImageView nextSnapshot;
    public ImageView currentSnapshot;

    private ProgressListener sliderListener;
    private StarStateViewModel viewModel;

    private String logTag = "tag5";
    /**
     * Property name for translationX, shared by every ObjectAnimator here.
     */
    private String translationProperty = View.TRANSLATION_X.getName();

    public SlideCardAdapter(Context context) {
        this.context = context;
        // The cast fails unless the context is a FragmentActivity, which initViewModel also needs
        // to scope the view model.
        this.activity = (FragmentActivity) context;
        this.screenWidth = DeviceUtils.getShortSide(context);

        layoutManager = new LinearLayoutManager(this.context);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);

        initSliderListener();
        initViewModel();
    }

    /**
     * Offsets are computed on each layout from the current size of items. The first card gets end
     * on its left, the last gets end on its right, and every other card gets spacing on its right.
     * With end 53, spacing 13 and four cards, card 0 gets 53 left and 13 right, and card 3 gets 0
     * left and 53 right; a single card gets end on both sides.
     */
    private void addSpacingDecoration(RecyclerView container, int spacing, int end) {
        container.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                int childAdapterPos = parent.getChildAdapterPosition(view);
                if(childAdapterPos == 0) {
                    outRect.left = end;
                } else {
                    outRect.left = 0;
                }

                if (childAdapterPos == items.size() - 1) {
                    outRect.right = end;
                } else {
                    outRect.right = spacing;
                }
            }
        });
    }


    /**
     * 计算滑动时长
     */
    private int computeScrollDuration(int dx, int dy, int vx, int vy, View container) {
        // The larger axis sets the container size. With a velocity, the duration is four times the
        // time to cover half the container plus an eased share of the other half. With zero
        // velocity, as scrollAndSwap passes, it is 300 ms scaled by one plus the moved fraction of
        // the container. A 290 px move in a 1000 px wide container gives about 387 ms, and the
        // result is capped at 2000 ms.
        final int absDx = Math.abs(dx);
        final int absDy = Math.abs(dy);
        final boolean horizontal = absDx > absDy;
        final int velocity = (int) Math.sqrt(vx * vx + vy * vy);
        final int delta = (int) Math.sqrt(dx * dx + dy * dy);
        final int containerSize = horizontal ? container.getWidth() : container.getHeight();
        final int halfContainerSize = containerSize / 2;
        final float distanceRatio = Math.min(1.f, 1.f * delta / containerSize);
        final float distance = halfContainerSize + halfContainerSize *
                sineEase(distanceRatio);

        final int duration;
        if (velocity > 0) {
            duration = 4 * Math.round(1000 * Math.abs(distance / velocity));
        } else {
            float absDelta = (float) (horizontal ? absDx : absDy);
            duration = (int) (((absDelta / containerSize) + 1) * 300);
        }
        return Math.min(duration, 2000);
    }

    /**
     * Waits 80 ms on the main thread, then looks for the first finished card. If one is found and
     * it is not among the last three, it snapshots that card and the next one into the overlays,
     * writes the next node into the current slot, and smooth-scrolls by offset. It then slides the
     * next snapshot left after a fifth of the duration, and finally swaps the two nodes and hides
     * the overlays.
     */
    private void scrollAndSwap(RecyclerView container) {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                int doneIndex  = -100;
                int i = 0;
                // Only the first finished card counts: with six cards, a first finished index of 2
                // animates, while 3, 4 or 5 reset doneIndex to -100. Lists of three or fewer cards
                // never animate.
                while ( i < items.size()) {
                    if (items.get(i).finished) {
                        //最后三个数据不做动画；从0开始往后查找第一个标记的条目做动画
                        if (i == items.size() - 1 || i == items.size() - 2 || i == items.size() - 3) {
                            //不移动
                            Log.i(logTag, "最后两个数据不做动画");
                            doneIndex = -100;
                            break;
                        }
                        doneIndex = i;
                        break;
                    }else {
                        i++;
                    }
                }

                if (doneIndex >= 0) {
                    View first = layoutManager.findViewByPosition(doneIndex);
                    View next = layoutManager.findViewByPosition(doneIndex + 1);
                    // Both cards must currently be laid out to be captured; if either is off
                    // screen, the swap is skipped and only the event is sent.
                    if (first != null && next != null) {
                        Bitmap currentBitmap = captureViewBitmap(first);
                        if (currentBitmap != null) {
                            currentSnapshot.setVisibility(View.VISIBLE);
                            currentSnapshot.setImageBitmap(currentBitmap);
                        }

                        Bitmap nextBitmap = captureViewBitmap(next);
                        if (nextBitmap != null) {
                            nextSnapshot.setVisibility(View.VISIBLE);
                            nextSnapshot.setImageBitmap(nextBitmap);
                        }

                        // With a short side of 1000 px, the offset is (int)290.67 = 290 px.
                        int offset = (int) (screenWidth * 0.29066667f);
                        int duration = computeScrollDuration(offset, 0, 0, 0, container);

                        //替换数据
                        LessonNode currentNode = items.get(doneIndex);
                        LessonNode nextNode = items.get(doneIndex + 1);
                        // Putting nextNode in the current slot before scrolling makes the list
                        // underneath show it while the snapshots cover the move.
                        if (nextNode != null) {
                            items.set(doneIndex, nextNode);
                            cardAdapter.notifyDataSetChanged();
                        }
                        //滑动
                        container.smoothScrollBy(offset, 0, new AccelerateInterpolator());

                        Handler handler = new Handler(Looper.getMainLooper());
                        final int finalDoneIndex1 = doneIndex;
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // When the first finished card is at index 0, the next snapshot is
                                // not slid; only the list scrolls.
                                if (finalDoneIndex1 !=0) {
                                    //展示第二张
                                    ObjectAnimator animator = ObjectAnimator.ofFloat(nextSnapshot, translationProperty, -offset);
                                    animator.setDuration(duration);
                                    animator.setInterpolator(new LinearInterpolator());
                                    animator.start();
                                }
                            }
                        }, duration / 5);

                        final int finalDoneIndex = doneIndex;
                        // Fires at the duration plus its fifth, which is when the slide started at
                        // duration / 5 ends; 387 ms gives 464 ms. Writing currentNode after
                        // nextNode completes the swap, and resetting the translation lets the next
                        // swap start from zero.
                        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                items.set(finalDoneIndex + 1, currentNode);
                                items.set(finalDoneIndex, nextNode);
                                cardAdapter.notifyDataSetChanged();
                                currentSnapshot.setVisibility(View.GONE);
                                nextSnapshot.setVisibility(View.GONE);
                                nextSnapshot.setTranslationX(0f);
                                //数据交换结束
                                sendPageEvent();
                            }
                        }, duration + (duration / 5));
                    } else {
                        //不移动
                        sendPageEvent();
                    }
                }else {
                    //不移动
                    sendPageEvent();
                }

            }
        }, 80);
    }

    /**
     * 滑动到第一个标记的卡片
     */
    private void scrollToFocusedItem(int offset) {
        // Brings the first finished card, including index 0, to offset px from the start. If its
        // view is laid out and its screen x already equals offset, nothing moves; if it is not
        // laid out, it scrolls without the check.
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).finished) {
                View view = layoutManager.findViewByPosition(i);
                if (view !=null) {
                    int[] location2 = new int[2];
                    view.getLocationOnScreen(location2);
                    int dx = location2[0] - offset;
                    Log.i(logTag, "scroll dx " + dx);
                    if (dx !=0) {
                        layoutManager.scrollToPositionWithOffset(i, offset);
                    }
                } else {
                    Log.i(logTag, "滑动到顶部 ");
                    layoutManager.scrollToPositionWithOffset(i, offset);
                }
                break;
            }
        }
    }

    /**
     * Maps 0..1 onto a sine centred on 0: f = 1 gives sin(0.5 × 0.4712) ≈ 0.233 and f = 0 about
     * -0.233. This keeps computeScrollDuration's distance between roughly 0.77 and 1.23 times half
     * the container.
     */
    private float sineEase(float f) {
        f -= .5f;
        f *= 0.47123894f;
        return (float) Math.sin(f);
    }

    /**
     * Draws the view into a new RGB_565 bitmap of its current size, over its background or plain
     * white. Any failure returns null, including a zero-sized view that createBitmap rejects, and
     * callers then skip that overlay.
     */
    private Bitmap captureViewBitmap(View view) {
        try {
            Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.RGB_565);
            Canvas canvas = new Canvas(bitmap);
            view.layout(view.getLeft(), view.getTop(), view.getRight(), view.getBottom());

            Drawable bgDrawable = view.getBackground();
            if (bgDrawable != null) {
                bgDrawable.draw(canvas);
            } else {
                canvas.drawColor(Color.WHITE);
            }
            view.draw(canvas);
            return bitmap;
        } catch (Exception e) {
            return null;
        }
    }

    private void initViewModel() {
        // Scoped to the activity, so components of the same activity share this
        // StarStateViewModel.
        viewModel = ViewModelProviders.of(activity).get(StarStateViewModel.class);
    }

    private void initSliderListener() {
        // onProgress places the finger hint at a left margin equal to the reported offset and
        // wiggles it 5 dp out and back twice over one second. An offset of zero or less hides it,
        // and onFinish hides it too.
        sliderListener = new ProgressListener() {
            @Override
            public void onProgress(int offset) {
                if (leftHintView != null && showHint) {
                    Log.i("tag7", "展示小手动画" + offset);
                    if (offset > 0) {
                        leftHintView.setVisibility(View.VISIBLE);
                        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) leftHintView.getLayoutParams();
                        params.leftMargin = offset;
                        leftHintView.setLayoutParams(params);

                        float value = DeviceUtils.dpToPx(5.f, context);
                        ObjectAnimator animator = ObjectAnimator.ofFloat(leftHintView, translationProperty, 0, value, 0, value, 0);
                        animator.setDuration(1000);
                        animator.setInterpolator(new AccelerateDecelerateInterpolator());
                        animator.start();
                    } else {
                        leftHintView.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onFinish() {
                hideHint();
            }
        };
    }

    /**
     * 通知更新
     */
    private void sendPageEvent() {
        // The posted state has only empty = true set.
        StarState starState = new StarState();
        starState.empty = true;
        viewModel.postState(starState);
    }

    private void hideHint() {
        if (leftHintView != null && leftHintView.getVisibility() == View.VISIBLE) {
            leftHintView.setVisibility(View.GONE);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        return new SlideCardHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.view_home_slide, parent, false));
    }

    @Override
    public boolean isForViewType(List<Section> items, int position) {
        // Matches type code 1.
        return items.get(position).type == 1;
    }

    @Override
    public void onBindViewHolder(List<Section> items, int position, RecyclerView.ViewHolder holder) {
        if (holder == null || items ==null || items.size() <= position) {
            return;
        }

        SlideCardHolder slideCardHolder = (SlideCardHolder) holder;
        bindSlide(items.get(position), slideCardHolder);
    }

    /**
     * Shows and binds the title for any section; only a DailyStudySection sets up the strip. items
     * is refilled from the section's cards on every bind, before the choice between first setup
     * and refresh.
     */
    public void bindSlide(Section item, SlideCardHolder holder) {
        if (item == null || holder ==null) {
            return;
        }
        holder.title.setVisibility(View.VISIBLE);
        // bindTitle returns early for a hidden title, so the title is made visible first.
        bindTitle(context, holder.title, item.title, item.route);
        if (item instanceof DailyStudySection) {
            holder.loadLayout.setVisibility(View.VISIBLE);

            holder.loadLayout.setHeaderHeightSmall();
            holder.loadLayout.setOnLoadingListener(new SwipeLoadLayout.LoadingListener() {
                // The load callback opens the section's route through the router.
                @Override
                public void onLoading() {
                    //跳转到每日学
                    Router.getInstance().open((Activity) context, item.route);
                }
            });
            DailyStudySection dailyStudySection = (DailyStudySection)item;
            //加载每日学列表
            items.clear();
            items.addAll(dailyStudySection.cards);
            // Inset of the focused card from the strip's start; a 1000 px short side gives 53 px.
            int firstMarginStart = (int) (screenWidth * 0.053333335f);
            if (cardAdapter == null) {
                holder.recycler.setLayoutManager(layoutManager);
                cardAdapter = new ToolAdapter(items, context, sliderListener,false);
                holder.recycler.setAdapter(cardAdapter);



                holder.recycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                        super.onScrollStateChanged(recyclerView, newState);
                        // Reports once per user drag; scrolls started by code never enter the
                        // dragging state.
                        if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                            ReportUtils.reportTaggedDefault("绘本_首页v2", "每日学_每日学模块_左右滑动");
                        }
                    }

                    @Override
                    public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                        super.onScrolled(recyclerView, dx, dy);
                        hideHint();
                    }
                });

                //滑动到第一个标记的卡片
                for (int i = 0; i < items.size(); i++) {
                    // Index 0 is skipped because the strip already starts there; the first later
                    // finished card is brought to firstMarginStart.
                    if (items.get(i).finished && i != 0) {
                        if (firstMarginStart > 0) {
                            layoutManager.scrollToPositionWithOffset(i,firstMarginStart);
                        }
                        break;
                    }
                }
            } else {
                // The section's finished flag is a one-shot trigger: clearing it before animating
                // means a rebind without a new flag only re-scrolls.
                if (dailyStudySection.finished) {
                    dailyStudySection.finished = false;
                    cardAdapter.notifyDataSetChanged();
                    scrollAndSwap(holder.recycler);
                } else {
                    cardAdapter.notifyDataSetChanged();
                    //滑动到第一个标记的卡片
                    scrollToFocusedItem(firstMarginStart);
                }
            }
            dailyStudySection.showWordCard = false;
            // With a 1000 px short side, spacing is 13 px.
            int spacing = (int) (screenWidth * 0.013333334f);
            holder.title.scheduleGuide(false, false);
            // decorationAdded belongs to the delegate, so only the recycler of the first
            // DailyStudySection bind gets the decoration, and it is added once.
            if (!decorationAdded) {
                decorationAdded = true;
                //添加左右间隔
                addSpacingDecoration(holder.recycler, spacing, firstMarginStart);
            }
        }
    }

    public void bindTitle(Context context, HomeTitleView titleView, String name, String route) {
        if (titleView !=null) {
            if (titleView.getVisibility() != View.VISIBLE) {
                return;
            }
            // Passes 2 as the last setTitle argument.
            titleView.setTitle(context,name, route, 2);
        }
    }

    public class SlideCardHolder extends RecyclerView.ViewHolder {
        public HomeTitleView title;
        public RecyclerView recycler;
        public SwipeLoadLayout loadLayout;
        SlideCardHolder(View itemView) {
            super(itemView);
            this.title = itemView.findViewById(R.id.title);
            // These three views are stored on the delegate, so a later holder replaces the ones an
            // earlier holder set.
            leftHintView = itemView.findViewById(R.id.img_finger);
            nextSnapshot = itemView.findViewById(R.id.img2);
            currentSnapshot = itemView.findViewById(R.id.img1);
            this.loadLayout = itemView.findViewById(R.id.load_layout);
            this.recycler = this.loadLayout.findViewById(R.id.referral_recycle);

            //首页两边露出
            int paddingStart = (int)(screenWidth * 0.053333335f);
            // The overlays start at the same inset as firstMarginStart, so a captured card lines
            // up with the focused card it covers.
            ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) nextSnapshot.getLayoutParams();
            params.leftMargin = paddingStart;
            nextSnapshot.setLayoutParams(params);

            ConstraintLayout.LayoutParams params2 = (ConstraintLayout.LayoutParams) currentSnapshot.getLayoutParams();
            params2.leftMargin = paddingStart;
            currentSnapshot.setLayoutParams(params2);
        }
    }

}
