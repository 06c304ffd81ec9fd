package cn.cydevex.ad.track;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

import app.ad.AdManager;
import cn.cydevex.ad.model.AdItem;

/**
 * Watches one view and reports its exposure: the first time, after an ad item is bound, that at
 * least half of the view is on screen (shown, in a visible window), the item's impression trackers
 * are sent and the exposure callback, if any, is called. Binding another item starts over.
 *
 * The view calls onAttached, onDetached and check from its own attach, detach and visibility
 * events; while attached the tracker also checks on every scroll and layout of the window.
 */
public class ExposureTracker implements ViewTreeObserver.OnScrollChangedListener,
        ViewTreeObserver.OnGlobalLayoutListener {

    public interface ExposureCallback {
        void show();
    }

    private final View view;
    private final Rect visibleRect = new Rect();
    private AdItem adItem;
    private ExposureCallback callback;
    private boolean exposed;
    private ViewTreeObserver observer;

    public ExposureTracker(View view) {
        this.view = view;
    }

    public void setAdItem(AdItem adItem) {
        if (this.adItem != adItem) {
            this.adItem = adItem;
            exposed = false;
        }
        check();
    }

    public AdItem getAdItem() {
        return adItem;
    }

    public void setExposureCallback(ExposureCallback callback) {
        this.callback = callback;
    }

    public boolean isExposed() {
        return exposed;
    }

    public void onAttached() {
        removeObserver();
        observer = view.getViewTreeObserver();
        observer.addOnScrollChangedListener(this);
        observer.addOnGlobalLayoutListener(this);
        check();
    }

    public void onDetached() {
        removeObserver();
    }

    private void removeObserver() {
        if (observer != null) {
            ViewTreeObserver current = observer.isAlive() ? observer : view.getViewTreeObserver();
            current.removeOnScrollChangedListener(this);
            current.removeOnGlobalLayoutListener(this);
            observer = null;
        }
    }

    @Override
    public void onScrollChanged() {
        check();
    }

    @Override
    public void onGlobalLayout() {
        check();
    }

    /** Reports the exposure when an item is bound, not yet reported, and the view is half on screen. */
    public void check() {
        if (exposed || adItem == null || !isHalfVisible()) {
            return;
        }
        exposed = true;
        AdManager.getInstance().trackImpression(adItem);
        if (callback != null) {
            callback.show();
        }
    }

    private boolean isHalfVisible() {
        if (!view.isShown() || view.getWindowVisibility() != View.VISIBLE) {
            return false;
        }
        int width = view.getWidth();
        int height = view.getHeight();
        if (width <= 0 || height <= 0) {
            return false;
        }
        if (!view.getGlobalVisibleRect(visibleRect)) {
            return false;
        }
        long visibleArea = (long) visibleRect.width() * visibleRect.height();
        return visibleArea * 2 >= (long) width * height;
    }
}
