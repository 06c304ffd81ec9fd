/*
 * Adapter for LessonNode items with two delegates: GoldBookAdapter at view type 0, and at view
 * type 1 either LevelCardAdapter in landscape or ReadingLevelCardAdapter in portrait, chosen once
 * in the constructor. All of them receive the same ProgressListener, and release clears state on
 * whichever delegates were built.
 */
package com.alvevel.reading.app.adapter.delegate;

import android.content.Context;

import app.course.model.LessonNode;
import com.alvevel.reading.app.home.adapter.GoldBookAdapter;
import com.alvevel.reading.app.home.adapter.LevelCardAdapter;
import com.alvevel.reading.app.home.adapter.ReadingLevelCardAdapter;
import com.alvevel.reading.app.pbook.homeview.ProgressListener;

import java.util.List;

public class ToolAdapter extends DelegateAdapter<LessonNode> {
    private String tag = "tag5";

    LevelCardAdapter bannerDelegate;
    ReadingLevelCardAdapter gridDelegate;
    GoldBookAdapter topDelegate;
    public ToolAdapter(List<LessonNode> itemList, Context context, ProgressListener listener, boolean isLandscape) {
        this.items = itemList;
        this.delegatesManager = new AdapterDelegatesManager<>();

        // Registered first, so it wins any position the level delegate would also claim.
        this.topDelegate = new GoldBookAdapter(context, listener, isLandscape);
        this.delegatesManager.addDelegate(this.topDelegate);

        if (isLandscape) {
            this.bannerDelegate = new LevelCardAdapter(context, listener);
            this.delegatesManager.addDelegate(this.bannerDelegate);
        } else {
            this.gridDelegate = new ReadingLevelCardAdapter(context, listener);
            this.delegatesManager.addDelegate(this.gridDelegate);
        }
    }

    /**
     * Only one of bannerDelegate and gridDelegate is ever non-null, so the guards skip the
     * delegate not built for this orientation.
     */
    public void release() {
        if (this.topDelegate != null) {
            this.topDelegate.cancelJumpAnimation();
        }
        if (this.gridDelegate != null) {
            this.gridDelegate.resetProgressState();
        }
        if (this.bannerDelegate != null) {
            this.bannerDelegate.resetFirstBind();
        }
    }
}
