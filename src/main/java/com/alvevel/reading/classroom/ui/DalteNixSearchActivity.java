/*
 * Runs a keyword search for books within one class and lets the user pick books up to a limit,
 * then returns the picks to the caller. The caller's selected ids, books, class id and limit
 * arrive as extras. initData reads them before initViews builds the ClassSearchList query and the
 * SelectableBookAdapter, which is handed the same selectedIds list. Typing is debounced: each
 * keystroke cancels the running query and any pending search, then schedules a new one 200 ms
 * later. Selection callbacks keep the id-to-book map and the "n/max" confirm label current.
 * Confirm sends both collections back with RESULT_OK; back closes without a result.
 */
package com.alvevel.reading.classroom.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Pair;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import cn.cydevex.ui.widget.queryview.QueryListView;

import com.alvevel.business.app.BaseActivity;
import com.alvevel.business.widget.SearchBar;
import com.alvevel.reading.classroom.model.ClassSearchList;
import com.rendavel.tvcast.R;
import com.obvalia.daltenix.base.model.Book2;

import app.feature.query.ListQueryable;
import app.util.DeviceUtils;

import app.router2.Router;

import java.util.ArrayList;
import java.util.HashMap;

public class DalteNixSearchActivity extends BaseActivity implements ListQueryable.OnQueryFinishedListener, SelectableBookAdapter.OnSelectionChangeListener {

    /**
     * Sent to the query model as its business id, so results are scoped to this class; 0 when the
     * extra is missing.
     */
    private long classId;
    /**
     * Replaced in initData by the caller's list; the adapter receives this same list instance, and
     * its size drives the confirm label.
     */
    private ArrayList<Long> selectedIds = new ArrayList<>();
    /**
     * Keyed by book id so re-checking a book overwrites its entry rather than adding a duplicate.
     */
    @SuppressLint("UseSparseArrays")
    private HashMap<Long, Book2> selectedBooks = new HashMap<>();
    private int maxCount = 0;

    private SearchBar searchBar;
    private QueryListView queryListView;
    private TextView emptyView;
    private TextView confirmView;
    private SelectableBookAdapter adapter;
    private ClassSearchList queryModel;
    /**
     * Built once in initViews and reused, so handler.removeCallbacks can find and drop the pending
     * instance.
     */
    private Runnable searchRunnable;
    /**
     * Null until the first non-empty text change; only the text watcher assigns it.
     */
    private String keyword;
    private final Handler handler = new Handler();

    /**
     * Registers this class name against the route path, then starts the screen for a result under
     * the given request code. maxCount is stored as a boxed Integer, which initData reads back
     * with getIntExtra.
     */
    public static void launch(Activity activity, ArrayList<Long> selectedIds, HashMap<Long, Book2> selectedBooks, long classId, int maxCount, int requestCode) {
        Intent intent = new Intent(activity, DalteNixSearchActivity.class);
        Bundle bundle = new Bundle();
        bundle.putLong("class_id", classId);
        bundle.putSerializable("selected_id", selectedIds);
        bundle.putSerializable("selected_book", selectedBooks);
        bundle.putSerializable("max_count", maxCount);
        intent.putExtras(bundle);
        Router.getInstance().addRoute(new Pair<String, String>(DalteNixSearchActivity.class.getName(), "/im/group/homework/assign/search_book"));
        activity.startActivityForResult(intent, requestCode);
    }


    /**
     * Only a true result sets RESULT_OK with the map, the id list and need_close; otherwise the
     * caller gets the platform default, RESULT_CANCELED.
     */
    private void finishWithResult(boolean result) {
        if (result) {
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putSerializable("selected_book", selectedBooks);
            bundle.putSerializable("selected_id", selectedIds);
            bundle.putBoolean("need_close", true);
            intent.putExtras(bundle);
            setResult(Activity.RESULT_OK, intent);
        }
        finish();
    }

    private void refreshSelectionCount() {
        // Shows selected over limit; for example, 2 picks with a limit of 5 gives "2/5". Confirm
        // is disabled at zero, so an empty selection cannot be returned through it.
        confirmView.setText(getString(R.string.bookshelf_selected, selectedIds.size() + "/" + maxCount));
        if (selectedIds.size() == 0) {
            confirmView.setSelected(false);
            confirmView.setEnabled(false);
        } else {
            confirmView.setSelected(true);
            confirmView.setEnabled(true);
        }
    }

    /**
     * Called by the query model when a load ends. The empty view shows only when the model holds
     * no items, then the list is redrawn from the model.
     */
    @Override
    public void onFinished(boolean more, boolean newData, String hint) {
        if (queryModel.itemCount() > 0) {
            emptyView.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.VISIBLE);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void getViews() {
        // searchBar stays null unless the base class's nav bar is a SearchBar, and initViews uses
        // it without a check.
        if (mNavBar instanceof SearchBar) {
            searchBar = (SearchBar) mNavBar;
        }
        queryListView = findViewById(R.id.queryListView);
        emptyView = findViewById(R.id.emptyView);
        confirmView = findViewById(R.id.txv_confirm);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_picture_book_search;
    }

    @Override
    protected boolean initData() {
        Intent intent = getIntent();
        classId = intent.getLongExtra("class_id", 0);
        selectedIds = (ArrayList<Long>) intent.getSerializableExtra("selected_id");
        selectedBooks = (HashMap<Long, Book2>) intent.getSerializableExtra("selected_book");
        maxCount = intent.getIntExtra("max_count", 0);
        return true;
    }

    @Override
    protected void initViews() {
        refreshSelectionCount();
        searchBar.setSearchIconStyle(true);
        searchBar.setRightImageResource(R.drawable.icon_gray_x);
        // keyword is still null here, so the first model and adapter are built without a search
        // term.
        queryModel = new ClassSearchList(keyword);
        queryModel.setBussId(classId);
        adapter = new SelectableBookAdapter(this, queryModel, selectedIds, maxCount, this);
        adapter.setKeyword(keyword);
        queryListView.startQuery(queryModel, adapter);
        queryListView.disablePullFromStart();
        searchRunnable = new Runnable() {
            @Override
            public void run() {
                // Whitespace-only input passes the watcher but is skipped here, so typing spaces
                // never triggers a refresh.
                if (!(TextUtils.isEmpty(keyword.trim()))) {
                    adapter.setKeyword(keyword);
                    queryModel.setKey(keyword);
                    queryModel.refresh();
                }
            }
        };
        searchBar.addTextWatcher(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                queryModel.cancelQuery(); //  取消上一次没有完成的搜索
                handler.removeCallbacks(searchRunnable);
                // Clearing the text empties the results, hides the empty view and removes the
                // clear icon instead of running a search.
                if (TextUtils.isEmpty(charSequence)) {
                    searchBar.setRightImageResource(0);
                    queryModel.clear();
                    emptyView.setVisibility(View.GONE);
                } else {
                    keyword = charSequence.toString();
                    // For example, typing "cat" quickly reschedules three times, so only one
                    // search runs, for "cat", 200 ms after the last key.
                    handler.postDelayed(searchRunnable, 200);
                    searchBar.setRightImageResource(R.drawable.icon_gray_x);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });

        searchBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicking the search bar clears its text.
                searchBar.clearText();
            }
        });
        searchBar.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                // The search key only hides the keyboard and consumes the event; the search itself
                // is already driven by the text watcher.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    DeviceUtils.hideKeyboard(DalteNixSearchActivity.this);
                    return true;
                }
                return false;
            }
        });

    }

    @Override
    public void onBackPressed() {
        finishWithResult(false);
    }

    /**
     * Dereferences queryModel, so it must run after initViews has created it.
     */
    @Override
    protected void registerListeners() {
        queryModel.registerOnQueryFinishListener(this);
        confirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishWithResult(true);
            }
        });
    }

    /**
     * The label is refreshed from selectedIds, not from this map, and the map is updated
     * afterwards. Unchecking a book not in the map does nothing.
     */
    @Override
    public void onSelectionChanged(boolean checked, Book2 object) {
        refreshSelectionCount();
        if (checked) {
            selectedBooks.put(object.getBookId(), object);
        } else {
            selectedBooks.remove(object.getBookId());
        }
    }
}
