/*
 * Holds the data behind a class list screen as LiveData fed by three list queries and one HTTP
 * request. Each query gets a finish listener in the constructor: the class query builds sorted
 * ClassSortEntry items, the group query pairs each score with its group into ClassListItem items,
 * and the selected query republishes the query object itself. Screens observe the LiveData and
 * call the refresh methods to start queries; profile updates refresh the selected query, and user
 * id changes rebuild the class list from data already loaded. The view model adds itself to two
 * singleton managers on creation and removes itself in onCleared.
 */
package com.alvevel.reading.school.viewmodel;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModel;

import com.alvevel.business.util.advert.AdvertListRequest;
import com.alvevel.reading.classgroup.data.ClassRankState;
import com.alvevel.reading.classgroup.data.WeekRankList;
import com.alvevel.reading.classroom.model.ClassActivityOrder;
import com.alvevel.reading.classroom.model.ClassEntryConfig;
import com.alvevel.reading.classroom.model.ClassHaveList;
import com.alvevel.reading.classroom.model.ClassListItem;
import com.alvevel.reading.classroom.model.ClassSortEntry;
import com.alvevel.reading.classroom.model.homework.HomeworkItemInfo;
import com.alvevel.reading.profile.user.UserProfileManager;
import com.obvalia.network.HttpClient;

import app.chat.group.BusinessScore;
import app.chat.group.GroupInfo;
import app.chat.message.UserIdListener;
import comment.model.CommentMessageManager;
import app.display.RequestHelper;
import app.feature.query.ListQueryable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ClassListViewModel extends ViewModel implements UserProfileManager.ProfileListener, UserIdListener {
    /**
     * Null means the class query has not finished yet or its last run failed; observers must
     * handle it.
     */
    private MutableLiveData<List<ClassSortEntry>> classListData;
    private ClassHaveList classQuery;
    private ListQueryable.OnQueryFinishedListener classQueryListener;
    /**
     * Set on the first class query finish, success or not, and never reset; gates buildClassList.
     */
    private boolean classListLoaded;
    /**
     * Supplies each class's sort key through updateRankState.
     */
    private ClassRankState gradeHelper;
    private MutableLiveData<ArrayList<ClassListItem>> groupListData;
    private WeekRankList groupQuery;
    private ListQueryable.OnQueryFinishedListener groupQueryListener;
    /**
     * Always holds the selectedQuery instance itself, so observers read the items from the query.
     */
    private MutableLiveData<AdvertListRequest> selectedListData;
    private AdvertListRequest selectedQuery;
    private ListQueryable.OnQueryFinishedListener selectedQueryListener;
    /**
     * Public, and written only by fetchEntrance after a successful parse.
     */
    public MutableLiveData<ClassEntryConfig> entranceData;

    /**
     * Initializes a new instance.
     * <p>Registers listeners on all queries:</p>
     * <ul>
     *   <li>Builds classes list after class query completes.</li>
     *   <li>Builds groups list once group query completes.</li>
     *   <li>Publishes the selected list after it updates.</li>
     * </ul>
     * <p>Also registers as a user profile listener and as a user id listener.</p>
     */

    public ClassListViewModel() {
        super();
        this.classListData = new MutableLiveData();
        this.classQuery = new ClassHaveList();
        this.classQueryListener = new ListQueryable.OnQueryFinishedListener() {
            @Override
            public void onFinished(boolean success, boolean showLoading, String msg) {
                // Marked loaded even on failure, so isClassListLoaded reports that a result came
                // back; a failure then publishes null.
                ClassListViewModel.this.classListLoaded = true;
                if (success) {
                    ClassListViewModel.this.buildClassList(true);
                } else {
                    ClassListViewModel.this.classListData.setValue(null);
                }
            }
        };
        this.gradeHelper = new ClassRankState();
        this.groupListData = new MutableLiveData<>();
        this.groupQuery = new WeekRankList();
        this.groupQueryListener = new ListQueryable.OnQueryFinishedListener() {
            @Override 
            public void onFinished(boolean success, boolean isEmpty, String msg) {
                // On failure the previously published group list stays as it was.
                if (success) {
                    ClassListViewModel.this.buildGroupList();
                }
            }
        };
        this.selectedListData = new MutableLiveData<>();
        this.selectedQuery = new AdvertListRequest(1);
        this.selectedQueryListener = new ListQueryable.OnQueryFinishedListener() {
            @Override 
            public void onFinished(boolean success, boolean isEmpty, String msg) {
                if (success) {
                    ClassListViewModel.this.selectedListData.setValue(ClassListViewModel.this.selectedQuery);
                }
            }
        };
        this.entranceData = new MutableLiveData<>();
        this.classQuery.registerOnQueryFinishListener(this.classQueryListener);
        this.groupQuery.registerOnQueryFinishListener(this.groupQueryListener);
        this.selectedQuery.registerOnQueryFinishListener(this.selectedQueryListener);
        // Published at once so observers receive the query object before any refresh finishes.
        this.selectedListData.setValue(this.selectedQuery);
        UserProfileManager.getInstance().addListener(this);
        CommentMessageManager.getInstance().addListener(this);
    }

    /**
     * Builds the groups list.
     * <ul>
     *   <li>Reads groups and binds each with corresponding score/status entry.</li>
     *   <li>Posts as {@link ArrayList} to {@link #groupListData}.</li>
     * </ul>
     */

    private void buildGroupList() {
        ArrayList<ClassListItem> items = new ArrayList<>();
        for (int i = 0; i < this.groupQuery.itemCount(); i++) {
            BusinessScore score = this.groupQuery.itemAt(i);
            // The item is added even if getGroupById finds no group for the score's business id.
            GroupInfo group = this.groupQuery.getGroupById(score.getBusinessId());
            ClassListItem classListItem = new ClassListItem();
            classListItem.setGroup(group);
            classListItem.setInfo(score);
            items.add(classListItem);
        }
        this.groupListData.setValue(items);
    }

    /**
     * Builds the classes list.
     * <ul>
     *   <li>If not loaded yet publishes null.</li>
     *   <li>Combines group info, status and sort key into {@link ClassSortEntry} and sorts.</li>
     * </ul>
     *
     * @param sort passed on to the rank state update
     */

    private void buildClassList(boolean sort) {
        // Called before the first class query finishes, e.g. from onUserIdChanged, this publishes
        // null rather than an empty list.
        if (!this.classListLoaded) {
            this.classListData.setValue(null);
            return;
        }
        ArrayList<ClassSortEntry> entries = new ArrayList<>();
        for (int i = 0; i < this.classQuery.itemCount(); i++) {
            GroupInfo group = this.classQuery.itemAt(i);
            HomeworkItemInfo status = this.classQuery.getStatus(group.getDialogId());
            // sort is true when called from the query listener and false from reloadClassList; it
            // is passed straight to updateRankState.
            ClassActivityOrder order = this.gradeHelper.updateRankState(group, sort);
            ClassSortEntry classSortEntry = new ClassSortEntry();
            classSortEntry.setItem(group);
            classSortEntry.setStatus(status);
            classSortEntry.setSortKey(order);
            entries.add(classSortEntry);
        }
        // Order comes from ClassSortEntry's own compareTo, applied once all entries are built.
        Collections.sort(entries);
        this.classListData.setValue(entries);
    }

    @Override // com.alvevel.reading.profile.user.UserProfileManager.ProfileListener
    public void onProfileUpdated() {
        // A profile change reloads only the selected list, not classes or groups.
        refreshSelected();
    }

    /**
     * Removes the profile and user id listeners on clear.
     */

    @Override // androidx.lifecycle.ViewModel
    protected void onCleared() {
        super.onCleared();
        UserProfileManager.getInstance().removeListener(this);
        CommentMessageManager.getInstance().removeListener(this);
    }

    public ClassHaveList getClassQuery() {
        return this.classQuery;
    }

    public void fetchEntrance() {
        // The request body is an empty JSON object. Only a successful response with data is
        // parsed, taking the config from its "ent" object; a JSON error is printed and nothing is
        // published, so entranceData keeps its previous value.
        RequestHelper.request("/ugc/daltenix/class/teacher/entrance/get", new JSONObject(), task -> {
            HttpClient.HttpResult httpResult = task.response;
            if (httpResult.success && httpResult.data != null) {
                ClassEntryConfig classEntryConfig = new ClassEntryConfig();
                try {
                    classEntryConfig.parse(task.response.data.getJSONObject("ent"));
                    entranceData.setValue(classEntryConfig);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public boolean isClassListLoaded() {
        return this.classListLoaded;
    }

    public void observeClassList(LifecycleOwner owner, Observer<List<ClassSortEntry>> observer) {
        this.classListData.observe(owner, observer);
    }

    public void observeGroupList(LifecycleOwner owner, Observer<ArrayList<ClassListItem>> observer) {
        this.groupListData.observe(owner, observer);
    }

    public void refreshSelected() {
        this.selectedQuery.refresh();
    }

    public void refreshClasses() {
        this.classQuery.refresh();
    }

    /**
     * Rebuilds from data classQuery already holds, without a new request, passing false as the
     * sort flag.
     */
    public void reloadClassList() {
        buildClassList(false);
    }

    public void refreshGroups() {
        this.groupQuery.refresh();
    }

    public void refreshSelectedIfEmpty() {
        // The refresh is skipped when the selected query already has items, so repeated calls do
        // not reload it.
        if (this.selectedQuery.itemCount() == 0) {
            refreshSelected();
        }
    }

    @Override
    public void onUserIdChanged(long userId) {
        // A user id change only rebuilds the list from cached data; it does not refresh
        // classQuery.
        reloadClassList();
    }
}
