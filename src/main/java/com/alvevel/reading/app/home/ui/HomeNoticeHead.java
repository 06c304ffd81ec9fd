/*
 * Home-page reminder banner for a chat message. showNotice fills avatar, nickname and text, makes
 * the banner visible and arms a ten-second auto-hide, and a click opens the notice screen.
 * hideNotice fades it out over 300 ms and informs the close listener. The showing flag and the
 * single fade animator coordinate the two, so a show during a fade keeps the banner up.
 */
package com.alvevel.reading.app.home.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.cydevex.autoclick.AutoClick;
import cn.cydevex.ui.ViewUtil;
import cn.weldalor.im.model.ChatMessage;
import cn.obvalia.talk.model.AccountModel;
import cn.obvalia.talk.model.track.ClickTracker;
import cn.obvalia.talk.ui.comment.CommentMessageActivity;

import com.alvevel.business.base.ActivityChecker;
import com.alvevel.reading.R;
import com.obvalia.analytics.Analytics;

public class HomeNoticeHead extends RelativeLayout {

    public HomeNoticeHead(Context context) {
        super(context);
    }

    public HomeNoticeHead(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public HomeNoticeHead(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(21)
    public HomeNoticeHead(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    private ImageView avatarView;
    private TextView descText;
    private TextView nicknameText;
    /**
     * Non-null only while a fade-out runs; hideNotice does nothing else while it is set.
     */
    private Animator fadeAnimator;

    private boolean showing;

    private Runnable autoHideRunnable = new Runnable() {
        @Override
        public void run() {
            hideNotice();
        }
    };

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        this.avatarView = (ImageView) this.findViewById(R.id.imvNoticeAvator);
        this.descText = (TextView) this.findViewById(R.id.tvNoticeDesc);
        this.nicknameText = (TextView) this.findViewById(R.id.tvNickname);
        ImageView imgMore = (ImageView) findViewById(R.id.imvNoticeMore);
        AccountModel.getImageLoader().loadResource(R.drawable.icon_histroy_homework_more, imgMore);
    }

    public void showNotice(String avatarUrl, String desc, String nickname, final ChatMessage comment) {
        // The default avatar is the placeholder while the URL loads.
        AccountModel.getImageLoader().loadImage(avatarUrl, this.avatarView, R.drawable.default_avatar);
        this.nicknameText.setText(nickname);
        this.descText.setText(desc);
        setOnClickListener(new OnClickListener() {
            @Override
            @AutoClick
            public void onClick(View v) {
                ClickTracker.track(v);
                Activity activity = ViewUtil.getActivity(HomeNoticeHead.this);
                Analytics.onEvent(activity, "Main_Page", "提醒消息点击");
                // When the activity is already destroyed, nothing opens and the banner stays.
                if (!ActivityChecker.isDestroy(activity)) {
                    CommentMessageActivity.openNotice((Context) activity, comment);
                    hideNotice();
                }
            }
        });
        showing = true;
        if (this.fadeAnimator != null) {
            // Cancelling also fires onAnimationEnd, which sees showing is true and so only clears
            // the animator and restores alpha, keeping the banner visible.
            this.fadeAnimator.cancel();
        }

        this.setVisibility(VISIBLE);
        // Each show restarts the 10,000 ms timer instead of stacking a second one.
        removeCallbacks(autoHideRunnable);
        postDelayed(autoHideRunnable, 10 * 1000);
    }

    public void hideNotice() {
        showing = false;
        // Clears a pending auto-hide so a manual hide is not followed by a second one.
        removeCallbacks(autoHideRunnable);
        if (fadeAnimator == null) {
            fadeAnimator = ObjectAnimator.ofFloat(this, "alpha", 1, 0);
            fadeAnimator.setDuration(300);
            fadeAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    fadeAnimator = null;
                    // A showNotice during the fade has set showing back to true, so the view is
                    // kept visible.
                    if (!showing) {
                        setVisibility(GONE);
                    }
                    // Alpha is restored to 1 for the next show, because the fade leaves it at 0.
                    HomeNoticeHead.this.setAlpha(1.0f);
                }
            });
            fadeAnimator.start();

            // The close listener runs when the fade starts, once for each hide that actually
            // starts a fade.
            if (closeListener != null){
                closeListener.onNoticeClose();
            }

        }
    }

    public boolean isShowing() {
        return showing;
    }

    private NoticeCloseListener closeListener;


    public void setOnNoticeCloseListener(NoticeCloseListener listener){
        this.closeListener = listener;
    }

    public interface NoticeCloseListener{

        void onNoticeClose();

    }
}
