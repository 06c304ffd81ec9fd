/*
 * Binds the end-page fragment's view fields to the views found in a source hierarchy and hooks
 * three clickable views to the fragment's collect, share and publish handlers. The constructor
 * does all lookups at once, and the Butter Knife Utils helpers throw if a required id is missing
 * or its view has the wrong type. References to the three clickable views are kept only so that
 * unbind can detach their listeners later. The binding is meant to be created once and unbound
 * once, and a second unbind throws.
 */
package com.obvalia.daltenix.learn.ui.end;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.alvevel.business.widget.NameWithVipTextView;
import com.obvalia.daltenix.ViewIds;
import com.obvalia.daltenix.base.ui.BookView;

public class DalteNixEndPageFragment_ViewBinding implements Unbinder {
  /**
   * Holds the fragment from construction until unbind; unbind sets it to null, and that null is
   * how a repeated unbind is detected.
   */
  private DalteNixEndPageFragment target;

  /**
   * Kept only so unbind can remove the collect listener; shareView and publishView below serve the
   * same purpose.
   */
  private View collectView;

  private View shareView;

  private View publishView;

  @UiThread
  public DalteNixEndPageFragment_ViewBinding(final DalteNixEndPageFragment target,
      View source) {
    this.target = target;

    // Scratch variable reused for each view that needs both a field assignment and a click
    // listener.
    View view;
    target.imgBgPublish = Utils.findRequiredViewAsType(source, ViewIds.img_bg_publish, "field 'imgBgPublish'", ImageView.class);
    target.publishScoreView = Utils.findRequiredViewAsType(source, ViewIds.img_score, "field 'publishScoreView'", PublishScoreView.class);
    target.textScoreDesc = Utils.findRequiredViewAsType(source, ViewIds.text_score_desc, "field 'textScoreDesc'", TextView.class);
    target.textNoScoreDesc = Utils.findRequiredViewAsType(source, ViewIds.text_no_score_desc, "field 'textNoScoreDesc'", TextView.class);
    target.imgBgTop = Utils.findRequiredViewAsType(source, ViewIds.img_bg_top, "field 'imgBgTop'", ImageView.class);
    target.imgBgBottom = Utils.findRequiredViewAsType(source, ViewIds.img_bg_bottom, "field 'imgBgBottom'", ImageView.class);
    // Looked up untyped first and cast separately because the same view must also receive a
    // listener, and the description names both the field and the method so a lookup failure
    // reports both.
    view = Utils.findRequiredView(source, ViewIds.img_collect, "field 'imgCollect' and method 'clickCollect'");
    target.imgCollect = Utils.castView(view, ViewIds.img_collect, "field 'imgCollect'", ImageView.class);
    collectView = view;
    // DebouncingOnClickListener shares one enabled flag across all instances, so a second tap on any
    // bound view is ignored until the posted re-enable runs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickCollect();
      }
    });
    // Plain typed lookups like this one only fill a field and register no listener.
    target.bookView = Utils.findRequiredViewAsType(source, ViewIds.bookView, "field 'bookView'", BookView.class);
    target.tvLevel = Utils.findRequiredViewAsType(source, ViewIds.tv_level, "field 'tvLevel'", TextView.class);
    view = Utils.findRequiredView(source, ViewIds.img_share, "field 'imgShare' and method 'clickShare'");
    target.imgShare = Utils.castView(view, ViewIds.img_share, "field 'imgShare'", ImageView.class);
    shareView = view;
    // Uses the same debouncing listener as collect, so a tap here inside the debounce window after
    // a collect tap is also dropped.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickShare();
      }
    });
    target.bookDetailShareTop = Utils.findRequiredViewAsType(source, ViewIds.book_detail_share_top, "field 'bookDetailShareTop'", TextView.class);
    target.llListenReadVip = Utils.findRequiredViewAsType(source, ViewIds.ll_listen_read_vip, "field 'llListenReadVip'", LinearLayout.class);
    target.imageListenReadVip = Utils.findRequiredViewAsType(source, ViewIds.image_listen_read_vip, "field 'imageListenReadVip'", ImageView.class);
    target.textListenReadVip = Utils.findRequiredViewAsType(source, ViewIds.text_listen_read_vip, "field 'textListenReadVip'", TextView.class);
    target.textRead = Utils.findRequiredViewAsType(source, ViewIds.text_read, "field 'textRead'", AdTextView.class);
    target.textReadVip = Utils.findRequiredViewAsType(source, ViewIds.text_read_vip, "field 'textReadVip'", TextView.class);
    target.textReadBreakThrough = Utils.findRequiredViewAsType(source, ViewIds.text_read_breakthrough, "field 'textReadBreakThrough'", TextView.class);
    target.vgRecommend = Utils.findRequiredViewAsType(source, ViewIds.vgRecommend, "field 'vgRecommend'", VGRecommend.class);
    target.imgAvatar = Utils.findRequiredViewAsType(source, ViewIds.img_avatar, "field 'imgAvatar'", ImageView.class);
    target.textScore = Utils.findRequiredViewAsType(source, ViewIds.text_score, "field 'textScore'", ScoreTextView.class);
    target.textName = Utils.findRequiredViewAsType(source, ViewIds.text_name, "field 'textName'", NameWithVipTextView.class);
    target.newRoot = Utils.findRequiredViewAsType(source, ViewIds.new_root, "field 'newRoot'", ViewGroup.class);
    target.imgTip = Utils.findRequiredViewAsType(source, ViewIds.img_tip, "field 'imgTip'", LottieAnimationView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, ViewIds.progressbar, "field 'progressBar'", ProgressBar.class);
    target.progressText = Utils.findRequiredViewAsType(source, ViewIds.progress_text, "field 'progressText'", TextView.class);
    target.textTip = Utils.findRequiredViewAsType(source, ViewIds.text_tip, "field 'textTip'", TextView.class);
    // The publish button id fills the field textPublish and routes clicks to the fragment's
    // subclick method.
    view = Utils.findRequiredView(source, ViewIds.btn_publish, "field 'textPublish' and method 'subclick'");
    target.textPublish = Utils.castView(view, ViewIds.btn_publish, "field 'textPublish'", TextView.class);
    publishView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.subclick();
      }
    });
    // The perusal view is bound last and has no listener here; its own content is bound through
    // its own binding class.
    target.dalteNixEndPerusalView = Utils.findRequiredViewAsType(source, ViewIds.vg_perusal_end, "field 'dalteNixEndPerusalView'", DalteNixEndPerusalView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DalteNixEndPageFragment target = this.target;
    // Guards against a double unbind, since every field would already be null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so any later call, even one made during this method, hits the
    // guard above.
    this.target = null;

    // Nulling each field lets the fragment drop its references to the view tree after the views
    // are destroyed.
    target.imgBgPublish = null;
    target.publishScoreView = null;
    target.textScoreDesc = null;
    target.textNoScoreDesc = null;
    target.imgBgTop = null;
    target.imgBgBottom = null;
    target.imgCollect = null;
    target.bookView = null;
    target.tvLevel = null;
    target.imgShare = null;
    target.bookDetailShareTop = null;
    target.llListenReadVip = null;
    target.imageListenReadVip = null;
    target.textListenReadVip = null;
    target.textRead = null;
    target.textReadVip = null;
    target.textReadBreakThrough = null;
    target.vgRecommend = null;
    target.imgAvatar = null;
    target.textScore = null;
    target.textName = null;
    target.newRoot = null;
    target.imgTip = null;
    target.progressBar = null;
    target.progressText = null;
    target.textTip = null;
    target.textPublish = null;
    target.dalteNixEndPerusalView = null;

    // Each anonymous listener captures the fragment, so detaching them cuts the link from the
    // still-alive views back to the fragment.
    collectView.setOnClickListener(null);
    collectView = null;
    shareView.setOnClickListener(null);
    shareView = null;
    publishView.setOnClickListener(null);
    publishView = null;
  }
}
