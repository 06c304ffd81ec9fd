/*
 * Walks one long session from the main screen through the class, homework, rank, parent-control,
 * user and dialog screens, and checks each stop for a live activity with its own view, an attached
 * fragment or a dialog view in the window. Before any screen loads, it starts a local HTTP server
 * and adds an interceptor to the client obtained from the main activity, so that five API paths
 * get canned JSON while every other request is passed on unchanged. Each screen is opened by a
 * route, a static open method or a click. `StartTest.next` then returns the started activity, and
 * `shows` checks it. The helpers below scan view trees and fragment managers, and `idle` runs the
 * posted work. Later steps reuse objects made earlier: the class ids 1001 and 2002, the
 * `recommended` page and the user page.
 */
package com.alvevel.reading.classroom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.alvevel.business.picture.PickerSteps;
import com.alvevel.reading.R;
import com.alvevel.reading.app.StartTest;
import com.alvevel.reading.classroom.manager.SelectAdminActivity;
import com.alvevel.reading.classroom.manager.SettingClassManagerActivity;
import com.alvevel.reading.classroom.ui.ApplyAuthListActivity;
import com.alvevel.reading.classroom.ui.ClassCreateSuccessActivity;
import com.alvevel.reading.classroom.ui.ClassDiscoverActivity;
import com.alvevel.reading.classroom.ui.ClassListFragment;
import com.alvevel.reading.classroom.ui.ClassRankActivity;
import com.alvevel.reading.classroom.ui.ClassSelectSchoolActivity;
import com.alvevel.reading.classroom.ui.CreatedClassListActivity;
import com.alvevel.reading.classroom.ui.DalteNixSearchActivity;
import com.alvevel.reading.classroom.ui.DalteNixSelectActivity;
import com.alvevel.reading.classroom.ui.EnterClassListActivity;
import com.alvevel.reading.classroom.ui.EnterClassListHead;
import com.alvevel.reading.classroom.ui.PhoneInviteTeacherActivity;
import com.alvevel.reading.classroom.ui.PkgClassSelectActivity;
import com.alvevel.reading.classroom.ui.RankListFragment;
import com.alvevel.reading.classroom.ui.SchoolPickerDialog;
import com.alvevel.reading.classroom.ui.TotalRankListActivity;
import com.alvevel.reading.classroom.ui.homework.AssignHomeworkActivity;
import com.alvevel.reading.classroom.ui.homework.CheckHeadView;
import com.alvevel.reading.classroom.ui.homework.ClassHomeworkProductListActivity;
import com.alvevel.reading.classroom.ui.homework.HistoryHomeworkActivity;
import com.alvevel.reading.classroom.ui.homework.HomeworkCheckActivity;
import com.alvevel.reading.classroom.ui.homework.HomeworkCompletenessActivity;
import com.alvevel.reading.classroom.ui.homework.HomeworkDlg;
import com.alvevel.reading.classroom.ui.homework.HomeworkFragment;
import com.alvevel.reading.classroom.ui.homework.HomeworkNoticeDlg;
import com.alvevel.reading.classroom.ui.homework.UserHomeworkActivity;
import com.alvevel.reading.classroom.ui.parentcontrol.ApplyClassControlDlg;
import com.alvevel.reading.classroom.ui.parentcontrol.PCEntryActivity;
import com.alvevel.reading.classroom.ui.parentcontrol.PCSetOrInputPassActivity;
import com.alvevel.reading.classroom.ui.parentcontrol.ParentControlMainActivity;
import com.alvevel.reading.classroom.ui.select.PublicClassSelectActivity;
import com.alvevel.reading.classroom.ui.select.UploadSchoolInfoDlg;
import com.alvevel.reading.classroom.ui.selectclass.PublicSchoolClassSelectActivity;
import com.alvevel.reading.level.FreshGuideDlg;
import com.alvevel.reading.profile.achievement.LevelUpgradeAlert;
import com.alvevel.reading.user.detailpage.ReadUserDetailActivity;
import com.alvevel.reading.user.detailpage.ReadUserProductActivity;
import com.alvevel.reading.user.detailpage.RemarkUserActivity;
import com.alvevel.reading.user.detailpage.ServicerPhotoActivity;
import com.alvevel.reading.user.detailpage.ServicerPhotoEditActivity;
import com.alvevel.reading.user.detailpage.UserGrowupFragment;
import com.alvevel.reading.user.detailpage.UserWorksFragment;
import com.alvevel.reading.user.followpage.ReadFollowListActivity;
import com.alvevel.reading.user.reportpage.ReportUserActivity;
import com.obvalia.network.HttpClient;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import app.core.AppGlobals;
import app.message.group.GroupManager;
import app.picture.UserInfo2;
import app.router2.Router;
import cn.cydevex.ui.widget.ViewPagerFixed;
import cn.obvalia.talk.ui.group.GroupCreateActivity;
import cn.obvalia.talk.ui.message.chat.ChatActivity;

/**
 * The class, homework, rank, parent-control and user pages open from the main screen the way the
 * program opens them: its registered routes, the screens' own open methods, the buttons on a
 * screen already open, the class chat's homework and rank tabs, and the dialogs' own show methods.
 */
@RunWith(RobolectricTestRunner.class)
public class ReadingLearnScreensTest {
    /**
     * Shared JSON arrays that are spliced into several canned replies. Users 5 and 77 recur as the
     * pupil and the homework owner, and books 10 and 11 are matched by the products' `bookid` and
     * by the topics' `topicbussid`.
     */
    static final String USERS = "[{\"id\":5,\"name\":\"Kid Anna\"},{\"id\":77,\"name\":\"Teacher Tom\"}]";
    static final String BOOKS = "[{\"bookid\":10,\"level\":1,\"title\":\"Dino Day\"},{\"bookid\":11,\"level\":2,\"title\":\"Sea Song\"}]";
    static final String PRODUCTS = "[{\"productid\":100,\"bookid\":10,\"uid\":5,\"state\":1},{\"productid\":101,\"bookid\":11,\"uid\":5,\"state\":1}]";

    /**
     * A single test, so a failing step stops every later screen check. The steps depend on the
     * state that earlier steps leave behind.
     */
    @Test
    public void theClassHomeworkRankParentControlAndUserPagesOpenFromTheMainScreen() throws Exception {
        Activity main = StartTest.reachMain();
        // a local server answers with two items each: the class's homework, a homework's checking,
        // a pupil's work, a user's works (the app asks its API host, https://<host>/klian/...)
        Map<String, String> data = Map.of("/ugc/homework/list", "{\"ext\":{\"users\":" + USERS + ",\"books\":" + BOOKS
                        + ",\"headcount\":20},\"ent\":{\"items\":[{\"uid\":77,\"workid\":77,\"deadline\":1800000000,\"desc\":\"Read Dino Day\","
                        + "\"topicinfos\":[{\"topicid\":1,\"topicbussid\":10}]},{\"uid\":77,\"workid\":78,\"deadline\":1800000000,\"desc\":\"Read Sea Song\","
                        + "\"topicinfos\":[{\"topicid\":2,\"topicbussid\":11}]}]}}",
                "/ugc/homework/class/check/user/list", "{\"ext\":{\"users\":" + USERS + ",\"workinfo\":{\"uid\":77,\"workid\":77}},"
                        + "\"ent\":{\"items\":[{\"uid\":5,\"status\":1,\"completed\":1},{\"uid\":77,\"status\":0}]}}",
                "/ugc/homework/user/topic/list", "{\"ext\":{\"books\":" + BOOKS + ",\"products\":" + PRODUCTS + "},"
                        + "\"ent\":{\"items\":[{\"topicid\":1,\"topicbussid\":10,\"status\":1},{\"topicid\":2,\"topicbussid\":11}]}}",
                "/ugc/homework/topic/finish/status/list", "{\"ent\":{\"finishes\":[5],\"unfinishes\":[77]},\"ext\":{\"users\":" + USERS + "}}",
                "/ugc/daltenix/product/uid/list", "{\"ext\":{\"bookinfos\":" + BOOKS + "},\"ent\":{\"items\":" + PRODUCTS + "}}");
        // Port 0 lets the OS choose a free port, which is read back later through
        // `getAddress().getPort()`.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // The reply wraps the canned body under `data` with `ret` 1. A path missing from the
            // map would concatenate as the literal `null`, but the interceptor sends only mapped
            // paths here.
            byte[] reply = ("{\"ret\":1,\"data\":" + data.get(exchange.getRequestURI().getPath()) + "}").getBytes(StandardCharsets.UTF_8);
            // The content length must be the UTF-8 byte count, not the string length.
            exchange.sendResponseHeaders(200, reply.length);
            exchange.getResponseBody().write(reply);
            exchange.close();
        });
        server.start();
        HttpClient.getInstance(main).addExtraInterceptor(chain -> {
            String path = chain.request().url().encodedPath().replaceFirst("^/klian", "");
            return chain.proceed(!data.containsKey(path) ? chain.request() : chain.request().newBuilder().url(chain.request().url().newBuilder()
                    .scheme("http").host("127.0.0.1").port(server.getAddress().getPort()).encodedPath(path).build()).build());
        });

        // a class (group type 1) the user belongs to: its chat has the homework and rank tabs
        GroupManager.getInstance().updateGroup(new JSONObject()
                .put("dialogid", 2002L).put("uid", 77).put("name", "Class").put("sign", "Read").put("gtype", 1));
        // Dialog id 2002 matches the group registered just above. The group is registered first so
        // that the chat opens as a class with its extra tabs.
        Router.getInstance().open(main, "/im/chat/group/2002");
        Activity chat = shows(StartTest.next(main, ChatActivity.class), R.id.viewpager);
        ViewGroup tabs = chat.findViewById(R.id.viewpagerindicator);
        ViewPagerFixed pages = chat.findViewById(R.id.viewpager);
        // Indicator child 1 selects page 1, the homework fragment, and child 2 later selects page
        // 2, the rank fragment.
        tabs.getChildAt(1).performClick();
        // The click's page switch and the fragment attach are posted to the main looper, so it
        // must run before the assertions.
        idle();
        assertEquals(1, pages.getCurrentItem());
        assertTrue(fragmentShown(chat, HomeworkFragment.class));
        // the class's homework shows in a list that has the page's room
        PickerSteps.await(() -> hasText(pages, "Read "));
        // Checks that the list is not squeezed: it must be more than half the pager's height.
        assertTrue(chat.findViewById(R.id.list_view).getHeight() > pages.getHeight() / 2);
        tabs.getChildAt(2).performClick();
        idle();
        assertEquals(2, pages.getCurrentItem());
        assertTrue(fragmentShown(chat, RankListFragment.class));

        // class discovery (the home tab's class island) and the class rank with its two lists
        Router.getInstance().open(main, "/tab/home/class");
        shows(StartTest.next(main, ClassDiscoverActivity.class), R.id.banner);
        ClassRankActivity.openRankPage(main);
        Activity rank = shows(StartTest.next(main, ClassRankActivity.class), R.id.view_pager);
        assertTrue(fragmentShown(rank, ClassListFragment.class));
        // The id 1001 is the class id used by most routes below.
        Router.getInstance().open(main, "/im/group/rank/1001");
        shows(StartTest.next(main, TotalRankListActivity.class), R.id.rankList);

        // joining a class: invite a teacher, pick the school (with its region picker) and the class
        Router.getInstance().open(main, "/im/group/invite/creation?awardtext=gift");
        shows(StartTest.next(main, PhoneInviteTeacherActivity.class), R.id.btnInvite);
        Router.getInstance().open(main, "/im/group/select/school");
        Activity school = shows(StartTest.next(main, ClassSelectSchoolActivity.class), R.id.lvSchoolList);
        // its letter bar, touched before any school list has loaded, leaves the page open
        school.findViewById(R.id.sortLetterListView).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        assertFalse(school.isFinishing());
        // The area row opens the region picker as a dialog fragment, so the check runs after
        // idling.
        school.findViewById(R.id.tvSchoolArea).performClick();
        idle();
        assertTrue(fragmentShown(school, SchoolPickerDialog.class));
        Router.getInstance().open(main, "/im/group/select/class");
        shows(StartTest.next(main, PublicSchoolClassSelectActivity.class), R.id.selectTable);
        Router.getInstance().open(main, "/user/groups/5");
        shows(StartTest.next(main, CreatedClassListActivity.class), R.id.qvClassList);
        // the class information page: its school and class pickers hand back a choice, then the
        // next button asks to confirm the information
        Router.getInstance().open(main, "/im/group/select");
        Activity classInfo = shows(StartTest.next(main, PublicClassSelectActivity.class), R.id.btn_next);
        classInfo.findViewById(R.id.si_school).performClick();
        // Kept so that the picker's result can be delivered back against this same request.
        Intent schoolRequest = shadowOf(classInfo).peekNextStartedActivity();
        Activity schoolPicker = shows(StartTest.next(classInfo, ClassSelectSchoolActivity.class), R.id.lvSchoolList);
        // Sets the picker's result code and intent. The result is then handed to `classInfo` by
        // hand through its shadow, because Robolectric does not pass results between activities on
        // its own.
        PublicClassSelectActivity.finishWithSchoolResult(schoolPicker, "Sunshine School", "Beijing", 12);
        shadowOf(classInfo).receiveResult(schoolRequest, shadowOf(schoolPicker).getResultCode(), shadowOf(schoolPicker).getResultIntent());
        classInfo.findViewById(R.id.si_class).performClick();
        Intent classRequest = shadowOf(classInfo).peekNextStartedActivity();
        Activity classPicker = shows(StartTest.next(classInfo, PublicSchoolClassSelectActivity.class), R.id.selectTable);
        // The same hand-off as for the school, this time for the class picker.
        PublicClassSelectActivity.finishWithClassResult(classPicker, "Grade 1", 1, "Class 1", 30);
        shadowOf(classInfo).receiveResult(classRequest, shadowOf(classPicker).getResultCode(), shadowOf(classPicker).getResultIntent());
        idle();
        classInfo.findViewById(R.id.btn_next).performClick();
        idle();
        // The confirm dialog is found as a view in the page's window, not as a fragment.
        assertNotNull(find(classInfo.getWindow().getDecorView(), UploadSchoolInfoDlg.class));

        // the recommended classes, whose head leads to the class authentication list; a new class
        Router.getInstance().open(main, "/im/group/recommend");
        Activity recommended = shows(StartTest.next(main, EnterClassListActivity.class), R.id.qvRecommend);
        ((EnterClassListHead) find(recommended.getWindow().getDecorView(), EnterClassListHead.class)).gotoClassAuth();
        shows(StartTest.next(recommended, ApplyAuthListActivity.class), R.id.qvClassList);
        ClassCreateSuccessActivity.navigateToGroupCreated(main, 1001L);
        shows(StartTest.next(main, ClassCreateSuccessActivity.class), R.id.btnInvite);

        // homework: assign (and its book picker), history, completeness, checking, a pupil's work
        Router.getInstance().open(main, "/im/group/homework/assign/1001?max_count=5&request_code=11");
        // The query carries `max_count=5` and `request_code=11` as route parameters.
        AssignHomeworkActivity assign = (AssignHomeworkActivity) shows(
                StartTest.next(main, AssignHomeworkActivity.class), R.id.gv_grid);
        // its book and course-pack grids and its confirm button stand within the window
        for (int id : new int[] {R.id.gv_pkg_grid, R.id.tv_confirm}) {
            // `getLocationInWindow` fills `[x, y]`. The view's bottom, y plus its height, must not
            // pass the decor view's height, or the view would be cut off.
            int[] at = new int[2];
            assign.findViewById(id).getLocationInWindow(at);
            assertTrue(at[1] + assign.findViewById(id).getHeight() <= assign.getWindow().getDecorView().getHeight());
        }
        // the add cell that ends the book grid and the one that ends the course-pack grid
        ((ViewGroup) assign.findViewById(R.id.gv_grid)).getChildAt(0).findViewById(R.id.image).performClick();
        Activity books = shows(StartTest.next(assign, DalteNixSelectActivity.class), R.id.lvSceneBooks);
        // The right-hand text of the book picker's nav bar opens the book search on top of the
        // picker.
        books.findViewById(R.id.navBar).findViewById(R.id.tvRight).performClick();
        shows(StartTest.next(books, DalteNixSearchActivity.class), R.id.queryListView);
        ((ViewGroup) assign.findViewById(R.id.gv_pkg_grid)).getChildAt(0).findViewById(R.id.image).performClick();
        shows(StartTest.next(assign, PkgClassSelectActivity.class), R.id.lvSceneBooks);
        Router.getInstance().open(main, "/im/group/homework/history/1001");
        Activity history = shows(StartTest.next(main, HistoryHomeworkActivity.class), R.id.lv_list);
        // Waits for the canned homework descriptions, then checks that the list takes more than
        // half of the content area.
        PickerSteps.await(() -> hasText(history.findViewById(R.id.lv_list), "Read "));
        assertTrue(history.findViewById(R.id.lv_list).getHeight() > history.findViewById(android.R.id.content).getHeight() / 2);
        // 77 is the canned `workid`. Completeness loads the finish/status list, and `Teacher Tom`
        // is the unfinished user 77 looked up in `USERS`.
        Router.getInstance().open(main, "/im/group/homework/topic/done/77");
        Activity completeness = shows(StartTest.next(main, HomeworkCompletenessActivity.class), R.id.lv_list);
        PickerSteps.await(() -> hasText(completeness.findViewById(R.id.lv_list), "Teacher Tom"));
        Router.getInstance().open(main, "/im/group/homework/done/1001");
        shows(StartTest.next(main, ClassHomeworkProductListActivity.class), R.id.qvClassHomeworkProduct);
        Router.getInstance().open(main, "/im/group/1001/homework/check/all/77");
        Activity check = shows(StartTest.next(main, HomeworkCheckActivity.class), R.id.lv_students);
        // Waits until the check page's head view turns visible, after the check list reply has
        // loaded. `find` must already return that view here.
        PickerSteps.await(() -> find(check.getWindow().getDecorView(), CheckHeadView.class).getVisibility() == View.VISIBLE);
        UserHomeworkActivity.startForResult(check, 1001L, 77L, 5L, "Kid", 1);
        Activity pupil = shows(StartTest.next(check, UserHomeworkActivity.class), R.id.listView);
        // `Sea Song` can only come from the canned `BOOKS` in the user topic reply, so seeing it
        // proves that the reply reached the list.
        PickerSteps.await(() -> hasText(pupil.findViewById(R.id.listView), "Sea Song"));
        // The manager and admin pages are opened with empty lists.
        SettingClassManagerActivity.start(main, 1001L, new ArrayList<>());
        shows(StartTest.next(main, SettingClassManagerActivity.class), R.id.gridview);
        SelectAdminActivity.start(main, new ArrayList<>(), 1001L, 14);
        shows(StartTest.next(main, SelectAdminActivity.class), R.id.textSearch);

        // parent control (the settings entry opens this route), and its password page
        ParentControlMainActivity.openParentControlRoute(main);
        Activity parentControl = shows(StartTest.next(main, PCEntryActivity.class), R.id.pc_setting_commit);
        parentControl.findViewById(R.id.pc_setting_commit).performClick();
        Activity pass = shows(StartTest.next(parentControl, PCSetOrInputPassActivity.class), R.id.pc_input_pass_edit);
        // a new password repeated wrongly is asked for anew
        EditText digits = (EditText) find(pass.findViewById(R.id.pc_input_pass_edit), EditText.class);
        // Each `setText` replaces the whole field with a space and one digit, so the field sees
        // eight single-digit changes. No digit repeats, so any split into an entry and its repeat
        // gives two different values.
        for (char key : "12345678".toCharArray()) {
            digits.setText(" " + key);
        }
        // After the mismatch, the prompt goes back to the initial-password hint.
        assertEquals(pass.getString(R.string.pc_hint_input_init_pass), ((TextView) pass.findViewById(R.id.pc_input_pass_content)).getText().toString());

        // a user's page with its works tab, and what opens from it
        ReadUserDetailActivity.openUserDetail(main, 5L);
        Activity user = shows(StartTest.next(main, ReadUserDetailActivity.class), R.id.headerView);
        // Both tabs of the user page must be attached with views, not only the visible one.
        assertTrue(fragmentShown(user, UserWorksFragment.class));
        assertTrue(fragmentShown(user, UserGrowupFragment.class));
        RemarkUserActivity.requestRemarkChange(user, new UserInfo2(5L, "Kid", "", "", 1), 1);
        shows(StartTest.next(user, RemarkUserActivity.class), R.id.etRemark);
        ReportUserActivity.launch(user, 5L);
        shows(StartTest.next(user, ReportUserActivity.class), R.id.scrollView);
        // one's own album (the mine page's portrait) has the edit button
        ServicerPhotoActivity.launch(user, new UserInfo2(AppGlobals.getLoginManager().getUserId(), "Kid", "", "", 1));
        Activity photos = shows(StartTest.next(user, ServicerPhotoActivity.class), R.id.photoGrid);
        photos.findViewById(R.id.navBar).findViewById(R.id.tvRight).performClick();
        shows(StartTest.next(photos, ServicerPhotoEditActivity.class), R.id.photoGrid);
        // Fans and follows open the same activity class. `StartTest.next` must return the newest
        // one each time.
        Router.getInstance().open(main, "/user/fans/5");
        shows(StartTest.next(main, ReadFollowListActivity.class), R.id.mLvFollows);
        Router.getInstance().open(main, "/user/follows/5");
        shows(StartTest.next(main, ReadFollowListActivity.class), R.id.mLvFollows);
        Router.getInstance().open(main, "/user/products");
        Activity products = shows(StartTest.next(main, ReadUserProductActivity.class), R.id.listView);
        // The user products list shows `Sea Song` from the `bookinfos` of the canned
        // `/ugc/daltenix/product/uid/list` reply.
        PickerSteps.await(() -> hasText(products.findViewById(R.id.listView), "Sea Song"));

        // the part's dialogs, shown over the main screen by their own show methods
        LevelUpgradeAlert.show(main, "Lv 2", "");
        idle();
        assertNotNull(find(main.getWindow().getDecorView(), LevelUpgradeAlert.class));
        // The callbacks are no-ops. The check is only about the dialog appearing.
        FreshGuideDlg.showGuide(main, R.drawable.guide_book, "guide", 2, () -> { });
        idle();
        assertNotNull(find(main.getWindow().getDecorView(), FreshGuideDlg.class));
        ApplyClassControlDlg.showApplyClassControlDlg(main, password -> { });
        idle();
        assertNotNull(find(main.getWindow().getDecorView(), ApplyClassControlDlg.class));
        HomeworkDlg.StyleConfig config = new HomeworkDlg.StyleConfig();
        config.tips = "tips";
        config.confirmText = "OK";
        // The listener does nothing, because neither button is pressed here.
        HomeworkDlg.show(main, config, new HomeworkDlg.OnActionListener() {
            @Override
            public void onConfirm() {
            }

            @Override
            public void onCancel() {
            }
        });
        idle();
        assertNotNull(find(main.getWindow().getDecorView(), HomeworkDlg.class));
        HomeworkNoticeDlg.show(main, 1, 30, 10, () -> { });
        idle();
        assertNotNull(find(main.getWindow().getDecorView(), HomeworkNoticeDlg.class));

        // a new class from the recommended classes' create button, its photo picked in the picker:
        // the photo is uploaded, the class created with it, and the success page opens
        List<String> asked = PickerSteps.serve("/upload/photo", "{\"tiny\":{\"uri\":\"t.jpg\"},\"origin\":{\"uri\":\"o.jpg\"}}",
                "/ugc/class/create", "{\"info\":{\"dialogid\":3003,\"name\":\"Bears\"}}");
        recommended.findViewById(R.id.imgCreateClass).performClick();
        Activity create = shows(StartTest.next(recommended, GroupCreateActivity.class), R.id.gvImages);
        ViewGroup classPhoto = create.findViewById(R.id.gvImages);
        // `pick` runs the click that opens the photo picker and completes a pick for the create
        // page's first image cell.
        PickerSteps.pick(create, () -> classPhoto.getChildAt(0).findViewById(R.id.image).performClick());
        ((EditText) create.findViewById(R.id.etName)).setText("Bears");
        ((EditText) create.findViewById(R.id.etIntro)).setText("We read");
        create.findViewById(R.id.btnOk).performClick();
        // The create page finishes only after the upload, the create call and the success toast.
        PickerSteps.await(create::isFinishing);
        // The recorded requests double as the failure message. One create request must contain
        // `t.jpg`, showing that the uploaded photo's URI was passed on.
        assertTrue(asked.toString(), asked.stream().anyMatch(r -> r.startsWith("/ugc/class/create") && r.contains("t.jpg")));
        assertTrue(ShadowToast.showedToast(create.getString(R.string.create_group_success)));
        shows(StartTest.next(create, ClassCreateSuccessActivity.class), R.id.btnInvite);
    }

    /**
     * Fails with the activity's simple name if it is already finishing or lacks the view that
     * proves its layout was inflated. It returns the activity so that calls can be chained.
     */
    private static Activity shows(Activity activity, int boundViewId) {
        assertFalse(activity.getClass().getSimpleName() + " finished", activity.isFinishing());
        assertNotNull(activity.getClass().getSimpleName() + " lacks its view", activity.findViewById(boundViewId));
        return activity;
    }

    /**
     * The host must be a `FragmentActivity`, or the cast throws. It only counts a fragment of the
     * given type that is added and has created its view.
     */
    private static boolean fragmentShown(Activity host, Class<? extends Fragment> type) {
        for (Fragment fragment : ((FragmentActivity) host).getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment) && fragment.isAdded() && fragment.getView() != null) {
                return true;
            }
        }
        return false;
    }

    /**
     * Depth-first, parent before children, and returns the first match, which can be the view
     * itself. It returns null when nothing in the tree matches.
     */
    private static View find(View view, Class<? extends View> type) {
        if (type.isInstance(view)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Requires `isShown`, so text in a hidden view or under a hidden parent does not count. The
     * search walks the tree depth-first and stops at the first hit.
     */
    private static boolean hasText(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text) && view.isShown()) {
            return true;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (hasText(((ViewGroup) view).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Runs the paused main looper's tasks that fall due within the next second of its clock, which
     * includes delayed posts up to that point.
     */
    private static void idle() {
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }
}
