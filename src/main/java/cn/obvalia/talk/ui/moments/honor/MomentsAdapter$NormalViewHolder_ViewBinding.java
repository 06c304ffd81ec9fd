/*
 * Connects each view field of the moments adapter's normal-row holder to the matching view inside
 * an inflated row, and later disconnects them. ButterKnife.bind finds this class from the holder's
 * binary name plus the _ViewBinding suffix and runs its constructor, which looks up every field
 * under the row's root view. unbind nulls the same fields again. The constructor must run before
 * the holder uses any field, and unbind may run only once for each binding.
 */
package cn.obvalia.talk.ui.moments.honor;

import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.cydevex.ui.widget.PictureView;
import cn.obvalia.talk.ui.widget.voice.VoiceSimpleControlView;

import com.alvevel.business.widget.AvatarPendantView;
import com.alvevel.business.widget.CornerImageView;
import com.alvevel.business.widget.NameWithVipTextView;
import com.alvevel.reading.R;

public class MomentsAdapter$NormalViewHolder_ViewBinding implements Unbinder {
    /**
     * Holder whose fields this binding fills. unbind sets it to null, and that is how a second
     * unbind call is detected.
     */
    private MomentsAdapter.NormalViewHolder target;

    /**
     * Looks up every view under source and stores it in target. findRequiredView throws
     * IllegalStateException with the quoted field name when an id is missing from the inflated
     * layout. findRequiredViewAsType does the same when the view has the wrong type. A layout that
     * lacks any of these ids therefore fails at bind time, not at first use.
     */
    @UiThread
    public MomentsAdapter$NormalViewHolder_ViewBinding(MomentsAdapter.NormalViewHolder target, View source) {
        this.target = target;
        // Group containers are kept as plain View. The other fields are cast to the widget type
        // the holder declares.
        target.vgAvatar = Utils.findRequiredView(source, R.id.vgAvatar, "field 'vgAvatar'");
        target.pvAvatar = Utils.findRequiredViewAsType(source, R.id.pvAvatar, "field 'pvAvatar'", PictureView.class);
        target.pendantView12 = Utils.findRequiredViewAsType(source, R.id.pendantView12, "field 'pendantView12'", AvatarPendantView.class);
        // Some lookups use a bare numeric id instead of an R.id constant. That id must still exist
        // in the inflated row layout, or the lookup throws.
        target.imvFlag = Utils.findRequiredViewAsType(source, 2131297632, "field 'imvFlag'", ImageView.class);
        target.tvName = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'tvName'", NameWithVipTextView.class);
        target.tvFollow = Utils.findRequiredViewAsType(source, R.id.tvFollow, "field 'tvFollow'", TextView.class);
        target.tvActivity = Utils.findRequiredViewAsType(source, R.id.tvActivity, "field 'tvActivity'", TextView.class);
        target.ivAd = Utils.findRequiredViewAsType(source, R.id.ivAd, "field 'ivAd'", ImageView.class);
        target.tvStatus = Utils.findRequiredViewAsType(source, R.id.tvStatus, "field 'tvStatus'", TextView.class);
        target.tvCreateTime = Utils.findRequiredViewAsType(source, R.id.tvCreateTime, "field 'tvCreateTime'", TextView.class);
        target.tvContent = Utils.findRequiredViewAsType(source, R.id.tvContent, "field 'tvContent'", TextView.class);
        target.vgPodcast = Utils.findRequiredView(source, 2131300365, "field 'vgPodcast'");
        target.vgVideo = Utils.findRequiredView(source, 2131300411, "field 'vgVideo'");
        target.imvVideoPhoto = Utils.findRequiredViewAsType(source, 2131297677, "field 'imvVideoPhoto'", CornerImageView.class);
        target.imvPlay = Utils.findRequiredViewAsType(source, 2131297655, "field 'imvPlay'", ImageView.class);
        target.tvListenCountAndLength = Utils.findRequiredViewAsType(source, R.id.tvListenCountAndLength, "field 'tvListenCountAndLength'", TextView.class);
        target.vgAudio = Utils.findRequiredView(source, 2131300284, "field 'vgAudio'");
        target.pvImage = Utils.findRequiredViewAsType(source, R.id.pvImage, "field 'pvImage'", PictureView.class);
        target.viewVoicePlay = Utils.findRequiredViewAsType(source, R.id.viewVoicePlay, "field 'viewVoicePlay'", VoiceSimpleControlView.class);
        target.tvMediaContent = Utils.findRequiredViewAsType(source, R.id.tvMediaContent, "field 'tvMediaContent'", TextView.class);
        target.lvPhotos = Utils.findRequiredViewAsType(source, 2131298290, "field 'lvPhotos'", GridView.class);
        target.vgSocial = Utils.findRequiredView(source, 2131300396, "field 'vgSocial'");
        target.divider = Utils.findRequiredView(source, R.id.divider, "field 'divider'");
        target.tvLikeCount = Utils.findRequiredViewAsType(source, R.id.tvLikeCount, "field 'tvLikeCount'", TextView.class);
        target.tvReplyCount = Utils.findRequiredViewAsType(source, R.id.tvReplyCount, "field 'tvReplyCount'", TextView.class);
        target.tvShare = Utils.findRequiredViewAsType(source, R.id.tvShare, "field 'tvShare'", TextView.class);
        target.vgRefresh = Utils.findRequiredView(source, 2131300382, "field 'vgRefresh'");
        target.ivGrowupLevel6 = Utils.findRequiredViewAsType(source, 2131297774, "field 'ivGrowupLevel6'", ImageView.class);
    }

    /**
     * Drops the target reference first and then clears every field, so the holder no longer keeps
     * the row's views reachable. A second call finds target null and throws.
     */
    @Override
    @CallSuper
    public void unbind() {
        MomentsAdapter.NormalViewHolder holder = target;
        if (holder == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        target = null;
        holder.vgAvatar = null;
        holder.pvAvatar = null;
        holder.pendantView12 = null;
        holder.imvFlag = null;
        holder.tvName = null;
        holder.tvFollow = null;
        holder.tvActivity = null;
        holder.ivAd = null;
        holder.tvStatus = null;
        holder.tvCreateTime = null;
        holder.tvContent = null;
        holder.vgPodcast = null;
        holder.vgVideo = null;
        holder.imvVideoPhoto = null;
        holder.imvPlay = null;
        holder.tvListenCountAndLength = null;
        holder.vgAudio = null;
        holder.pvImage = null;
        holder.viewVoicePlay = null;
        holder.tvMediaContent = null;
        holder.lvPhotos = null;
        holder.vgSocial = null;
        holder.divider = null;
        holder.tvLikeCount = null;
        holder.tvReplyCount = null;
        holder.tvShare = null;
        holder.vgRefresh = null;
        holder.ivGrowupLevel6 = null;
    }
}
