/*
 * Looks up and connects the views of CartoonVideoActivityV2 for Butter Knife: each required view
 * is found by id and cast, the activity's fields are set, and click listeners forward to its
 * methods. The clickable views are kept so that unbind can detach their listeners and null the
 * activity's fields. unbind works only once, and a second call throws.
 */
package com.alvevel.reading.productaudioplay.video.v2;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alvevel.reading.productaudioplay.image.DlnaView;
import com.rendavel.tvcast.R;

public class CartoonVideoActivityV2_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, which is how a repeat unbind is detected.
     */
    private CartoonVideoActivityV2 target;
    /**
     * This and the following fields keep clickable views only so unbind can remove their
     * listeners.
     */
    private View viewRestartNum;
    private View viewWxCircle;
    private View viewWxFriend;
    private View viewQQFriend;
    private View viewWeibo;
    private View viewClose;
    private View viewRestart;

    @UiThread
    public CartoonVideoActivityV2_ViewBinding(CartoonVideoActivityV2 target, View source) {
        this.target = target;

        View view;
        target.vReStartLayout = Utils.findRequiredViewAsType(source, R.id.vReStartLayout, "field 'vReStartLayout'", ViewGroup.class);
        // The countdown text is both a bound field and a click target, so tapping it restarts the
        // video at once.
        view = Utils.findRequiredView(source, R.id.tvRestartNum, "field 'tvRestartNum' and method 'onRestartVideo'");
        target.tvRestartNum = Utils.castView(view, R.id.tvRestartNum, "field 'tvRestartNum'", TextView.class);
        viewRestartNum = view;
        // Butter Knife's debouncing listener ignores a repeat click arriving right after the
        // first, so a double tap fires only one restart.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onRestartVideo();
            }
        });
        // All four share icons forward to onShareVideo, which uses the tapped view's id to pick a
        // channel.
        view = Utils.findRequiredView(source, R.id.ivWxCircle, "field 'ivWxCircle' and method 'onShareVideo'");
        target.ivWxCircle = Utils.castView(view, R.id.ivWxCircle, "field 'ivWxCircle'", TextView.class);
        viewWxCircle = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onShareVideo(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ivWxFriend, "field 'ivWxFriend' and method 'onShareVideo'");
        target.ivWxFriend = Utils.castView(view, R.id.ivWxFriend, "field 'ivWxFriend'", TextView.class);
        viewWxFriend = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onShareVideo(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ivQQFriend, "field 'ivQQFriend' and method 'onShareVideo'");
        target.ivQQFriend = Utils.castView(view, R.id.ivQQFriend, "field 'ivQQFriend'", TextView.class);
        viewQQFriend = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onShareVideo(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ivWeibo, "field 'ivWeibo' and method 'onShareVideo'");
        target.ivWeibo = Utils.castView(view, R.id.ivWeibo, "field 'ivWeibo'", TextView.class);
        viewWeibo = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onShareVideo(v);
            }
        });
        // The cast picker is bound as a field only, with no click handler.
        target.dlnaView = Utils.findRequiredViewAsType(source, R.id.dlnaView, "field 'dlnaView'", DlnaView.class);
        // The close and restart icons get click handlers but no fields.
        view = Utils.findRequiredView(source, R.id.iv_close, "method 'onClose'");
        viewClose = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClose();
            }
        });
        view = Utils.findRequiredView(source, R.id.ivRestart, "method 'onRestartVideo'");
        viewRestart = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onRestartVideo();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        CartoonVideoActivityV2 target = this.target;
        // A second unbind fails here instead of dereferencing the views that were already cleared.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // After this, the activity's view fields are null, which is why the countdown runnable
        // checks them before use.
        target.vReStartLayout = null;
        target.tvRestartNum = null;
        target.ivWxCircle = null;
        target.ivWxFriend = null;
        target.ivQQFriend = null;
        target.ivWeibo = null;
        target.dlnaView = null;

        // Detaching listeners stops clicks that are still queued from reaching the unbound
        // activity.
        viewRestartNum.setOnClickListener(null);
        viewRestartNum = null;
        viewWxCircle.setOnClickListener(null);
        viewWxCircle = null;
        viewWxFriend.setOnClickListener(null);
        viewWxFriend = null;
        viewQQFriend.setOnClickListener(null);
        viewQQFriend = null;
        viewWeibo.setOnClickListener(null);
        viewWeibo = null;
        viewClose.setOnClickListener(null);
        viewClose = null;
        viewRestart.setOnClickListener(null);
        viewRestart = null;
    }
}
