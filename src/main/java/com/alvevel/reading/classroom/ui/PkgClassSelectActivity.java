/*
 * Lets a teacher pick classes from book packages, one package per tab, and returns the picks to
 * the caller. start passes the current selection and limit, and initData restores them and
 * requests the package list. The response callback adds one tab per package and points the
 * ClassBookPackageList query at the first package. initViews creates that query and a
 * SelectableRankAdapter that shares selectedIds and reports each toggle, so the id-to-item map
 * stays in step. Selecting a tab switches the query to the package at the same index, and
 * finishWithSelection returns both collections.
 */
package com.alvevel.reading.classroom.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Pair;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import app.util.DeviceUtils;
import app.display.RequestHelper;
import cn.cydevex.ui.widget.queryview.QueryListView;

import com.alvevel.business.app.BaseActivity;
import com.alvevel.reading.classroom.model.ClassBookPackageList;
import com.alvevel.reading.classroom.ui.book.BookInfo2;
import com.alvevel.reading.classroom.ui.book.BookPackage;
import com.google.android.material.tabs.TabLayout;
import com.rendavel.tvcast.R;
import com.obvalia.network.HttpClient;

import app.router2.Router;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PkgClassSelectActivity extends BaseActivity {

    /**
     * Shared with the adapter as one list object; its size drives the confirm button's count and
     * enabled state.
     */
    private ArrayList<Long> selectedIds = new ArrayList<>();
    @SuppressLint("UseSparseArrays")
    private HashMap<Long, BookInfo2> selectedPkgClasses = new HashMap<>();
    /**
     * Index-aligned with the tabs: tab position i corresponds to pkgs.get(i), because each parsed
     * package is appended here and added as a tab in the same step.
     */
    private ArrayList<BookPackage> pkgs = new ArrayList<>();
    private int maxCount = 0;

    private QueryListView queryListView;
    private TabLayout tabLayout;
    private TextView confirmButton;

    private ClassBookPackageList query;
    private SelectableRankAdapter adapter;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_pkg_class_select;
    }

    @Override
    protected void getViews() {
        queryListView = findViewById(R.id.lvSceneBooks);
        tabLayout = findViewById(R.id.tabClassLevel);
        confirmButton = findViewById(R.id.btnComplete);
    }

    @Override
    protected boolean initData() {
        Intent intent = getIntent();
        selectedIds = (ArrayList<Long>) intent.getSerializableExtra("selected_id");
        if (selectedIds == null) {
            selectedIds = new ArrayList<>();
        }

        selectedPkgClasses = (HashMap<Long, BookInfo2>) intent.getSerializableExtra("selected_pkg_class");
        maxCount = intent.getIntExtra("max_count", 0);

        // The callback reads query, which is only assigned in initViews, so it must run after
        // initViews has created it.
        RequestHelper.request("/ugc/daltenix/bookpkgs/info/get", new JSONObject(), res -> {
            HttpClient.HttpResult result = res.result;
            // Only a successful result with a data body is parsed; otherwise no tabs are added and
            // the query is never pointed at a package.
            if (result.success && result.data != null) {
                try {
                    JSONObject ent = result.data.getJSONObject("ent");
                    JSONArray jsonArray = ent.getJSONArray("pkgs");
                    if (jsonArray != null) {
                        int size = jsonArray.length();
                        JSONObject jsonObject;
                        for (int i = 0; i < size; ++i) {
                            jsonObject = jsonArray.getJSONObject(i);

                            BookPackage pkg = new BookPackage();
                            pkg.fillFromJson(jsonObject);

                            pkgs.add(pkg);
                            addTab(pkg);
                        }

                        // Tab sizing is posted after all package tabs exist, so every new tab view
                        // is in the strip when it runs.
                        tabLayout.post(() -> adjustTabPadding());

                        // An empty package array leaves the query without a package id; otherwise
                        // the first package, matching the first tab, is set on the query.
                        if (size > 0) {
                            query.setPackageId(pkgs.get(0).getPkgId());
                            queryListView.scrollToTop();
                        }
                    }
                } catch (JSONException e) {
                    // A malformed response is only logged; tabs added before the failure remain,
                    // and pkgs still lines up with them index by index.
                    e.printStackTrace();
                }
            }
        });
        return true;
    }

    @Override
    protected void initViews() {
        refreshConfirmButton();
        initTabLayout();

        query = new ClassBookPackageList();
        // Mirrors each toggle into selectedPkgClasses keyed by book id and refreshes the button,
        // which counts the shared selectedIds.
        adapter = new SelectableRankAdapter(this, query, selectedIds, maxCount, (isSelected, book) -> {
            refreshConfirmButton();
            if (isSelected) {
                selectedPkgClasses.put(book.getBookId(), book);
            } else {
                selectedPkgClasses.remove(book.getBookId());
            }
        });
        queryListView.startQuery(query, adapter);
        queryListView.setLoadMoreOnLastItemVisible(true);
        int dpCount = DeviceUtils.dpToPx(12, this);
        ((ListView) queryListView.getRefreshableView()).setPadding(dpCount, 0, dpCount, DeviceUtils.dpToPx(50, this));
    }

    @Override
    protected void registerListeners() {
        confirmButton.setOnClickListener(view -> finishWithSelection());
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                query.cancelQuery();
                query.clear();
                // Tab position indexes pkgs directly, e.g. the third tab selects pkgs.get(2); the
                // running request is cancelled and items cleared first.
                query.setPackageId(pkgs.get(tab.getPosition()).getPkgId());
                queryListView.scrollToTop();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    private void addTab(BookPackage pkg) {
        TabLayout.Tab tab = tabLayout.newTab();
        tab.setText(pkg.getName());
        tabLayout.addTab(tab);
    }

    private void initTabLayout() {
        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        tabLayout.setTabGravity(TabLayout.GRAVITY_CENTER);
        tabLayout.setSelectedTabIndicatorColor(ContextCompat.getColor(this, R.color.main_blue));
        tabLayout.setSelectedTabIndicatorHeight(DeviceUtils.dpToPx(3, this));
        tabLayout.setTabTextColors(ContextCompat.getColor(this, R.color.text_color_99), ContextCompat.getColor(this, R.color.main_blue));
    }

    public static void start(Activity activity, ArrayList<Long> ids, HashMap<Long, BookInfo2> pkgClasses, int maxCount, int requestCode) {
        Intent intent = new Intent(activity, PkgClassSelectActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("selected_id", ids);
        bundle.putSerializable("selected_pkg_class", pkgClasses);
        // Read back in initData by getIntExtra, which defaults to 0 when absent.
        bundle.putInt("max_count", maxCount);
        intent.putExtras(bundle);
        Router.getInstance().addHistory(new Pair<>(PkgClassSelectActivity.class.getName(), "/im/group/homework/assign/select_pkg_class"));
        activity.startActivityForResult(intent, requestCode);
    }

    //点确定，主动终止当前activity
    private void finishWithSelection() {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putSerializable("selected_pkg_class", selectedPkgClasses);
        bundle.putSerializable("selected_id", selectedIds);
        intent.putExtras(bundle);
        // Result code is RESULT_FIRST_USER; the caller finds the selection under
        // selected_pkg_class and selected_id, the same keys start used.
        setResult(Activity.RESULT_FIRST_USER, intent);
        finish();
    }

    //开始时，自适应tab的padding
    private void adjustTabPadding() {
        LinearLayout layout = (LinearLayout) tabLayout.getChildAt(0);
        int tabMargin = DeviceUtils.dpToPx(12, this);
        int tabPadding = DeviceUtils.dpToPx(0, this);

        for (int i = 0; i < layout.getChildCount(); ++i) {
            View view = layout.getChildAt(i);

            view.setPadding(tabPadding, 0, tabPadding, 0);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) view.getLayoutParams();
            // Tabs wrap their text, so longer package names get wider tabs; only the padding is
            // cleared and 12 dp margins are set on both sides.
            layoutParams.width = LinearLayout.LayoutParams.WRAP_CONTENT;
            layoutParams.leftMargin = tabMargin;
            layoutParams.rightMargin = tabMargin;
            view.setLayoutParams(layoutParams);
            view.invalidate();
        }
    }

    //刷新确定按钮
    private void refreshConfirmButton() {
        // E.g. 3 picked with a limit of 10 shows "3/10" inside the format string; zero picked
        // disables the button.
        confirmButton.setText(getString(R.string.classroom_create_class_select_confirm_format, selectedIds.size() + "/" + maxCount));
        confirmButton.setGravity(Gravity.CENTER);
        if (selectedIds.size() == 0) {
            confirmButton.setEnabled(false);
        } else {
            confirmButton.setEnabled(true);
        }
    }
}
