/*
 * Binds the four views of a play-list row to the fields of VideoPlayListAdapter.ViewHolder by id
 * and clears them again in unbind. A missing id makes the constructor fail, and a second unbind
 * throws because target is already null.
 */
package cn.obvalia.talk.ui.widget.video;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alvevel.business.widget.CornerImageView;

public class VideoPlayListAdapter$ViewHolder_ViewBinding implements Unbinder {
    private VideoPlayListAdapter.ViewHolder target;

    @UiThread
    public VideoPlayListAdapter$ViewHolder_ViewBinding(VideoPlayListAdapter.ViewHolder target, View source) {
        this.target = target;
        target.imgCover = Utils.findRequiredViewAsType(source, R.id.imgCover, "field 'imgCover'", CornerImageView.class);
        target.textDuration = Utils.findRequiredViewAsType(source, R.id.textDuration, "field 'textDuration'", TextView.class);
        // viewMask is held as a plain View because the adapter only changes its background.
        target.viewMask = Utils.findRequiredView(source, R.id.viewMask, "field 'viewMask'");
        target.imgLock = Utils.findRequiredViewAsType(source, R.id.imgLock, "field 'imgLock'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        VideoPlayListAdapter.ViewHolder target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // target is cleared before the fields, so any later unbind on this binding reaches the
        // null check and throws.
        this.target = null;
        target.imgCover = null;
        target.textDuration = null;
        target.viewMask = null;
        target.imgLock = null;
    }
}
