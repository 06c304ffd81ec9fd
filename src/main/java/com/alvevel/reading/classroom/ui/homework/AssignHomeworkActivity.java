/*
 * Collects picture-book and package ids, a deadline and a description for the group given by
 * bussId, then posts them with HomeworkApi.addHomework and finishes with RESULT_OK when the server
 * reports success. Two grids each show one kind of item, backed by their own list, id list and
 * id-to-item map. Items are chosen in two picker screens whose results return through
 * onActivityResult: result code 0 carries books and result code 1 carries packages. Each result
 * replaces selectedIds, the shared list that is finally submitted. Removing an item from either
 * grid drops it from its list, its id list, its map and selectedIds together.
 */
package com.alvevel.reading.classroom.ui.homework;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.cydevex.ui.widget.DatePickerDlg;
import cn.cydevex.ui.widget.XCProgressHUD;
import cn.cydevex.ui.widget.list.GridViewInScrollView;

import com.alvevel.business.app.BaseActivity;
import com.alvevel.business.util.BoldTextHelper;
import com.alvevel.reading.classroom.model.homework.HomeworkApi;
import com.alvevel.reading.classroom.ui.DalteNixSelectActivity;
import com.alvevel.reading.classroom.ui.PkgClassSelectActivity;
import com.alvevel.reading.classroom.ui.DalteNixAdapter;
import com.alvevel.reading.classroom.ui.RankedBookAdapter;
import com.alvevel.reading.classroom.ui.book.BookInfo2;
import com.rendavel.tvcast.R;
import com.obvalia.network.HttpTask;
import com.obvalia.daltenix.base.model.Book2;
import com.obvalia.utils.DateUtils2;
import com.obvalia.utils.Logger2;
import com.obvalia.utils.toast.ToastManager;

import app.core.AppGlobals;
import app.analytics.ReportUtils;
import app.util.DeviceUtils;

import analytics.report.JsonMap;

import app.router2.Router;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class AssignHomeworkActivity extends BaseActivity implements DalteNixAdapter.OnBookActionListener, DatePickerDlg.DateChosenListener {

    private View anchorView;
    private ViewGroup deadlineLayout;
    private GridViewInScrollView bookGrid;
    private EditText descInput;
    private TextView deadlineText;
    private TextView confirmButton;
    private View rootView;
    private DalteNixAdapter bookAdapter;
    private final ArrayList<Book2> books = new ArrayList<>();

    private LinearLayout tipLayout;
    private GridViewInScrollView pkgGrid;

    /**
     * Chosen deadline in epoch seconds. It stays zero until the deadline row is first tapped.
     */
    private long deadlineSeconds;

    private long bussId;
    private ArrayList<Long> bookIds = new ArrayList<>();
    @SuppressLint("UseSparseArrays")
    private HashMap<Long, Book2> selectedBooks = new HashMap<>();
    /**
     * Span in seconds read from storage and added to the current time to give the latest date the
     * picker allows.
     */
    private long homeworkDeadline = 0;
    /**
     * Passed on to both pickers; initData fails when it is zero.
     */
    private int maxCount = 0;

    private RankedBookAdapter pkgAdapter;
    private ArrayList<BookInfo2> pkgBooks = new ArrayList<>();
    private ArrayList<Long> pkgIds = new ArrayList<>();
    @SuppressLint("UseSparseArrays")
    private HashMap<Long, BookInfo2> selectedPkgs = new HashMap<>();
    /**
     * Layout variant from the intent; only 0 changes the layout, in layoutForType.
     */
    private int type = 0;
    // ids sent with the homework
    private ArrayList<Long> selectedIds = new ArrayList<>();

    /**
     * Builds a route whose path carries bussId and whose query carries max_count and type; the
     * request code travels separately in the extra map.
     */
    public static void startWithRouter(Activity context, long bussId, int maxCount, int requestCode, int type) {
        JsonMap extra = new JsonMap();
        extra.put("request_code", requestCode);
        Router.getInstance().routeWithParams(context, String.format("/im/group/homework/assign/%d?max_count=%d&type=%d", bussId, maxCount, type), extra);
    }

    public static void start(Activity context, long bussId, int maxCount, int requestCode, int type) {
        Intent intent = new Intent(context, AssignHomeworkActivity.class);
        intent.putExtra("bussid", bussId);
        intent.putExtra("max_count", maxCount);
        intent.putExtra("type", type);
        // A request code of zero or less starts the screen without asking for a result, so the
        // caller receives nothing in onActivityResult.
        if (requestCode > 0) {
            context.startActivityForResult(intent, requestCode);
        } else {
            context.startActivity(intent);
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_send_task;
    }

    @Override
    protected void getViews() {
        ReportUtils.reportTagged(this, "布置任务页", "页面访问uv");
        rootView = findViewById(R.id.v_root);
        anchorView = findViewById(R.id.f_card_container);
        bookGrid = (GridViewInScrollView) findViewById(R.id.gv_grid);
        descInput = (EditText) findViewById(R.id.et_homework_desc);
        deadlineText = (TextView) findViewById(R.id.tv_deadline);
        confirmButton = (TextView) findViewById(R.id.tv_confirm);
        deadlineLayout = findViewById(R.id.ll_layout_choose_deadline);

        tipLayout = findViewById(R.id.layout_book_tips);
        pkgGrid = findViewById(R.id.gv_pkg_grid);

        layoutForType(type);
    }

    @Override
    public void onAddClicked() {
        // Hands the current shared ids and book map to the picker. The reply is told apart by
        // result code, not by this request code.
        DalteNixSelectActivity.start(this, selectedIds, selectedBooks, bussId, maxCount, 1001);
        ReportUtils.reportTagged(this, "布置任务页", "选择绘本按钮点击uv");
    }

    @Override
    protected boolean initData() {
        bussId = getIntent().getLongExtra("bussid", 0);
        maxCount = this.getIntent().getIntExtra("max_count", 0);
        type = this.getIntent().getIntExtra("type", 0);
        homeworkDeadline = AppGlobals.getStorageManager().getLong("homework_deadline");
        // Returns false when either extra is missing or zero.
        return bussId != 0 && maxCount != 0;
    }

    @Override
    protected void initViews() {
        rootView.getRootView().setBackgroundColor(getResources().getColor(R.color.bg_content));

        bookAdapter = new DalteNixAdapter(this, books, this);
        int dp5 = DeviceUtils.dpToPx(5, this);
        bookGrid.setHorizontalSpacing(dp5);
        bookGrid.setVerticalSpacing(dp5);
        bookGrid.setAdapter(bookAdapter);

        BoldTextHelper.boldViewGroupText(mNavBar);
        confirmButton.setText(R.string.confirm);
        confirmButton.setGravity(Gravity.CENTER);

        pkgAdapter = new RankedBookAdapter(this, pkgBooks, new RankedBookAdapter.OnItemActionListener() {
            @Override
            public void onItemClicked(BookInfo2 item) {
                // The (Long) casts select ArrayList.remove(Object); a bare long would widen to
                // int-index removal and drop the wrong element.
                pkgBooks.remove(item);
                pkgIds.remove((Long) item.getBookId());
                selectedIds.remove((Long) item.getBookId());
                selectedPkgs.remove((Long) item.getBookId());

                pkgAdapter.notifyDataSetChanged();
            }

            @Override
            public void onAddClicked() {
                ReportUtils.reportTagged(AssignHomeworkActivity.this, "布置任务页", "选择小课包按钮点击uv");
                PkgClassSelectActivity.start(AssignHomeworkActivity.this, selectedIds, selectedPkgs, AssignHomeworkActivity.this.maxCount, 1);
            }
        });
        pkgGrid.setHorizontalSpacing(dp5);
        pkgGrid.setVerticalSpacing(dp5);
        pkgGrid.setAdapter(pkgAdapter);
    }

    @Override
    public void onBookClicked(Book2 book) {
        // Mirrors the package removal path: the book leaves the grid, both id lists and the map,
        // then the grid is redrawn.
        books.remove(book);
        bookIds.remove((Long) book.getBookId());
        selectedIds.remove((Long) book.getBookId());
        selectedBooks.remove(book.getBookId());
        bookAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logger2.debug("request code is " + requestCode + " result code is " + resultCode);
        // Result code 0 means the book picker replied and 1 means the package picker replied;
        // other codes, or a null intent, change nothing.
        if (data != null) {
            if (resultCode == 0) {
                selectedBooks = (HashMap<Long, Book2>) data.getSerializableExtra("selected_book");
                bookIds = (ArrayList<Long>) data.getSerializableExtra("selected_id");
                if (bookIds == null) {
                    bookIds = new ArrayList<>();
                }
                Logger2.debug("mTopicBussIds is " + bookIds.size());

                // The shared ids are replaced outright by what the book picker returned. That
                // reply also decides which packages survive below.
                selectedIds.clear();
                selectedIds.addAll(bookIds);

                books.clear();
                Iterator<Map.Entry<Long, Book2>> it = selectedBooks.entrySet().iterator();
                while (it.hasNext()) {
                    books.add(it.next().getValue());
                }

                // Iterates over a copy so removing from pkgBooks does not skip entries. For
                // example, with packages A and B shown and only B's id present in the returned
                // ids, A is dropped from the list, its id list and its map.
                ArrayList<BookInfo2> pkgBooks2 = new ArrayList<>(pkgBooks);
                for (int i = 0; i < pkgBooks2.size(); i++) {
                    if (!selectedIds.contains(pkgBooks2.get(i).getBookId())) {
                        pkgBooks.remove(pkgBooks2.get(i));
                        pkgIds.remove((Long) pkgBooks2.get(i).getBookId());
                        selectedPkgs.remove((Long) pkgBooks2.get(i).getBookId());
                    }
                }

                bookAdapter.notifyDataSetChanged();
                pkgAdapter.notifyDataSetChanged();
            } else if (resultCode == 1) {
                selectedPkgs = (HashMap<Long, BookInfo2>) data.getSerializableExtra("selected_pkg_class");
                pkgIds = (ArrayList<Long>) data.getSerializableExtra("selected_id");
                if (pkgIds == null) {
                    pkgIds = new ArrayList<>();
                }
                Logger2.info("mPkgClassIds is " + pkgIds.size());

                // The shared ids become the package picker's ids only; the book grid and its lists
                // are left as they are in this branch.
                selectedIds.clear();
                selectedIds.addAll(pkgIds);

                pkgBooks.clear();
                Iterator<Map.Entry<Long, BookInfo2>> it = selectedPkgs.entrySet().iterator();
                while (it.hasNext()) {
                    pkgBooks.add(it.next().getValue());
                }

                pkgAdapter.notifyDataSetChanged();
            }
        }

    }

    @Override
    protected void registerListeners() {
        deadlineLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Opening the picker seeds the deadline with the current time, so confirming
                // without choosing a date still fails the future-deadline check.
                if (deadlineSeconds == 0) {
                    deadlineSeconds = System.currentTimeMillis() / 1000;
                }

                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(System.currentTimeMillis());
                int mYear = calendar.get(Calendar.YEAR);
                int mMonth = calendar.get(Calendar.MONTH);
                int mDay = calendar.get(Calendar.DAY_OF_MONTH);

                DatePickerDlg dlg = new DatePickerDlg(AssignHomeworkActivity.this, mYear, mMonth, mDay, AssignHomeworkActivity.this);
                // The allowed range runs from now to now plus homeworkDeadline seconds; for
                // example, a stored 604800 allows dates up to seven days ahead.
                dlg.getDatePicker().setMaxDate(System.currentTimeMillis() + homeworkDeadline * 1000);
                dlg.getDatePicker().setMinDate(calendar.getTimeInMillis());
                dlg.show();
            }
        });
        confirmButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onConfirmClicked();
            }
        });
    }

    private void onConfirmClicked() {
        // Submission needs at least one selected id and a deadline strictly in the future.
        if (selectedIds.size() == 0) {
            ToastManager.showLong(getString(R.string.homework_tip_select_book));
            return;
        }

        long curTime = System.currentTimeMillis();
        // Difference in milliseconds. A deadline of now plus 3600 s gives about 3,600,000, which
        // passes; an unset deadline of zero gives a negative value and shows the tip.
        long deadHour = deadlineSeconds * 1000 - curTime;
        if (deadHour <= 0) {
            ToastManager.showLong(getString(R.string.tip_dead_hour_not_enough));
            return;
        }

        submitHomework();
    }

    private void layoutForType(int type) {
        // Type 0 moves the deadline row below the anchor card and hides the tips layout; other
        // types keep the inflated layout.
        if (type == 0) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) deadlineLayout.getLayoutParams();
            params.addRule(RelativeLayout.BELOW, anchorView.getId());
            deadlineLayout.setLayoutParams(params);

            tipLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDateSelected(int year, int month, int day, long milliseconds) {
        // The picker's milliseconds are truncated to whole seconds, the unit that is later sent to
        // the server.
        deadlineSeconds = milliseconds / 1000;
        deadlineText.setText(DateUtils2.formatTime(deadlineSeconds * 1000, "yyyy-MM-dd HH:mm"));
    }

    private void submitHomework() {
        XCProgressHUD.show(this);
        // Sends the trimmed description, a fixed 1 and the shared id list. The progress HUD is
        // dismissed on both outcomes.
        HomeworkApi.addHomework(bussId, deadlineSeconds, descInput.getText().toString().trim(), 1, selectedIds, new HttpTask.TaskFinishListener() {

            @Override
            public void onTaskFinish(HttpTask curTask) {
                XCProgressHUD.dismiss(AssignHomeworkActivity.this);
                if (curTask.response.success) {
                    // Prefers the server's own message and falls back to the default success text
                    // when it is empty.
                    if (!TextUtils.isEmpty(curTask.response.getMsg())) {
                        ToastManager.showShort(curTask.response.getMsg());
                    } else {
                        ToastManager.showShort(R.string.tip_task_send_success);
                    }
                    setResult(RESULT_OK);
                    finish();
                } else {
                    // Every failure shows the same network tip; the server's message is not shown.
                    ToastManager.showShort(R.string.tip_net_unavailable);
                }
            }
        });
    }
}
