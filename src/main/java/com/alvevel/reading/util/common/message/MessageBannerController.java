/*
 * Drives the message banner. It owns the adapter and an AutoRollHelper that rolls it, observes a
 * MessageFeed for new lists, and swaps lists in without cutting off the item on screen. New data
 * is staged in messages and flagged by needsRefresh. refreshMessages applies it only when the
 * roller is idle and no fade is running, and the idle listener and the fade end callbacks call it
 * again so a staged list is not lost. The paused flag blocks start and restart until resumeRoll or
 * showAndRefresh clears it.
 */
package com.alvevel.reading.util.common.message;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.util.Log;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.RecyclerView;

import com.alvevel.reading.message.model.BaseMessageModel;
import com.alvevel.reading.util.common.message.autoroll.AutoRollHelper;
import com.obvalia.utils.AppContext;

import app.analytics.ReportUtils;

import java.util.ArrayList;
import java.util.Locale;

public class MessageBannerController implements Observer<ArrayList<BaseMessageModel>> {
    private RecyclerView recyclerView;
    private CommonMessageAdapter adapter;
    private AutoRollHelper<BaseMessageModel> autoRoller;

    private MessageFeed feed = new MessageFeed();
    /**
     * Staging buffer for the latest feed list. It is emptied once handed to the roller, except
     * while a head swap is still pending.
     */
    private ArrayList<BaseMessageModel> messages = new ArrayList<>();
    /**
     * Set while staged data waits to be applied; cleared at the start of refreshMessages and set
     * again when a swap needs another idle pass.
     */
    private boolean needsRefresh = false;

    private Animator fadeInAnimator;
    private Animator fadeOutAnimator;
    private boolean paused;

    private String logTag = "tag5";

    public MessageBannerController(FragmentActivity activity,
                                   RecyclerView recyclerView,
                                   boolean isHomeStyle,
                                   boolean isWideLayout) {
        this.recyclerView = recyclerView;

        adapter = new CommonMessageAdapter(activity, isHomeStyle, isWideLayout);
        autoRoller = new AutoRollHelper<>(activity, recyclerView, adapter);
        // Each time the roller goes idle, any pending list is applied first. Then an exposure is
        // reported for the 1-based slot; for example, position 4 with 3 items reports slot 2.
        autoRoller.addIdleListener(() -> {
            if (needsRefresh) {
                Log.i(logTag, "重新更新数据");
                refreshMessages();
            }
            int count = adapter.getItems().size();
            if (count > 0) {
                if (isHomeStyle) {
                    Log.i(logTag, "首页消息条曝光");
                    int advPos = autoRoller.getPosition() % count + 1;
                    ReportUtils.reportTaggedDefault("绘本_首页v2",
                            String.format(Locale.getDefault(), "首页第%d个消息条的曝光", advPos));
                } else {
                    ReportUtils.reportTagged(activity, "Home_bar_scroll",
                            String.format(Locale.getDefault(), "第%d条轮播PV", autoRoller.getPosition() % count + 1));
                }
            }
        });
        autoRoller.setInterval(5 * 1000);
        // Feed updates reach onChanged only while the activity's lifecycle is active.
        feed.observe(activity, this);
    }

    //修改列表
    private void refreshMessages() {
        // While a fade runs the refresh waits, and the fade's end callback calls back here if
        // needsRefresh is still set.
        if (fadeOutAnimator != null) {
            return;
        }
        if (fadeInAnimator != null) {
            return;
        }
        if (!needsRefresh) {
            return;
        }
        needsRefresh = false;
        ArrayList<BaseMessageModel> currentList = adapter.getItems();

        // The lists count as the same only when their sizes are equal and the ids match at every
        // index.
        boolean isSame = currentList.size() == messages.size();
        if (isSame) {
            for (int i = 0; i < currentList.size(); i++) {
                if (currentList.get(i).getId() != messages.get(i).getId()) {
                    isSame = false;
                    break;
                }
            }
        }
        if (isSame) {
            // If the ids are unchanged, rolling just resumes.
            startRoll();
        } else {
            // With nothing on screen, the list is handed over and the banner fades in if the list
            // is not empty.
            if (currentList.size() == 0) {
                autoRoller.setData(messages);
                messages.clear();
                if (adapter.getItemCount() > 0) {
                    fadeIn();
                }
            } else {
                if (messages.size() == 0) {
                    // If the new list is empty, the banner fades out, and the end callback clears
                    // the roller's data.
                    fadeOut();
                } else {
                    BaseMessageModel current = adapter.getItem(autoRoller.getPosition());
                    // The first new item is already the one on screen, so the new list can replace
                    // the old one without a visible jump.
                    if (messages.get(0).getId() == current.getId()) {
                        autoRoller.setData(messages);
                        messages.clear();
                        startRoll();
                    } else {
                        // Otherwise the item on screen is put in front of the list given to
                        // setData so the view does not jump, then taken out of messages again.
                        // needsRefresh stays true, so a later idle pass compares again and takes
                        // the branch above once the shown item's id equals the first new id.
                        messages.add(0, current);
                        autoRoller.setData(messages);
                        messages.remove(0);
                        needsRefresh = true;
                        // 更换数据
                        stopRoll();
                    }
                }
            }
        }
    }

    /**
     * A null list from the feed is treated as empty, which fades the banner out. While the roller
     * runs, the idle listener applies the list instead.
     */
    private void setMessages(ArrayList<BaseMessageModel> models) {
        messages.clear();
        if (models != null) {
            messages.addAll(models);
        }
        needsRefresh = true;//传入新的数据
        if (!autoRoller.isRunning()) {
            refreshMessages();
        }
    }

    private void fadeIn() {
        if (fadeOutAnimator != null) {
            fadeOutAnimator.cancel();
            fadeOutAnimator = null;
        }
        float alpha = recyclerView.getAlpha();
        recyclerView.setVisibility(View.VISIBLE);
        if (fadeInAnimator == null) {
            fadeInAnimator = ObjectAnimator.ofFloat(recyclerView, "alpha", alpha, 1.0f);
            // The duration scales with the alpha still to cover: from 0.4 it is (1 - 0.4) * 500 =
            // 300 ms, and from full opacity it is 0 ms.
            fadeInAnimator.setDuration((int) ((1.0f - alpha) * 500));
            fadeInAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    fadeInAnimator = null;
                    // After the fade-in, any list that arrived during the fade is applied;
                    // otherwise rolling starts. Slot 1 is reported as the first view.
                    if (needsRefresh) {
                        refreshMessages();
                    } else {
                        startRoll();
                    }
                    ReportUtils.reportTagged(AppContext.getContext(), "Home_bar_scroll",
                            String.format(Locale.getDefault(), "第%d条轮播PV", 1));
                }
            });
            fadeInAnimator.start();
        }
    }

    private void fadeOut() {
        if (fadeInAnimator != null) {
            fadeInAnimator.cancel();
            fadeInAnimator = null;
        }
        float alpha = recyclerView.getAlpha();
        if (fadeOutAnimator == null) {
            fadeOutAnimator = ObjectAnimator.ofFloat(recyclerView, "alpha", alpha, 0.0f);
            // From full opacity the fade takes 500 ms, and from 0.4 it takes 200 ms.
            fadeOutAnimator.setDuration((int) (alpha * 500));
            fadeOutAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    fadeOutAnimator = null;
                    recyclerView.setVisibility(View.INVISIBLE);
                    // The roller is emptied only once the banner is hidden, so the old items stay
                    // visible while they fade.
                    autoRoller.setData(new ArrayList<>());
                    if (needsRefresh) {
                        refreshMessages();
                    }
                }
            });
            fadeOutAnimator.start();
        }
    }

    private void pauseRoll() {
        autoRoller.stop();
    }

    /**
     * Does nothing while paused, and neither does stopRoll, so data changes during a pause do not
     * restart rolling.
     */
    private void startRoll() {
        if (paused) {
            return;
        }
        autoRoller.start();
    }

    private void stopRoll() {
        if (paused) {
            return;
        }
        autoRoller.restart();
    }

    public void setLandscape(boolean landscape) {
        if (adapter != null) {
            adapter.setLandscape(landscape);
            // Rebinds every row so applyOrientationSize picks up the new orientation.
            adapter.notifyDataSetChanged();
        }
    }

    public void scrollToCurrent() {
        try {
            if (adapter != null && recyclerView != null && autoRoller != null) {
                final ArrayList<BaseMessageModel> items = adapter.getItems();
                // Scrolls only when there is more than one item, and any exception is swallowed.
                if (items != null && items.size() > 1) {
                    int index = autoRoller.getPosition();
                    recyclerView.scrollToPosition(index);
                }
            }
        } catch (Exception e) {
            //ignore
        }
    }

    /**
     * Starts the roller only if it was paused, then clears the flag; if it was not paused, the
     * call has no effect.
     */
    public void resumeRoll() {
        if (paused) {
            autoRoller.start();
        }
        paused = false;
    }

    @Override
    public void onChanged(@Nullable ArrayList<BaseMessageModel> messages) {
        setMessages(messages);
    }

    /**
     * Clears paused, asks the feed for cached ad messages (forceAd true), and scrolls to the
     * roller's current position without waiting for the load.
     */
    public void showAndRefresh() {
        this.paused = false;
        feed.loadMessages(true);
        recyclerView.scrollToPosition(autoRoller.getPosition());
    }

    /**
     * Sets paused before stopping, so startRoll and stopRoll stay blocked until the banner
     * resumes.
     */
    public void pause() {
        this.paused = true;
        pauseRoll();
    }
}
