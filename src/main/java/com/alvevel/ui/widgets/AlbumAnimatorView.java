/*
 * Overlay that launches one ImageAnimatorView per image resource id, each starting from the same
 * point after a staggered delay. The setters return this so callers can chain
 * setDatas(...).start(). Both start and stopAnim first tear down the previous child views.
 */
package com.alvevel.ui.widgets;

import android.content.Context;
import android.graphics.Point;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * AlbumAnimatorView
 * 切图集动画
 */
public class AlbumAnimatorView extends FrameLayout {

    private List<ImageAnimatorView> animatorViews = new ArrayList<>();
    private List<Integer> datas;
    private Point startPosition;

    public AlbumAnimatorView setDatas(List<Integer> datas) {
        this.datas = datas;
        return this;
    }

    public AlbumAnimatorView setStartPosition(Point startPosition) {
        this.startPosition = startPosition;
        return this;
    }

    public AlbumAnimatorView(Context context) {
        this(context, null);
    }

    public AlbumAnimatorView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AlbumAnimatorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void start() {
        // Clearing first means a repeated start never stacks old pieces; with a null list or a
        // null start position the overlay is simply left empty.
        animatorViews.clear();
        removeAllViews();

        if (datas == null || startPosition == null) {
            return;
        }
        for (int i = 0; i < datas.size(); i++) {
            ImageAnimatorView iv = new ImageAnimatorView(getContext());
            addView(iv);
            animatorViews.add(iv);
            // Each piece stays hidden until its own delay elapses: i = 0 waits 800 ms and i = 2
            // waits 2400 ms.
            iv.setVisibility(GONE);
            iv.show(startPosition, datas.get(i), (i + 1) * 800);
        }
    }

    public void stopAnim() {
        for (ImageAnimatorView animatorView : animatorViews) {
            if (animatorView != null) {
                animatorView.stopAnim();
            }
        }
        animatorViews.clear();
        removeAllViews();
    }

}
