/*
 * Runs one combined keyword search when the fragment's view is created and shows up to three
 * preview rows each for books, China-library books and users, with "more" rows that open full
 * lists. onAttach and onDetach set and clear the Context. onViewCreated binds the views, wires the
 * "more" rows, seeds an empty SearchResult and calls search with the keyword that newInstance
 * stored in the arguments. The search callback hands the result to showResult, which clears and
 * rebuilds the three content layouts and switches headers, dividers and the no-result text on or
 * off. Row clicks open detail or profile screens and send analytics events.
 */
package com.obvalia.daltenix.search.ui;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alvevel.business.app.AppHolder;
import com.obvalia.daltenix.ColorRes2;
import com.obvalia.daltenix.DrawableIds;
import com.obvalia.daltenix.LayoutRes2;
import com.obvalia.daltenix.ViewIds;
import com.obvalia.daltenix.base.model.Book2;
import com.obvalia.daltenix.base.ui.SearchBookAndUserMoreActivity;
import com.obvalia.daltenix.china.search.ui.PbChinaSearchBooksActivity;
import com.obvalia.daltenix.detail.ui.DalteNixDetailActivity;
import com.obvalia.daltenix.perusal.api.CombinedSearch;
import com.obvalia.daltenix.perusal.api.SearchResult;
import com.obvalia.daltenix.preload.PreloadManager;
import com.obvalia.utils.toast.ToastManager;

import app.analytics.ReportUtils;
import app.picture.UserInfo2;
import app.daltenix.fragment.LazyFragment;
import app.service.capability.CapabilityLocator;
import app.util.DeviceUtils;
import app.util.KeywordHighlighter;

import app.router2.Router;

import java.util.HashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

public class SearchResultFragment extends LazyFragment {

  private TextView bookView;
  private TextView bookChinaView;
  private TextView userView;
  private TextView noResultView;
  private View bookDivider;
  private View bookChinaDivider;
  private RelativeLayout bookMoreLayout;
  private RelativeLayout bookChinaMoreLayout;
  private RelativeLayout userMoreLayout;
  private LinearLayout bookContentLayout;
  private LinearLayout bookChinaContentLayout;
  private LinearLayout userContentLayout;

  /**
   * Set in onAttach and nulled in onDetach; showResult checks it so a result that arrives after
   * detach is dropped.
   */
  private Context context;
  /**
   * Used for title highlighting and passed to the "more" screens; it is set only when search
   * receives a non-blank key.
   */
  private String keyword;
  /**
   * Read by the "more" row listeners for their type arguments; replaced by each result that
   * showResult receives.
   */
  private SearchResult searchResult;
  /**
   * Makes the search report event fire at most once per fragment instance, even if the listener is
   * called more than once.
   */
  private boolean hasReportedSearch = false;

  /**
   * A blank key shows the no-result text and returns without a network search, leaving keyword
   * unchanged.
   */
  private void search(String key) {
    // The key is trimmed before the check, so "   " counts as empty.
    if (TextUtils.isEmpty(key.trim())) {
      noResultView.setVisibility(View.VISIBLE);
      return;
    }

    keyword = key;
    CombinedSearch.search(key, new CombinedSearch.SearchListener2() {
      @Override
      public void onSearchResult(SearchResult result, String jumpUrl) {
        if (!hasReportedSearch) {
          hasReportedSearch = true;
          ReportUtils.reportTagged(context, "Main_Page", "进入后有搜索");
        }
        // Passing false lets a result with all three lists empty show the no-result text.
        showResult(result, false);
        // A non-empty jump URL is opened only after the result rows have been built.
        if (!TextUtils.isEmpty(jumpUrl)) {
          Router.getInstance().open(getActivity(), jumpUrl);
        }
      }

      @Override
      public void onSearchFailed(String error) {
        // A failure only shows a toast; the current rows and visibility states are left as they
        // were.
        ToastManager.showShort(error);
      }
    });
  }

  /**
   * Rebuilds every section from scratch on each call; when all lists are empty, skipNoResult true
   * hides the no-result text instead of showing it.
   */
  private void showResult(SearchResult result, boolean skipNoResult) {
    // With no Context the fragment is detached, so the views are left untouched.
    if (null == context) {
      return;
    }

    searchResult = result;

    // Clearing first keeps a second result from being appended below the rows of the previous one.
    bookContentLayout.removeAllViews();
    bookChinaContentLayout.removeAllViews();
    userContentLayout.removeAllViews();

    // A null list and an empty list are treated the same in all three sections.
    if ((result.getBooks() == null || result.getBooks().size() == 0)
        && (null == result.getCnBooks() || 0 == result.getCnBooks().size())
        && (null == result.getUsers() || result.getUsers().size() == 0)) {
      bookView.setVisibility(View.GONE);
      bookChinaView.setVisibility(View.GONE);
      userView.setVisibility(View.GONE);
      bookMoreLayout.setVisibility(View.GONE);
      bookChinaMoreLayout.setVisibility(View.GONE);
      userMoreLayout.setVisibility(View.GONE);
      bookDivider.setVisibility(View.GONE);
      bookChinaDivider.setVisibility(View.GONE);

      if (skipNoResult) {
        noResultView.setVisibility(View.GONE);
      } else {
        noResultView.setVisibility(View.VISIBLE);
      }
    } else {
      noResultView.setVisibility(View.GONE);

      if (result.getBooks() != null && result.getBooks().size() > 0) {
        bookView.setVisibility(View.VISIBLE);

        // Shows min(size, 3) rows: 5 books give 3 rows with "more" visible, 2 books give 2 rows
        // with "more" hidden, and exactly 3 books show all 3 rows with "more" still visible.
        int count = 3;
        if (result.getBooks().size() >= 3) {
          bookMoreLayout.setVisibility(View.VISIBLE);
        } else {
          bookMoreLayout.setVisibility(View.GONE);
          count = result.getBooks().size();
        }

        for (int i = 0; i < count; ++i) {
          // Captured as final so the click listener can report the row's position.
          final int index = i;
          // Inflated with no parent, so the item root's layout attributes are not applied; the
          // user rows below pass the parent instead.
          View view = LayoutInflater.from(context).inflate(LayoutRes2.view_item_search_book_result, null);

          ImageView ivCover = view.findViewById(ViewIds.ivCover);
          TextView tvName = view.findViewById(ViewIds.tvName);
          TextView tvLevel = view.findViewById(ViewIds.tvLevel);

          bookContentLayout.addView(view);
          final Book2 getItem = result.getBooks().get(i);
          AppHolder.getInstance().getImageLoader().displayRounded(getItem.getTinyCover(), ivCover,
              DeviceUtils.dpToPx(4.0F, context));
          // Occurrences of the keyword in the title are colored main_blue.
          tvName.setText(KeywordHighlighter.highlight(getResources().getColor(ColorRes2.main_blue),
              getItem.getTitle(), keyword));

          // The label is the level name looked up by the book's level; a missing map or entry
          // makes the label INVISIBLE, so it still takes up its space.
          if (null == result.getLevels() || result.getLevels().get(getItem.getLevel()) == null) {
            tvLevel.setVisibility(View.INVISIBLE);
          } else {
            tvLevel.setText(String.valueOf(result.getLevels().get(getItem.getLevel()).getName()));
          }

          view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Navigation and the book-click event happen only in onDone after the prefetch,
                // while the position report below is sent at once.
                PreloadManager.getInstance().prefetch(context,
                        15,
                        getItem, new PreloadManager.NoopCallback() {
                            @Override
                            public void onDone() {
                                ReportUtils.reportTagged(context, "Main_Page", "搜索结果-点击绘本");
                                // Book type 0 opens the detail activity; any other type is opened
                                // through the router with libType=0.
                                if (getItem.getBookType() == 0) {
                                    DalteNixDetailActivity.startDetail(context, getItem.getBookId());
                                } else {
                                    Router.getInstance().open(getActivity(), "/chosenbook/detail/" + getItem.getBookId() + "?libType=0");
                                }
                            }
                        });

              Map<String, String> map = new HashMap<>();
              map.put("book_id", "" + getItem.getBookId());
              map.put("order", "" + index);
              ReportUtils.reportWithParams(context, "搜索结果页点击", "搜索结果点击", map);
            }
          });
        }
        bookDivider.setVisibility(View.VISIBLE);
      } else {
        bookView.setVisibility(View.GONE);
        bookMoreLayout.setVisibility(View.GONE);
        bookDivider.setVisibility(View.GONE);
      }

      if (null != result.getCnBooks() && 0 < result.getCnBooks().size()) {
        bookChinaView.setVisibility(View.VISIBLE);

        // Same cap of three rows as the book section.
        int count = 3;
        if (result.getCnBooks().size() >= 3) {
          bookChinaMoreLayout.setVisibility(View.VISIBLE);
        } else {
          bookChinaMoreLayout.setVisibility(View.GONE);
          count = result.getCnBooks().size();
        }

        for (int i = 0; i < count; ++i) {
          final int index = i;
          View view = LayoutInflater.from(context).inflate(LayoutRes2.view_item_search_book_result, null);

          ImageView ivCover = view.findViewById(ViewIds.ivCover);
          TextView tvName = view.findViewById(ViewIds.tvName);
          TextView tvLevel = view.findViewById(ViewIds.tvLevel);

          bookChinaContentLayout.addView(view);
          final Book2 getItem = result.getCnBooks().get(i);
          AppHolder.getInstance().getImageLoader().displayRounded(getItem.getTinyCover(), ivCover,
              DeviceUtils.dpToPx(4.0F, context));
          tvName.setText(KeywordHighlighter.highlight(getResources().getColor(ColorRes2.main_blue),
              getItem.getTitle(), keyword));

          // The label is the name of the book's first classify, looked up in the result's
          // classifies map; a missing entry hides it.
          if (null == result.getClassifies() || result.getClassifies().get(getItem.getFirstClassifyId()) == null) {
            tvLevel.setVisibility(View.INVISIBLE);
          } else {
            tvLevel.setText(String.valueOf(result.getClassifies().get(getItem.getFirstClassifyId()).getName()));
          }

          view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Book type 1 opens the China detail route; any other type opens the chosen-book
                // route with libType=1, without a prefetch.
                if (getItem.getBookType() == 1) {
                    Router.getInstance().open(getActivity(), "/pb_china/detail/" + getItem.getBookId());
                } else {
                    Router.getInstance().open(getActivity(), "/chosenbook/detail/" + getItem.getBookId() + "?libType=1");
                }

              Map<String, String> map = new HashMap<>();
              map.put("book_id", "" + getItem.getBookId());
              // Continues numbering after the visible book rows: with 5 books cnt is 3, so the
              // second China row (index 1) reports order 4.
              int cnt = result.getBooks().size() <= 3 ? result.getBooks().size() : 3;
              map.put("order", "" + (index + cnt));
              ReportUtils.reportWithParams(context, "搜索结果页点击", "搜索结果点击", map);
            }
          });
        }
        bookChinaDivider.setVisibility(View.VISIBLE);
      } else {
        bookChinaView.setVisibility(View.GONE);
        bookChinaMoreLayout.setVisibility(View.GONE);
        bookChinaDivider.setVisibility(View.GONE);
      }

      if (result.getUsers() != null && result.getUsers().size() > 0) {
        userView.setVisibility(View.VISIBLE);

        int count = 3;
        if (result.getUsers().size() >= 3) {
          userMoreLayout.setVisibility(View.VISIBLE);
        } else {
          userMoreLayout.setVisibility(View.GONE);
          count = result.getUsers().size();
        }

        for (int i = 0; i < count; ++i) {
          // Inflated against the parent but not attached, so the row gets its layout params from
          // userContentLayout before addView.
          View view = LayoutInflater.from(context).inflate(LayoutRes2.view_item_search_user_result,
              userContentLayout, false);
          final ImageView ivAvatar = view.findViewById(ViewIds.ivAvatar);
          final TextView tvName = view.findViewById(ViewIds.tvName);
          userContentLayout.addView(view);
          final UserInfo2 user = result.getUsers().get(i);
          // A 1 dp radius and the divider color are passed to the avatar loader together with the
          // default avatar drawable.
          int radius = DeviceUtils.dpToPx(1.0F, context);
          int color = getResources().getColor(ColorRes2.color_divider);
          AppHolder.getInstance().getImageLoader().displayAvatar(
              user.avatarStr(), ivAvatar, DrawableIds.default_avatar, color, radius);
          tvName.setText(KeywordHighlighter.highlight(getResources().getColor(ColorRes2.main_blue),
              user.name(), keyword));

          view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              ReportUtils.reportTagged(context, "Main_Page", "搜索结果-点击用户");
              // Opens the user's profile by id through CapabilityLocator.
              CapabilityLocator.getInstance().openUserProfile(context, user.id());
            }
          });
        }
      } else {
        userView.setVisibility(View.GONE);
        userMoreLayout.setVisibility(View.GONE);
      }
    }
  }

  /**
   * The keyword is stored under "key_word" and read back in onViewCreated to start the search.
   */
  public static SearchResultFragment newInstance(String keyWord) {
    Bundle bundle = new Bundle();
    bundle.putString("key_word", keyWord);
    SearchResultFragment fragment = new SearchResultFragment();
    fragment.setArguments(bundle);
    return fragment;
  }

  /**
   * Left empty; the search starts from onViewCreated instead.
   */
  @Override
  public void loadData() {

  }

  @Override
  public void onAttach(@NonNull Context context) {
    super.onAttach(context);
    this.context = context;
  }

  @Nullable
  @Override
  public View onCreateView(@NonNull @NotNull LayoutInflater inflater, @Nullable @org.jetbrains.annotations.Nullable ViewGroup container, @Nullable @org.jetbrains.annotations.Nullable Bundle savedInstanceState) {
    return inflater.inflate(LayoutRes2.fragment_search_result_old, container, false);
  }

  @Override
  public void onDetach() {
    super.onDetach();
    // Cleared so that a search callback arriving later is ignored by showResult.
    this.context = null;
  }

  @Override
  public void onViewCreated(@NonNull @NotNull View view, @Nullable @org.jetbrains.annotations.Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    // All views must be bound before the search call at the end, since a blank key touches
    // noResultView right away.
    bookView = view.findViewById(ViewIds.tvBook);
    bookChinaView = view.findViewById(ViewIds.tvBookChina);
    userView = view.findViewById(ViewIds.tvUser);
    noResultView = view.findViewById(ViewIds.tvNoResult);

    bookDivider = view.findViewById(ViewIds.viewDivider);
    bookChinaDivider = view.findViewById(ViewIds.viewDivider2);

    bookMoreLayout = view.findViewById(ViewIds.vgBookMore);
    bookChinaMoreLayout = view.findViewById(ViewIds.vgBookChinaMore);
    userMoreLayout = view.findViewById(ViewIds.vgUserMore);

    bookContentLayout = view.findViewById(ViewIds.vgBookContent);
    bookChinaContentLayout = view.findViewById(ViewIds.vgBookChinaContent);
    userContentLayout = view.findViewById(ViewIds.vgUserContent);

    // Mode 0 opens the full book list with the type from the latest result.
    bookMoreLayout.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        SearchBookAndUserMoreActivity.startSearchMore(getActivity(), 0,
            keyword, searchResult.bookType);
      }
    });

    bookChinaMoreLayout.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Opens the full China-library list with the keyword and the result's China book type.
        PbChinaSearchBooksActivity.openSearchRoute(getActivity(), keyword, searchResult.cnBookType);
      }
    });

    userMoreLayout.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Mode 1 opens the full user list; the type argument is always 0.
        SearchBookAndUserMoreActivity.startSearchMore(getActivity(), 1,
            keyword, 0);
      }
    });

    // Seeded empty before the search, so searchResult is not null before the first response.
    searchResult = new SearchResult();
    search(getArguments().getString("key_word"));
  }
}
