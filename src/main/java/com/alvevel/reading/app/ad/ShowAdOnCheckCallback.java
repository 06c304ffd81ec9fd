/*
 * Main-thread consumer of the impression check started in AdImpressionManager.showAd. A false
 * result falls back to the square tips dialog. A true result requests a single ad for position 1,
 * the same position the check counted. AdLoadedCallback later reads activity and listener from
 * here to show that ad.
 */
package com.alvevel.reading.app.ad;

import androidx.fragment.app.FragmentActivity;

import app.ad.AdManager;
import cn.cydevex.ad.model.AdRequest;
import com.alvevel.business.widget.dialog.DialogListenerAdapter;

import io.reactivex.functions.Consumer;

class ShowAdOnCheckCallback implements Consumer<Boolean> {
    final FragmentActivity activity;
    final DialogListenerAdapter listener;

    ShowAdOnCheckCallback(AdImpressionManager adImpressionManager, FragmentActivity activity, DialogListenerAdapter listener) {
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    public void accept(Boolean shouldShow) {
        if (!shouldShow) {
            SquareTipsDlg.showIfNeeded(activity);
            return;
        }
        AdManager adManager = AdManager.getInstance();
        AdRequest.Builder builder = new AdRequest.Builder();
        builder.setNum(1);
        builder.setPositionId(1L);
        adManager.requestAd(builder.build(), new AdLoadedCallback(this));
    }
}
