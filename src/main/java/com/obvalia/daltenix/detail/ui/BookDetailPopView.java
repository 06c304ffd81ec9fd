/*
 * Detail popup for a book that shows a title, a watch-count text, a row of keyword chips and
 * description labels. The constructor inflates the layout into this view and binds its children
 * with ButterKnife. On tablets only, it also sets text sizes, margins and a guideline position for
 * the current orientation, and onConfigurationChanged reapplies them. setKeyWords rebuilds the
 * chips on each call, hideContent and the two fade methods drive the children's visibility and
 * alpha, and clicks on the short description label reach a listener set from outside, throttled to
 * one every two seconds.
 */
package com.obvalia.daltenix.detail.ui;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alvevel.reading.R;
import com.obvalia.daltenix.ColorRes2;
import com.obvalia.daltenix.DrawableIds;
import com.obvalia.daltenix.LayoutRes2;
import com.obvalia.utils.DisplayUtils;

import java.util.List;

public class BookDetailPopView extends ConstraintLayout {
  /**
   * Chip text size in dp, written only by the tablet branches.
   */
  private int keywordTextSize;
  /**
   * Chip tints are taken in turn by index modulo 5, so the sixth keyword reuses the first color.
   */
  private int[] tintColors = {ColorRes2.bg_32D1ff,ColorRes2.bg_ff9b37,ColorRes2.bg_96da14,ColorRes2.bg_ffd700,ColorRes2.bg_ff5532};
  @BindView(R.id.name)
  TextView bookName;
  @BindView(R.id.watchTime)
  TextView watchTime;
  @BindView(R.id.keywordContainer)
  ViewGroup keywordContainer;
  @BindView(R.id.descriptContent) TextView descriptContent;
  @BindView(R.id.simpleDescript) TextView simpleDescript;
  @BindView(R.id.keywordLabel) TextView keywordLabel;
  @BindView(R.id.daltenixSimpledescript) TextView daltenixSimpledescript;
  @BindView(R.id.guideline) Guideline guideline;

  /**
   * Starts at 0 so the first click after creation passes the two-second check.
   */
  private long lastClickTime = 0;
  private View.OnClickListener clickListener;
  public BookDetailPopView(Context context) {
    this(context, null);
  }

  public BookDetailPopView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public BookDetailPopView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    initView(context);
  }

  /**
   * Binding must follow the inflate because it looks up the inflated children, and the text-size
   * pass after it uses those bound fields.
   */
  private void initView(Context context) {
    LayoutInflater.from(context).inflate(LayoutRes2.daltenix_detail_popup_view, this, true);
    ButterKnife.bind(this, this);
    setBackgroundResource(DrawableIds.bg_picbook_detail_fragment);

    updateTextSizes();
  }

  /**
   * Phones keep the sizes from the layout file. updateMarginsAndSizes sets these same sizes again,
   * along with margins and the guideline.
   */
  private void updateTextSizes() {
    if (isLargeScreen()) {
      if (DisplayUtils.isLandscape(getContext())) {
        bookName.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 28f);
        watchTime.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16f);
        keywordTextSize = 16;
        simpleDescript.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 24f);
        keywordLabel.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 24f);
        daltenixSimpledescript.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 24f);
        descriptContent.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 24f);
      } else {
        bookName.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 24f);
        watchTime.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12f);
        keywordTextSize = 16;
        simpleDescript.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20f);
        keywordLabel.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20f);
        daltenixSimpledescript.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20f);
        descriptContent.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20f);
      }
      updateMarginsAndSizes();
    }
  }

  /**
   * Tablet landscape uses larger top margins and puts the guideline at 0.14; tablet portrait uses
   * 10 or 30 dp margins and 0.23. On phones nothing changes, so the layout file's values stand.
   */
  private void updateMarginsAndSizes() {
    if (isLargeScreen()) {
      if (DisplayUtils.isLandscape(getContext())) {
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) bookName.getLayoutParams();
        layoutParams.topMargin = DisplayUtils.dpToPx(30, getContext());
        bookName.setLayoutParams(layoutParams);

        layoutParams = (ConstraintLayout.LayoutParams) watchTime.getLayoutParams();
        layoutParams.topMargin = DisplayUtils.dpToPx(15, getContext());
        watchTime.setLayoutParams(layoutParams);

        layoutParams = (ConstraintLayout.LayoutParams) simpleDescript.getLayoutParams();
        layoutParams.topMargin = DisplayUtils.dpToPx(105, getContext());
        simpleDescript.setLayoutParams(layoutParams);

        layoutParams = (ConstraintLayout.LayoutParams) keywordLabel.getLayoutParams();
        layoutParams.topMargin = dpToPx(30);
        keywordLabel.setLayoutParams(layoutParams);

        guideline.setGuidelinePercent(0.14F);
        bookName.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 28f);
        watchTime.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16f);
        keywordTextSize = 16;
        simpleDescript.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 24f);
        keywordLabel.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 24f);
        daltenixSimpledescript.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 24f);
        descriptContent.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 24f);
      } else {
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) bookName.getLayoutParams();
        layoutParams.topMargin = dpToPx(10);
        bookName.setLayoutParams(layoutParams);

        layoutParams = (ConstraintLayout.LayoutParams) watchTime.getLayoutParams();
        layoutParams.topMargin = dpToPx(10);
        watchTime.setLayoutParams(layoutParams);

        layoutParams = (ConstraintLayout.LayoutParams) simpleDescript.getLayoutParams();
        layoutParams.topMargin = dpToPx(30);
        simpleDescript.setLayoutParams(layoutParams);

        layoutParams = (ConstraintLayout.LayoutParams) keywordLabel.getLayoutParams();
        layoutParams.topMargin = dpToPx(10);
        keywordLabel.setLayoutParams(layoutParams);

        guideline.setGuidelinePercent(0.23F);
        bookName.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 24f);
        watchTime.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12f);
        keywordTextSize = 16;
        simpleDescript.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20f);
        keywordLabel.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20f);
        daltenixSimpledescript.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20f);
        descriptContent.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20f);
      }
    }
  }

  private int dpToPx(float dp) {
    return DisplayUtils.dpToPx(dp, getContext());
  }

  public void setTitle(String title) {
    bookName.setText(title);
  }

  public void setWatchTimes(long times) {
  }

  public void setWatchTimes(String watchTimes) {
    watchTime.setText(watchTimes);
  }

  public void setDescriptContent(String content) {
    descriptContent.setText(content);
  }

  /**
   * Removes the previous chips first, so each call replaces the whole set and an empty list leaves
   * the container empty. Side margins are 12 dp on tablets and 4 dp otherwise, with 3 dp above and
   * 7 dp below each chip.
   */
  public void setKeyWords(List<String> words) {
    int marginHorizontal = isLargeScreen() ? DisplayUtils.dpToPx(12, getContext())
        : DisplayUtils.dpToPx(4, getContext());
    int marginBottom = DisplayUtils.dpToPx(7, getContext());
    int marginTop = DisplayUtils.dpToPx(3, getContext());
    keywordContainer.removeAllViews();
    StrokeLabelText strokeLabelText;
    for (int i = 0; i < words.size(); i++) {
      strokeLabelText = new StrokeLabelText(getContext());
      strokeLabelText.setTintColor(tintColors[i%5]);
      ConstraintLayout.LayoutParams layoutParams = new ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
          ViewGroup.LayoutParams.WRAP_CONTENT);
      layoutParams.rightMargin = marginHorizontal;
      layoutParams.bottomMargin = marginBottom;
      layoutParams.topMargin = marginTop;
      // On phones this is still 0, so the chip keeps its own default size.
      if (keywordTextSize > 0) {
        strokeLabelText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, keywordTextSize);
      }
      strokeLabelText.setText(words.get(i));
      keywordContainer.addView(strokeLabelText, layoutParams);
    }
  }

  /**
   * INVISIBLE keeps each child's space, so fading back in does not shift the layout; alpha is left
   * as it was.
   */
  public void hideContent() {
    bookName.setVisibility(INVISIBLE);
    watchTime.setVisibility(INVISIBLE);
    keywordContainer.setVisibility(INVISIBLE);
    descriptContent.setVisibility(INVISIBLE);
    keywordLabel.setVisibility(INVISIBLE);
    daltenixSimpledescript.setVisibility(INVISIBLE);
    simpleDescript.setVisibility(INVISIBLE);
  }

  /**
   * Each frame makes the children visible again and sets their alpha to the animated fraction, so
   * content hidden by hideContent reappears from near 0 and reaches 1 at the end. The animator
   * uses its default duration.
   */
  public void fadeInContent(){
    ValueAnimator animator = ValueAnimator.ofFloat(0, 1);
    animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
      @Override
      public void onAnimationUpdate(ValueAnimator animation) {
        float progress = animation.getAnimatedFraction();
        bookName.setVisibility(VISIBLE);
        watchTime.setVisibility(VISIBLE);
        keywordContainer.setVisibility(VISIBLE);
        descriptContent.setVisibility(VISIBLE);
        keywordLabel.setVisibility(VISIBLE);
        daltenixSimpledescript.setVisibility(VISIBLE);
        simpleDescript.setVisibility(VISIBLE);
        setViewAlpha(bookName, progress);
        setViewAlpha(watchTime, progress);
        setViewAlpha(keywordContainer, progress);
        setViewAlpha(descriptContent, progress);
        setViewAlpha(keywordLabel, progress);
        setViewAlpha(daltenixSimpledescript, progress);
        setViewAlpha(simpleDescript, progress);
      }
    });
    animator.start();
  }

  /**
   * The animator runs from 1 to 0, but alpha is taken as 1 minus the elapsed fraction, which also
   * goes from 1 to 0. Visibility is not changed, so the children end fully transparent but still
   * VISIBLE.
   */
  public void fadeOutContent() {
    ValueAnimator animator = ValueAnimator.ofFloat(1, 0);
    animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
      @Override
      public void onAnimationUpdate(ValueAnimator animation) {
        float progress = 1 - animation.getAnimatedFraction();
        setViewAlpha(bookName, progress);
        setViewAlpha(watchTime, progress);
        setViewAlpha(keywordContainer, progress);
        setViewAlpha(descriptContent, progress);
        setViewAlpha(keywordLabel, progress);
        setViewAlpha(daltenixSimpledescript, progress);
        setViewAlpha(simpleDescript, progress);
      }
    });
    animator.start();
  }

  private void setViewAlpha(View view, float progress) {
    view.setAlpha(progress);
  }

  /**
   * Tablet detection decides every layout branch in this view.
   */
  public boolean isLargeScreen() {
    return DisplayUtils.isTablet(getContext());
  }

  /**
   * Only margins and text sizes are redone; chips already added keep their size until setKeyWords
   * runs again.
   */
  @Override protected void onConfigurationChanged(Configuration newConfig) {
    super.onConfigurationChanged(newConfig);
    updateMarginsAndSizes();
  }

  /**
   * Has no id of its own; the binding class attaches it to simpleDescript. With the last handled
   * click at time t, a click at t+1800 or t+2000 ms is dropped, because the check is strictly
   * greater, and one at t+2500 ms is handled. Clicks made while no listener is set do not move
   * lastClickTime.
   */
  @OnClick
  public void onSimpleDescriptClick(View v) {
    long current = System.currentTimeMillis();
    // ignore clicks within two seconds of the last handled one
    if (clickListener != null && current - lastClickTime > 2000) {
      lastClickTime = current;
      clickListener.onClick(v);
    }
  }

  /**
   * Passing null turns forwarding off; the throttle time is kept across listener changes.
   */
  public void setOnSimpleDescripLabelClickListener(View.OnClickListener clickListener) {
    this.clickListener = clickListener;
  }
}
