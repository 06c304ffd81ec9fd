/*
 * Lists every search result of one type: books when searchType is 0, users for any other value,
 * with the type and keyword taken from intent extras. initViews creates the model and adapter for
 * that type only, binds them to the QueryListView and starts the first refresh. Later typing uses
 * the same 200 ms debounce as the main search page: cancel the model, repost the runnable, then
 * push the new keyword into the adapter and model and refresh. The activity observes the active
 * model, and onDataChanged toggles the type header and the no-result hint by the model's count
 * before redrawing the adapter. As only one model and adapter pair exists, each branch checks
 * isBookSearch and touches just that pair.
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
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import cn.cydevex.autoclick.AutoClick;
import cn.cydevex.data.list.ObserverList;
import cn.cydevex.util.DensityUtil;
import cn.cydevex.ui.widget.queryview.QueryListView;
import cn.obvalia.talk.model.track.ClickTracker;

import com.alvevel.business.base.ActivityChecker;
import com.alvevel.business.widget.SearchBar;
import com.alvevel.reading.R;
import com.alvevel.reading.book.model.BookSearchModel;
import com.alvevel.reading.book.model.UserSearchModel;
import com.alvevel.reading.util.ActivityUtil;
import analytics.report.JsonMap;
import app.router2.Router;

public class SearchBookAndUserMoreActivity extends ActivityChecker implements ObserverList.ObserverListener {

    private SearchBar searchBar; //搜索栏
    private TextView typeNameText; //搜索类型名称
    private QueryListView resultList; //搜索结果列表
    private TextView noResultText;

    private Runnable searchRunnable; //搜索请求
    private final Handler handler = new Handler();

    private int searchType; //搜索类型 0：绘本，1：用户
    private String keyword; //搜索关键字
    private BookSearchAdapter bookAdapter;
    private UserSearchAdapter userAdapter;
    private BookSearchModel bookModel;
    private UserSearchModel userModel;

    /**
     * A searchType of 0 opens the book route; any other value opens the user route. The keyword
     * goes in as the search_word route parameter, beside the url (the router does not decode its
     * query), so that a keyword holding '&', '#' or '=' arrives whole.
     */
    public static void openSearchRoute(Context context, int searchType, String searchKey) {
        // Does nothing when the context resolves to no activity.
        Activity activity = ActivityUtil.getActivity(context);
        if (activity != null) {
            JsonMap params = new JsonMap();
            params.put("search_word", searchKey);
            if (searchType == 0) {
                Router.getInstance().open(activity, "/daltenix/search/book/more", params);
            } else {
                Router.getInstance().open(activity, "/daltenix/search/user/more", params);
            }
        }
    }

    public static void startUserSearch(Activity activity, String keyword) {
        Intent intent = new Intent(activity, SearchBookAndUserMoreActivity.class);
        // These extra keys are the ones initData reads; 1 selects user search and 0 book search.
        intent.putExtra("com.alvevel.reading.search_type", 1);
        intent.putExtra("com.alvevel.reading.search_word", keyword);
        activity.startActivity(intent);

    }

    public static void startBookSearch(Activity activity, String keyword) {
        Intent intent = new Intent(activity, SearchBookAndUserMoreActivity.class);
        intent.putExtra("com.alvevel.reading.search_type", 0);
        intent.putExtra("com.alvevel.reading.search_word", keyword);
        activity.startActivity(intent);

    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_search_book_and_user_more;
    }

    @Override
    protected boolean initData() {
        // A missing type extra defaults to 0, a book search. A missing keyword becomes "", so
        // setSelection and trim below never see null.
        searchType = getIntent().getIntExtra("com.alvevel.reading.search_type", 0);
        keyword = getIntent().getStringExtra("com.alvevel.reading.search_word");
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

        resultList = findViewById(R.id.qlv);
        typeNameText = findViewById(R.id.tvSearchTypeName);
        noResultText = findViewById(R.id.tvNoResult);
    }

    @Override
    protected void initViews() {
        if (isBookSearch()) {
            typeNameText.setText(R.string.search_book);
        } else {
            typeNameText.setText(R.string.search_user);
        }

        // This runs before the watcher is added further down, so setting the text schedules no
        // search. Adding the watcher earlier would make onTextChanged reach models that are
        // created only after this point.
        searchBar.setText(keyword);
        // Puts the caret at the end of the prefilled keyword.
        searchBar.setSelection(keyword.length());
        searchBar.setEditable(true);
        searchBar.setRightImageResource(R.drawable.icon_close_white_thin);

        if (isBookSearch()) {
            bookModel = new BookSearchModel(keyword);
            bookAdapter = new BookSearchAdapter(this, bookModel);
            bookAdapter.setKeyword(keyword);
            resultList.init(bookModel, bookAdapter);
            // The first refresh uses the keyword exactly as passed in, without the whitespace
            // check the runnable applies.
            bookModel.refresh();
        } else {
            userModel = new UserSearchModel(keyword);
            userAdapter = new UserSearchAdapter(this, userModel);
            userAdapter.setKeyword(keyword);
            resultList.init(userModel, userAdapter);
            userModel.refresh();
        }

        resultList.showLoadingView();

        searchRunnable = new Runnable() {
            @Override
            public void run() {
                // Whitespace-only text sends no refresh, so the list keeps its previous results.
                if (!TextUtils.isEmpty(keyword.trim())) {
                    if (isBookSearch()) {
                        bookAdapter.setKeyword(keyword);
                        bookModel.setKeyword(keyword);
                        bookModel.refresh();
                    } else {
                        userAdapter.setKeyword(keyword);
                        userModel.setKeyword(keyword);
                        userModel.refresh();
                    }
                }
            }
        };

        searchBar.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (isBookSearch()) {
                    // Stops the active model's running request before the new keyword is
                    // scheduled.
                    bookModel.cancel();
                } else {
                    userModel.cancel();
                }

                handler.removeCallbacks(searchRunnable);
                if (!TextUtils.isEmpty(charSequence)) {
                    keyword = charSequence.toString();
                    handler.postDelayed(searchRunnable, 200);
                    searchBar.setRightImageResource(R.drawable.icon_close_white_thin);
                } else {
                    searchBar.setRightImageResource(0);
                    if (isBookSearch()) {
                        bookModel.clear();
                    } else {
                        userModel.clear();
                    }

                    // Both the header and the no-result hint are hidden, so an empty field shows
                    // neither.
                    typeNameText.setVisibility(View.GONE);
                    noResultText.setVisibility(View.GONE);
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
                    DensityUtil.hideKeyboard(SearchBookAndUserMoreActivity.this);
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    protected void registerListeners() {
        if (isBookSearch()) {
            // Only the active model is observed; it has to exist already, so initViews must run
            // before this.
            bookModel.registerObserver(this);
        } else {
            userModel.registerObserver(this);
        }
    }

    @Override
    public void onDataChanged(boolean succ, boolean needUpdateTimeline, String errMsg) {
        if (isBookSearch()) {
            // The header and hint depend only on the model's count after each change, so a refresh
            // that returns rows shows the header and one that returns none shows the hint.
            if (bookModel.getCount() > 0) {
                typeNameText.setVisibility(View.VISIBLE);
                noResultText.setVisibility(View.GONE);
            } else {
                typeNameText.setVisibility(View.GONE);
                noResultText.setVisibility(View.VISIBLE);
            }
        } else {
            if (userModel.getCount() > 0) {
                typeNameText.setVisibility(View.VISIBLE);
                noResultText.setVisibility(View.GONE);
            } else {
                typeNameText.setVisibility(View.GONE);
                noResultText.setVisibility(View.VISIBLE);
            }
        }

        if (isBookSearch()) {
            bookAdapter.notifyDataSetChanged();
        } else {
            userAdapter.notifyDataSetChanged();
        }
    }

    private boolean isBookSearch() {
        // Any value other than 0, not only 1, counts as a user search.
        return searchType == 0;
    }
}
