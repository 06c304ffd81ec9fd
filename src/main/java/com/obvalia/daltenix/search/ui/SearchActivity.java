/*
 * Runs the search screen: a SearchLayout input, a suggestion fragment in one container and a
 * result fragment in another. Trimmed input goes to SearchViewModel, whose think-word LiveData
 * creates a KeywordFragment on the first result and updates it in place afterwards. Blank input
 * clears the model and swaps in an empty fragment. A dictionary event instead shows a
 * SearchResultFragment for a given keyword.
 */
package com.obvalia.daltenix.search.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.alvevel.business.app.BaseActivity;
import com.obvalia.network.HttpClient;
import com.obvalia.daltenix.LayoutRes2;
import com.obvalia.daltenix.ViewIds;
import com.obvalia.daltenix.viewmodel.search.SearchViewModel;
import com.obvalia.daltenix.learn.ui.common.dictionary.DictionaryEvent;
import com.obvalia.daltenix.search.model.HotKeyword;
import com.obvalia.daltenix.search.model.ThinkWordEnt;
import com.obvalia.utils.EventMessage;

import app.analytics.ReportUtils;
import app.util.ContextUtils;

import app.router2.Router;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public class SearchActivity extends BaseActivity {


    private SearchLayout searchLayout;
    private SearchFragment suggestFragment;
    /**
     * Non-null only while the result container holds a KeywordFragment; the think-word observer
     * uses null to choose between replacing the container and updating in place.
     */
    private KeywordFragment resultFragment;
    private SearchViewModel viewModel;

    /**
     * Puts an empty Fragment in the result container and drops the reference, so the next
     * think-word result builds a new KeywordFragment.
     */
    private void clearResultFragment() {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.replace(ViewIds.flContainerResult, new Fragment());
        // Allowing state loss avoids an exception when this runs after state was saved, but the
        // change may not survive a state restore.
        ft.commitAllowingStateLoss();
        resultFragment = null;
    }

    /**
     * Returns without doing anything when the context does not resolve to an Activity; otherwise
     * the router opens the search route.
     */
    public static void openSearch(Context context) {
        Activity activity = ContextUtils.getActivity(context);
        if (activity == null)
            return;

        Router.getInstance().open(activity, "/daltenix/search");
    }

    /**
     * Opens the search screen through its route, as openSearch does.
     */
    public static void open(Activity activity) {
        openSearch(activity);
    }

    /**
     * Starts the activity by class directly, without the router that openSearch uses.
     */
    public static void start(Activity activity) {
        Intent intent = new Intent(activity, SearchActivity.class);
        activity.startActivity(intent);
    }

    public void setHintKeywords(List<HotKeyword> hintKeywords) {
        searchLayout.setHintData(hintKeywords);
    }

    @Override
    protected int getLayoutResId() {
        return LayoutRes2.activity_search;
    }

    @Override
    protected void getViews() {
        searchLayout = findViewById(ViewIds.searchLayout);


        // The suggestion fragment is kept in a field so the dictionary event handler can later
        // push a keyword into it.
        suggestFragment = new SearchFragment();

        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.add(ViewIds.flContainer, suggestFragment);
        ft.commitAllowingStateLoss();
    }

    @Override
    protected void registerListeners() {

    }

    @Override
    protected boolean initData() {
        // HTTP client debugging is switched on only when the application is built debuggable.
        if ((getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            HttpClient.setDebugEnabled(true);
        }
        viewModel = ViewModelProviders.of(this).get(SearchViewModel.class);
        viewModel.getThinkWords().observe(this, new Observer<ThinkWordEnt>() {
            @Override
            public void onChanged(ThinkWordEnt searchResult) {

                if (resultFragment == null) {

                    resultFragment = KeywordFragment.Factory.newInstance(searchResult);

                    FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                    ft.replace(ViewIds.flContainerResult, resultFragment);
                    ft.commitAllowingStateLoss();
                } else {
                    resultFragment.setThinkWord(searchResult);
                }
            }
        });
        viewModel.searchKeyword().observe(this, new Observer<String>() {
            @Override
            public void onChanged(String s) {

            }
        });
        return true;
    }

    @Override
    protected void initViews() {
        // Input is trimmed before use: "  cat " searches "cat", while empty or whitespace-only
        // text clears the model and the result container.
        searchLayout.setKeyResultListener(new Function1<String, Unit>() {
            @Override
            public Unit invoke(String s) {
                if (!TextUtils.isEmpty(s.trim())) {
                    viewModel.search(s.trim());
                } else {
                    viewModel.clear();
                    clearResultFragment();
                }
                return null;
            }
        });

    }



    @Override
    public void onBackPressed() {
        super.onBackPressed();
        ReportUtils.reportTagged(this, "Main_Page", "退出搜索");
    }

    @Override
    public void onEventMainThread(EventMessage event) {
        super.onEventMainThread(event);
        // Only String payloads are handled; after SearchResultFragment takes the result container,
        // resultFragment is cleared so a later think-word result replaces it with a fresh
        // KeywordFragment.
        if (event.getEventId() == DictionaryEvent.KEventShowSearchResult) {
            if (event.getData() != null && event.getData() instanceof String) {
                String keyword = (String)event.getData();
                searchLayout.setText(keyword);
                suggestFragment.setSearchText(keyword);
                FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                ft.replace(ViewIds.flContainerResult, SearchResultFragment.newInstance(keyword));
                ft.commitAllowingStateLoss();
                resultFragment = null;
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        ReportUtils.reportTagged(this, "搜索页", "搜索页曝光");
    }
    @Override
    protected void onStart() {
        super.onStart();
        // Hides the keyboard 200 ms after each start, posted on the layout so it runs on the main
        // thread once the delay has passed.
        searchLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                searchLayout.hideKeyboard(SearchActivity.this);
            }
        }, 200);
    }
}
