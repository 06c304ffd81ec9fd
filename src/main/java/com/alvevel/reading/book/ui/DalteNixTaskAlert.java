/*
 * Shows a modal overlay on an activity's window with a book cover, a title, and share and close
 * controls, and reports the user's choice through ShareCheckListener. The static show looks up an
 * existing alert by id in the decor view or inflates and adds a new one, then fills it and fades
 * it in. Button taps, a tap on the overlay, and the static hide all go through dismiss, which
 * fades the alert out and removes it from its parent. The hiding flag makes dismiss start only one
 * fade-out per showing. While attached, the alert follows user-info changes and event-bus WeChat
 * bind events to show or hide a WeChat binding hint.
 */
package com.alvevel.reading.book.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obvalia.utils.Event;
import cn.cydevex.ui.TextViewHelper;
import cn.cydevex.ui.ViewHelper;
import cn.cydevex.util.DensityUtil;
import cn.obvalia.talk.common.AppInstances;
import cn.obvalia.talk.common.url.PageUrl;
import cn.obvalia.talk.ui.utils.AnalyticsUtil;
import cn.obvalia.talk.ui.utils.WeChatHelper;
import cn.obvalia.talk.ui.web.WebViewActivity;

import com.alvevel.reading.R;
import com.alvevel.reading.user.model.UserInfo;
import com.alvevel.reading.user.model.UserInfoManager;
import com.alvevel.ui.widgets.CornerImageView;

import de.greenrobot.event.EventBus;

/**
 * 打卡页面弹窗
 */
public class DalteNixTaskAlert extends LinearLayout implements UserInfoManager.OnUserInfoChangedListener {

    private TextView titleView;
    private BookView bookView;

    private ImageView closeView;
    /**
     * Starts true so dismiss and touch handling do nothing until show clears it; dismiss sets it
     * back.
     */
    private boolean hiding = true;
    private CornerImageView backgroundView;
    /**
     * Replaced on every show, so a reused alert reports to the latest caller.
     */
    private ShareCheckListener callback;

    public interface ShareCheckListener {
        void onShareChecked(boolean textChecked);
    }

    public DalteNixTaskAlert(Context context) {
        super(context);
    }

    public DalteNixTaskAlert(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DalteNixTaskAlert(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public DalteNixTaskAlert(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * 展示打卡弹窗
     */
    public static void show(Activity activity, String dalteNixCover, String title, ShareCheckListener callback) {

        if (activity == null) {
            return;
        }

        // For an activity hosted inside another activity, the alert goes on the parent's window
        // instead.
        if (activity.getParent() != null) {
            activity = activity.getParent();
        }

        LayoutInflater inflater = LayoutInflater.from(activity);
        FrameLayout decorView = (FrameLayout) activity.getWindow().getDecorView();
        if (decorView == null) {
            return;
        }

        AnalyticsUtil.onEvent(activity, "Main_Page", "打卡页面弹出");


        // Because of this lookup by id, repeated calls reuse the one alert already in the window
        // rather than stacking new ones.
        DalteNixTaskAlert alert = (DalteNixTaskAlert) decorView.findViewById(R.id.viewDalteNixTaskAlert);
        boolean shown = alert != null;
        if (alert == null) {
            // Passing decorView with attachToRoot false gives the root layout params from
            // decorView; the view is added on the next line.
            alert = (DalteNixTaskAlert) inflater.inflate(R.layout.view_picture_book_task, decorView, false);
            decorView.addView(alert);
        }

        // The alert starts fully transparent; the 300 ms fade to opaque below replaces any
        // fade-out still running on a reused alert.
        alert.setAlpha(0F);
        alert.setTitle(title);
        alert.setOnCheckShare(callback);
        alert.setDalteNixCover(dalteNixCover);
        // Clearing the flag before the fade-in lets a tap dismiss the alert even while it is still
        // fading in.
        alert.setHiding(false);

        // Clearing the listener matters: a removal listener left by an earlier dismiss would
        // otherwise fire when this fade-in ends and remove the alert.
        alert.animate().setListener(null).alpha(1F).setDuration(300).start();

    }

    /**
     * 隐藏打卡弹窗
     */
    public static boolean hide(Activity activity) {
        // Unlike show, this expects a non-null activity and searches only its own window. It
        // returns true whenever an alert is found, even one already fading out.
        FrameLayout decorView = (FrameLayout) activity.getWindow().getDecorView();
        DalteNixTaskAlert alert = (DalteNixTaskAlert) decorView.findViewById(R.id.viewDalteNixTaskAlert);
        if (alert != null) {
            alert.dismiss();
            return true;
        }
        return false;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        this.titleView = (TextView) findViewById(R.id.tvTitle);
        this.bookView = (BookView) findViewById(R.id.bookView);
        this.closeView = (ImageView) findViewById(R.id.imvClose);
        this.backgroundView = (CornerImageView) findViewById(R.id.imvBg);
        initViews();
    }

    private void initViews() {

        // 123 dp is converted for the screen density, for example about 369 px at density 3.0.
        int bookVewWidth = DensityUtil.dpToPx(123, getContext());
        bookView.setBookSize(bookVewWidth);

        // Tapping the cover or the button reports true; the close icon reports false.
        bookView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                if (callback != null) {
                    callback.onShareChecked(true);
                }

                dismiss();
            }
        });

        findViewById(R.id.tvBtn).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                if (callback != null) {
                    callback.onShareChecked(true);
                }

                dismiss();
            }
        });

        AppInstances.getImageLoader().loadImage(R.drawable.icon_close_dlg, closeView);
        findViewById(R.id.imvClose).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onShareChecked(false);
                }
                dismiss();
            }
        });

        // The 15 dp radius is applied to two corners and the other two stay square.
        int imvBgRadius = DensityUtil.dpToPx(15, getContext());
        backgroundView.setCorner(imvBgRadius, imvBgRadius, 0, 0);
        AppInstances.getImageLoader().loadImage(R.drawable.checkin_dlg_bg, backgroundView);

        refreshWxBindHint();
        // Both registrations are undone in onDetachedFromWindow, which runs once dismiss has
        // removed the view.
        EventBus.getDefault().register(this);
        UserInfoManager.instance().register(this);
    }

    private void refreshWxBindHint() {

        UserInfo user = UserInfoManager.instance().getUserInfo();
        View view = findViewById(R.id.vgWxBindHint);

        // The hint is hidden both when no user is loaded and when the user has already bound
        // WeChat.
        if (user == null || user.isWxBound()) {
            view.setVisibility(GONE);
            return;
        }

        view.setVisibility(VISIBLE);
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The activity is resolved at tap time, so a detached view simply ignores the tap.
                Activity act = ViewHelper.getActivity(DalteNixTaskAlert.this);
                if (act == null) {
                    return;
                }

                WebViewActivity.open(act, PageUrl.kUserWXFollow.value());
                AnalyticsUtil.onEvent(getContext(), "Clock_Act", "微信提醒点击");
            }
        });
    }

    /**
     * A tap that reaches the alert itself counts as a decline. Returning true consumes it, so
     * it never reaches the content underneath.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // Acting only on ACTION_UP lets the whole gesture finish before the decline fires. While
        // hiding, touches are still swallowed but trigger nothing.
        if (!hiding && event.getActionMasked() == MotionEvent.ACTION_UP) {
            if (callback != null) {
                callback.onShareChecked(false);
            }

            dismiss();
        }
        return true;
    }

    private void setHiding(boolean hide) {
        this.hiding = hide;
    }

    /**
     * Fades out and removes the alert. It does nothing if already hiding, so repeated taps start
     * only one fade-out.
     */
    private void dismiss() {

        if (hiding) {
            return;
        }
        hiding = true;

        // Removal waits for the fade to finish; the parent check covers a view that is already
        // gone.
        animate().alpha(0).setDuration(300).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);

                ViewGroup parent = (ViewGroup) getParent();
                if (parent != null) {
                    parent.removeView(DalteNixTaskAlert.this);
                }
            }
        }).start();
    }

    private void setDalteNixCover(String cover) {
        // bookView and titleView are set only in onFinishInflate, so these setters do nothing on
        // an alert built without inflation.
        if (bookView != null) {
            bookView.setBookCover(cover);
        }
    }

    private void setTitle(String title) {
        if (titleView != null) {
            TextViewHelper.setText(titleView, title);
        }
    }

    private void setOnCheckShare(ShareCheckListener callback) {
        this.callback = callback;
    }

    @Override
    public void onUserInfoChanged() {
        refreshWxBindHint();
    }

    /**
     * EventBus calls this on the main thread. A successful WeChat bind triggers a user-info
     * refresh, which the listener registration lets this alert react to.
     */
    public void onEventMainThread(Event notification) {

        if (notification.getType() == WeChatHelper.EventType.BindSucc) {
            UserInfoManager.instance().refresh();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        EventBus.getDefault().unregister(this);
        UserInfoManager.instance().unregister(this);
    }
}
