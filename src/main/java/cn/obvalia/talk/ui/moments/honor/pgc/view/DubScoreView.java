/*
 * Shows a score of up to three digits, a comment and a get-score control inside an inflated
 * layout. setScore splits the score into digits and posts one DubScoreTextView update per digit at
 * 500 ms steps. Each posted Runnable is kept in pendingTasks, so a later setScore or detaching can
 * remove the ones not yet run. showScorePlaceholder shows question marks and the get-score view in
 * place of the comment. All child references are set in onFinishInflate, and the other methods
 * depend on it having run.
 */
package cn.obvalia.talk.ui.moments.honor.pgc.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import java.util.LinkedList;

import app.util.DeviceUtils;
import app.drawable.LayoutRes2;
import app.drawable.ViewIds;

public class DubScoreView extends ConstraintLayout {

  View bgView;

  DubScoreTextView firstScoreView;
  DubScoreTextView secondScoreView;
  DubScoreTextView thirdScoreView;
  TextView getScoreView;
  TextView scoreCommentView;

  /**
   * Read when each posted task runs, not when it is posted, so the latest setScore decides whether
   * every pending digit animates.
   */
  private boolean showAnim = true;

  /**
   * Runnables that have been posted but not yet run; each one removes itself after running.
   */
  private LinkedList<Runnable> pendingTasks = new LinkedList<>();

  public DubScoreView(Context context) {
    super(context);
  }

  public DubScoreView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public DubScoreView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  private void initBackground() {
    GradientDrawable bg = new GradientDrawable();
    bg.setColor(Color.parseColor("#ff6600"));
    bg.setCornerRadius(DeviceUtils.dpToPx(10, getContext()));
    bgView.setBackground(bg);

    GradientDrawable border = new GradientDrawable();
    border.setCornerRadius(DeviceUtils.dpToPx(16, getContext()));
    border.setStroke(DeviceUtils.dpToPx(1, getContext()), Color.parseColor("#ff5532"));
    getScoreView.setBackground(border);
  }

  /**
   * Posts a task that sets one digit after delayTime milliseconds, and returns it so the caller
   * can track and cancel it.
   */
  private Runnable postScore(final DubScoreTextView view, final int digit, int delayTime) {
    Runnable runnable = new Runnable() {
      @Override
      public void run() {
        view.setScore(digit, showAnim);
        pendingTasks.remove(this);
      }
    };

    postDelayed(runnable, delayTime);
    return runnable;
  }

  public boolean isGetScoreShown() {
    return getScoreView.getVisibility() == View.VISIBLE;
  }

  /**
   * Scores outside 0 to 100 are ignored. For 100, the three digit views get 1, 0 and 0 at 0, 500
   * and 1000 ms. Otherwise the first two views get the tens and ones at 0 and 500 ms, and the
   * third shows the text 分 at once. Example: 87 gives 8 then 7, and 5 gives 0 then 5.
   */
  public void setScore(int score, String comment, boolean showAnimOnSetScore) {
    if (score < 0 || score > 100) {
      return;
    }

    showAnim = showAnimOnSetScore;
    // Earlier pending digit tasks are removed first, so a previous score cannot overwrite this
    // one.
    for (int i = 0; i < pendingTasks.size(); i++) {
      removeCallbacks(pendingTasks.get(i));
    }
    pendingTasks.clear();

    if (score == 100) {
      pendingTasks.add(postScore(firstScoreView, 1, 0));
      pendingTasks.add(postScore(secondScoreView, 0, 500));
      pendingTasks.add(postScore(thirdScoreView, 0, 1000));
    } else {
      pendingTasks.add(postScore(firstScoreView, score / 10, 0));
      pendingTasks.add(postScore(secondScoreView, score % 10, 500));

      thirdScoreView.setString("分");
    }

    // String concatenation turns a null comment into the text "null".
    scoreCommentView.setText("" + comment);
    scoreCommentView.setVisibility(View.VISIBLE);
    getScoreView.setVisibility(View.INVISIBLE);
  }

  public void showScorePlaceholder() {
    firstScoreView.setString("?");
    secondScoreView.setString("?");
    thirdScoreView.setString("分");

    getScoreView.setVisibility(VISIBLE);
    scoreCommentView.setVisibility(GONE);
  }

  @Override
  protected void onDetachedFromWindow() {
    super.onDetachedFromWindow();

    // Removes the pending digit tasks so none of them run after the view leaves the window.
    for (int i = 0; i < pendingTasks.size(); i++) {
      removeCallbacks(pendingTasks.get(i));
    }
  }

  @Override
  protected void onFinishInflate() {
    super.onFinishInflate();

    // Inflates the layout with this view as its parent, so the lookups below can find the
    // children.
    LayoutInflater.from(getContext()).inflate(LayoutRes2.growup_dub_score_view, this, true);
    bgView = findViewById(ViewIds.viewBg);

    firstScoreView = findViewById(ViewIds.viewFirstScore);
    secondScoreView = findViewById(ViewIds.viewSecondScore);
    thirdScoreView = findViewById(ViewIds.viewThirdScore);

    getScoreView = findViewById(ViewIds.viewGetScore);
    scoreCommentView = findViewById(ViewIds.tvScoreComment);

    // Must follow the lookups, since it sets backgrounds on bgView and getScoreView.
    initBackground();
  }

  public void setOnScoreGetClickListener(OnClickListener listener) {
    getScoreView.setOnClickListener(listener);
  }

}
