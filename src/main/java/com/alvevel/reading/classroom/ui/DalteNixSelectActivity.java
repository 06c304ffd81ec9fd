/*
 * Lets a teacher pick picture books for a class assignment, browsing one difficulty level at a
 * time, and hands the picked books back to the caller. start packs the current selection, class id
 * and limit into extras, and initData unpacks them. initViews then builds a ClassLevelList query
 * for level 1 and binds it to a SelectableBookAdapter. The id list is shared with the adapter,
 * while the id-to-book map is kept in step through onSelectionChanged. Tabs A to Z switch the
 * query's level, the search screen can replace the whole selection, and finishWithSelection
 * returns both collections under the keys that start used.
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
import cn.cydevex.ui.widget.queryview.QueryListView;

import com.alvevel.business.app.BaseActivity;
import com.alvevel.reading.classroom.model.ClassLevelList;
import com.google.android.material.tabs.TabLayout;
import com.rendavel.tvcast.R;
import com.obvalia.daltenix.base.model.Book2;

import app.router2.Router;

import java.util.ArrayList;
import java.util.HashMap;

public class DalteNixSelectActivity extends BaseActivity implements SelectableBookAdapter.OnSelectionChangeListener,
        TabLayout.OnTabSelectedListener {

    //所有绘本列表视图
    private QueryListView queryListView;
    //选中绘本tab
    private TabLayout tabLayout;
    //确认选中按钮
    private TextView confirmButton;

    //级别排序，带查询
    private ClassLevelList query;
    //所有书目adapter
    private SelectableBookAdapter adapter;

    //传入的布置作业，选中绘本的id集
    private ArrayList<Long> selectedIds = new ArrayList<>();
    //传入的布置作业，选中的书目
    @SuppressLint("UseSparseArrays")
    private HashMap<Long, Book2> selectedBooks = new HashMap<>();
    //班级id
    private long classId;
    //最多可以选择多少ids
    private int maxCount = 0;


    public static void start(Activity activity, ArrayList<Long> ids, HashMap<Long, Book2> books, long classId, int maxCount, int requestCode) {
        Intent intent = new Intent(activity, DalteNixSelectActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("selected_id", ids);
        bundle.putSerializable("selected_book", books);
        bundle.putSerializable("max_count", maxCount);
        bundle.putLong("class_id", classId);
        intent.putExtras(bundle);
        // Route history is added before the launch; the result comes back to the calling
        // activity's onActivityResult under requestCode.
        Router.getInstance().addHistory(new Pair<>(DalteNixSelectActivity.class.getName(), "/im/group/homework/assign/select_book"));
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_class_book_select;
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
        classId = intent.getLongExtra("class_id", 0);
        // A missing id list becomes an empty one, so refreshConfirmButton can always call size()
        // on it.
        selectedIds = (ArrayList<Long>) intent.getSerializableExtra("selected_id");
        if (selectedIds == null) {
            selectedIds = new ArrayList<>();
        }

        selectedBooks = (HashMap<Long, Book2>) intent.getSerializableExtra("selected_book");
        // Defaults to 0 when absent; the limit goes to the adapter and is shown as the denominator
        // on the confirm button.
        maxCount = intent.getIntExtra("max_count", 0);
        return true;
    }

    @Override
    protected void initViews() {
        mNavBar.setRightImageResource(R.drawable.ic_main_search);

        refreshConfirmButton();
        initTabs();

        query = new ClassLevelList(classId);
        // Level 1 matches tab A, the first tab added by initTabs, because a tab at position p maps
        // to level p + 1.
        query.setDifficulty(1);

        // The adapter is given this very selectedIds list, which refreshConfirmButton counts and
        // finishWithSelection returns; replacing the list later requires adapter.setSelectedIds.
        adapter = new SelectableBookAdapter(this, query, selectedIds, maxCount, this);
        queryListView.startQuery(query, adapter);
        queryListView.setLoadMoreOnLastItemVisible(true);
        int dpCount = DeviceUtils.dpToPx(12, this);
        ((ListView) queryListView.getRefreshableView()).setPadding(dpCount, 0, dpCount, DeviceUtils.dpToPx(50, this));
        queryListView.scrollToTop();
    }

    @Override
    protected void onNavBarRightViewClick() {
        super.onNavBarRightViewClick();
        // Passes the live selection to the search screen; its result arrives in onActivityResult
        // under request code 1001, though that method does not check the code.
        DalteNixSearchActivity.launch(this, selectedIds, selectedBooks, classId, maxCount, 1001);
    }

    private void initTabs() {
        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        tabLayout.setTabGravity(TabLayout.GRAVITY_CENTER);
        tabLayout.setSelectedTabIndicatorColor(ContextCompat.getColor(this, R.color.main_blue));
        tabLayout.setSelectedTabIndicatorHeight(DeviceUtils.dpToPx(3, this));
        tabLayout.setTabTextColors(ContextCompat.getColor(this, R.color.text_color_99), ContextCompat.getColor(this, R.color.main_blue));

        //级别tab，A-Z
        for (int i = 0; i < 26; ++i) {
            TabLayout.Tab tab = tabLayout.newTab();
            tab.setText(String.valueOf((char)('A' + i)));
            tabLayout.addTab(tab);
        }

        // Posted to the view's queue so adjustTabPadding runs after this setup finishes and all 26
        // tab views are in the strip.
        tabLayout.post(new Runnable() {
            @Override
            public void run() {
                adjustTabPadding();
            }
        });
    }

    @Override
    protected void registerListeners() {
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               finishWithSelection();
            }
        });
        tabLayout.addOnTabSelectedListener(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data == null) {
            return;
        }

        // An OK result with data replaces both the map and the id list wholesale rather than
        // merging them into the current selection.
        if (resultCode == Activity.RESULT_OK) {
            selectedBooks = (HashMap<Long, Book2>) data.getSerializableExtra("selected_book");
            selectedIds = (ArrayList<Long>) data.getSerializableExtra("selected_id");
            if (null == selectedIds) {
                selectedIds = new ArrayList<>();
            }

            // When need_close is true the new selection is returned to this screen's caller at
            // once; otherwise the button and adapter are updated to the new list.
            boolean needClose = data.getBooleanExtra("need_close", false);
            if (needClose) {
                finishWithSelection();
            } else {
                refreshConfirmButton();
                // selectedIds now refers to a new list, so the adapter must be handed it to keep
                // both sharing one list.
                adapter.setSelectedIds(selectedIds);
            }
        }
    }

    //点确定，主动终止当前activity
    private void finishWithSelection() {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putSerializable("selected_book", selectedBooks);
        bundle.putSerializable("selected_id", selectedIds);
        intent.putExtras(bundle);
        // The selection is delivered with RESULT_CANCELED, so a caller must read the selected_book
        // and selected_id extras rather than test for RESULT_OK.
        setResult(Activity.RESULT_CANCELED, intent);
        finish();
    }

    //开始时，自适应tab的padding
    private void adjustTabPadding() {
        // Child 0 of the TabLayout is the LinearLayout strip holding one view per tab, which is
        // what the cast and the per-child LinearLayout params rely on.
        LinearLayout layout = (LinearLayout) tabLayout.getChildAt(0);
        int tabMargin = DeviceUtils.dpToPx(12, this);
        int tabPadding = DeviceUtils.dpToPx(0, this);

        for (int i = 0; i < layout.getChildCount(); ++i) {
            View view = layout.getChildAt(i);

            view.setPadding(tabPadding, 0, tabPadding, 0);
            // Each tab gets a fixed 24 dp width with zero padding and 12 dp margins on both sides,
            // so every letter takes 48 dp of scroll width.
            int textWidth = DeviceUtils.dpToPx(24, this);

            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) view.getLayoutParams();
            layoutParams.width = textWidth + tabPadding * 2;
            layoutParams.leftMargin = tabMargin;
            layoutParams.rightMargin = tabMargin;
            view.setLayoutParams(layoutParams);
            view.invalidate();
        }
    }

    //刷新确定按钮
    private void refreshConfirmButton() {
        // The count is formatted as selected/limit, e.g. 2 picked with a limit of 5 gives "2/5";
        // with nothing selected the button is disabled.
        confirmButton.setText(getString(R.string.classroom_create_class_select_confirm_format, selectedIds.size() + "/" + maxCount));
        confirmButton.setGravity(Gravity.CENTER);
        if (selectedIds.size() == 0) {
            confirmButton.setEnabled(false);
        } else {
            confirmButton.setEnabled(true);
        }
    }

    /// 选中状态变更
    @Override
    public void onSelectionChanged(boolean isSelected, Book2 book) {
        // The button is refreshed first because it counts selectedIds, not selectedBooks; the map
        // is keyed by book id, so re-selecting a book replaces its entry.
        refreshConfirmButton();
        if (isSelected) {
            selectedBooks.put(book.getBookId(), book);
        } else {
            selectedBooks.remove(book.getBookId());
        }
    }

    /// 选中tab
    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // The running request is cancelled and loaded items cleared before the level changes, so
        // rows from the old level are dropped; e.g. tab C at position 2 sets level 3.
        query.cancelQuery();
        query.clear();
        query.setDifficulty(tab.getPosition() + 1);
        queryListView.scrollToTop();
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }
}
