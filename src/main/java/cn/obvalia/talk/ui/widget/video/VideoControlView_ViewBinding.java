/*
 * Connects VideoControlView's annotated fields and its shared onClick handler to views found in
 * the inflated layout. The constructor looks up each required id and casts the view into the
 * target field. For the close, pause/play and cast views it also installs a click listener that
 * calls target.onClick. unbind undoes all of this, and only once.
 */
package cn.obvalia.talk.ui.widget.video;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.rendavel.tvcast.R;
import com.obvalia.daltenix.playlist.ui.PlayProgressView;

public class VideoControlView_ViewBinding implements Unbinder {
    /**
     * Cleared by unbind, which checks for null to reject a second call.
     */
    private VideoControlView target;

    /**
     * The three clickable views are kept here so unbind can remove their listeners after the
     * target's fields are cleared.
     */
    private View imgCloseView;

    private View imgPauseOrPlayView;

    private View videoScreenImageIconView;

    /**
     * Called through ButterKnife.bind in onFinishInflate, where target and source are the same
     * view.
     */
    @UiThread
    public VideoControlView_ViewBinding(final VideoControlView target, View source) {
        this.target = target;

        View view;
        // The description string names the field and the method, so a missing or wrongly typed
        // view is reported in terms of the code that needs it.
        view = Utils.findRequiredView(source, R.id.img_close, "field 'imgClose' and method 'onClick'");
        target.imgClose = Utils.castView(view, R.id.img_close, "field 'imgClose'", ImageView.class);
        imgCloseView = view;
        // DebouncingOnClickListener ignores further clicks until its re-enable has run on the main
        // thread, so a burst of taps triggers onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.img_pause_or_play, "field 'imgPauseOrPlay' and method 'onClick'");
        target.imgPauseOrPlay = Utils.castView(view, R.id.img_pause_or_play, "field 'imgPauseOrPlay'", ImageView.class);
        imgPauseOrPlayView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // These four views have no click handler, so lookup and cast happen in one call and no
        // extra reference is kept.
        target.textCurrent = Utils.findRequiredViewAsType(source, R.id.text_current, "field 'textCurrent'", TextView.class);
        target.textDuration = Utils.findRequiredViewAsType(source, R.id.text_duration, "field 'textDuration'", TextView.class);
        target.pvProgress = Utils.findRequiredViewAsType(source, R.id.pv_progress, "field 'pvProgress'", PlayProgressView.class);
        target.vgPlayList = Utils.findRequiredViewAsType(source, R.id.vg_play_list, "field 'vgPlayList'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.videoScreenImageIcon, "field 'videoScreenImageIcon' and method 'onClick'");
        target.videoScreenImageIcon = Utils.castView(view, R.id.videoScreenImageIcon, "field 'videoScreenImageIcon'", VideoScreenImageIcon.class);
        videoScreenImageIconView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        VideoControlView target = this.target;
        // A second unbind throws instead of running against cleared state.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.imgClose = null;
        target.imgPauseOrPlay = null;
        target.textCurrent = null;
        target.textDuration = null;
        target.pvProgress = null;
        target.vgPlayList = null;
        target.videoScreenImageIcon = null;

        // Removing the listeners ends the hold the anonymous listeners have on target, so the
        // control view can no longer be reached through its buttons.
        imgCloseView.setOnClickListener(null);
        imgCloseView = null;
        imgPauseOrPlayView.setOnClickListener(null);
        imgPauseOrPlayView = null;
        videoScreenImageIconView.setOnClickListener(null);
        videoScreenImageIconView = null;
    }
}
