/*
 * Backs a class home screen with three server-backed lists and one HTTP request, each turned into
 * LiveData for the UI. When the class query finishes, each class is combined with its teacher and
 * status into sorted ClassItem objects; the record list becomes TeacherClassItem objects; the
 * paged list is republished on each successful load. The constructor registers the query listeners
 * and the user-profile and group singletons' listeners, and onCleared removes the singleton ones.
 * All updates use setValue, so callbacks and public methods must run on the main thread.
 */
package com.alvevel.reading.classroom.viewmodel;

import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModel;

import cn.cydevex.data.list.QueryList;
import cn.weldalor.group.listener.GroupListChangeListener;
import cn.weldalor.group.manager.GroupManager;
import cn.weldalor.group.model.Group;
import cn.weldalor.group.model.GroupRecord;
import cn.obvalia.talk.model.http.HttpRequest;

import com.alvevel.business.util.list.PagedList;
import com.alvevel.reading.classroom.data.ClassStatusProvider;
import com.alvevel.reading.classroom.data.GroupRecordList;
import com.alvevel.reading.classroom.model.ClassItem;
import com.alvevel.reading.classroom.model.ClassList;
import com.alvevel.reading.classroom.model.ClassStatus;
import com.alvevel.reading.classroom.model.EntranceInfo;
import com.alvevel.reading.classroom.model.TeacherClassItem;
import com.alvevel.reading.classroom.model.teacher.TeacherInfo;
import com.alvevel.reading.profile.user.UserProfileManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ClassHomeViewModel extends ViewModel implements GroupListChangeListener, UserProfileManager.UserUpdateListener {

    /**
     * Becomes true after the first class query ends, success or failure, and then stays true;
     * before that buildClassItems publishes null.
     */
    private boolean classLoaded;
    private MutableLiveData<List<ClassItem>> classItems = new MutableLiveData<>();
    private ClassList classList = new ClassList();
    private QueryList.OnQueryFinishListener classListListener = new QueryList.OnQueryFinishListener() {
        @Override
        public void onQueryFinished(boolean succeed, boolean needRefresh, String errMsg) {
            // Marked loaded even on failure, so a later rebuild builds from whatever the list
            // holds.
            classLoaded = true;
            if (succeed) {
                buildClassItems(true);
            } else {
                // A failed query publishes null, which observers see the same as the
                // not-yet-loaded state.
                classItems.setValue(null);
            }
        }
    };
    private ClassStatusProvider classStatusProvider = new ClassStatusProvider();

    private MutableLiveData<ArrayList<TeacherClassItem>> teacherItems = new MutableLiveData<>();
    private GroupRecordList teacherList = new GroupRecordList();
    private QueryList.OnQueryFinishListener teacherListListener = new QueryList.OnQueryFinishListener() {
        @Override
        public void onQueryFinished(boolean succeed, boolean needRefresh, String errMsg) {
            // A failed query publishes nothing, so observers keep the previous teacher items.
            if (succeed) {
                buildTeacherItems();
            }
        }
    };

    private MutableLiveData<PagedList> pageListLive = new MutableLiveData<>();
    private PagedList pageList = new PagedList(1);
    private QueryList.OnQueryFinishListener pageListListener = new QueryList.OnQueryFinishListener() {
        @Override
        public void onQueryFinished(boolean succeed, boolean needRefresh, String errMsg) {
            if (succeed) {
                // The same pageList instance is set again; setValue still notifies observers,
                // which then read its new contents.
                pageListLive.setValue(pageList);
            }
        }
    };

    public MutableLiveData<EntranceInfo> entranceInfo = new MutableLiveData<>();

    public ClassHomeViewModel() {
        classList.registerOnQueryFinishListener(classListListener);
        teacherList.registerOnQueryFinishListener(teacherListListener);

        pageList.registerOnQueryFinishListener(pageListListener);
        // Published up front so an observer receives the list object at once, even before any
        // load.
        pageListLive.setValue(pageList);

        UserProfileManager.instance().registerListener(this);
        GroupManager.instance().registerListener(this);
    }

    public void refreshClasses() {
        classList.refresh();
    }

    public void rebuildClassList() {
        buildClassItems(false);
    }

    public void refreshTeachers() {
        teacherList.refresh();
    }

    public void refreshPageList() {
        pageList.refresh();
    }

    /**
     * Loads only when the list holds zero items; a list that is already filled is kept without a
     * request.
     */
    public void refreshPageListIfEmpty() {
        if (pageList.itemCount() == 0) {
            refreshPageList();
        }
    }

    private void buildClassItems(boolean forceUpdate) {
        // Nothing is published until the class list has finished loading once
        if (!classLoaded) {
            classItems.setValue(null);
            return;
        }

        ArrayList<ClassItem> germItems = new ArrayList<>();
        for (int i = 0; i < classList.itemCount(); i++) {
            Group info = (Group) classList.itemAt(i);
            TeacherInfo teacherInfo = classList.getTeacher(info.getOwnerId());
            // forceUpdate is true after a fresh query and false for rebuilds from
            // rebuildClassList, and is passed straight through to the status provider.
            ClassStatus status = classStatusProvider.getStatus(info, forceUpdate);
            ClassItem germItem = new ClassItem();
            germItem.setGroup(info);
            germItem.setTeacher(teacherInfo);
            germItem.setStatus(status);
            germItems.add(germItem);
        }

        // Sorted by ClassItem's natural ordering, so ClassItem must be Comparable.
        Collections.sort(germItems);
        classItems.setValue(germItems);
    }

    private void buildTeacherItems() {
        ArrayList<TeacherClassItem> items = new ArrayList<>();
        for (int i = 0; i < teacherList.itemCount(); i++) {
            GroupRecord record = (GroupRecord) teacherList.itemAt(i);
            // Each record is matched to its Group by group id, and whatever findGroup returns is
            // stored on the item.
            Group teacherInfo = teacherList.findGroup(record.getGroupId());
            TeacherClassItem item = new TeacherClassItem();
            item.setGroup(teacherInfo);
            item.setRecord(record);
            items.add(item);
        }

        teacherItems.setValue(items);
    }


    public void fetchEntrance() {
        // Sends an empty JSON object as the body; entrance info is published only when the request
        // succeeds and carries data.
        HttpRequest.post("/ugc/daltenix/class/teacher/entrance/get", new JSONObject(), response -> {
            if (response.result.success && response.result.data != null) {
                EntranceInfo info = new EntranceInfo();
                try {
                    // org.json's getJSONObject throws when "ent" is missing or not an object; that
                    // case is only logged and entranceInfo keeps its old value.
                    info.parse(response.result.data.getJSONObject("ent"));
                    entranceInfo.setValue(info);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onUserUpdated(long uid) {
        // Rebuilds from the already loaded list, without a new query and with forceUpdate false;
        // before the first load this publishes null.
        rebuildClassList();
    }

    public void observeTeacherItems(LifecycleOwner owner, Observer<ArrayList<TeacherClassItem>> observer) {
        teacherItems.observe(owner, observer);
    }

    public void observeClassItems(LifecycleOwner owner, Observer<List<ClassItem>> observer) {
        classItems.observe(owner, observer);
    }

    public void observePageList(LifecycleOwner owner, Observer<PagedList> observer) {
        pageListLive.observe(owner, observer);
    }

    public boolean isClassLoaded() {
        return classLoaded;
    }

    public ClassList getClassList() {
        return classList;
    }

    @Override
    public void onClassDataChanged() {
        // A group change reloads the paged list, not the class list.
        this.refreshPageList();
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        // The singletons would otherwise keep calling, and keep alive, a cleared view model.
        UserProfileManager.instance().unregisterListener(this);
        GroupManager.instance().unregisterListener(this);
    }
}
