/*
 * Works out where the title guide's second highlight area sits on screen and stores it in the
 * shared HomeGuideLocationManager, then queues a HomeTitleGuideRect to compute the third area.
 * Sizes come from the device's short and long sides and a few dp values. When expanded is set, the
 * height uses a different ratio, and in landscape the width is narrowed and the rectangle moves
 * right by skip. It reads the anchor's screen position and the root layout's height, so the
 * HomeTitleView must already be laid out.
 */
package com.alvevel.reading.app.pbook.homeview;

import android.content.res.Configuration;
import android.graphics.RectF;

import com.alvevel.ui.guide.HomeGuideLocationManager;
import app.util.DeviceUtils;

class HomeTitleGuideDelay implements Runnable {
    final HomeTitleView homeTitleView;
    final boolean expanded;
    final boolean alternate;

    HomeTitleGuideDelay(HomeTitleView homeTitleView, boolean expanded, boolean alternate) {
        this.homeTitleView = homeTitleView;
        this.expanded = expanded;
        this.alternate = alternate;
    }

    @Override
    public void run() {
        // Without a context, neither area is set and the third-area step is never posted.
        if (homeTitleView.getContext() == null) return;

        boolean isLandscape = homeTitleView.getResources().getConfiguration().orientation
                == Configuration.ORIENTATION_LANDSCAPE;
        int shortSide = DeviceUtils.getShortSide(homeTitleView.getContext());
        int longSide = DeviceUtils.getLongSide(homeTitleView.getContext());
        int vertMargin = DeviceUtils.dpToPx(6f, homeTitleView.getContext());
        int desiredWidth = DeviceUtils.dpToPx(20f, homeTitleView.getContext());
        int skip = DeviceUtils.dpToPx(21f, homeTitleView.getContext());

        float ratio1 = 0.32533333f;
        // Example: with a short side of 1000 and a root height of 120, this gives (int)325.33 =
        // 325, plus 120, plus the 6dp margin.
        int guideH = (int)(shortSide * ratio1) + homeTitleView.rootLayout.getHeight() + vertMargin;
        int guideW = shortSide;

        if (expanded) {
            float ratio2 = 0.23046875f;
            guideH = (int)(shortSide * ratio2) + homeTitleView.rootLayout.getHeight() + vertMargin;

            if (isLandscape) {
                // Example, if dpToPx maps 169dp to 338, 21dp to 42 and 20dp to 40: with short side
                // 1000 and long side 2000, (235 + 338) * 0.908867 = 520.78, truncated to 520, so
                // the width is 2000 - 520 - 42 - 40 = 1398.
                guideW = longSide - (int)(((int)(shortSide * 0.23567708f)
                        + DeviceUtils.dpToPx(169f, homeTitleView.getContext())) * 0.908867f) - skip - desiredWidth;
            } else {
                guideW = shortSide;
            }
        }

        int[] loc = new int[2];
        homeTitleView.anchorView.getLocationOnScreen(loc);
        RectF rect;
        // Only the expanded landscape case shifts the left edge by skip; every other case starts
        // exactly at the anchor.
        if (expanded && isLandscape) {
            rect = new RectF(loc[0] + skip, loc[1],
                    loc[0] + skip + guideW, loc[1] + guideH);
        } else {
            rect = new RectF(loc[0], loc[1],
                    loc[0] + guideW, loc[1] + guideH);
        }
        HomeGuideLocationManager.Companion.getInstance().setSecondArea(rect);
        // The second area is stored first; the third is then computed in a later pass of the root
        // layout's queue. That step gets the short side as its width, skip as its side margin and
        // vertMargin as its top margin.
        homeTitleView.rootLayout.post(new HomeTitleGuideRect(this, shortSide, isLandscape,
                skip, vertMargin));
    }
}
