/*
 * Binds a HomeIslandFragment to its layout: the constructor finds the fragment's views inside a
 * root view, stores them in the fragment's fields, and gives eleven of them click listeners that
 * call fragment methods. Those eleven views are also kept in this object's own fields so that
 * unbind can still reach them to remove the listeners after the fragment's fields are cleared. The
 * expected order is one construction, while the views exist, followed by at most one unbind. A
 * second unbind throws.
 */
package com.alvevel.reading.app.homev2.home;

import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.cydevex.ui.widget.ObservableScrollView;

import com.bun.miitmdid.R;
import com.alvevel.business.widget.InteractImageView;
import com.alvevel.business.widget.NameWithVipTextView;
import com.alvevel.business.widget.RedPointNumberView;
import com.alvevel.reading.app.home.ui.AnimViewGroup;
import com.alvevel.reading.app.home.ui.LottieInteractImageView;
import com.alvevel.reading.app.home.ui.LottieNameView;
import com.alvevel.reading.util.common.message.autoroll.HomeAutoRollRecycler;

public class HomeIslandFragment_ViewBinding implements Unbinder {

  /**
   * Fragment that receives the views and the click calls; unbind sets this to null so a later call
   * is rejected.
   */
  private HomeIslandFragment target;

  /**
   * This and the ten fields below each hold one clickable view. The constructor sets them and
   * unbind clears them. They are needed because every listener keeps a reference to target, and
   * unbind has to detach the listeners from the views themselves.
   */
  private View dalteNixView;

  private View perusalView;

  private View merryGoRoundView;

  private View shopView;

  private View achieveView;

  private View cartoonView;

  private View songView;

  private View reciteView;

  private View dalteNixChinaView;

  private View childrenSongView;

  private View chineseRecogniseWordView;

  /**
   * Runs every lookup in sequence; the first required view that is missing or of the wrong class
   * throws IllegalStateException and stops the binding there, leaving the fields after it unset.
   */
  @UiThread
  public HomeIslandFragment_ViewBinding(final HomeIslandFragment target, View source) {
    this.target = target;

    // The first views use ids from the app's R class and the later ones use numeric ids. Either
    // way, the quoted text only labels the error message when a lookup fails.
    target.tvName = Utils.findRequiredViewAsType(source, com.alvevel.reading.R.id.tvName, "field 'tvName'", NameWithVipTextView.class);
    target.ivVip = Utils.findRequiredViewAsType(source, com.alvevel.reading.R.id.iv_vip, "field 'ivVip'", ImageView.class);
    target.tvCount = Utils.findRequiredViewAsType(source, com.alvevel.reading.R.id.tvCount, "field 'tvCount'", TextView.class);
    target.imvAvatar = Utils.findRequiredViewAsType(source, com.alvevel.reading.R.id.imvAvatar, "field 'imvAvatar'", ImageView.class);
    target.imvV = Utils.findRequiredViewAsType(source, com.alvevel.reading.R.id.ivV, "field 'imvV'", ImageView.class);
    target.imvMessage = Utils.findRequiredViewAsType(source, 2131297649, "field 'imvMessage'", InteractImageView.class);
    target.tvUnReadCount = Utils.findRequiredViewAsType(source, 2131299925, "field 'tvUnReadCount'", RedPointNumberView.class);
    target.imvSearch = Utils.findRequiredViewAsType(source, 2131297663, "field 'imvSearch'", InteractImageView.class);
    // This id is taken from a different R class than the surrounding lookups, but the same rules
    // apply: it must exist in source and be an ObservableScrollView.
    target.mScrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'mScrollView'", ObservableScrollView.class);

    // Clickable views are fetched as plain Views first, so the same reference can be cast for the
    // field, kept for unbind and given a listener. The quoted text names both the field and the
    // method so a failure reports either use.
    final View imgDalteNixView = Utils.findRequiredView(source, 2131297551, "field 'imgDalteNix' and method 'showDalteNixDetailActivity'");
    // castView throws IllegalStateException if the view found is not a LottieNameView.
    target.imgDalteNix = Utils.castView(imgDalteNixView, 2131297551, "field 'imgDalteNix'", LottieNameView.class);
    // Kept here rather than read back from target.imgDalteNix, because unbind nulls that field
    // before it removes listeners.
    dalteNixView = imgDalteNixView;
    // Within this library, a DebouncingOnClickListener ignores a click that comes before the
    // previous click's handling has been released on the main thread. Without it, a fast double
    // tap could start showDalteNixDetailActivity twice.
    imgDalteNixView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // target is the final constructor parameter, captured by the listener, so the view keeps
        // the fragment reachable until unbind detaches it.
        target.showDalteNixDetailActivity();
      }
    });

    final View imgPerusalView = Utils.findRequiredView(source, 2131297543, "field 'imgPerusal' and method 'gotoPerusal'");
    target.imgPerusal = Utils.castView(imgPerusalView, 2131297543, "field 'imgPerusal'", LottieNameView.class);
    perusalView = imgPerusalView;
    imgPerusalView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.gotoPerusal();
      }
    });

    // imgCrazy is bound for the fragment's own use only; no click handler is attached here, so
    // unbind has no listener to remove for it.
    target.imgCrazy = Utils.findRequiredViewAsType(source, 2131297506, "field 'imgCrazy'", LottieNameView.class);

    // Same fetch, cast, store and debounced click pattern as above, calling showGrowup on target.
    final View imgMerryGoRoundView = Utils.findRequiredView(source, 2131297519, "field 'imgMerryGoRound' and method 'showGrowup'");
    target.imgMerryGoRound = Utils.castView(imgMerryGoRoundView, 2131297519, "field 'imgMerryGoRound'", LottieNameView.class);
    merryGoRoundView = imgMerryGoRoundView;
    imgMerryGoRoundView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showGrowup();
      }
    });

    // Tapping the shop view calls openShop on target, through the same debounced listener.
    final View imgShopView = Utils.findRequiredView(source, 2131297574, "field 'imgShop' and method 'openShop'");
    target.imgShop = Utils.castView(imgShopView, 2131297574, "field 'imgShop'", LottieNameView.class);
    shopView = imgShopView;
    imgShopView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openShop();
      }
    });

    final View imgAchieveView = Utils.findRequiredView(source, 2131297467, "field 'imgAchieve' and method 'showAchieveActivity'");
    target.imgAchieve = Utils.castView(imgAchieveView, 2131297467, "field 'imgAchieve'", LottieNameView.class);
    achieveView = imgAchieveView;
    imgAchieveView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showAchieveActivity();
      }
    });

    // The cartoon view calls showAlbumActivity, while the children-song view further down calls
    // openAlbum. The two are separate methods on target.
    final View imgCartoonView = Utils.findRequiredView(source, 2131297490, "field 'imgCartoon' and method 'showAlbumActivity'");
    target.imgCartoon = Utils.castView(imgCartoonView, 2131297490, "field 'imgCartoon'", LottieNameView.class);
    cartoonView = imgCartoonView;
    imgCartoonView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showAlbumActivity();
      }
    });

    // The song view calls openZiPin, not a method named after the song field.
    final View imgSongView = Utils.findRequiredView(source, 2131297575, "field 'imgSong' and method 'openZiPin'");
    target.imgSong = Utils.castView(imgSongView, 2131297575, "field 'imgSong'", LottieNameView.class);
    songView = imgSongView;
    imgSongView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openZiPin();
      }
    });

    final View imgReciteView = Utils.findRequiredView(source, 2131297564, "field 'imgRecite' and method 'goToReciteWord'");
    target.imgRecite = Utils.castView(imgReciteView, 2131297564, "field 'imgRecite'", LottieNameView.class);
    reciteView = imgReciteView;
    imgReciteView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goToReciteWord();
      }
    });

    // Same pattern as the first block, with a different view and method:
    // showDalteNixChinaDetailActivity.
    final View imgDalteNixChinaView = Utils.findRequiredView(source, 2131297552, "field 'imgDalteNixChina' and method 'showDalteNixChinaDetailActivity'");
    target.imgDalteNixChina = Utils.castView(imgDalteNixChinaView, 2131297552, "field 'imgDalteNixChina'", LottieNameView.class);
    dalteNixChinaView = imgDalteNixChinaView;
    imgDalteNixChinaView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showDalteNixChinaDetailActivity();
      }
    });

    final View imgChildrenSongView = Utils.findRequiredView(source, 2131297492, "field 'imgChildrenSong' and method 'openAlbum'");
    target.imgChildrenSong = Utils.castView(imgChildrenSongView, 2131297492, "field 'imgChildrenSong'", LottieNameView.class);
    childrenSongView = imgChildrenSongView;
    imgChildrenSongView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openAlbum();
      }
    });

    // Last of the eleven clickable views; its stored reference is released at the end of unbind.
    final View imgChineseRecogniseWordView = Utils.findRequiredView(source, 2131297493, "field 'imgChineseRecogniseWord' and method 'openChineseRecogniseWord'");
    target.imgChineseRecogniseWord = Utils.castView(imgChineseRecogniseWordView, 2131297493, "field 'imgChineseRecogniseWord'", LottieNameView.class);
    chineseRecogniseWordView = imgChineseRecogniseWordView;
    imgChineseRecogniseWordView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openChineseRecogniseWord();
      }
    });

    // From here to the end of the constructor the views are bound only, with no click handling set
    // up here.
    target.imgTina = Utils.findRequiredViewAsType(source, 2131297582, "field 'imgTina'", LottieNameView.class);
    target.imgEn1v1 = Utils.findRequiredViewAsType(source, 2131297514, "field 'imgEn1v1'", LottieNameView.class);
    target.imgMath = Utils.findRequiredViewAsType(source, 2131297537, "field 'imgMath'", LottieNameView.class);
    target.imgDuXieSuYang = Utils.findRequiredViewAsType(source, 2131297513, "field 'imgDuXieSuYang'", LottieNameView.class);
    target.imgbackground = Utils.findRequiredViewAsType(source, 2131297480, "field 'imgbackground'", LottieInteractImageView.class);
    // vgContainer and vgProfile are fetched as plain Views, so no class check is made for them.
    target.vgContainer = Utils.findRequiredView(source, 2131300336, "field 'vgContainer'");
    target.vgMessage = Utils.findRequiredViewAsType(source, com.alvevel.reading.R.id.vgMessage, "field 'vgMessage'", RecyclerView.class);
    target.vgProfile = Utils.findRequiredView(source, 2131300368, "field 'vgProfile'");
    // The ViewStub is stored as found; the binding does not inflate it.
    target.mViewStub = Utils.findRequiredViewAsType(source, 2131300516, "field 'mViewStub'", ViewStub.class);
    target.vgAnim = Utils.findRequiredViewAsType(source, 2131300283, "field 'vgAnim'", AnimViewGroup.class);
    target.banner = Utils.findRequiredViewAsType(source, com.alvevel.reading.R.id.banner, "field 'banner'", HomeAutoRollRecycler.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeIslandFragment target = this.target;
    if(target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first so that any later unbind, even after a failure below, throws instead of
    // running twice.
    this.target = null;

    // Nulling every bound field stops the fragment from holding views after its layout is gone.
    // These are the same fields the constructor filled, minus none.
    target.tvName = null;
    target.ivVip = null;
    target.tvCount = null;
    target.imvAvatar = null;
    target.imvV = null;
    target.imvMessage = null;
    target.tvUnReadCount = null;
    target.imvSearch = null;
    target.mScrollView = null;
    target.imgDalteNix = null;
    target.imgPerusal = null;
    target.imgCrazy = null;
    target.imgMerryGoRound = null;
    target.imgShop = null;
    target.imgAchieve = null;
    target.imgCartoon = null;
    target.imgSong = null;
    target.imgRecite = null;
    target.imgDalteNixChina = null;
    target.imgChildrenSong = null;
    target.imgChineseRecogniseWord = null;
    target.imgTina = null;
    target.imgEn1v1 = null;
    target.imgMath = null;
    target.imgDuXieSuYang = null;
    target.imgbackground = null;
    target.vgContainer = null;
    target.vgMessage = null;
    target.vgProfile = null;
    target.mViewStub = null;
    target.vgAnim = null;
    target.banner = null;

    // Removing each listener breaks the view-to-fragment reference that the listener created; then
    // the stored view is dropped as well.
    dalteNixView.setOnClickListener(null);
    dalteNixView = null;

    perusalView.setOnClickListener(null);
    perusalView = null;

    merryGoRoundView.setOnClickListener(null);
    merryGoRoundView = null;

    shopView.setOnClickListener(null);
    shopView = null;

    achieveView.setOnClickListener(null);
    achieveView = null;

    cartoonView.setOnClickListener(null);
    cartoonView = null;

    songView.setOnClickListener(null);
    songView = null;

    reciteView.setOnClickListener(null);
    reciteView = null;

    dalteNixChinaView.setOnClickListener(null);
    dalteNixChinaView = null;

    childrenSongView.setOnClickListener(null);
    childrenSongView = null;

    // After this final pair, the binding holds no views and no fragment.
    chineseRecogniseWordView.setOnClickListener(null);
    chineseRecogniseWordView = null;
  }
}
