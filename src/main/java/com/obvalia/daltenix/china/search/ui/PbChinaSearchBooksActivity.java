/*
 * Shows a book search screen whose first keyword and book type arrive as the intent extras
 * search_word and booktype, the latter defaulting to 1. Each edit of the input cancels the running
 * query and any pending search, then schedules a new one 200 ms later, so only the last edit in a
 * burst searches. When a query finishes, onFinished shows the section title if there are results
 * or the no-result text if not. The query object is built in initViews and used by
 * registerListeners, so that order is required.
 */
package com.obvalia.daltenix.china.search.ui;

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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import cn.cydevex.ui.widget.queryview.QueryListView;

import com.alvevel.business.app.BaseActivity;
import com.obvalia.daltenix.LayoutRes2;
import com.obvalia.daltenix.R2;
import com.obvalia.daltenix.StringResources;
import com.obvalia.daltenix.search.ui2.SearchBookAdapter;
import com.obvalia.daltenix.pbchina.search.data.SearchBookList;
import com.obvalia.utils.marker.Marker;

import app.feature.query.ListQueryable;
import app.util.ContextUtils;
import app.util.DeviceUtils;

import analytics.report.JsonMap;
import app.router2.Router;

public class PbChinaSearchBooksActivity extends BaseActivity implements ListQueryable.OnQueryFinishedListener, Marker {
    @BindView(R2.id.et_input)
    EditText etInput;
    @BindView(R2.id.iv_et_clear)
    ImageView ivEtClear;
    @BindView(R2.id.tvSearchTypeName)
    TextView tvSearchTypeName;

    @BindView(R2.id.qlv)
    QueryListView mListView;
    @BindView(R2.id.tvNoResult)
    TextView tvNoResult;

    private SearchBookAdapter searchAdapter;
    private SearchBookList searchQuery;
    private String keyword;
    private Runnable searchRunnable;
    private final Handler handler = new Handler();

    protected void getViews() {
    }

    @Override
    protected int getLayoutResId() {
        return LayoutRes2.pb_china_act_search_book;
    }

    @Override
    protected boolean initData() {
        String word = getIntent().getStringExtra("search_word");
        // A missing extra becomes an empty string so the later trim() and length() calls never see
        // null.
        if (null == word) {
            keyword = "";
        } else {
            keyword = word;
        }
        return true;

    }

    public static void openSearchRoute(Context context, String keyword, int bookType) {
        // Without an Activity behind the context nothing is opened.
        Activity activity = ContextUtils.getActivity(context);
        if (null == activity) {
            return;
        }
        // The keyword goes as a route parameter beside the url (the router does not decode its
        // query), so '&', '#' or '=' in it arrive whole.
        JsonMap params = new JsonMap();
        params.put("search_word", keyword);
        // Book type goes into the route as a decimal query value, e.g. 2 gives
        // /pb_china/search?booktype=2.
        Router.getInstance().open(activity, String.format("/pb_china/search?booktype=%d", bookType), params);
    }

    public static void startWithParams(Activity context, JsonMap bundle) {
        Intent intent = new Intent(context, PbChinaSearchBooksActivity.class);
        // With no bundle the intent carries no extras, so the screen opens with an empty keyword
        // and book type 1.
        if (null != bundle) {
            intent.putExtra("search_word", bundle.getString("search_word"));
            intent.putExtra("booktype", bundle.getInt("booktype"));
        }

        context.startActivity(intent);
    }

    @Override
    protected void initViews() {
        tvSearchTypeName.setText(StringResources.pb_china_search_book);
        searchQuery = new SearchBookList(keyword, getIntent().getIntExtra("booktype", 1));
        searchAdapter = new SearchBookAdapter(this, searchQuery);
        mListView.startQuery(searchQuery, searchAdapter);
        mListView.disablePullFromStart();
        etInput.setHint(getString(StringResources.pb_china_search));
        searchRunnable = () -> {
            // Whitespace-only input never starts a search; the adapter gets the keyword too,
            // before the query refreshes.
            if (!TextUtils.isEmpty(keyword.trim())) {
                searchAdapter.setKeyword(keyword);
                searchQuery.setKeyword(keyword);
                searchQuery.refresh();
            }
        };
        etInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Typing a then b within 200 ms: the search for a is removed before it runs,
                // leaving one search for ab 200 ms after the b.
                searchQuery.cancelQuery();
                handler.removeCallbacks(searchRunnable);
                if (!TextUtils.isEmpty(s)) {
                    keyword = s.toString();
                    handler.postDelayed(searchRunnable, 200);
                    ivEtClear.setVisibility(View.VISIBLE);
                } else {
                    ivEtClear.setVisibility(View.INVISIBLE);
                    // Clearing the text empties the results and hides both the title and the
                    // no-result text.
                    searchQuery.clear();
                    tvSearchTypeName.setVisibility(View.GONE);
                    tvNoResult.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }

        });
        etInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                // The search key only hides the keyboard and consumes the action; searching is
                // already driven by text changes.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    DeviceUtils.hideKeyboard(PbChinaSearchBooksActivity.this);
                    return true;
                }
                return false;
            }
        });
        // Setting the text fires the watcher, so a non-empty initial keyword gets its first search
        // 200 ms later through the same path.
        etInput.setText(keyword);
        etInput.setSelection(keyword.length());
        ivEtClear.setOnClickListener(v -> etInput.getText().clear());
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on each onStart, waiting 200 ms before showing the keyboard for the input.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                DeviceUtils.showKeyboard(etInput, PbChinaSearchBooksActivity.this);
            }

        }, 200);
    }

    @Override
    protected void registerListeners() {
        searchQuery.registerOnQueryFinishListener(this);
    }

    @Override
    public void onFinished(boolean success, boolean showLoading, String msg) {
        // Decided by item count alone, so a failed query with no items shows the no-result text.
        if (searchQuery.itemCount() > 0) {
            tvSearchTypeName.setVisibility(View.VISIBLE);
            tvNoResult.setVisibility(View.GONE);
        } else {
            tvSearchTypeName.setVisibility(View.GONE);
            tvNoResult.setVisibility(View.VISIBLE);
        }
        searchAdapter.notifyDataSetChanged();
    }
}
