/*
 * Clickable tile that stacks a full-size image under an AlbumAnimatorView overlay and switches the
 * image between an idle resource and an animating resource. startAnim shows the animating image
 * and launches the flying pieces from the list set by setPics. pause and stop go back to the idle
 * image and tear the pieces down. setStartPosition must be called before startAnim, because the
 * overlay starts nothing without a start position. Touches and click listeners are routed to an
 * InteractViewHelper.
 */
package com.alvevel.ui.widgets;

import android.content.Context;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import cn.obvalia.talk.common.ServiceLocator;

import java.util.List;

public class AlbumLayout extends FrameLayout {

    private ImageView imageView;
    private AlbumAnimatorView animatorView;
    private List<Integer> pics;

    private int idleImageId;
    private int animImageId;

    private InteractViewHelper interactHelper = new InteractViewHelper(this);

    public AlbumLayout(Context context) {
        this(context, null);
    }

    public AlbumLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AlbumLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        interactHelper.setInteractType(2);
        interactHelper.setSmallBounce();
        interactHelper.enableClickSound();

        imageView = new ImageView(context);
        addView(imageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        animatorView = new AlbumAnimatorView(context);
        // Added after the image view, so the animated pieces draw on top of it.
        addView(animatorView);
    }

    public void setStartPosition(Point startPosition) {
        animatorView.setStartPosition(startPosition);
    }

    public void setPics(List<Integer> pics) {
        this.pics = pics;
    }

    public void setImage(int idleImageId, int animImageId) {
        this.idleImageId = idleImageId;
        this.animImageId = animImageId;
        ServiceLocator.getImageLoader().loadImage(this.idleImageId, imageView);
    }

    public void startAnim() {
        ServiceLocator.getImageLoader().loadImage(animImageId, imageView);
        animatorView.setDatas(pics).start();
    }

    public void pause() {
        ServiceLocator.getImageLoader().loadImage(idleImageId, imageView);

        if (animatorView != null) {
            animatorView.stopAnim();
        }
    }

    public void stop() {
        ServiceLocator.getImageLoader().loadImage(idleImageId, imageView);
        if (null == animatorView || null == imageView) {
            return;
        }
        animatorView.stopAnim();
        imageView.setImageBitmap(null);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touches go to the helper first; only events it does not consume reach FrameLayout's own
        // handling.
        if (interactHelper.onTouchEvent(event)) {
            return true;
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void setOnClickListener(View.OnClickListener l) {
        // The helper keeps the listener instead of the View, so clicks are reported through the
        // helper's own touch handling.
        interactHelper.setOnClickListener(l);
    }
}
