/*
 * Share panel that offers channel entries and removes itself from its parent once an entry is
 * used, cancel is pressed or the panel is touched. Its text views are looked up in
 * onFinishInflate, so it has to be inflated from a layout before setShareItem or setTitle is
 * called. setShareItem attaches the click handlers, each passing a fixed numeric type and true to
 * the listener when one is set. dismissFrom lets other code remove a panel found by id in an
 * activity's root view.
 */
package com.alvevel.business.share;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import app.network.ViewIds;
import app.widget.ViewUtils;
import com.alvevel.business.util.mode.AppModeManager;

public class ShareDlg extends FrameLayout {

    private TextView titleView;

    private TextView circleView;

    private TextView friendsView;

    private TextView weiboView;

    private TextView rendavelView;
    /**
     * QQ 分享入口
     */
    private TextView qqView;

    private TextView cancelView;

    private OnShareItemClickListener listener;

    public ShareDlg(Context context) {
        super(context);
    }

    public ShareDlg(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ShareDlg(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 从父组件中移出自己
     */
    private void dismiss() {
        // Does nothing when the panel has no parent, so repeated calls remove it only once.
        ViewGroup parent = (ViewGroup) getParent();
        if (parent != null) {
            parent.removeView(this);
        }
    }

    /**
     * Returns true only when a ShareDlg with the dlg_share id was found under the root view and
     * actually removed.
     */
    public static boolean dismissFrom(Activity activity){
        View layout = ViewUtils.getRootView(activity);
        if(null != layout){
            View v = layout.findViewById(ViewIds.dlg_share);
            if((v instanceof ShareDlg)){
                ViewGroup parent = (ViewGroup) v.getParent();
                if (parent != null) {
                    parent.removeView(v);
                    return true;
                }
            }
        }
        return false;
    }

    private void setListener(OnShareItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        titleView = (TextView) findViewById(ViewIds.text_title);
        circleView = (TextView) findViewById(ViewIds.text_circle);
        friendsView = (TextView) findViewById(ViewIds.text_friends);
        weiboView = (TextView) findViewById(ViewIds.text_weibo);
        qqView = (TextView) findViewById(ViewIds.text_qq);
        rendavelView = (TextView) findViewById(ViewIds.text_rendavel);
        cancelView = (TextView) findViewById(ViewIds.text_cancel);
        // Fullscreen mode hides the four external channels, leaving the title, rendavel entry and
        // cancel.
        if (AppModeManager.getInstance().isFullScreen()) {
            circleView.setVisibility(GONE);
            friendsView.setVisibility(GONE);
            weiboView.setVisibility(GONE);
            qqView.setVisibility(GONE);
        }
    }

    /**
     * Touches not consumed by a child reach here, so tapping the panel outside a clickable entry
     * closes it; returning true claims the whole gesture.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        dismiss();
        return true;
    }

    /**
     * 设置分享按钮及分享事件
     */
    public void setShareItem(boolean hasRendavel) {
        // Cancel only closes the panel; the listener is not called.
        cancelView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // This only ever sets the in-app entry to VISIBLE. When hasRendavel is false it keeps its
        // layout visibility and gets no click handler.
        if (hasRendavel) {
            rendavelView.setVisibility(VISIBLE);
            rendavelView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Each entry reports its own type code: 7 here, 2 circle, 1 friends, 3 weibo
                    // and 5 QQ; the listener is optional and the panel closes either way.
                    if (listener != null) {
                        listener.onShareItemClick(7, true);
                    }
                    dismiss();
                }
            });
        }

        circleView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onShareItemClick(2, true);
                }
                dismiss();
            }
        });

        friendsView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onShareItemClick(1, true);
                }
                dismiss();
            }
        });

        weiboView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onShareItemClick(3, true);
                }
                dismiss();
            }
        });
        // QQ is offered if installed or enabled in ShareConfig; otherwise its entry is hidden and
        // gets no handler.
        if (QQShareHelper.isQQInstalled(getContext()) || ShareConfig.getConfig().isQqShareEnabled()) {
            qqView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onShareItemClick(5, true);
                    }
                    dismiss();
                }
            });
        } else {
            qqView.setVisibility(View.GONE);
        }
    }

    public void setTitle(String title) {
        // A null or empty title hides the title row instead of showing blank text.
        if (TextUtils.isEmpty(title)) {
            titleView.setVisibility(View.GONE);
        } else {
            titleView.setText(title);
            titleView.setVisibility(View.VISIBLE);
        }
    }

    public interface OnShareItemClickListener {
        void onShareItemClick(int type, boolean system);
    }
}
