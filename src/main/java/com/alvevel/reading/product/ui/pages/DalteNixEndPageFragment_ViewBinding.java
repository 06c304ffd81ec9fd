/*
 * Connects the end-page fragment's layout views to that fragment's fields and wires two click
 * handlers, then undoes all of it in unbind. The constructor looks up each view by id in the given
 * source view, checks its type, and stores it on the target. The collect and share image views
 * also get listeners that call clickCollect and clickShare. Those two views are also kept in
 * fields of this object, so unbind can still detach their listeners after the target's fields have
 * been nulled. unbind may run only once, and a second call throws.
 */
package com.alvevel.reading.product.ui.pages;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alvevel.reading.R;
import com.alvevel.reading.book.ui.BookView;
import com.alvevel.reading.product.ui.pages.widgets.AdTextView;
import com.alvevel.reading.product.ui.pages.widgets.PublishScoreView;
import com.alvevel.reading.product.ui.pages.widgets.ScoreTextView;
import com.alvevel.reading.product.ui.pages.widgets.VGRecommend;
import com.alvevel.ui.widgets.NameWithVipTextView;

public class DalteNixEndPageFragment_ViewBinding implements Unbinder {
  /**
   * The fragment whose fields are filled. unbind sets it to null, and that is how a repeated
   * unbind is detected.
   */
  private DalteNixEndPageFragment target;

  /**
   * The same view as target.imgCollect, held here so its click listener can still be removed after
   * the target field is cleared.
   */
  private View viewImgCollect;

  /**
   * The same view as target.imgShare, kept for the same reason as viewImgCollect.
   */
  private View viewImgShare;

  @UiThread
  public DalteNixEndPageFragment_ViewBinding(DalteNixEndPageFragment target,
      View source) {
    this.target = target;

    View view;
    // Each findRequiredViewAsType call throws, naming the field, if the id is absent from source
    // or the view has another type. A layout change that drops or retypes any of these ids breaks
    // binding at construction.
    target.imgBgPublish = Utils.findRequiredViewAsType(source, R.id.img_bg_publish, "field 'imgBgPublish'", ImageView.class);
    target.publishScoreView = Utils.findRequiredViewAsType(source, R.id.img_score, "field 'publishScoreView'", PublishScoreView.class);
    target.textScoreDesc = Utils.findRequiredViewAsType(source, R.id.text_score_desc, "field 'textScoreDesc'", TextView.class);
    target.textNoScoreDesc = Utils.findRequiredViewAsType(source, R.id.text_no_score_desc, "field 'textNoScoreDesc'", TextView.class);
    target.imgBgTop = Utils.findRequiredViewAsType(source, R.id.img_bg_top, "field 'imgBgTop'", ImageView.class);
    target.imgBgBottom = Utils.findRequiredViewAsType(source, R.id.img_bg_bottom, "field 'imgBgBottom'", ImageView.class);
    // The collect view is looked up once and then reused for the field, the kept reference and the
    // listener. The description names both the field and the method so that a lookup error points
    // at both.
    view = Utils.findRequiredView(source, R.id.img_collect, "field 'imgCollect' and method 'clickCollect'");
    target.imgCollect = Utils.castView(view, R.id.img_collect, "field 'imgCollect'", ImageView.class);
    viewImgCollect = view;
    // DebouncingOnClickListener ignores repeat clicks that arrive in quick succession, so rapid
    // taps reach clickCollect once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickCollect();
      }
    });
    target.bookView = Utils.findRequiredViewAsType(source, R.id.bookView, "field 'bookView'", BookView.class);
    target.tvLevel = Utils.findRequiredViewAsType(source, R.id.tv_level, "field 'tvLevel'", TextView.class);
    view = Utils.findRequiredView(source, R.id.img_share, "field 'imgShare' and method 'clickShare'");
    target.imgShare = Utils.castView(view, R.id.img_share, "field 'imgShare'", ImageView.class);
    viewImgShare = view;
    // Same pattern for share, so a burst of taps calls clickShare once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickShare();
      }
    });
    target.book_detail_share_top = Utils.findRequiredViewAsType(source, R.id.book_detail_share_top, "field 'book_detail_share_top'", TextView.class);
    target.textRead = Utils.findRequiredViewAsType(source, R.id.text_read, "field 'textRead'", AdTextView.class);
    target.textReadVip = Utils.findRequiredViewAsType(source, R.id.text_read_vip, "field 'textReadVip'", TextView.class);
    target.textReadBreakThrough = Utils.findRequiredViewAsType(source, R.id.text_read_breakthrough, "field 'textReadBreakThrough'", TextView.class);
    target.vgRecommend = Utils.findRequiredViewAsType(source, R.id.vgRecommend, "field 'vgRecommend'", VGRecommend.class);
    target.imgAvatar = Utils.findRequiredViewAsType(source, R.id.img_avatar, "field 'imgAvatar'", ImageView.class);
    target.textScore = Utils.findRequiredViewAsType(source, R.id.text_score, "field 'textScore'", ScoreTextView.class);
    target.textName = Utils.findRequiredViewAsType(source, R.id.text_name, "field 'textName'", NameWithVipTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DalteNixEndPageFragment target = this.target;
    // Clearing this.target before anything else makes a second unbind throw here instead of
    // nulling the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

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
    target.book_detail_share_top = null;
    target.textRead = null;
    target.textReadVip = null;
    target.textReadBreakThrough = null;
    target.vgRecommend = null;
    target.imgAvatar = null;
    target.textScore = null;
    target.textName = null;

    // The listeners are removed through the kept views because target.imgCollect and
    // target.imgShare are already null at this point.
    viewImgCollect.setOnClickListener(null);
    viewImgCollect = null;
    viewImgShare.setOnClickListener(null);
    viewImgShare = null;
  }
}
