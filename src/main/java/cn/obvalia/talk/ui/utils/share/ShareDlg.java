/*
 * Shows a share menu as a view laid over the activity's root view rather than as a separate
 * window. show inflates the layout into the root, sets the title, wires the entries and stores the
 * listener. Each entry reports a fixed index to that listener and then removes the menu. Touches
 * that reach the menu itself also remove it.
 */
package cn.obvalia.talk.ui.utils.share;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.cydevex.autoclick.AutoClick;
import app.widget.ViewUtils;
import cn.obvalia.talk.common.ServiceLocator;
import cn.obvalia.talk.model.track.ClickTracker;
import cn.obvalia.talk.ui.base.ActivityUtils;
import cn.obvalia.talk.ui.utils.AppChecker;

import com.alvevel.reading.R;

/**
 * 分享菜单
 */
public class ShareDlg extends FrameLayout {
    private TextView titleView;
    private TextView circleView;
    private TextView friendsView;
    private TextView weiboView;
    private TextView qqView;
    private TextView cancelView;
    private TextView rendavelView;
    private OnEditItemListener listener;

    public ShareDlg(Context context) {
        super(context);
    }

    public ShareDlg(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    public ShareDlg(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Returns without showing anything if the activity is destroyed or has no root view; a child
     * activity hands over to its parent, so the menu is added to the parent's root view.
     */
    public static void show(Activity activity, String title, boolean showRendavel, OnEditItemListener listener) {
        if (ActivityUtils.isDestroy(activity)) {
            return;
        }
        if (activity.getParent() != null) {
            activity = activity.getParent();
        }
        ViewGroup decor = ViewUtils.getRootView(activity);
        if (decor == null) {
            return;
        }
        // The layout root must be a ShareDlg for this cast to hold. Inflating with attach set to
        // false and then calling addView attaches the menu exactly once, and by then
        // onFinishInflate has found the child views the setters below use.
        ShareDlg shareDlg = (ShareDlg) LayoutInflater.from(activity).inflate(R.layout.dlg_share_view, decor, false);
        decor.addView(shareDlg);
        shareDlg.setTitle(title);
        shareDlg.setShareItem(showRendavel);
        // The listener is stored after the click handlers are set, which works because each
        // handler reads the field at click time.
        shareDlg.setListener(listener);
    }

    public interface OnEditItemListener {
        void onEditItemSelected(int index);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // Every setter depends on these lookups, so they only work on an instance inflated from a
        // layout, not on one built in code with a constructor.
        this.titleView = (TextView) findViewById(R.id.text_title);
        this.circleView = (TextView) findViewById(R.id.text_circle);
        this.friendsView = (TextView) findViewById(R.id.text_friends);
        this.weiboView = (TextView) findViewById(R.id.text_weibo);
        this.qqView = (TextView) findViewById(R.id.text_qq);
        this.rendavelView = (TextView) findViewById(R.id.text_rendavel);
        this.cancelView = (TextView) findViewById(R.id.text_cancel);
    }

    public void setTitle(String str) {
        // Null or empty text hides the title view instead of showing a blank one.
        if (TextUtils.isEmpty(str)) {
            this.titleView.setVisibility(View.GONE);
        } else {
            this.titleView.setText(str);
            this.titleView.setVisibility(View.VISIBLE);
        }
    }

    public void setShareItem(boolean item) {

        // Cancel only tracks the click and removes the menu; it never calls the listener.
        this.cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            @AutoClick
            public void onClick(View v) {
                ClickTracker.track(v);
                dismiss();
            }
        });

        // When item is false, the rendavel entry keeps the visibility set in the layout and gets no
        // click handler.
        if (item) {
            this.rendavelView.setVisibility(View.VISIBLE);
            this.rendavelView.setOnClickListener(new View.OnClickListener() {
                @Override
                @AutoClick
                public void onClick(View v) {
                    ClickTracker.track(v);
                    if (listener != null) {
                        // Each entry reports a fixed index: friends 1, circle 2, weibo 3, qq 5,
                        // rendavel 7. Listeners must match these values.
                        listener.onEditItemSelected(7);
                    }
                    dismiss();
                }
            });
        }
        circleView.setOnClickListener(new View.OnClickListener() {
            @Override
            @AutoClick
            public void onClick(View v) {
                ClickTracker.track(v);
                if (listener != null) {
                    listener.onEditItemSelected(2);
                }
                dismiss();
            }
        });
        friendsView.setOnClickListener(new View.OnClickListener() {
            @Override
            @AutoClick
            public void onClick(View v) {
                ClickTracker.track(v);
                if (listener != null) {
                    listener.onEditItemSelected(1);
                }
                dismiss();
            }
        });
        weiboView.setOnClickListener(new View.OnClickListener() {
            @Override
            @AutoClick
            public void onClick(View v) {
                ClickTracker.track(v);
                if (listener != null) {
                    listener.onEditItemSelected(3);
                }
                dismiss();
            }
        });

        // The QQ entry stays usable when QQ is installed or when the setting to hide uninstalled
        // apps is off; the entry is removed from the layout only when both checks fail.
        if (AppChecker.isQQInstalled(this.getContext()) || !ServiceLocator.appSettings().hideUninstalledApps()) {
            qqView.setOnClickListener(new View.OnClickListener() {
                @Override
                @AutoClick
                public void onClick(View v) {
                    ClickTracker.track(v);
                    if (listener != null) {
                        listener.onEditItemSelected(5);
                    }
                    dismiss();
                }
            });
        } else {
            qqView.setVisibility(GONE);
        }
    }

    private void setListener(OnEditItemListener listener) {
        this.listener = listener;
    }

    /**
     * Removes the menu from whatever holds it; once it is detached the parent is null, so extra
     * calls do nothing.
     */
    private void dismiss() {
        ViewGroup parent = (ViewGroup) this.getParent();
        if (parent != null) {
            parent.removeView(this);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // Any touch the child entries do not consume lands here, removes the menu and is consumed,
        // so tapping outside the entries closes the menu.
        dismiss();
        return true;
    }
}
