/*
 * Searches books and users as the user types, with a 200 ms debounce. Each text change cancels the
 * running request and the pending runnable, then posts a new one, so a burst of keystrokes sends
 * one SearchService query for the final text. Results come back through the SearchCallback
 * methods, and renderResults rebuilds two sections of at most three rows each, with a "more" link
 * that opens SearchBookAndUserMoreActivity for that type and the current keyword. Clearing the
 * field renders the emptied shared SearchResult with keywordDeleted true, which hides every
 * section and the no-result hint alike. initViews and registerListeners use fields that getViews
 * fills, so getViews has to run first.
 */
package com.alvevel.reading.book.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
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

import cn.cydevex.autoclick.AutoClick;
import cn.cydevex.util.DensityUtil;
import cn.cydevex.util.HighlightUtil;
import cn.cydevex.image.ImageLoader;
import cn.obvalia.talk.model.AccountModel;
import cn.obvalia.talk.model.track.ClickTracker;

import com.alvevel.business.base.ActivityChecker;
import com.alvevel.business.widget.SearchBar;
import com.alvevel.reading.R;
import com.alvevel.reading.book.model.BookInfo;
import com.alvevel.reading.book.model.BookOpenHelper;
import com.alvevel.reading.book.model.SearchResult;
import com.alvevel.reading.book.model.SearchService;
import com.alvevel.reading.util.ActivityUtil;
import com.alvevel.reading.user.detailpage.ReadUserDetailActivity;
import com.obvalia.analytics.Analytics;
import com.obvalia.user.User;
import app.router2.Router;
import com.obvalia.utils.toast.ToastUtil;

/**
 * 绘本和用户搜索页
 */

public class SearchBookAndUserActivity extends ActivityChecker implements SearchService.SearchCallback {

    private SearchBar searchBar; //搜索栏
    private TextView bookCountText;
    private TextView userCountText;
    private LinearLayout bookResultContainer; //书本搜索结果
    private LinearLayout userResultContainer; //用户搜索结果
    private RelativeLayout bookMoreButton; //书本“更多”按钮
    private RelativeLayout userMoreButton; //用户“更多”按钮
    private TextView noResultText; //无搜索结果提示
    private View divider; //分割线

    private Runnable searchRunnable; //搜索请求
    /**
     * The no-argument Handler binds to the looper of the thread that creates the activity, so the
     * debounced search runs on that same thread; onDestroy removes any pending post.
     */
    private final Handler handler = new Handler();
    /**
     * Only the empty-field path renders this object; results from the service are rendered
     * straight from the callback argument.
     */
    private SearchResult searchResult; //搜索结果
    /**
     * Holds the latest non-empty text; it is also used to highlight matches and is passed on by
     * the "more" buttons.
     */
    private String keyword; //搜索关键字

    /**
     * Makes the search event report once per activity instance, on the first result.
     */
    private boolean hasReportedSearch = false;

    public static void openSearchRoute(Context context) {
        // Does nothing when the context resolves to no activity.
        Activity activity = ActivityUtil.getActivity(context);
        if (activity != null) {
            Router.getInstance().open(activity, "/daltenix/search");
        }
    }

    public static void launch(Activity activity) {
        activity.startActivity(new Intent(activity, SearchBookAndUserActivity.class));
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_search_book_and_user;
    }

    @Override
    protected boolean initData() {
        return true;
    }

    @Override
    protected void getViews() {
        // initViews and registerListeners use searchBar without a check, so this page needs the
        // base class's nav bar to be a SearchBar.
        if (mNavBar instanceof SearchBar) {
            searchBar = (SearchBar) mNavBar;
        }

        bookCountText = findViewById(R.id.tvBook);
        userCountText = findViewById(R.id.tvUser);
        noResultText = findViewById(R.id.tvNoResult);
        divider = findViewById(R.id.viewDivider);

        bookMoreButton = findViewById(R.id.vgBookMore);
        userMoreButton = findViewById(R.id.vgUserMore);
        bookResultContainer = findViewById(R.id.vgBookContent);
        userResultContainer = findViewById(R.id.vgUserContent);
    }

    @Override
    protected void initViews() {
        searchResult = new SearchResult();

        searchBar.setHint(getString(R.string.search_book_and_user));
        searchBar.getBackButton().setImageResource(R.drawable.btn_close);
        searchBar.setEditable(true);

        searchRunnable = new Runnable() {
            @Override
            public void run() {
                // keyword is read when the runnable runs, not when it is posted, so it searches
                // the latest text. Whitespace-only input such as "  " trims to empty and sends no
                // request.
                if (!TextUtils.isEmpty(keyword.trim())) {
                    SearchService.search(keyword, SearchBookAndUserActivity.this);
                }
            }
        };

        searchBar.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Typing "c", "ca", "cat" less than 200 ms apart reposts the runnable each time,
                // so only "cat" is searched.
                SearchService.cancel();
                handler.removeCallbacks(searchRunnable);
                if (!TextUtils.isEmpty(charSequence)) {
                    keyword = charSequence.toString();
                    handler.postDelayed(searchRunnable, 200);
                    searchBar.setRightImageResource(R.drawable.icon_close_white_thin);
                } else {
                    searchBar.setRightImageResource(0);
                    // Rendering with keywordDeleted true hides the "no result" hint, so an empty
                    // field shows a blank page rather than a miss.
                    searchResult.clear();
                    renderResults(searchResult, true);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
        searchBar.setOnClickListener(new View.OnClickListener() {
            @AutoClick
            @Override
            public void onClick(View v) {
                ClickTracker.track(v);
                searchBar.requestEditFocus();
            }
        });
        searchBar.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                if (i == EditorInfo.IME_ACTION_SEARCH) {
                    // The search key only hides the keyboard; searching already follows each text
                    // change.
                    DensityUtil.hideKeyboard(SearchBookAndUserActivity.this);
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    protected void registerListeners() {
        bookMoreButton.setOnClickListener(new View.OnClickListener() {
            @AutoClick
            @Override
            public void onClick(View v) {
                ClickTracker.track(v);
                SearchBookAndUserMoreActivity.openSearchRoute(SearchBookAndUserActivity.this, 0, keyword);
            }
        });

        userMoreButton.setOnClickListener(new View.OnClickListener() {
            @AutoClick
            @Override
            public void onClick(View v) {
                ClickTracker.track(v);
                SearchBookAndUserMoreActivity.openSearchRoute(SearchBookAndUserActivity.this, 1, keyword);
            }
        });

        searchBar.getBackButton().setOnClickListener(new View.OnClickListener() {
            @AutoClick
            @Override
            public void onClick(View v) {
                ClickTracker.track(v);
                finish();
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Runs on every onStart, including a return from a result page, so the keyboard is
        // requested again 200 ms after each return.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                searchBar.showSoftInput(SearchBookAndUserActivity.this);
            }
        }, 200);
    }

    @Override
    protected void onDestroy() {
        // Removing the pending post and cancelling the request before super stops a new search
        // from starting after teardown begins.
        handler.removeCallbacks(searchRunnable);
        SearchService.cancel();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Only the system back path logs this event; the search bar's back button calls finish
        // directly.
        Analytics.onEvent(this, "Main_Page", "退出搜索");
    }

    @Override
    public void onSearchResult(SearchResult searchResult) {
        if (!hasReportedSearch) {
            hasReportedSearch = true;
            Analytics.onEvent(this, "Main_Page", "进入后有搜索");
        }

        renderResults(searchResult, false);
    }

    @Override
    public void onSearchError(String errMessage) {
        ToastUtil.show(errMessage);
    }

    private void renderResults(SearchResult searchResult, boolean keywordDeleted) {
        // Both containers are emptied first, so every call rebuilds the rows from scratch instead
        // of appending to the previous results.
        bookResultContainer.removeAllViews();
        userResultContainer.removeAllViews();

        //书本和用户搜索结果都为0时
        if ((searchResult.getBooks() == null || searchResult.getBooks().size() == 0)
                && (searchResult.getUsers() == null || searchResult.getUsers().size() == 0)) {
            bookCountText.setVisibility(View.GONE);
            userCountText.setVisibility(View.GONE);
            bookMoreButton.setVisibility(View.GONE);
            userMoreButton.setVisibility(View.GONE);
            divider.setVisibility(View.GONE);

            // keywordDeleted tells a cleared field apart from a search that truly found nothing;
            // only the latter shows the hint.
            if (!keywordDeleted) {
                noResultText.setVisibility(View.VISIBLE);
            } else {
                noResultText.setVisibility(View.GONE);
            }

            return;
        }

        noResultText.setVisibility(View.GONE);

        //书本搜索结果，最多显示3条
        if (searchResult.getBooks() != null && searchResult.getBooks().size() > 0) {
            bookCountText.setVisibility(View.VISIBLE);
            divider.setVisibility(View.VISIBLE);
            int count = searchResult.getBooks().size();
            // 5 books give 3 rows plus "more"; 2 give 2 rows and no "more"; exactly 3 still shows
            // "more".
            if (count >= 3) {
                bookMoreButton.setVisibility(View.VISIBLE);
                count = 3;
            } else {
                bookMoreButton.setVisibility(View.GONE);
            }

            LayoutInflater inflater;
            ImageView coverImage;
            TextView bookNameText;
            TextView bookLevelText;

            for (int i = 0; i < count; i++) {
                inflater = LayoutInflater.from(SearchBookAndUserActivity.this);
                // With a null parent, the row's root layout attributes are dropped; the user rows
                // below inflate against their container instead.
                View bookItemView = inflater.inflate(R.layout.view_item_search_book_result, null);

                coverImage = bookItemView.findViewById(R.id.ivCover);
                bookNameText = bookItemView.findViewById(R.id.tvName);
                bookLevelText = bookItemView.findViewById(R.id.tvLevel);

                bookResultContainer.addView(bookItemView);

                final BookInfo book = searchResult.getBooks().get(i);
                ImageLoader loader = AccountModel.getInstance();
                int radius = DensityUtil.dpToPx(4, this);
                loader.display(book.getCoverUrl(), coverImage, radius);
                // Matches of the keyword in the title are colored main_blue.
                bookNameText.setText(HighlightUtil.highlight(getResources().getColor(R.color.main_blue), book.getTitle(), keyword));

                if (searchResult.getLevels() != null) {
                    // The level is looked up by book id in the result's levels map; when the
                    // result has no levels, the row keeps its inflated text.
                    int level = searchResult.getLevels().get(book.getId()).getLevel();
                    bookLevelText.setText(String.valueOf(level));
                }

                bookItemView.setOnClickListener(new View.OnClickListener() {
                    @AutoClick
                    @Override
                    public void onClick(View v) {
                        ClickTracker.track(v);
                        // The click event and the detail page come only from onOpen, once the
                        // helper calls back; if it never calls back, nothing opens.
                        BookOpenHelper.getInstance().open(SearchBookAndUserActivity.this, 15, book, new BookOpenHelper.OpenCallback() {
                            @Override
                            public void onOpen() {
                                Analytics.onEvent(SearchBookAndUserActivity.this, "Main_Page", "搜索结果-点击绘本");

                                DalteNixDetailActivity.launch(SearchBookAndUserActivity.this, book.getBookId());
                            }
                        });
                    }
                });
            }
        } else {
            bookCountText.setVisibility(View.GONE);
            bookMoreButton.setVisibility(View.GONE);
            // The divider is shown only together with book results, so a users-only result has no
            // divider.
            divider.setVisibility(View.GONE);
        }

        //用户搜索结果，最多显示3条
        if (searchResult.getUsers() != null && searchResult.getUsers().size() > 0) {
            userCountText.setVisibility(View.VISIBLE);
            int count = searchResult.getUsers().size();
            if (count >= 3) {
                userMoreButton.setVisibility(View.VISIBLE);
                count = 3;
            } else {
                userMoreButton.setVisibility(View.GONE);
            }

            LayoutInflater inflater;
            ImageView avatarImage;
            TextView userName;
            for (int i = 0; i < count; i++) {
                inflater = LayoutInflater.from(SearchBookAndUserActivity.this);
                // Inflating with the container as parent and attachToRoot false keeps the row's
                // layout params, and addView then attaches it once.
                View bookItemView = inflater.inflate(R.layout.view_item_search_user_result, userResultContainer, false);
                avatarImage = bookItemView.findViewById(R.id.ivAvatar);
                userName = bookItemView.findViewById(R.id.tvName);
                userResultContainer.addView(bookItemView);

                final User user = searchResult.getUsers().get(i);
                int radius = DensityUtil.dpToPx(1, this);
                int borderColor = getResources().getColor(R.color.color_divider);
                AccountModel.getInstance().loadAvatar(
                        user.avatarStr(),
                        avatarImage,
                        R.drawable.default_avatar,
                        borderColor,
                        radius
                );
                userName.setText(HighlightUtil.highlight(getResources().getColor(R.color.main_blue), user.name(), keyword));
                bookItemView.setOnClickListener(new View.OnClickListener() {
                    @AutoClick
                    @Override
                    public void onClick(View v) {
                        ClickTracker.track(v);
                        Analytics.onEvent(SearchBookAndUserActivity.this, "Main_Page", "搜索结果-点击用户");
                        // User rows open the profile directly, with no helper callback step in
                        // between.
                        ReadUserDetailActivity.launch(SearchBookAndUserActivity.this, user.id());
                    }
                });
            }
        } else {
            userCountText.setVisibility(View.GONE);
            userMoreButton.setVisibility(View.GONE);
        }
    }
}
