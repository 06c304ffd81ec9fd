/*
 * One ExposureTracker built on this view receives all of this layout's attach, detach and
 * visibility callbacks, and the item and callback setters simply store their values in it. Setting
 * the item checks right away, so an item bound while half of the layout is on screen is reported
 * without a scroll.
 */
package cn.cydevex.ad.track;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import cn.cydevex.ad.model.AdItem;

/**
 * A RelativeLayout that reports the exposure of the ad item it shows (see {@link ExposureTracker}): once
 * half of it is on screen, the item's impression is tracked and the exposure callback called.
 */
public class ExRelativeLayout extends RelativeLayout {

    /**
     * Setting the same item again keeps its reported state; only a different item is reported
     * anew.
     */
    private final ExposureTracker exposureTracker = new ExposureTracker(this);

    public ExRelativeLayout(Context context) {
        super(context);
    }

    public ExRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ExRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setAdItem(AdItem adItem) {
        exposureTracker.setAdItem(adItem);
    }

    public AdItem getAdItem() {
        return exposureTracker.getAdItem();
    }

    public void setIExposureCallback(ExposureTracker.ExposureCallback callback) {
        exposureTracker.setExposureCallback(callback);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        exposureTracker.onAttached();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Scroll and layout listeners are removed first, then the superclass detach runs.
        exposureTracker.onDetached();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        exposureTracker.check();
    }

    @Override
    protected void onVisibilityChanged(android.view.View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // During the superclass constructor the field is still null, since initializers run after
        // it returns.
        if (exposureTracker != null) {
            exposureTracker.check();
        }
    }
}
