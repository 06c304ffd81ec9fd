/*
 * Drives a combined search screen. Text typed into the nav-bar SearchBar is debounced through a
 * Handler and sent to CombinedSearch, with this activity as the listener. Each result is drawn as
 * up to three sections: books, the second book list (getCnBooks) and users. The keyword and
 * searchResult fields are shared state: the text watcher writes keyword, showSearchResult replaces
 * searchResult, and the "more" buttons read both at click time to open the full lists. Clearing
 * the text cancels pending work and redraws with an empty result, and onDestroy cancels both the
 * delayed runnable and any running search.
 */
package com.obvalia.daltenix.base.ui;

import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alvevel.business.app.AppHolder;
import com.alvevel.business.app.BaseActivity;
import com.alvevel.business.util.config.AppConfig;
import com.alvevel.business.widget.SearchBar;
import com.obvalia.daltenix.ColorRes2;
import com.obvalia.daltenix.DrawableIds;
import com.obvalia.daltenix.LayoutRes2;
import com.obvalia.daltenix.StringResources;
import com.obvalia.daltenix.ViewIds;
import com.obvalia.daltenix.base.model.Book2;
import com.obvalia.daltenix.china.search.ui.PbChinaSearchBooksActivity;
import com.obvalia.daltenix.detail.ui.DalteNixDetailActivity;
import com.obvalia.daltenix.perusal.api.CombinedSearch;
import com.obvalia.daltenix.perusal.api.SearchResult;
import com.obvalia.daltenix.preload.PreloadManager;
import com.obvalia.utils.toast.ToastManager;

import app.util.DeviceUtils;
import app.util.KeywordHighlighter;

import app.service.capability.CapabilityLocator;
import app.analytics.ReportUtils;
import app.router2.Router;
import app.picture.UserInfo2;

public class SearchBookAndUserActivity
        extends BaseActivity implements CombinedSearch.SearchListener2 {

    /**
     * Bound to the looper of the thread that constructs the activity. The same instance posts and
     * removes searchRunnable, which is what lets a new keystroke or onDestroy drop a pending
     * search.
     */
    private final Handler handler = new Handler();
    /**
     * Built once in initViews. It reads the keyword field when it runs, not when it is posted, so
     * a delayed run always searches the latest text.
     */
    private Runnable searchRunnable;
    /**
     * Last result drawn. The more buttons read its bookType and cnBookType fields, and initViews
     * sets it to an empty SearchResult so those reads work before any search.
     */
    private SearchResult searchResult;
    /**
     * Stays null until the first non-empty text change, and searchRunnable only runs after such a
     * change has set it.
     */
    private String keyword;
    /**
     * Makes the first-search report fire once per activity instance, however many results arrive.
     */
    private boolean searchReported = false;

    private SearchBar searchBar;
    private TextView bookLabel;
    private TextView bookChinaLabel;
    private TextView userLabel;
    private TextView noResultView;
    private RelativeLayout bookMoreButton;
    private RelativeLayout bookChinaMoreButton;
    private RelativeLayout userMoreButton;
    private LinearLayout bookContent;
    private LinearLayout bookChinaContent;
    private LinearLayout userContent;

    private View bookDivider;
    private View bookChinaDivider;

    @Override
    protected int getLayoutResId() {
        return LayoutRes2.activity_search_book_and_user;
    }

    @Override
    protected boolean initData() {
        return true;
    }

    @Override
    protected void getViews() {
        // searchBar stays null if the nav bar is not a SearchBar, and initViews and
        // registerListeners use it without a check, so the layout must supply a SearchBar.
        if (mNavBar instanceof SearchBar) {
            searchBar = (SearchBar) mNavBar;
        }
        bookLabel = findViewById(ViewIds.tvBook);
        bookChinaLabel = findViewById(ViewIds.tvBookChina);
        userLabel = findViewById(ViewIds.tvUser);
        noResultView = findViewById(ViewIds.tvNoResult);
        bookDivider = findViewById(ViewIds.viewDivider);
        bookChinaDivider = findViewById(ViewIds.viewDivider2);
        bookMoreButton = findViewById(ViewIds.vgBookMore);
        bookChinaMoreButton = findViewById(ViewIds.vgBookChinaMore);
        userMoreButton = findViewById(ViewIds.vgUserMore);
        bookContent = findViewById(ViewIds.vgBookContent);
        bookChinaContent = findViewById(ViewIds.vgBookChinaContent);
        userContent = findViewById(ViewIds.vgUserContent);
    }

    @Override
    protected void initViews() {
        searchResult = new SearchResult();
        String defaultHint = getString(StringResources.search_book_and_user_f);
        // The remote config key home_search_placeholder overrides the hint, and the string
        // resource is the fallback.
        String hint = AppConfig.getInstance().getStringOrDefault("home_search_placeholder", defaultHint);
        searchBar.setHint(hint);
        searchBar.getBackButton().setImageResource(DrawableIds.btn_close);
        searchBar.setSearchIconStyle(true);
        searchRunnable = new Runnable() {
            @Override
            public void run() {
                // Whitespace-only text is not searched: "  " passes the watcher's non-empty test
                // but trims to empty here.
                if (!TextUtils.isEmpty(keyword.trim())) {
                    CombinedSearch.search(keyword, SearchBookAndUserActivity.this);
                }
            }
        };

        searchBar.addTextWatcher(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // The running search and the pending runnable are cancelled first, so when a, ab,
                // abc are typed quickly only abc reaches CombinedSearch.
                CombinedSearch.cancelSearch();
                handler.removeCallbacks(searchRunnable);
                if (!TextUtils.isEmpty(charSequence)) {
                    keyword = charSequence.toString();
                    // Search only once typing has paused for 200 ms.
                    handler.postDelayed(searchRunnable, 200);
                    searchBar.setRightImageResource(DrawableIds.icon_close_white_thin);
                } else {
                    // Resource 0 removes the clear icon from the right of the bar.
                    searchBar.setRightImageResource(0);
                    // Empty text redraws with a cleared result and isEmpty set to true, which
                    // hides every section and also the no-result message.
                    searchResult.clearAll();
                    showSearchResult(searchResult, true);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        searchBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                searchBar.clearText();
            }
        });

        searchBar.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                // The IME search key only hides the keyboard and consumes the event; searching is
                // driven by the text watcher alone.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    DeviceUtils.hideKeyboard(SearchBookAndUserActivity.this);
                    return true;
                }
                return false;
            }
        });

    }

    /**
     * Rebuilds all three sections from scratch on each call, removing old rows and inflating fresh
     * ones, so per-row state such as an INVISIBLE level label never carries over. isEmpty matters
     * only when every list is null or empty: false (after a real search) shows the no-result
     * message, and true (after the text is cleared) keeps it hidden.
     */
    private void showSearchResult(final SearchResult searchResult, boolean isEmpty) {
        // Stored before drawing so the more buttons later open lists that match what is shown.
        this.searchResult = searchResult;
        bookContent.removeAllViews();
        bookChinaContent.removeAllViews();
        userContent.removeAllViews();
        if ((searchResult.getBooks() != null && searchResult.getBooks().size() != 0)
                || (searchResult.getCnBooks() != null && searchResult.getCnBooks().size() != 0)
                || (searchResult.getUsers() != null && searchResult.getUsers().size() != 0)) {
            noResultView.setVisibility(View.GONE);
            // Each section lists at most three entries; the rest is reached through its "more" button.
            int size;
            if (searchResult.getBooks() != null
                    && searchResult.getBooks().size() > 0) {
                bookLabel.setVisibility(View.VISIBLE);
                size = searchResult.getBooks().size();
                // Exactly three also shows the more button: 5 books give 3 rows plus more, 3 books
                // give 3 rows plus more, and 2 books give 2 rows and no button.
                if (size >= 3) {
                    size = 3;
                    bookMoreButton.setVisibility(View.VISIBLE);
                } else {
                    bookMoreButton.setVisibility(View.GONE);
                }

                for (int i = 0; i < size; i++) {
                    // Inflated with no parent, so the root's layout attributes are not applied and
                    // addView gives the row default params from bookContent.
                    final View view = LayoutInflater.from(this).inflate(LayoutRes2.view_item_search_book_result, null);
                    ImageView ivCover = view.findViewById(ViewIds.ivCover);
                    TextView tvName = view.findViewById(ViewIds.tvName);
                    TextView tvLevel = view.findViewById(ViewIds.tvLevel);
                    bookContent.addView(view);
                    final Book2 book = searchResult.getBooks().get(i);
                    // Covers get a 4 dp corner radius, converted to pixels for this screen.
                    int dp4 = DeviceUtils.dpToPx(4, SearchBookAndUserActivity.this);
                    AppHolder.getInstance().getImageService().displayRounded(book.getTinyCover(), ivCover, dp4);
                    tvName.setText(KeywordHighlighter.highlight(getResources().getColor(ColorRes2.main_blue), book.getTitle(), keyword));
                    // The level name is looked up in the result's levels map by the book's level.
                    // A missing map or entry leaves the label INVISIBLE, which keeps its space in
                    // the row.
                    if (searchResult.getLevels() != null && searchResult.getLevels().get(book.getLevel()) != null) {
                        tvLevel.setText(String.valueOf(searchResult.getLevels().get(book.getLevel()).getName()));
                    } else {
                        tvLevel.setVisibility(View.INVISIBLE);
                    }
                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The click report and the detail screen happen only in onDone, after
                            // PreloadManager's prefetch of this book finishes.
                            PreloadManager.getInstance().prefetch(SearchBookAndUserActivity.this,
                                    15, book, new PreloadManager.NoopCallback() {
                                        @Override
                                        public void onDone() {
                                            ReportUtils.reportTagged(SearchBookAndUserActivity.this,
                                                    "Main_Page", "搜索结果-点击绘本");
                                            // bookType 0 opens the native detail activity. Any
                                            // other type goes through the router to the
                                            // chosen-book detail with libType=0.
                                            if (book.getBookType() == 0) {
                                                DalteNixDetailActivity.startDetail(
                                                        SearchBookAndUserActivity.this,
                                                        book.getBookId());

                                            } else {
                                                Router.getInstance().open(SearchBookAndUserActivity.this,
                                                        "/chosenbook/detail/"
                                                                + book.getBookId() + "?libType=0");
                                            }
                                        }
                                    });
                        }
                    });
                }
                bookDivider.setVisibility(View.VISIBLE);
            } else {
                bookLabel.setVisibility(View.GONE);
                bookMoreButton.setVisibility(View.GONE);
                bookDivider.setVisibility(View.GONE);
            }
            if (searchResult.getCnBooks() != null
                    && searchResult.getCnBooks().size() > 0) {
                bookChinaLabel.setVisibility(View.VISIBLE);
                size = searchResult.getCnBooks().size();
                if (size >= 3) {
                    size = 3;
                    bookChinaMoreButton.setVisibility(View.VISIBLE);
                } else {
                    bookChinaMoreButton.setVisibility(View.GONE);
                }

                for (int i = 0; i < size; i++) {
                    final View view = LayoutInflater.from(this).inflate(LayoutRes2.view_item_search_book_result, null);
                    ImageView ivCover = view.findViewById(ViewIds.ivCover);
                    TextView tvName = view.findViewById(ViewIds.tvName);
                    TextView tvLevel = view.findViewById(ViewIds.tvLevel);
                    bookChinaContent.addView(view);
                    final Book2 cnBook = searchResult.getCnBooks().get(i);
                    int dp4 = DeviceUtils.dpToPx(4, SearchBookAndUserActivity.this);
                    AppHolder.getInstance().getImageService().displayRounded(cnBook.getTinyCover(), ivCover, dp4);
                    tvName.setText(KeywordHighlighter.highlight(getResources().getColor(ColorRes2.main_blue), cnBook.getTitle(), keyword));
                    // The label shows the name of the book's first classify id from the result's
                    // classifies map, or turns INVISIBLE when the map or the entry is missing.
                    if (searchResult.getClassifies() != null && searchResult.getClassifies().get(cnBook.getFirstClassifyId()) != null) {
                        tvLevel.setText(String.valueOf(searchResult.getClassifies().get(cnBook.getFirstClassifyId()).getName()));
                    } else {
                        tvLevel.setVisibility(View.INVISIBLE);
                    }
                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Unlike the first section, these rows open at once, without prefetch
                            // or report. bookType 1 routes to the pb_china detail, and any other
                            // type routes to the chosen-book detail with libType=1.
                            if (cnBook.getBookType() == 1) {
                                Router.getInstance().open(SearchBookAndUserActivity.this,
                                        "/pb_china/detail/" + cnBook.getBookId());
                            } else {
                                Router.getInstance().open(SearchBookAndUserActivity.this,
                                        "/chosenbook/detail/"
                                                + cnBook.getBookId() + "?libType=1");
                            }
                        }
                    });
                }
                bookChinaDivider.setVisibility(View.VISIBLE);

            } else {
                bookChinaLabel.setVisibility(View.GONE);
                bookChinaMoreButton.setVisibility(View.GONE);
                bookChinaDivider.setVisibility(View.GONE);
            }

            if (searchResult.getUsers() != null && searchResult.getUsers().size() > 0) {
                userLabel.setVisibility(View.VISIBLE);
                size = searchResult.getUsers().size();
                if (size >= 3) {
                    size = 3;
                    userMoreButton.setVisibility(View.VISIBLE);
                } else {
                    userMoreButton.setVisibility(View.GONE);
                }

                for (int i = 0; i < size; i++) {
                    // User rows are inflated against userContent without attaching, so their root
                    // layout params are kept, and addView attaches them next.
                    final View view = LayoutInflater.from(this).inflate(LayoutRes2.view_item_search_user_result, userContent, false);
                    ImageView ivAvatar = view.findViewById(ViewIds.ivAvatar);
                    TextView tvName = view.findViewById(ViewIds.tvName);
                    userContent.addView(view);
                    final UserInfo2 searchResultUser = searchResult.getUsers().get(i);
                    // Avatars are circles with a 1 dp border in the divider colour, and
                    // default_avatar is the fallback image.
                    int borderWidth = DeviceUtils.dpToPx(1, SearchBookAndUserActivity.this);
                    int color = getResources().getColor(ColorRes2.color_divider);
                    AppHolder.getInstance().getImageService().displayCircleWithBorder(searchResultUser.avatarStr(), ivAvatar,
                            DrawableIds.default_avatar, color, borderWidth);
                    tvName.setText(KeywordHighlighter.highlight(getResources().getColor(ColorRes2.main_blue), searchResultUser.name(), keyword));
                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            ReportUtils.reportTagged(SearchBookAndUserActivity.this,
                                    "Main_Page", "搜索结果-点击用户");
                            // The profile opens through CapabilityLocator with the user's id,
                            // after the click report.
                            CapabilityLocator.getInstance().openProfile(SearchBookAndUserActivity.this, searchResultUser.id());
                        }
                    });
                }
            } else {
                // The user section has no divider, so only its label and more button are hidden.
                userLabel.setVisibility(View.GONE);
                userMoreButton.setVisibility(View.GONE);
            }

        } else {
            // No list has items, so every label, more button and divider is hidden.
            bookLabel.setVisibility(View.GONE);
            bookChinaLabel.setVisibility(View.GONE);
            userLabel.setVisibility(View.GONE);
            bookMoreButton.setVisibility(View.GONE);
            bookChinaMoreButton.setVisibility(View.GONE);
            userMoreButton.setVisibility(View.GONE);
            bookDivider.setVisibility(View.GONE);
            bookChinaDivider.setVisibility(View.GONE);
            if (!isEmpty) {
                noResultView.setVisibility(View.VISIBLE);
            } else {
                noResultView.setVisibility(View.GONE);
            }
        }

    }

    @Override
    public void onSearchResult(SearchResult searchResult, String url) {
        // Only the first result in this activity's life is reported.
        if (!searchReported) {
            searchReported = true;
            ReportUtils.reportTagged(this, "Main_Page", "进入后有搜索");
        }
        // isEmpty is false here, so a result with no items shows the no-result message.
        showSearchResult(searchResult, false);
        // A non-empty url from the search is opened through the router after the results are
        // drawn.
        if (!TextUtils.isEmpty(url)) {
            Router.getInstance().open(this, url);
        }
    }

    @Override
    public void onSearchFailed(String errorMsg) {
        // Only shows the error text; the results drawn before stay on screen.
        ToastManager.showShort(errorMsg);
    }

    @Override
    protected void registerListeners() {
        // These listeners read keyword and searchResult when clicked, not when registered, so they
        // follow the latest search.
        bookMoreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Type 0 opens the book list, with the type taken from the last result.
                SearchBookAndUserMoreActivity.startSearchMore(SearchBookAndUserActivity.this,
                        0, keyword, searchResult.bookType);
            }
        });
        bookChinaMoreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The second book list has its own screen, which gets the keyword and the result's
                // cnBookType.
                PbChinaSearchBooksActivity.openSearchRoute(SearchBookAndUserActivity.this, keyword, searchResult.cnBookType);
            }
        });
        userMoreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Type 1 opens the user list; startSearchMore does not use the bookType argument 0
                // on that path.
                SearchBookAndUserMoreActivity.startSearchMore(SearchBookAndUserActivity.this,
                        1, keyword, 0);
            }
        });
        searchBar.getBackButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Calls finish() directly, so this path skips onBackPressed and its exit report.
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Removing the pending runnable stops a search from starting after destroy, and
        // cancelSearch is also called for a search already running.
        handler.removeCallbacks(searchRunnable);
        CombinedSearch.cancelSearch();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Reported after the super call, which starts finishing the activity.
        ReportUtils.reportTagged(this, "Main_Page", "退出搜索");
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Creates a new Handler on each start and hides the search bar's keyboard 200 ms after
        // every onStart.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                searchBar.hideKeyboard(SearchBookAndUserActivity.this);
            }
        }, 200);
    }

}
