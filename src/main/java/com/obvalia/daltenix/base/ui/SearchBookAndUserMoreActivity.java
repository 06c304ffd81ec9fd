/*
 * Lists every book result or every user result for one keyword. The search_type extra fixes the
 * mode at launch: 0 means books and any other value means users. initData reads the extras,
 * initViews builds a BookSearchQuery or UserSearchQuery with its adapter and binds both to the
 * QueryListView, and registerListeners subscribes this activity to that same query, so initViews
 * must run first. Edits to the bar are debounced, then re-key and refresh the query, and
 * onFinished sets the header and no-result views by item count. Only the query and adapter of the
 * chosen mode are created, and isBookMode guards every access to them.
 */
package com.obvalia.daltenix.base.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import cn.cydevex.ui.widget.queryview.QueryListView;

import com.alvevel.business.app.BaseActivity;
import com.alvevel.business.widget.SearchBar;
import com.obvalia.daltenix.DrawableIds;
import com.obvalia.daltenix.ViewIds;
import com.obvalia.daltenix.LayoutRes2;
import com.obvalia.daltenix.StringResources;
import com.obvalia.daltenix.perusal.api.BookSearchQuery;
import com.obvalia.daltenix.perusal.api.UserSearchQuery;

import app.feature.query.ListQueryable;
import app.util.ContextUtils;
import app.util.DeviceUtils;
import analytics.report.JsonMap;
import app.router2.Router;

public class SearchBookAndUserMoreActivity extends BaseActivity implements ListQueryable.OnQueryFinishedListener {

    private int searchType;
    private String keyword;
    /**
     * Only one of bookQuery and userQuery is created, matching isBookMode; the other stays null.
     */
    private BookSearchQuery bookQuery;
    private UserSearchQuery userQuery;
    private BookSearchAdapter bookAdapter;
    private UserSearchAdapter userAdapter;

    private final Handler handler = new Handler();
    private Runnable searchRunnable;

    private SearchBar searchBar;
    private QueryListView resultList;
    private TextView typeNameView;
    private TextView noResultView;

    @Override
    protected int getLayoutResId() {
        return LayoutRes2.activity_search_book_and_user_more;
    }

    /**
     * Does nothing when the context does not resolve to an Activity. Type 0 routes to the book
     * list with bookType, and any other value routes to the user list. The keyword goes as a route
     * parameter beside the url (the router does not decode its query), so '&', '#' or '=' in it
     * arrive whole.
     */
    public static void startSearchMore(Context context, int type, String keyword, int bookType) {
        Activity activity = ContextUtils.getActivity(context);
        if (activity == null) {
            return;
        }

        JsonMap params = new JsonMap();
        params.put("search_word", keyword);
        if (type == 0) {
            Router.getInstance().open(activity,
                    String.format("/daltenix/search/book/more?booktype=%d", bookType), params);
        } else {
            Router.getInstance().open(activity, "/daltenix/search/user/more", params);
        }
    }

    /**
     * Direct launch with extras; booktype is read in initViews when the book query is built.
     */
    public static void startBookSearch(Activity activity, String keyword, int bookType) {
        Intent intent = new Intent(activity, SearchBookAndUserMoreActivity.class);
        intent.putExtra("com.alvevel.reading.search_type", 0);
        intent.putExtra("com.alvevel.reading.search_word", keyword);
        intent.putExtra("booktype", bookType);
        activity.startActivity(intent);
    }

    /**
     * Sets no booktype extra, and user mode never reads one.
     */
    public static void startUserSearch(Activity activity, String keyword) {
        Intent intent = new Intent(activity, SearchBookAndUserMoreActivity.class);
        intent.putExtra("com.alvevel.reading.search_type", 1);
        intent.putExtra("com.alvevel.reading.search_word", keyword);
        activity.startActivity(intent);
    }

    @Override
    protected boolean initData() {
        // A missing search_type defaults to 0, which is book mode.
        searchType = getIntent().getIntExtra("com.alvevel.reading.search_type", 0);
        keyword = getIntent().getStringExtra("com.alvevel.reading.search_word");
        // A missing keyword becomes "", so keyword.length() and keyword.trim() below never see
        // null.
        if (keyword == null) {
            keyword = "";
        }

        return true;
    }

    @Override
    protected void getViews() {
        if (mNavBar instanceof SearchBar) {
            searchBar = (SearchBar) mNavBar;
        }
        resultList = findViewById(ViewIds.qlv);
        typeNameView = findViewById(ViewIds.tvSearchTypeName);
        noResultView = findViewById(ViewIds.tvNoResult);
    }

    @Override
    protected void initViews() {
        if (isBookMode()) {
            typeNameView.setText(StringResources.search_book);
        } else {
            typeNameView.setText(StringResources.search_user);
        }

        // The text is set before the watcher is added below, so the launch keyword does not go
        // through the debounce and is not searched a second time. The clear icon is set by hand
        // for the same reason.
        searchBar.setText(keyword);
        // Puts the caret after the last character, for example at position 3 for abc.
        searchBar.setSelection(keyword.length());
        searchBar.setSearchIconStyle(true);
        searchBar.setRightImageResource(DrawableIds.icon_close_white_thin);
        if (isBookMode()) {
            bookQuery = new BookSearchQuery(keyword, getIntent().getIntExtra("booktype", 0));
            bookAdapter = new BookSearchAdapter(this, bookQuery);
            bookAdapter.setKeyword(keyword);
            resultList.startQuery(bookQuery, bookAdapter);
            // The first load runs at once with the launch keyword.
            bookQuery.refresh();
        } else {
            userQuery = new UserSearchQuery(keyword);
            userAdapter = new UserSearchAdapter(this, userQuery);
            userAdapter.setKeyword(keyword);
            resultList.startQuery(userQuery, userAdapter);
            userQuery.refresh();
        }
        resultList.disablePullFromStart();


        searchRunnable = new Runnable() {
            @Override
            public void run() {
                // Whitespace-only text is skipped. The adapter keyword is updated together with
                // the query key, so both hold the same text.
                if (!TextUtils.isEmpty(keyword.trim())) {
                    if (isBookMode()) {
                        bookAdapter.setKeyword(keyword);
                        bookQuery.setKey(keyword);
                        bookQuery.refresh();
                    } else {
                        userAdapter.setKeyword(keyword);
                        userQuery.setKey(keyword);
                        userQuery.refresh();
                    }
                }
            }
        };

        searchBar.addTextWatcher(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // The running query is cancelled before rescheduling, so only the text left after
                // the last 200 ms pause is queried.
                if (isBookMode()) {
                    bookQuery.cancelQuery();
                } else {
                    userQuery.cancelQuery();
                }
                handler.removeCallbacks(searchRunnable);
                if (!TextUtils.isEmpty(charSequence)) {
                    keyword = charSequence.toString();
                    // Search only once typing has paused for 200 ms.
                    handler.postDelayed(searchRunnable, 200);
                    searchBar.setRightImageResource(DrawableIds.icon_close_white_thin);
                } else {
                    searchBar.setRightImageResource(0);
                    // Empty text clears the query's items and hides both the header and the
                    // no-result message, so neither shows until a new search finishes.
                    if (isBookMode()) {
                        bookQuery.clear();
                    } else {
                        userQuery.clear();
                    }
                    typeNameView.setVisibility(View.GONE);
                    noResultView.setVisibility(View.GONE);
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
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    DeviceUtils.hideKeyboard(SearchBookAndUserMoreActivity.this);
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    protected void registerListeners() {
        if (isBookMode()) {
            // bookQuery and userQuery are created in initViews, so this must run after it.
            bookQuery.registerOnQueryFinishListener(this);
        } else {
            userQuery.registerOnQueryFinishListener(this);
        }
    }

    @Override
    public void onFinished(boolean success, boolean showLoading, String errText) {
        if (isBookMode()) {
            if (bookQuery.itemCount() > 0) {
                typeNameView.setVisibility(View.VISIBLE);
                noResultView.setVisibility(View.GONE);
            } else {
                typeNameView.setVisibility(View.GONE);
                noResultView.setVisibility(View.VISIBLE);
            }
        } else {
            if (userQuery.itemCount() > 0) {
                typeNameView.setVisibility(View.VISIBLE);
                noResultView.setVisibility(View.GONE);
            } else {
                typeNameView.setVisibility(View.GONE);
                noResultView.setVisibility(View.VISIBLE);
            }
        }
        if (isBookMode()) {
            bookAdapter.notifyDataSetChanged();
        } else {
            userAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onDestroy() {
        // Drops a pending debounced refresh so it cannot start after destroy.
        handler.removeCallbacks(searchRunnable);
        super.onDestroy();
    }

    private boolean isBookMode() {
        return searchType == 0;
    }
}
