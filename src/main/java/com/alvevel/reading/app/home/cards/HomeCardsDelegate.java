/*
 * Binds the home page's daily-study block (section type 1), which has a horizontal card list, a
 * word-recite panel and an auto-rolling message banner, and lays it out differently for landscape
 * and portrait. onBindViewHolder runs bindCard and then bindAutoRoll. The first bindCard builds
 * the card adapter and scroll listener over the shared items list. Later binds either refresh the
 * list and re-align it, or, when the section is flagged finished, play a card-swap animation made
 * from captured card bitmaps and three main-thread delays. Each exit of that animation posts an
 * empty StarState through requestMore to the activity-scoped view model. The hint and animation
 * image views are fields that every new holder overwrites, and onPause and onResume switch whether
 * the slide hint reacts.
 */
package com.alvevel.reading.app.home.cards;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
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
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alvevel.reading.R;
import com.alvevel.reading.app.adapter.delegate.AdapterDelegate;
import com.alvevel.reading.app.adapter.delegate.ToolAdapter;
import com.alvevel.reading.app.starstate.StarState;
import com.alvevel.reading.app.starstate.StarStateViewModel;
import com.alvevel.reading.app.pbook.homeview.HomeTitleView;
import com.alvevel.reading.app.pbook.homeview.ReciteWordLayout;
import com.alvevel.reading.app.pbook.homeview.SwipeLoadLayout;
import com.alvevel.reading.app.pbook.homeview.ProgressListener;
import com.alvevel.reading.util.common.message.autoroll.HomeAutoRollRecycler;
import com.alvevel.reading.util.common.message.MessageBannerController;

import ad.cache.AdStateViewModel;
import app.analytics.ReportUtils;
import app.course.model.LessonNode;
import app.daltenix.section.DailyStudySection;
import app.daltenix.section.Section;
import app.daltenix.section.WordSection;
import app.util.DeviceUtils;
import app.router2.Router;

import java.util.ArrayList;
import java.util.List;

public class HomeCardsDelegate implements AdapterDelegate<Section> {
    ToolAdapter cardAdapter;
    private FragmentActivity activity;
    private Context context;
    /**
     * Holds the short screen side from DeviceUtils.getShortSide; every width fraction in this
     * class multiplies this value.
     */
    private int screenWidth = 0;
    LinearLayoutManager layoutManager;

    /**
     * These three are assigned in each HomeViewHolder constructor, so they point at the views of
     * the most recently created holder and stay null until a holder exists.
     */
    public ImageView slideHintImage;
    public ImageView animFrontImage;
    public ImageView animBackImage;

    private boolean decorationAdded = false;


    /**
     * Card data for the horizontal list. bindCard clears and refills this same list instead of
     * replacing it, and the item decoration and the swap animation read its size and entries.
     */
    public List<LessonNode> items = new ArrayList<>();
    /**
     * Set on the first bind when the first finished card is at index 0, and passed to
     * titleView.scheduleGuide on every bind.
     */
    private boolean firstItemHighlighted = false;
    private StarStateViewModel viewModel;
    private AdStateViewModel advertiseViewModel;

    /**
     * Cleared by onPause and set by onResume; while it is false the slide-hint callback ignores
     * progress.
     */
    private boolean active = true;

    private String logTag = "tag8";
    private String translationProperty = "translationX";
    private boolean landscape = false;
    /**
     * The pixel defaults below are replaced in the constructor by dp conversions.
     */
    private  int leftMarginPx = 0;
    private int rightMarginPx = 6;

    private int cardHeightPx = 210;

    private int titleHeightPx = 150;
    private int smallCardHeightPx = 240;
    private int smallMarginPx = 39;

    private int verticalMarginPx = 60;

    private MessageBannerController autoRoll;
    private ProgressListener slideCallback;
    public HomeCardsDelegate(Context context, boolean skipAdvertise) {
        this.context = context;
        // The context must be a FragmentActivity; any other context throws ClassCastException
        // here.
        activity = (FragmentActivity) context;
        screenWidth = DeviceUtils.getShortSide(context);
        DeviceUtils.getLongSide(context);
        layoutManager = new LinearLayoutManager(this.context);
        // There is one layout manager per delegate. It is attached to the card list only on the
        // first bindCard, and the scroll and swap helpers query it for positions.
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        int orientation = context.getResources().getConfiguration().orientation;
        landscape = orientation == Configuration.ORIENTATION_LANDSCAPE;

        leftMarginPx = DeviceUtils.dpToPx(21, this.context);
        rightMarginPx = DeviceUtils.dpToPx(2, this.context);
        cardHeightPx = DeviceUtils.dpToPx(78, this.context);
        DeviceUtils.dpToPx(40, this.context);
        titleHeightPx = DeviceUtils.dpToPx(57, this.context);

        smallCardHeightPx = DeviceUtils.dpToPx(86, this.context);
        smallMarginPx = DeviceUtils.dpToPx(13, this.context);
        verticalMarginPx = DeviceUtils.dpToPx(19,this.context);

        initSlideCallback();
        initViewModel();
        // When skipAdvertise is true, advertiseViewModel stays null and no observer is registered.
        if (!skipAdvertise){
            observeAdvertise();
        }

    }

    /**
     * Reset and then set inside the swap animation; it is true only when the second card's bitmap
     * was captured, and it gates the front-image slide.
     */
    private boolean animating = false;
    private void initViewModel() {
        // ViewModelProviders.of(activity) scopes the view model to the activity, so observers
        // anywhere in that activity see the StarState values that requestMore posts.
        viewModel = ViewModelProviders.of(activity).get(StarStateViewModel.class);


    }

    private void initSlideCallback() {
        slideCallback = new ProgressListener() {
            @Override
            public void onProgress(int progress) {
                if (slideHintImage == null || !active){
                    return;
                }
                Log.i("tag7","展示小手动画" + progress);
                // The progress value is used directly as the hint's left margin in pixels. Zero or
                // negative progress hides the hint.
                if (progress > 0){
                   slideHintImage.setVisibility(View.VISIBLE);
                   ConstraintLayout.LayoutParams p = (ConstraintLayout.LayoutParams) slideHintImage.getLayoutParams();
                   p.leftMargin = progress;
                   slideHintImage.setLayoutParams(p);

                   // At density 2, move is 10 px, so the hand nudges along translationX 0, 10, 0,
                   // 10, 0 over one second.
                   float move = DeviceUtils.dpToPx(5,context);
                    float[] trans = new float[]{0,move,
                            0,move,
                            0};

                   ObjectAnimator animator = ObjectAnimator.ofFloat(slideHintImage, translationProperty, trans);
                   animator.setDuration(1000);
                   animator.setInterpolator(new AccelerateDecelerateInterpolator());
                   animator.start();
               }else {
                    slideHintImage.setVisibility(View.GONE);
                }


            }

            @Override
            public void onFinish() {
                hideSlideHint();
            }
        };
    }

    private void observeAdvertise(){
        if (advertiseViewModel == null){
            advertiseViewModel =  ViewModelProviders.of(activity).get(AdStateViewModel.class);
        }
        advertiseViewModel.observe(activity, new Observer<Boolean>() {
            @Override
            public void onChanged(@Nullable Boolean showing) {
                Log.i(logTag,"advertise  holder change pad");
               // A null or false value, or a banner that is not built yet, does nothing.
               if (showing != null && showing && autoRoll != null){
                   autoRoll.showAndRefresh();
               }
            }
        });
    }
    /**
     * Every exit of the swap animation calls this, including the early exits where no swap
     * happens.
     */
    private void requestMore(){
        StarState state = new StarState();
        state.empty = true;
        viewModel.postState(state);
    }

    private void bindAutoRoll(HomeViewHolder holder){
        if (holder == null){
            return;
        }
        // The controller is created once per delegate from the first bound holder's banner list;
        // later holders reuse it and it keeps that first list.
        if (autoRoll == null) {
            autoRoll = new MessageBannerController((FragmentActivity) context, holder.autoRollRecycler, true,true);
            autoRoll.showAndRefresh();
        }
    }


    private void hideSlideHint(){
        if (slideHintImage != null && slideHintImage.getVisibility() == View.VISIBLE){
            slideHintImage.setVisibility(View.GONE);
        }

    }
    /**
     * bindCard passes (borderSpace, rightSpacing). On a 768 px short side, cards are 13 px apart
     * and the first and last cards get 15 px at the outer edge.
     */
    private void addItemSpacing( RecyclerView recyclerView, final int spacing, final int boardSpacing){
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets( Rect outRect,  View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // items.size() is read at layout time, so the last-card rule follows the current
                // list. A view with no adapter position (-1) gets a left offset of 0.
                int itemPosition = parent.getChildAdapterPosition(view);
                if (itemPosition == 0) {
                    outRect.left = boardSpacing;
                }else {
                    outRect.left = 0;
                }

                if (itemPosition == items.size() - 1) {
                    outRect.right = boardSpacing;
                }else {
                    outRect.right = spacing;
                }
            }

        });
    }

    /**
     * The curve is centred at 0.5. An input of 0.5 gives 0, an input of 1 gives about 0.233, and
     * an input of 0 gives about -0.233.
     */
    private float easeOutValue(float input){
        double v = Math.sin((input - 0.5f) * 0.47123894f);
        return (float) v;
    }

    /**
     * Besides its own views, the constructor writes the delegate's hint and animation image
     * fields.
     */
    public class HomeViewHolder extends RecyclerView.ViewHolder {
        public HomeTitleView titleView;
        public ConstraintLayout leftContainer;
        public HomeAutoRollRecycler autoRollRecycler;
        public ConstraintLayout rightContainer;
        public SwipeLoadLayout swipeLayout;
        public RecyclerView recyclerView;

        public ReciteWordLayout reciteWordLayout;
        HomeViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.titleView);
            slideHintImage = itemView.findViewById(R.id.iv_slide_hint);
            animFrontImage = itemView.findViewById(R.id.anim_image_front);
            animBackImage = itemView.findViewById(R.id.anim_image_back);
            leftContainer = itemView.findViewById(R.id.cl_left_container);
            autoRollRecycler = itemView.findViewById(R.id.roll);
            autoRollRecycler.setFocusable(false);
            rightContainer = itemView.findViewById(R.id.cl_right);
            swipeLayout = itemView.findViewById(R.id.autoLoadLayout);
            recyclerView = swipeLayout.findViewById(R.id.rvCard);
            recyclerView.setFocusable(false);
            reciteWordLayout =  itemView.findViewById(R.id.word_layout);
            // On a 768 px short side the panel is 181 px plus 161 dp tall, and its width is
            // 0.908867 times that height.
            int reciteMinHeight = (int) (screenWidth * 0.23567708f) + DeviceUtils.dpToPx(161, context);
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) reciteWordLayout.getLayoutParams();
            layoutParams.width = (int) (reciteMinHeight * 0.908867f);
            layoutParams.height = reciteMinHeight;
            reciteWordLayout.setLayoutParams(layoutParams);


        }
    }


    /**
     * Sets margins and heights on the holder's containers for the current landscape flag. The
     * param objects are mutated in place and written back at the end, so both branches must set
     * every field they share.
     */
    private void layoutItem(HomeViewHolder holder){

        int itemSpace = DeviceUtils.dpToPx(10,context);
        // On a 768 px short side this is 28 px, and it is used as the left margin of both
        // animation images.
        int ivBorder = (int) (screenWidth * 0.03645833333f);

        ConstraintLayout.LayoutParams p = (ConstraintLayout.LayoutParams) holder.swipeLayout.getLayoutParams();
        ConstraintLayout.LayoutParams ivFrontP = (ConstraintLayout.LayoutParams) animFrontImage.getLayoutParams();
        ConstraintLayout.LayoutParams ivBackP = (ConstraintLayout.LayoutParams) animBackImage.getLayoutParams();
        ConstraintLayout.LayoutParams rp = (ConstraintLayout.LayoutParams) holder.rightContainer.getLayoutParams();
        ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) holder.leftContainer.getLayoutParams();
        ConstraintLayout.LayoutParams rlp = (ConstraintLayout.LayoutParams) holder.autoRollRecycler.getLayoutParams();

        if (landscape){
            holder.reciteWordLayout.setVisibility(View.VISIBLE);
            holder.rightContainer.setBackground(context.getDrawable(R.drawable.bg_daily_card_host));
            lp.leftMargin = leftMarginPx;
            lp.rightMargin = rightMarginPx;
            lp.height = cardHeightPx;
            rlp.topMargin =  verticalMarginPx;
            rlp.bottomMargin =  verticalMarginPx;
            rp.leftMargin = leftMarginPx;
            // This uses the same 0.23567708 fraction as the recite panel height. Landscape adds
            // two 10 dp gaps, and portrait uses only the fraction plus the title height.
            rp.height = (int) (screenWidth * 0.23567708f) + titleHeightPx + itemSpace * 2 ;
            p.leftMargin = itemSpace;
            p.rightMargin = itemSpace;
            ivBackP.bottomMargin = 2 * itemSpace;
            ivFrontP.bottomMargin = 2 * itemSpace;
        }else {
            holder.reciteWordLayout.setVisibility(View.GONE);
            holder.rightContainer.setBackground(null);

            lp.rightMargin = leftMarginPx;
            lp.leftMargin = leftMarginPx;
            lp.height = smallCardHeightPx;
            rlp.topMargin =  smallMarginPx;
            rlp.bottomMargin =  smallMarginPx;
            rp.leftMargin = 0;
            rp.height = (int) (screenWidth * 0.23567708f) + titleHeightPx ;
            p.leftMargin = 0;
            p.rightMargin = 0;
            ivBackP.bottomMargin = 0;
            ivFrontP.bottomMargin = 0;
        }

        holder.swipeLayout.setLayoutParams(p);
        ivFrontP.leftMargin = ivBorder;
        animFrontImage.setLayoutParams(ivFrontP);
        ivBackP.leftMargin = ivBorder;
        animBackImage.setLayoutParams(ivBackP);

        holder.rightContainer.setLayoutParams(rp);
        holder.leftContainer.setLayoutParams(lp);
        holder.autoRollRecycler.setLayoutParams(rlp);

    }

    /**
     * Runs after an 80 ms delay so the list has laid out. It snapshots a finished card and its
     * right neighbour, shows the first card's snapshot on the back image, and scrolls the list.
     * After a quarter of the scroll duration it slides the neighbour's snapshot left on the front
     * image. At the full duration it commits the two cards in swapped order and hides both images.
     */
    private void animateFirstItemSwap(final RecyclerView recyclerView){
        Handler delayAnimHandler = new Handler(Looper.getMainLooper());
        delayAnimHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                //找到位置
                int position = -100;
                // Only the first finished card counts. Unfinished entries are skipped, and the
                // loop stops at the first finished one. With 8 items, a first finished card at
                // index 6 gives no animation, and one at index 2 gives position 2.
                for (int i = 0; i < items.size(); i++){
                    if (!items.get(i).finished) {
                        continue;
                    }
                    if (i == items.size() - 1 || i == items.size() - 2 || i == items.size() - 3){
                        Log.i(logTag,"最后两个数据不做动画");
                        break;
                    }
                    position = i;
                    break;
                }

                if (position >=0 && layoutManager != null){
                    int lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
                    //如果最后一个数据完全显示不执行动画
                    Log.i(logTag,"pad lastVisiblePosition  " + lastVisiblePosition);
                    // When the list already shows position 7 or later, the swap is cancelled and
                    // only requestMore runs.
                    if (lastVisiblePosition >= 7){
                        position = -100;
                    }
                }

                if (position < 0 || layoutManager == null) {
                    requestMore();
                    return;
                }
                // Both cards must currently be laid out; a card scrolled off screen returns null
                // and cancels the swap.
                View first = layoutManager.findViewByPosition(position);
                View second = layoutManager.findViewByPosition(position + 1);

                if (first == null || second == null) {
                    requestMore();
                    return;
                }

                Bitmap firstBitmap = captureBitmap(first);
                if (firstBitmap != null){

                    animBackImage.setVisibility(View.VISIBLE);
                    animBackImage.setImageBitmap(firstBitmap);
                }

                animating = false;

                Bitmap secondBitmap = captureBitmap(second);
                if (secondBitmap != null){
                    animating = true;
                }

                // On a 768 px short side the scroll is 154 px. With zero velocity and a 700 px
                // wide list, computeScrollDuration gives (154/700 + 1) × 300 = 366 ms.
                int rightSpacingDistance = (int) (screenWidth * 0.20052083f);
                int swipeDuration = computeScrollDuration(rightSpacingDistance, 0, 0, 0, recyclerView);

                final LessonNode firstItem = items.get(position);
                final LessonNode secondItem = items.get(position + 1);


                // From here until the reset runnable, both position and position + 1 hold
                // secondItem in the list.
                if (secondItem != null){
                    items.set(position,secondItem);
                    cardAdapter.notifyDataSetChanged();
                }
                final int swapIndex = position;
                recyclerView.smoothScrollBy(rightSpacingDistance, 0,new AccelerateInterpolator());

                Handler showAnimHandler = new Handler(Looper.getMainLooper());
                // With a 366 ms duration this runs at 91 ms and animates for 275 ms, so it ends
                // together with the scroll. The front image moves left by the scroll distance plus
                // the card gap, 154 + 13 = 167 px on a 768 px side. The slide is skipped at index
                // 0 or when no second bitmap was captured.
                showAnimHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        if (swapIndex != 0 && animating){
                            int itemSpacing =  (int) (screenWidth * 0.01692708333f);

                            int translateDistance = rightSpacingDistance + itemSpacing;
                            int duration = swipeDuration - swipeDuration / 4;
                            if (duration <= 0){
                                duration = 100;
                            }
                            animFrontImage.setVisibility(View.VISIBLE);
                            animFrontImage.setImageBitmap(secondBitmap);
                            ObjectAnimator animator = ObjectAnimator.ofFloat(animFrontImage, translationProperty,-translateDistance);
                            animator.setDuration(duration);
                            animator.setInterpolator(new LinearInterpolator());
                            animator.start();
                        }



                    }
                },swipeDuration/4);

                //停止动画后对数据进行替换
                Handler resetDelayHandler = new Handler(Looper.getMainLooper());
                // At the full duration, secondItem is placed at swapIndex and firstItem right
                // after it, so the two cards end up in swapped order.
                resetDelayHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        //位置调整
                        items.set(swapIndex + 1, firstItem);
                        items.set(swapIndex, secondItem);
                        cardAdapter.notifyDataSetChanged();
                        animBackImage.setVisibility(View.GONE);
                        animFrontImage.setVisibility(View.GONE);
                        requestMore();
                    }
                }, swipeDuration);


            }
        }, 80);
    }

    /**
     * Despite its name, this aligns the first card whose finished flag is true. It compares the
     * card's on-screen x with marginItemSpace and scrolls unless they match exactly. A card that
     * is not laid out is scrolled to without measuring.
     */
    private void scrollToFirstUnseen(int marginItemSpace){
        for (int i = 0; i < items.size(); i++){
            if (!items.get(i).finished) {
                continue;
            }
            View view = layoutManager.findViewByPosition(i);
            // Align the first finished card to the given offset
            if (view != null) {
                int []firstLocation = new int[2];
                view.getLocationOnScreen(firstLocation);
                int left = firstLocation[0];
                int boardPosition = left - marginItemSpace;
                Log.i(logTag, "scroll dx " + boardPosition);
                if (boardPosition != 0) {
                    layoutManager.scrollToPositionWithOffset(i,marginItemSpace);
                }
            }else {
                Log.i(logTag, "滑动到顶部 ");
                layoutManager.scrollToPositionWithOffset(i,marginItemSpace);
            }

            break;
        }

    }

    /**
     * The only call passes zero velocity, so duration = (|dx| / container size + 1) × 300 ms,
     * capped at 2000 ms. A container of width 0 makes the float division infinite, and the result
     * becomes the 2000 ms cap.
     */
    private int computeScrollDuration(int dx, int dy, int vx, int vy,View view) {
        final int absDx = Math.abs(dx);
        final int absDy = Math.abs(dy);
        final boolean horizontal = absDx > absDy;
        final int velocity = (int) Math.sqrt(vx * vx + vy * vy);
        final int delta = (int) Math.sqrt(dx * dx + dy * dy);
        final int containerSize = horizontal ? view.getWidth() : view.getHeight();
        final int halfContainerSize = containerSize / 2;
        float distanceRatio = Math.min(1.0f, 1.0f * delta / containerSize);
        float distance = halfContainerSize + halfContainerSize *
                easeOutValue(distanceRatio);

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
     * Draws the view into an RGB_565 bitmap, painting its background drawable first or plain white
     * if it has none.
     */
    private Bitmap captureBitmap (View view){
        try {
            Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(),
                    Bitmap.Config.RGB_565);
            Canvas canvas = new Canvas(bitmap);
            // Lays the view out again at its current bounds before drawing it.
            view.layout(view.getLeft(), view.getTop(), view.getRight(), view.getBottom());
            Drawable bgDrawable =view.getBackground();
            if (bgDrawable!=null) {
                bgDrawable.draw(canvas);
            }   else   {
                canvas.drawColor(Color.WHITE);
            }
            view.draw(canvas);
            return  bitmap;
        }catch (Exception e){
            return null;
        }
    }


    /**
     * Layout is not redone here; layoutItem picks up the new flag on the next bindCard.
     */
    public void setLandscape(boolean land) {
        landscape = land;
        if (autoRoll != null) {
            autoRoll.setLandscape(land);
        }
    }

    public void pauseAutoRoll(){
        if (autoRoll != null){
            autoRoll.pause();
        }
    }

    public void stopAutoRoll(){
        if (autoRoll != null){
            autoRoll.pause();
        }
    }

    public void resumeAutoRoll(){
        if (autoRoll != null){
            autoRoll.resumeRoll();
        }
    }
    public void bindTitle(final Context context, HomeTitleView titleView, String title, String route) {
        // Only a visible title view is updated; bindCard makes it visible right before this call.
        if (titleView !=null && titleView.getVisibility() == View.VISIBLE) {
            titleView.setTitle(context, title, route, 2);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        View layout = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_top_card, parent, false);
        return new HomeViewHolder(layout);
    }

    @Override
    public boolean isForViewType(List<Section> items, int position) {
        return items.get(position).type == 1;
    }

    @Override
    public void onBindViewHolder(List<Section> items, int position,  RecyclerView.ViewHolder holder) {
        // Guards against a null holder or list and an out-of-range position.
        if (holder != null && items != null && items.size() > position) {
            Log.i(logTag,"onBindViewHolder22222pad");

            HomeViewHolder h = (HomeViewHolder) holder;
            Section section = items.get(position);
            bindCard(section, h);
            bindAutoRoll(h);

        }
    }


    public void bindCard (final Section section, HomeViewHolder holder){
        if (section == null || holder == null) return ;
        holder.titleView.setVisibility(View.VISIBLE);
        bindTitle(context,holder.titleView,section.title, section.route);

        // Sections that are not a DailyStudySection keep only the title; the card list, the recite
        // panel and the layout stay as they were.
        if (!(section instanceof DailyStudySection)) {
            return;
        }

        layoutItem(holder);
        holder.swipeLayout.setVisibility(View.VISIBLE);
        holder.swipeLayout.setHeaderHeightMedium();
        // Completing the pull-to-load gesture opens the section route, which requires the context
        // to be an Activity.
        holder.swipeLayout.setOnLoadingListener(new SwipeLoadLayout.LoadingListener() {
            @Override
            public void onLoading() {
                //跳转
                  Router.getInstance().open((Activity) context, section.route);
            }
        });


          DailyStudySection dailyStudySection = (DailyStudySection) section;


        items.clear();
        items.addAll(dailyStudySection.cards);

        WordSection wordSection = dailyStudySection.wordSection;
        if (wordSection != null){
            holder.reciteWordLayout.bindData(wordSection,landscape);
        }

        int rightSpacing =  (int) (screenWidth * 0.01953125f);
        int boardSlideSpacing = (int) (screenWidth * 0.03645833333f);

        // The first bind wires the list. Later binds reuse the adapter and only refresh or animate
        // it.
        if (cardAdapter == null) {

            holder.recyclerView.setLayoutManager(layoutManager);

            cardAdapter = new ToolAdapter(items, context, slideCallback,true);
            holder.recyclerView.setAdapter(cardAdapter);
            holder.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                    // Reports once per user drag; scrolls started by code never enter the dragging state.
                    if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                        ReportUtils.reportTaggedDefault("绘本_首页v2","每日学_每日学模块_左右滑动");
                    }
                }

                @Override
                public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    //滑动后关闭显示
                    hideSlideHint();
                }
            });
            //如果存在完成进行位移置顶

            for (int i = 0; i < items.size(); i++){
                // Skips unfinished cards; if boardSlideSpacing is not positive, no card is
                // aligned. A first finished card at index 0 only sets the highlight flag; any
                // later one is scrolled to sit boardSlideSpacing px from the left.
                if (!items.get(i).finished || boardSlideSpacing <= 0) {
                    continue;
                }

                if (i == 0){
                    firstItemHighlighted = true;
                    break;
                }

                layoutManager.scrollToPositionWithOffset(i,boardSlideSpacing);
                break;
            }


        }else {
            // The finished flag is consumed here, so the swap runs once per flagged section
            // object.
            if (dailyStudySection.finished){
                dailyStudySection.finished = false;
                animateFirstItemSwap(holder.recyclerView);
            }else {
                cardAdapter.notifyDataSetChanged();
                scrollToFirstUnseen(boardSlideSpacing);
            }


        }
        dailyStudySection.showWordCard = false;

        int borderSpace = (int) (screenWidth * 0.01692708333f);
        holder.titleView.scheduleGuide(true,firstItemHighlighted);

        // The decoration is added only once per delegate, so later binds keep the spacing computed
        // on the first bind.
        if (!decorationAdded) {
            decorationAdded = true;
            addItemSpacing(holder.recyclerView,borderSpace, rightSpacing);
        }

    }

    public void resumeRoll() {
        if (autoRoll != null){
            autoRoll.resumeRoll();
        }

    }

    /**
     * Blocks the slide-hint callback and tells the card adapter to release its resources; onResume
     * only re-enables the hint.
     */
    public void onPause() {
        active = false;
        if (cardAdapter != null){
            cardAdapter.release();
        }
    }
    public void onResume() {
        active = true;
    }
}
