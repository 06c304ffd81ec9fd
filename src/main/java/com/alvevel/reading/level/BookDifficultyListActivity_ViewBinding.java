/*
 * A ButterKnife binding for BookDifficultyListActivity that looks up its views by id, stores them
 * in the activity's fields, and wires the book-select view to onSelectBookFileter. unbind nulls
 * the fields, removes that click listener, and may run only once.
 */
package com.alvevel.reading.level;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alvevel.business.widget.DrawableClickableTextView;
import com.alvevel.reading.R;

public class BookDifficultyListActivity_ViewBinding implements Unbinder {
  private BookDifficultyListActivity target;

  /**
   * Kept so unbind can remove the click listener it set.
   */
  private View bookSelectView;

  @UiThread
  public BookDifficultyListActivity_ViewBinding(final BookDifficultyListActivity target
      , View source) {
    this.target = target;

    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", DrawableClickableTextView.class);

    // One lookup serves both the field and the click method, so the error text names both.
    bookSelectView = Utils.findRequiredView(source, R.id.tv_book_select, "field 'tvBookSelect' and method 'onSelectBookFileter'");
    target.tvBookSelect = Utils.castView(bookSelectView, R.id.tv_book_select, "field 'tvBookSelect'", TextView.class);
    // DebouncingOnClickListener drops clicks that arrive in quick succession, so the filter popup
    // is not opened twice by a double tap.
    bookSelectView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSelectBookFileter();
      }
    });
    target.imgRecomend = Utils.findRequiredViewAsType(source, R.id.img_recommend, "field 'imgRecomend'", ImageView.class);
    target.difficultyList = Utils.findRequiredViewAsType(source, R.id.difficulty_list, "field 'difficultyList'", RecyclerView.class);
    target.viewpager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewpager'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BookDifficultyListActivity target = this.target;
    // A second call throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.tvBookSelect = null;
    target.imgRecomend = null;
    target.difficultyList = null;
    target.viewpager = null;

    // Removing the listener releases its reference to the activity captured by the anonymous
    // listener.
    bookSelectView.setOnClickListener(null);
    bookSelectView = null;
  }
}
