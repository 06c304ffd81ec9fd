/*
 * Connects HomeActivity's fields to its layout. The constructor finds each required view by id,
 * casts it to the field's type and stores it, and wires six views to activity methods through
 * debouncing click listeners. Those six views are also kept in this binding so unbind can detach
 * their listeners. unbind clears every target field and listener and may run only once. A missing
 * id or wrong view type makes the constructor throw, so the layout must contain every view named
 * here.
 */
package com.alvevel.reading.app.home.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.cydevex.ui.widget.ObservableScrollView;

import com.alvevel.business.widget.InteractImageView;
import com.alvevel.business.widget.NameWithVipTextView;
import com.alvevel.business.widget.RedPointNumberView;
import com.alvevel.reading.R;
import com.alvevel.reading.util.common.message.autoroll.HomeAutoRollRecycler;

public class HomeActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared by unbind; a null value marks a binding that has already
   * been released.
   */
  private HomeActivity target;

  /**
   * This and the next five fields keep the clickable views only so unbind can remove their
   * listeners after the target's own fields have been nulled.
   */
  private View dalteNixView;

  private View perusalView;

  private View growupView;

  private View shopView;

  private View achieveView;

  private View albumView;

  @UiThread
  public HomeActivity_ViewBinding(final HomeActivity target, View source) {
    this.target = target;

    target.tvName = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'tvName'", NameWithVipTextView.class);
    target.tvCount = Utils.findRequiredViewAsType(source, R.id.tvCount, "field 'tvCount'", TextView.class);
    target.imvAvatar = Utils.findRequiredViewAsType(source, R.id.imvAvatar, "field 'imvAvatar'", ImageView.class);
    target.imvV = Utils.findRequiredViewAsType(source, R.id.ivV, "field 'imvV'", ImageView.class);
    target.imvMessage = Utils.findRequiredViewAsType(source, R.id.imvMsg, "field 'imvMessage'", InteractImageView.class);
    target.tvUnReadCount = Utils.findRequiredViewAsType(source, R.id.tvUnReadCount, "field 'tvUnReadCount'", RedPointNumberView.class);
    target.imvSearch = Utils.findRequiredViewAsType(source, R.id.imvSearch, "field 'imvSearch'", InteractImageView.class);
    target.mScrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'mScrollView'", ObservableScrollView.class);
    // Reused for each clickable view: findRequiredView fetches it uncast, castView checks it
    // against the field's type, and the same reference is stored in the binding and given a
    // listener.
    View view;
    view = Utils.findRequiredView(source, R.id.img_daltenix, "field 'imgDalteNix' and method 'showDalteNixDetailActivity'");
    target.imgDalteNix = Utils.castView(view, R.id.img_daltenix, "field 'imgDalteNix'", LottieNameView.class);
    dalteNixView = view;
    // DebouncingOnClickListener ignores clicks that follow too closely on a handled one, so a
    // quick burst of taps opens the target screen once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showDalteNixDetailActivity();
      }
    });
    view = Utils.findRequiredView(source, R.id.img_perusal, "field 'imgPerusal' and method 'gotoPerusal'");
    target.imgPerusal = Utils.castView(view, R.id.img_perusal, "field 'imgPerusal'", LottieNameView.class);
    perusalView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.gotoPerusal();
      }
    });
    view = Utils.findRequiredView(source, R.id.img_growup, "field 'imgGrowup' and method 'showGrowup'");
    target.imgGrowup = Utils.castView(view, R.id.img_growup, "field 'imgGrowup'", LottieNameView.class);
    growupView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showGrowup();
      }
    });
    view = Utils.findRequiredView(source, R.id.img_shop, "field 'imgShop' and method 'openShop'");
    target.imgShop = Utils.castView(view, R.id.img_shop, "field 'imgShop'", LottieNameView.class);
    shopView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openShop();
      }
    });
    view = Utils.findRequiredView(source, R.id.img_achieve, "field 'imgAchieve' and method 'showAchieveActivity'");
    target.imgAchieve = Utils.castView(view, R.id.img_achieve, "field 'imgAchieve'", LottieNameView.class);
    achieveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showAchieveActivity();
      }
    });
    view = Utils.findRequiredView(source, R.id.img_album, "field 'imgAlbum' and method 'showAlbumActivity'");
    target.imgAlbum = Utils.castView(view, R.id.img_album, "field 'imgAlbum'", LottieNameView.class);
    albumView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showAlbumActivity();
      }
    });
    // The remaining views get no click wiring here; they are only looked up and assigned.
    target.imgSong = Utils.findRequiredViewAsType(source, R.id.img_song, "field 'imgSong'", LottieNameView.class);
    target.imgbackground = Utils.findRequiredViewAsType(source, R.id.img_backview, "field 'imgbackground'", LottieInteractImageView.class);
    // vgContainer and vgProfile are typed as plain View, so findRequiredView needs no cast.
    target.vgContainer = Utils.findRequiredView(source, R.id.vgLevelContainer, "field 'vgContainer'");
    target.vgMessage = Utils.findRequiredViewAsType(source, R.id.vgMessage, "field 'vgMessage'", RecyclerView.class);
    target.vgProfile = Utils.findRequiredView(source, R.id.vgProfile, "field 'vgProfile'");
    // The ViewStub is bound before it is inflated; once inflated, it leaves the hierarchy and this
    // field still points to the detached stub.
    target.mViewStub = Utils.findRequiredViewAsType(source, R.id.viewStub, "field 'mViewStub'", ViewStub.class);
    target.vgAnim = Utils.findRequiredViewAsType(source, R.id.vgAnim, "field 'vgAnim'", AnimViewGroup.class);
    target.banner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'banner'", HomeAutoRollRecycler.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeActivity target = this.target;
    // The owner of this Unbinder must call unbind exactly once; a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every field means the activity no longer holds its views after unbinding.
    target.tvName = null;
    target.tvCount = null;
    target.imvAvatar = null;
    target.imvV = null;
    target.imvMessage = null;
    target.tvUnReadCount = null;
    target.imvSearch = null;
    target.mScrollView = null;
    target.imgDalteNix = null;
    target.imgPerusal = null;
    target.imgGrowup = null;
    target.imgShop = null;
    target.imgAchieve = null;
    target.imgAlbum = null;
    target.imgSong = null;
    target.imgbackground = null;
    target.vgContainer = null;
    target.vgMessage = null;
    target.vgProfile = null;
    target.mViewStub = null;
    target.vgAnim = null;
    target.banner = null;

    // The anonymous listeners capture the activity, so they are removed from the kept views before
    // those references are dropped.
    dalteNixView.setOnClickListener(null);
    dalteNixView = null;
    perusalView.setOnClickListener(null);
    perusalView = null;
    growupView.setOnClickListener(null);
    growupView = null;
    shopView.setOnClickListener(null);
    shopView = null;
    achieveView.setOnClickListener(null);
    achieveView = null;
    albumView.setOnClickListener(null);
    albumView = null;
  }
}
