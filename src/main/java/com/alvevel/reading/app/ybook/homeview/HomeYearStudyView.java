/*
 * Hosts a horizontal RecyclerView of LessonNode cards inside a SwipeLoadLayout, with two snapshot
 * ImageViews and a hand-hint image layered above it. updateData must be called with a
 * FragmentActivity context; the first call runs setupView (layout manager, sizes, progress
 * listener, view model), and every call then goes to bindData. bindData refills the shared items
 * list, creates the adapter on first use, and on later binds either plays a swap animation or
 * scrolls to the first finished card. Every path through the animation ends in loadNextPage, which
 * posts an empty StarState to the activity-scoped StarStateViewModel. onPause and onResume switch
 * the hand hint off and on, and onPause also releases the adapter.
 */
package com.alvevel.reading.app.ybook.homeview;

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
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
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

import com.alvevel.business.util.DrawableFactory;
import com.alvevel.reading.R;
import com.alvevel.reading.app.adapter.delegate.ToolAdapter;
import com.alvevel.reading.app.starstate.StarState;
import com.alvevel.reading.app.starstate.StarStateViewModel;
import com.alvevel.reading.app.pbook.homeview.ProgressListener;
import com.alvevel.reading.app.pbook.homeview.SwipeLoadLayout;
import com.alvevel.reading.app.ybook.feed.CardList;

import app.util.DeviceUtils;
import app.course.model.LessonNode;
import app.analytics.ReportUtils;
import app.router2.Router;

import java.util.ArrayList;
import java.util.List;

public class HomeYearStudyView extends ConstraintLayout {
    /**
     * Holds the screen's short side from setupView and is the base for every fractional size here;
     * it stays 0 until setupView runs.
     */
    private int screenWidth = 0;
    /**
     * Makes sure the spacing decoration is added only once; adding it on each bind would stack the
     * offsets.
     */
    private boolean decorationAdded = false;
    private StarStateViewModel studyViewModel;
    private FragmentActivity activity;
    public SwipeLoadLayout swipeLoadLayout;
    public RecyclerView recyclerView;
    public ToolAdapter adapter;
    public LinearLayoutManager layoutManager;
    /**
     * Passed to ToolAdapter by reference and changed in place, so the adapter sees every clear,
     * addAll and set after a notify.
     */
    public List<LessonNode> items = new ArrayList<>();
    private boolean autoAnimateEnabled = true;
    private String logTag = "tag5";
    private String translationProperty = "translationX";
    private boolean attached = false;
    public ImageView prevImage;
    public ImageView nextImage;
    public ImageView handHintImage;
    /**
     * Starts at 6 and is replaced in setupView by 8 dp in pixels; onProgress subtracts it from the
     * progress to place the hand hint.
     */
    private int itemSpacing = 6;

    public HomeYearStudyView(Context context) {
        super(context);
        initialize();
    }
    /**
     * Assigned only in setupView; the constructors leave it null.
     */
    private Context context;

    public HomeYearStudyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize();
    }
    public HomeYearStudyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize();
    }

    /**
     * The first card gets spacing2 on its left, the last card gets spacing2 on its right, and
     * every other card gets spacing1 on its right; with a 1080 px short side that is 14 px between
     * cards and 34 px at both ends. The last card is found from items.size() at layout time.
     */
    private void addSpacingDecoration(RecyclerView recyclerView,int spacing1,int spacing2) {
        // 添加自定义 ItemDecoration
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                int position = parent.getChildAdapterPosition(view);
                // 第一个卡片左边添加间距
                if (position == 0) {
                    outRect.left = spacing2;
                } else {
                    outRect.left = 0;
                }
                // 最后一个卡片右边添加间距
                if (position == items.size() - 1) {
                    outRect.right = spacing2;
                } else {
                    outRect.right = spacing1;
                }
            }
        });
    }


    /**
     * Returns a scroll duration in milliseconds, capped at 2000. With zero velocity, as in the
     * only call here, duration = (distance along the main axis / container size + 1) × 300; for dx
     * 313 in a 1000 px wide view that is (0.313 + 1) × 300 = 393. A container of width 0 makes the
     * float ratio infinite, the int cast saturates, and the cap returns 2000.
     */
    private int computeScrollDuration(int dx, int dy,int vx,int vy,View rootView) {
        final int absDx = Math.abs(dx);
        final int absDy = Math.abs(dy);
        final boolean horizontal = absDx > absDy;
        final int velocity = (int) Math.sqrt(vx * vx + vy * vy);
        final int delta = (int) Math.sqrt(dx * dx + dy * dy);
        final int containerSize = horizontal ? rootView.getWidth() : rootView.getHeight();
        final int interpolateDuration = containerSize / 2;
        final float rateRaw = 1.0F * delta / containerSize;
        final float rate = Math.min(1.0F, rateRaw);
        final float durationRate = easeCurve(rate);
        final float totalDuration = interpolateDuration + durationRate * interpolateDuration;
        int duration;
        // Only a non-zero velocity uses the eased totalDuration; with zero velocity the easing
        // result is computed but not used.
        if (velocity > 0) {
            final float velocityRate = Math.abs(1.0F * totalDuration / velocity);
            duration = Math.round(velocityRate * 1000) * 4;
        } else {
            final int view = horizontal ? absDx : absDy;
            final float viewRate = 1.0F * view / containerSize;
            duration = (int) ((viewRate + 1) * 300);
        }
        return Math.min(duration, 2000);
    }
    /**
     * Runs 80 ms later on the main thread. It finds the first finished card, covers it and its
     * right neighbour with bitmap snapshots, and writes the neighbour's node into the first slot
     * so both slots show it under the snapshots. It then scrolls the list, slides the neighbour's
     * snapshot left, and finally swaps the two nodes back into exchanged order and hides the
     * snapshots.
     */
    private void startAutoScrollAnimation(RecyclerView recyclerView) {
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                // -100 marks that no card qualifies; any negative value skips the animation below.
                int firstItem = -100;
                for (int i = 0; i < items.size(); i++) {
                    if (items.get(i).finished) {
                        firstItem = i;
                        // 最后三个卡片不做动画
                        if (firstItem == items.size() - 1 || firstItem == items.size() - 2 || firstItem == items.size() - 3) {
                            Log.i(logTag, "最后两个数据不做动画");
                            firstItem = -100;
                        }
                        break;
                    }
                }
                if(firstItem>=0){
                    View firstItemView = layoutManager.findViewByPosition(firstItem);
                    View nextView = layoutManager.findViewByPosition(firstItem + 1);
                    // findViewByPosition returns null for cards that are not laid out, so if
                    // either card is off screen the animation is skipped and only loadNextPage
                    // runs.
                    if(firstItemView != null && nextView != null){
                        Bitmap firstBitmap = captureViewBitmap(firstItemView);
                        if(firstBitmap != null){
                            prevImage.setVisibility(View.VISIBLE);
                            prevImage.setImageBitmap(firstBitmap);
                        }
                        Bitmap secondBitmap = captureViewBitmap(nextView);

                        if(secondBitmap != null){
                            // A previous run leaves nextImage translated by -dx, so it is reset
                            // before the new snapshot is shown.
                            nextImage.setTranslationX(0f);
                            nextImage.setVisibility(View.VISIBLE);
                            nextImage.setImageBitmap(secondBitmap);
                        }
                        // The scroll distance is a fixed fraction of the short side; with 1080 px
                        // it is 313 px.
                        int dx = (int) (screenWidth * 0.29066667F);
                        final int duration = computeScrollDuration(dx,0,0,0,recyclerView);
                        LessonNode firstNode = items.get(firstItem);
                        LessonNode secondNode = items.get(firstItem+1);
                        if(secondNode != null){
                            items.set(firstItem,secondNode);
                            adapter.notifyDataSetChanged();
                        }

                        recyclerView.smoothScrollBy(dx,0,new AccelerateInterpolator());

                        final int index = firstItem;
                        Handler handler1 = new Handler(Looper.getMainLooper());
                        handler1.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // When the finished card is the first item, the neighbour's
                                // snapshot stays still while the list scrolls.
                                if(index != 0){
                                    ObjectAnimator animator = ObjectAnimator.ofFloat(nextImage,translationProperty, -dx);
                                    animator.setDuration(duration);
                                    animator.setInterpolator(new LinearInterpolator());
                                    animator.start();
                                }
                                }
                        }, duration/5);

                        // 交换两个卡片的位置并隐藏截图
                        Handler handler2 = new Handler(Looper.getMainLooper());
                        // This runs after the slide, which starts at duration/5 and lasts
                        // duration. It leaves firstNode and secondNode swapped in the list unless
                        // the list was rebound meanwhile.
                        handler2.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (index + 1 < items.size() && items.get(index + 1) == secondNode) {
                                    items.set(index+1,firstNode);
                                    items.set(index,secondNode);
                                    adapter.notifyDataSetChanged();
                                }
                                prevImage.setVisibility(View.GONE);
                                nextImage.setVisibility(View.GONE);
                                loadNextPage();
                            }
                        }, duration+duration/5);
                    }else{
                        loadNextPage();
                    }
                }else{
                    loadNextPage();
                }


            }
        }, 80L);

    }

    // 找到可以跳转的 卡片 并且跳转
    private void scrollToVisibleItem(int offset){
        for (int i = 0; i < items.size(); i++) {
            LessonNode model = items.get(i);
            if(model.finished){
                View view = layoutManager.findViewByPosition(i);
                if(view != null){
                    int[] viewLocation = new int[2];
                    view.getLocationOnScreen(viewLocation);
                    int dx = viewLocation[0] - offset;
                    Log.i(logTag,"scroll dx "+dx);
                    if(dx != 0){
                        layoutManager.scrollToPositionWithOffset(i, offset);
                    }
                }else {
                    Log.i(logTag,"滑动到顶部 ");
                    layoutManager.scrollToPositionWithOffset(i, offset);
                }
                break;
            }
        }
    }

    private ProgressListener scrollCallback;
    /**
     * For x from 0 to 1 the sine argument stays within about ±0.236, so the result runs from about
     * -0.233 to 0.233 and totalDuration ends up between about 0.77 and 1.23 times
     * interpolateDuration.
     */
    private float easeCurve(float x) {
        return (float) Math.sin((x - 0.5f) * 0.47123894F); // 使用正弦曲线控制动画加速度
    }
    /**
     * Draws the view's current appearance into a new RGB_565 bitmap, which has no alpha channel. A
     * view of width or height 0 makes createBitmap throw; the exception is caught and null is
     * returned, so callers leave the snapshot image hidden.
     */
    private Bitmap captureViewBitmap(View view) {
        try {
            Bitmap bitmap = Bitmap.createBitmap(view.getWidth(),view.getHeight(),Bitmap.Config.RGB_565);
            Canvas canvas = new Canvas(bitmap);

            view.layout(view.getLeft(), view.getTop(), view.getRight(), view.getBottom()); // 确保 View 有正确的宽高

            Drawable background = view.getBackground();
            if (background != null) {
                background.draw(canvas);
            } else {
                canvas.drawColor(Color.WHITE);  // 如果没有背景，填充为白色
            }
            view.draw(canvas);
            return bitmap;
        } catch (Exception exception) {
            return null;
        }
    }


    private void initialize() {
        // 初始化视图
        inflateViews();
    }

    private void initViewModel(){
        // Scoping the view model to the activity means any other component of the same activity
        // that gets StarStateViewModel shares this instance and receives the states posted here.
        studyViewModel = ViewModelProviders.of(activity).get(StarStateViewModel.class);
    }
    /**
     * The listener is handed to ToolAdapter in bindData. onProgress places the hand hint at
     * progress minus itemSpacing, so a progress of 50 with a spacing of 22 px gives a 28 px left
     * margin, and a result of 0 or less hides the hint. The animation moves along
     * translationProperty, which is translationX, so the hand wiggles 5 dp sideways twice over one
     * second.
     */
    private void initScrollCallback() {
        scrollCallback = new ProgressListener() {
            @Override
            public void onProgress(int progress) {
                // 小手提示动画
                if (handHintImage != null && autoAnimateEnabled) {
                    int dx = progress - itemSpacing;
                    Log.i("tag7","展示小手动画"+dx);
                    if (dx > 0) {
                        handHintImage.setVisibility(View.VISIBLE);
                        ConstraintLayout.LayoutParams layoutParams = (LayoutParams) handHintImage.getLayoutParams();
                        layoutParams.leftMargin = dx;
                        handHintImage.setLayoutParams(layoutParams);
                        float dy = DeviceUtils.dpToPx(5.0F, context);

                        float[] dist = new float[]{0,dy,0,dy,0};
                        ObjectAnimator animator = ObjectAnimator.ofFloat(handHintImage,translationProperty, dist);
                        animator.setDuration(1000);
                        animator.setInterpolator(new AccelerateDecelerateInterpolator());
                        animator.start();
                    } else {
                        handHintImage.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onFinish() {
                hideHandHint();
            }
        };
    }

    /**
     * Must run before bindData: it sets the context, activity, screenWidth, layout manager and
     * view model that binding and animation depend on. The cast throws if the context is not a
     * FragmentActivity.
     */
    private void setupView(Context context){
        this.context = context;
        activity = (FragmentActivity) context;
        screenWidth = DeviceUtils.getShortSide(context);
        layoutManager = new LinearLayoutManager(this.context);
        layoutManager.setOrientation(RecyclerView.HORIZONTAL);
        itemSpacing = DeviceUtils.dpToPx(8.0F, this.context);
        int round = DeviceUtils.dpToPx(12.0F,this.context);
        setBackground(DrawableFactory.createRoundedDrawable(round, "#ffffff"));
        if(nextImage != null){
            ConstraintLayout.LayoutParams nextParams = (LayoutParams) nextImage.getLayoutParams();
            // The snapshots are placed at the same left offset that bindData uses to scroll the
            // first finished card, so each snapshot covers the card it was taken from.
            nextParams.leftMargin = (int) (screenWidth * 0.053333335F);
            nextImage.setLayoutParams(nextParams);
        }
        if(prevImage != null){
            ConstraintLayout.LayoutParams prevParams = (LayoutParams) prevImage.getLayoutParams();
            prevParams.leftMargin = (int) (screenWidth * 0.053333335F);
            prevImage.setLayoutParams(prevParams);
        }
        initScrollCallback();
        // The view model lookup needs activity, so it has to come after the assignment above.
        initViewModel();
    }


    private void inflateViews() {
        inflate(getContext(), R.layout.home_year_study_item, this);
        ConstraintLayout constraintContainer = findViewById(R.id.clContainer);
        handHintImage = findViewById(R.id.ivHandHint);
        nextImage = findViewById(R.id.ivNext);
        prevImage = findViewById(R.id.ivPrev);
        swipeLoadLayout = findViewById(R.id.slContainer);
        // The list lives inside the SwipeLoadLayout, so it is looked up there.
        recyclerView = swipeLoadLayout.findViewById(R.id.historyRecommendList);
    }


    /**
     * Posts a StarState with empty set to true; observers of the activity-scoped view model
     * receive it once the animation finishes or is skipped.
     */
    private void loadNextPage(){
        StarState state = new StarState();
        state.empty = true;
        studyViewModel.postState(state);
    }

    private void hideHandHint(){
        if (handHintImage != null && handHintImage.getVisibility() == View.VISIBLE) {
            handHintImage.setVisibility(View.GONE);
        }
    }


    /**
     * A null list, or any of the required views being missing, leaves the view unchanged. The
     * loading listener is replaced on each bind, so pulling opens the route of the most recent
     * list.
     */
    public void bindData(CardList list) {
        if (list == null) {
            return;
        }else {
            if(recyclerView == null || swipeLoadLayout == null || prevImage == null || nextImage == null || handHintImage == null){
                return;
            }
            swipeLoadLayout.setHeaderHeightSmall();
            swipeLoadLayout.setOnLoadingListener(new SwipeLoadLayout.LoadingListener() {
                @Override
                public void onLoading() {
                    Router.getInstance().open((Activity) context,list.route);
                }
            });
            // The list is cleared and refilled in place rather than replaced, because the adapter
            // holds this same list object.
            items.clear();
            items.addAll(list.cards);
            int dx = (int) (screenWidth * 0.053333335F);
            if (adapter == null) {
                // 首次加载数据 初始化 adapter
                recyclerView.setLayoutManager(layoutManager);
                adapter = new ToolAdapter(items, context, scrollCallback,false);
                recyclerView.setAdapter(adapter);
                // onScrollStateChanged fires on every state change, so a single swipe that drags
                // and then settles reports the analytics event more than once.
                recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                        super.onScrollStateChanged(recyclerView, newState);
                        ReportUtils.reportTaggedDefault("绘本_首页v2", "每日学_每日学模块_左右滑动");
                    }

                    @Override
                    public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                        super.onScrolled(recyclerView, dx, dy);
                        hideHandHint();
                    }
                });
                // On the first bind, the list jumps to the first finished card at the left offset;
                // a card at index 0 is already at the start, and dx is 0 if setupView has not run.
                for (int i = 0; i < items.size(); i++) {
                    if (items.get(i).finished) {
                        if (i != 0 && dx > 0) {
                            layoutManager.scrollToPositionWithOffset(i, dx);
                            break;
                        }
                    }
                }
            } else {
                if (list.showProgress) {
                    // showProgress is cleared before animating, so binding the same CardList again
                    // only refreshes and scrolls.
                    list.showProgress = false;
                    adapter.notifyDataSetChanged();
                    startAutoScrollAnimation(recyclerView);
                } else {
                    adapter.notifyDataSetChanged();
                    scrollToVisibleItem(dx);
                }
            }

            if (!decorationAdded) {
                decorationAdded = true;
                // 添加间距
                int width = screenWidth;
                int spacing1 = (int) (width * 0.013333334F);
                int spacing2 = (int) (width * 0.032F);
                addSpacingDecoration(recyclerView,spacing1, spacing2);
            }
        }
    }

    /**
     * setupView runs only once, on the first call with a non-null context; attached keeps later
     * calls from creating another layout manager and view model.
     */
    public void updateData(Context context,CardList list){
        if(!attached && context != null){
            attached = true;
            setupView(context);
        }
        bindData(list);
    }

    @Override
    public void setPadding(int left, int top, int right, int bottom) {
        // padding 应用到 RecyclerView 自身
        recyclerView.setClipToPadding(false);
        recyclerView.setPadding(left, top, right, bottom);
    }

    public void onPause() {
        // Turning this off stops onProgress from showing or animating the hand hint until
        // onResume.
        autoAnimateEnabled = false;
        if (adapter != null) {
            adapter.release();
        }
    }

    public void onResume() {
        autoAnimateEnabled = true;
    }


}
