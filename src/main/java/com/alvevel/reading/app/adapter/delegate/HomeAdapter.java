/*
 * Builds the home feed adapter over Section items from a fixed, orientation-dependent sequence of
 * nine delegates, and forwards auto-roll, lifecycle and orientation changes to the delegates it
 * keeps in fields. Which delegates exist is decided once by isLandscape in the constructor; later
 * setLandscape calls only change flags on those instances and never swap the set. The null-guarded
 * methods therefore do nothing for delegates not created in the chosen orientation.
 */
package com.alvevel.reading.app.adapter.delegate;

import android.content.Context;
import android.util.Log;

import app.daltenix.section.Section;
import com.alvevel.reading.app.home.cards.AdvertiseDelegate;
import com.alvevel.reading.app.home.cards.GridCardAdapter;
import com.alvevel.reading.app.home.cards.HomeCardsDelegate;
import com.alvevel.reading.app.home.cards.HomeMediaPairDelegate;
import com.alvevel.reading.app.home.cards.HorizontalCardDelegate;
import com.alvevel.reading.app.home.cards.PadGridDelegate;
import com.alvevel.reading.app.home.cards.PlaceholderAdapter;
import com.alvevel.reading.app.home.cards.PublisherSectionAdapter;
import com.alvevel.reading.app.home.cards.ReciteWordDelegate;
import com.alvevel.reading.app.home.cards.SlideCardAdapter;
import com.alvevel.reading.app.home.cards.SwipeCardDelegate;
import com.alvevel.reading.app.home.cards.ThemeCourseAdapter;
import com.alvevel.reading.app.home.cards.WordBookDelegate;

import java.util.List;

public class HomeAdapter extends DelegateAdapter<Section> {
    /**
     * statusDelegate, progressDelegate and bannerDelegate are set only when built in landscape,
     * bottomDelegate only in portrait; the other three are always set.
     */
    HomeCardsDelegate statusDelegate;
    AdvertiseDelegate headerDelegate;
    PadGridDelegate progressDelegate;
    SlideCardAdapter bottomDelegate;
    PublisherSectionAdapter pointDelegate;
    SwipeCardDelegate recordDelegate;
    ThemeCourseAdapter shareDelegate;
    GridCardAdapter bannerDelegate;

    /**
     * Registration order fixes view types and match priority. Landscape: 0 AdvertiseDelegate, 1
     * HomeCardsDelegate, 2 PadGridDelegate, 3 PublisherSectionAdapter, 4 SwipeCardDelegate, 5
     * ThemeCourseAdapter, 6 GridCardAdapter, 7 PlaceholderAdapter, 8 WordBookDelegate; portrait
     * puts SlideCardAdapter, HorizontalCardDelegate, HomeMediaPairDelegate and ReciteWordDelegate
     * at 1, 2, 6 and 8.
     */
    public HomeAdapter(List<Section> sectionList, Context context, boolean isPad, boolean isLandscape) {
        this.items = sectionList;
        this.delegatesManager = new AdapterDelegatesManager<>();
        this.headerDelegate = new AdvertiseDelegate(context, isPad);
        this.delegatesManager.addDelegate(this.headerDelegate);

        if (isLandscape) {
            this.statusDelegate = new HomeCardsDelegate(context, isPad);
            this.delegatesManager.addDelegate(this.statusDelegate);

            this.progressDelegate = new PadGridDelegate(context);
            this.delegatesManager.addDelegate(this.progressDelegate);
        } else {
            this.bottomDelegate = new SlideCardAdapter(context);
            this.delegatesManager.addDelegate(this.bottomDelegate);
            this.delegatesManager.addDelegate(new HorizontalCardDelegate(context));
        }

        this.pointDelegate = new PublisherSectionAdapter(context, isLandscape);
        this.delegatesManager.addDelegate(this.pointDelegate);

        this.recordDelegate = new SwipeCardDelegate(context, isLandscape);
        this.delegatesManager.addDelegate(this.recordDelegate);

        this.shareDelegate = new ThemeCourseAdapter(context, isLandscape);
        this.delegatesManager.addDelegate(this.shareDelegate);

        if (isLandscape) {
            this.bannerDelegate = new GridCardAdapter(context);
            this.delegatesManager.addDelegate(this.bannerDelegate);
        } else {
            this.delegatesManager.addDelegate(new HomeMediaPairDelegate(context));
        }
        // Positions claimed by any earlier delegate never reach PlaceholderAdapter, and it in turn
        // takes priority over the word delegate added after it.
        this.delegatesManager.addDelegate(new PlaceholderAdapter());
        if (isLandscape) {
            this.delegatesManager.addDelegate(new WordBookDelegate(context));
        } else {
            this.delegatesManager.addDelegate(new ReciteWordDelegate(context));
        }
    }

    /**
     * This and the other auto-roll and pause/resume forwards act only when the adapter was built
     * in landscape, since statusDelegate is null otherwise.
     */
    public void pauseAutoRoll() {
        if (statusDelegate != null) {
            statusDelegate.pauseAutoRoll();
        }
    }

    public void stopAutoRoll() {
        if (statusDelegate != null) {
            statusDelegate.stopAutoRoll();
        }
    }

    public void resumeAutoRoll() {
        if (statusDelegate != null) {
            statusDelegate.resumeAutoRoll();
        }
    }

    public void onPause() {
        if (statusDelegate != null) {
            statusDelegate.onPause();
        }
    }

    public void onResume() {
        if (statusDelegate != null) {
            statusDelegate.onResume();
        }
    }

    /**
     * Updates flags on whichever delegates exist, then notifyDataSetChanged rebinds every row so
     * bound views pick up the new flags. An adapter built in portrait reaches only pointDelegate,
     * recordDelegate and shareDelegate here.
     */
    public void setLandscape(boolean isLandscape) {
        Log.i("tag7", "屏幕旋转");
        if (statusDelegate != null) {
            statusDelegate.setLandscape(isLandscape);
        }
        if (bannerDelegate != null) {
            bannerDelegate.setLandscape(isLandscape);
        }
        if (progressDelegate != null) {
            progressDelegate.setLandscape(isLandscape);
        }
        if (pointDelegate != null) {
            pointDelegate.setSwipeEnabled(isLandscape);
        }
        if (recordDelegate != null) {
            recordDelegate.setLandscapeMode(isLandscape);
        }
        if (shareDelegate != null) {
            shareDelegate.setShowAnimation(isLandscape);
        }
        this.notifyDataSetChanged();
    }
}
