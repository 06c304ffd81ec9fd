/*
 * Drives a class search screen where a search bar feeds a debounced keyword into a
 * ClassSearchQuery, and a QueryListView shows the results through ClassListAdapter. initViews
 * depends on the fields set in getViews. It also creates classQuery, which registerListeners and
 * onDestroy both use. Each text change cancels the running query and any pending search. Non-empty
 * text schedules a search 200 ms later, while empty text clears the results. When a query
 * finishes, the empty view shows only if no items came back.
 */
package cn.obvalia.talk.ui.search;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import cn.cydevex.ui.widget.queryview.QueryListView;
import cn.obvalia.talk.R;
import cn.obvalia.talk.ui.search.query.ClassSearchQuery;

import com.alvevel.business.app.BaseActivity;
import com.alvevel.business.widget.SearchBar;

import app.feature.query.ListQueryable;
import app.util.DeviceUtils;
import app.core.AppController;
import app.track.BuriedPointsKt;
import app.analytics.ReportUtils;
import app.router2.Router;

/**
 * 找班级
 */
public class SearchClassActivity extends BaseActivity implements ListQueryable.OnQueryFinishedListener {

  /**
   * Records an entry event tagged by whether the user is a servicer, then routes to the group
   * search path rather than to this activity.
   */
  public static void openGroupSearch(Activity activity) {
    AppController app = AppController.getInstance();
    app.getAppContext();
    ReportUtils.reportTagged(app.getAppContext(), AppController.isServicer() ? "group_servicer" : "group_customer", "群搜索界面进入");
    Router.getInstance().route(activity, "/im/group/search");
  }

  public static void openSearchClass(Activity activity) {
    activity.startActivity(new Intent(activity, SearchClassActivity.class));
  }

  private SearchBar searchBar;
  private QueryListView queryListView;
  private ClassListAdapter adapter;
  private TextView emptyView;
  private ClassSearchQuery classQuery;
  private String keyword;
  /**
   * Created on the main thread with the activity. The same instance is used to cancel a pending
   * search when the text changes.
   */
  private final Handler handler = new Handler();
  private Runnable searchRunnable;


  @Override
  protected void getViews() {
    if (mNavBar instanceof SearchBar) {
      this.searchBar = (SearchBar) mNavBar;
    }
    queryListView = findViewById(R.id.rlv);
    emptyView = findViewById(R.id.emptyView);
  }

  @Override
  protected void initViews() {
    searchBar.setSearchIconStyle(true);
    searchBar.setRightImageResource(R.drawable.icon_search_input_close);
    searchBar.setHint(getString(R.string.search_group_hit));
    emptyView.setText(getString(cn.obvalia.talk.R.string.search_class_empty));

    classQuery = new ClassSearchQuery("/im/group/class/search");
    adapter = new ClassListAdapter(this, classQuery);
    adapter.setLabels(AppController.isServicer() ? "group_servicer" : "group_customer", "群详情进入_搜索结果");
    queryListView.startQuery(classQuery, adapter);
    emptyView.setVisibility(View.GONE);

    // Hides the keyboard half a second after setup, through a separate handler that the text
    // watcher never cancels.
    new Handler().postDelayed(new Runnable() {
      @Override
      public void run() {
        searchBar.hideKeyboard(SearchClassActivity.this);
      }
    }, 500);

    searchRunnable = new Runnable() {
      @Override
      public void run() {
        // The delayed run may fire after the activity is destroyed, so it does nothing then.
        if (isDestroy()) {
          return;
        }

        // Whitespace-only keywords are not sent. Otherwise the untrimmed keyword is searched and
        // the list jumps to the top.
        if (!TextUtils.isEmpty(keyword.trim())) {
          classQuery.search(keyword);
          queryListView.scrollToTop();
        }
      }
    };

    if (searchBar != null) {
      searchBar.setOnEditorActionListener(new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
          // The search action or the Enter key only hides the keyboard, because searching is
          // driven by the text watcher.
          if (i == EditorInfo.IME_ACTION_SEARCH ||
                  (keyEvent != null && keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
            DeviceUtils.hideKeyboard(SearchClassActivity.this);
            return true;
          }
          return false;
        }
      });
    }

    searchBar.addTextWatcher(new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Cancelling first means that typing "ab" quickly sends only one search, for "ab", 200 ms
        // after the last keystroke.
        classQuery.cancelQuery();
        handler.removeCallbacks(searchRunnable);

        if (!TextUtils.isEmpty(s)) {
          keyword = s.toString();
          handler.postDelayed(searchRunnable, 200);
          searchBar.setRightImageResource(R.drawable.icon_search_input_close);
        } else {
          searchBar.setRightImageResource(0);
          classQuery.clear();
          emptyView.setVisibility(View.GONE);
        }
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    });

    searchBar.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Clicking the bar clears its text and restores the hint.
        searchBar.clearText();
        searchBar.setHint(getString(R.string.search_group_hit));
      }
    });
  }


  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    classQuery.unregisterOnQueryFinishedListener(this);
  }

  @Override
  protected void registerListeners() {
    classQuery.registerOnQueryFinishListener(this);
  }

  @Override
  protected int getLayoutResId() {
    return R.layout.activity_search_group;
  }

  @Override
  protected boolean initData() {
    return true;
  }

  @Override
  public void onFinished(boolean success, boolean needClear, String msg) {
    if (!success) {
      BuriedPointsKt.trackQueryFailed();
    }

    // Every finish, failed or not, sets the empty view from the current item count and refreshes
    // the list.
    if (classQuery.itemCount() < 1) {
      emptyView.setVisibility(View.VISIBLE);
    } else {
      emptyView.setVisibility(View.GONE);
    }

    adapter.notifyDataSetChanged();
  }
}
