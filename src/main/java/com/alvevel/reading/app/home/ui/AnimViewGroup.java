/*
 * Runs a looping float animation of up to four commodity icons over the home page. setup stores
 * the item provider and width, then creates one hidden 150 dp ImageView and one StartTask per
 * slot. It posts each task with a 7-second stagger. A task builds an animator for its slot and
 * loads the item's tiny picture, and the image callbacks start the animator. When the animation
 * ends or the load fails, scheduleTask reposts the same slot, and the idle flag set by stopAll or
 * detaching stops that reposting.
 */
package com.alvevel.reading.app.home.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.cydevex.ui.widget.ObservableScrollView;

import app.analytics.ReportUtils;
import app.core.AppController;
import app.core.AppGlobals;
import app.growth.commodity.CommodityItem;
import app.growth.commodity.RandomSellManager;
import app.util.DeviceUtils;

import com.alvevel.commodity.ui.CommodityTopicListActivity;

import java.util.ArrayList;
import java.util.List;

public class AnimViewGroup extends RelativeLayout implements ObservableScrollView.ScrollViewListener {

    /**
     * idle is true while no cycle is running; ready turns true only once setup has run. Task i
     * drives child view i.
     */
    private boolean idle = true;
    private boolean ready = false;

    private final List<StartTask> tasks = new ArrayList<>();

    private int topOffset;
    private int containerWidth;

    RandomSellManager provider;

    public AnimViewGroup(Context context ) {
        super( context );
    }

    public AnimViewGroup(Context context, AttributeSet attrs ) {
        super( context, attrs );
    }

    public AnimViewGroup(Context context, AttributeSet attrs, int defStyleAttr ) {
        super( context, attrs, defStyleAttr );
    }

    /**
     * Items priced over 1000 get a random 70–100 dp icon, others 50–80 dp, converted to pixels.
     */
    private int pickIconSize( CommodityItem item ) {
        if ( item.getRawPrice() > 1000 ) {
            float size = (float) ( Math.random() * 30 + 70 );
            AppController controller = AppController.getInstance();
            controller.ensureInitialized();
            return DeviceUtils.dpToPx( size, controller.getAppContext() );
        }
        float size = (float) ( Math.random() * 30 ) + 50;
        AppController controller = AppController.getInstance();
        controller.ensureInitialized();
        return DeviceUtils.dpToPx( size, controller.getAppContext() );
    }

    /**
     * Reposts a slot's task after (min(4, items) − 1) seconds: 3000 ms with four or more items, 0
     * ms with one. Does nothing once stopped.
     */
    final void scheduleTask( int index ) {
        if ( !idle ) {
            Runnable runnable = tasks.get( index );
            if ( runnable != null ) {
                removeCallbacks( runnable );
                postDelayed( runnable, ( Math.min( 4, provider.getItemCount() ) - 1 ) * 1000 );
            }
        }
    }

    private class StartTask implements Runnable {

        Animator animator;
        final int index;

        StartTask( int index ) {
            this.index = index;
        }

        @Override
        public void run() {
            this.animator = createAnimator( index );
        }
    }

    private Animator createAnimator( final int index ) {
        // Slots stack upward by a quarter of the width, offset by scroll: with width 800, slot 0
        // sits at topOffset + 600 − 30 dp and slot 3 at topOffset − 30 dp.
        int y = topOffset + containerWidth * ( 3 - index ) / 4 - DeviceUtils.dpToPx( 30f, getContext() );

        ImageView childView = (ImageView) getChildAt( index );
        if ( childView == null ) {
            return null;
        }

        if ( provider.getItemCount() == 0 ) {
            return null;
        }
        final CommodityItem item = provider.nextItem();
        childView.setOnClickListener( new OnClickListener() {
            @Override
            public void onClick( View view ) {
                ReportUtils.reportTagged( getContext(), "Main_Page", "首页鱼点击" );
                CommodityTopicListActivity.startForTopic( getContext(), AppGlobals.getLoginManager().getUserId(), item.getTopicId() );
            }
        } );

        int iconSize = pickIconSize( item );

        // Centers the icon in the 150 dp view: a 450 px box with a 210 px icon gets 120 px of
        // padding per side.
        int padding = ( DeviceUtils.dpToPx( 150f, getContext() ) - iconSize ) / 2;
        childView.setPadding( padding, padding, padding, padding );
        // Random flag passed to the provider and to the load callback, which combines it with the
        // item's direction to decide whether the bitmap is processed before starting.
        boolean bitmapNeeded = Math.random() > 0.5;
        final Animator animator = provider.createFloatAnimator(
                childView, containerWidth / 4, getWidth(),
                y, item.getDirection(), bitmapNeeded );
        // Both callbacks hide the view and drop its bitmap. End also requeues the slot, which
        // scheduleTask ignores once stopAll has set idle. The animator returned below starts only
        // from the image-load callbacks.
        animator.addListener( new AnimatorListenerAdapter() {
            @Override
            public void onAnimationCancel( Animator animation ) {
                childView.setVisibility( View.GONE );
                childView.setImageBitmap( null );
            }

            @Override
            public void onAnimationEnd( Animator animation ) {
                childView.setVisibility( View.GONE );
                childView.setImageBitmap( null );
                scheduleTask( index );
            }

            @Override
            public void onAnimationStart( Animator animation ) {
                childView.setVisibility( View.VISIBLE );
            }
        } );

        AppGlobals.getImageLoader().loadImageWithCallback(
                item.getPictureOnTiny(), childView,
                new AnimationLoadCallback(
                        this, bitmapNeeded, item,
                        childView, animator, index ) );
        return animator;
    }

    public boolean isReady() {
        return ready;
    }

    /**
     * Order matters: provider must be set before fillChildren reads its item count, and the view
     * must already have layout params.
     */
    public void setup( int horizontalSpace, int verticalSpace, RandomSellManager provider ) {
        this.provider = provider;
        this.containerWidth = horizontalSpace;
        getLayoutParams().height = verticalSpace;
        ready = true;
        fillChildren();
        startCycle( true );
    }

    /**
     * Staggers slots 7000 ms apart, adding 5000 ms when the flag is true, so three slots start at
     * 5000, 12000 and 19000 ms. No-op while running, before setup, or with no slots.
     */
    public void startCycle( boolean immedate ) {
        if ( idle && ready ) {
            if ( tasks.size() == 0 ) {
                return;
            }
            stopAll();
            for ( int i = 0; i < tasks.size(); i++ ) {
                postDelayed( tasks.get( i ), i * 7000 + ( immedate ? 5000 : 0 ) );
            }
            idle = false;
        }
    }

    public void stopAll() {
        idle = true;
        for ( StartTask task : tasks ) {
            removeCallbacks( task );
            if ( task.animator != null ) {
                task.animator.cancel();
            }
        }
    }

    /**
     * Adds only missing slots, from the current child count up to min(4, items), so repeated calls
     * never duplicate views or tasks.
     */
    public void fillChildren() {
        int childCount = Math.min( 4, provider.getItemCount() );
        for ( int i = getChildCount(); i < childCount; i++ ) {
            LayoutParams layoutParams = new LayoutParams(
                    DeviceUtils.dpToPx( 150f, getContext() ),
                    DeviceUtils.dpToPx( 150f, getContext() ) );
            ImageView imageView = new ImageView( getContext() );
            imageView.setLayoutParams( layoutParams );

            imageView.setVisibility( GONE );
            imageView.setScaleType( ImageView.ScaleType.CENTER_INSIDE );
            addView( imageView );

            StartTask startTask = new StartTask( i );
            tasks.add( startTask );
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopAll();
    }

    /**
     * Scroll Y becomes topOffset, used the next time a slot's position is computed.
     */
    @Override
    public void onScrolled( int scrollX, int scrollY, int old_scrollX, int old_scrollY ) {
        topOffset = scrollY;
    }

}
